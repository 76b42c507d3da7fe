/*
 * Caches the TextViews of one highscore row and fills them from a HighscoreEntry, highlighting the
 * current user's row.
 */
package dk.lantevik.highscore;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder
 */
final class RowHolder
{
    final TextView[] cells;

    RowHolder(View row, int[] columnIds)
    {
        int size = columnIds.length;
        cells = new TextView[size];
        for (int i=0 ; i < columnIds.length ; i++) {
            cells[i] = (TextView)row.findViewById(columnIds[i]);
            if (cells[i] == null) {
                // A missing column fails when the row is created rather than on its first bind.
                throw new IllegalArgumentException("Unable to locate view by id: " + columnIds[i]);
            }
        }
    }

    /**
     * Expects at least five cells, in the order rank, name, score, date, location. Rank 3 is shown
     * as "3. ".
     */
    final void bind(HighscoreEntry entry) {
        // Populate columns
        cells[0].setText(entry.rank + ". ");
        cells[1].setText(entry.name);

        cells[2].setText(""+entry.score);
        cells[3].setText(entry.getDateString());
        cells[4].setText(entry.location);

        // Update colour
        int color = entry.isCurrentUser ? Color.YELLOW : Color.WHITE;

        int size = cells.length;

        for (int i = 0; i < size; i ++) {
            // The colour is set on every bind because rows are reused for other entries, which
            // clears a previous highlight.
            cells[i].setTextColor(color);
        }
    }
}
