/*
 * Turns a list of HighscoreEntry objects into rows of the given layout. Row views are recycled
 * through a RowHolder kept in each view's tag. The column ids must name five TextViews in the row
 * layout, in the order RowHolder fills them.
 */
package dk.lantevik.highscore;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.core.AndroidUtil;

import java.util.List;

/**
 * Adapter for customizing view properties.
 */
public final class RankListAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;
    private final int layoutId;
    Typeface typeface;
    private final int[] columnIds;
    private final List entries;

    public RankListAdapter(LayoutInflater inflater, Context context, int layoutId, int[] columnIds, List entries, Typeface typeface) {
        // The base adapter receives the first column id as its text view. getView() is overridden,
        // however, so RowHolder draws every row.
        super(context, layoutId, columnIds[0], entries);
        this.inflater = inflater;
        this.layoutId = layoutId;
        this.columnIds = columnIds;
        this.entries = entries;
        this.typeface = typeface;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        RowHolder holder;

        // Inflate view
        if (view == null) {
            // Inflate new view
            view = inflater.inflate(layoutId, null);
            if (view == null) throw new IllegalArgumentException("Unable to inflate view by id: "+layoutId);

            // The font is applied only when a row is inflated; recycled rows keep the font they
            // already have.
            if (typeface != null)
                AndroidUtil.setFontRecursive((ViewGroup) view, typeface);

            holder = new RowHolder(view, this.columnIds);

            //store the holder with this view
            view.setTag(holder);
        }
        else {
        	// Reuse view
            holder = (RowHolder)view.getTag();
        }

        // Every entry must be a HighscoreEntry, otherwise this cast fails.
        HighscoreEntry entry = (HighscoreEntry)entries.get(position);
        holder.bind(entry);

        return view;
    }
}
