/*
 * Builds the achievement list for the current level's page. It adds one row per achievement, with
 * a gold or grey trophy for unlocked or locked, then fixed text rows that have no icon. An empty
 * page takes a separate branch with its own title and a single text row. The showNextLevelHint
 * flag is fixed at construction and decides how the hint text appears. With the flag set, the hint
 * gets its own row. At level 0 without the flag, the reward row uses a longer string that contains
 * the same hint text.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mklife.fly.R;

import java.util.ArrayList;

public final class AchievementListPanel {
    private final MainController screen;
    private final TextView nextLevelTitle;
    private final LinearLayout listContainer;
    private final boolean showNextLevelHint;

    public AchievementListPanel(MainController controller, View root, boolean showNextLevelHint) {
        screen = controller;
        this.showNextLevelHint = showNextLevelHint;
        nextLevelTitle = (TextView) root.findViewById(R.id.achievementsToReachNextLevelSubTitle);
        listContainer = (LinearLayout) root.findViewById(R.id.achievementList);
    }

    public void populateAchievements() {
        // Clears earlier rows so that repeated calls rebuild the list instead of appending
        // duplicates.
        listContainer.removeAllViews();

        int level = AchievementLevels.getCurrentLevel();
        ArrayList<Achievement> achievements = AchievementLevels.getAchievementsForPage(level);
        LayoutInflater inflater = screen.activity.getLayoutInflater();

        for (int i = 0; i < achievements.size(); i++) {
            Achievement item = achievements.get(i);
            // The icon depends only on isUnlocked: true gives pokalgold and false gives pokalgrey.
            int iconRes = item.isUnlocked() ? R.drawable.pokalgold : R.drawable.pokalgrey;
            addAchievementRow(inflater, iconRes, item.name);
        }

        // This branch runs only when the page has at least one achievement; an empty list goes to
        // the else branch.
        if (achievements.size() > 0) {
            nextLevelTitle.setText("\u5230\u8fbe\u4e0b\u4e00\u7ea7\u522b");
            String rewardText;
            // The combined reward-and-hint text is used only at level 0 without the flag; every
            // other case gets the short reward text.
            if (level == 0 && !showNextLevelHint) {
                rewardText = "\u5956\u52b1\uff1a5\u79d2\u7684\u9886\u5148\u5730\u4f4d\u3002\u63d0\u793a\uff1a\u5982\u679c\u4f60\u6709\u65e0\u6cd5\u5b8c\u6210\u4efb\u52a1\uff0c\u660e\u5929\u518d\u8bd5\u4e00\u6b21\u3002\u6bcf\u5929\u7684\u9886\u57df\u662f\u4e0d\u540c\u7684\u3002";
            } else {
                rewardText = "\u5956\u52b1\uff1a5\u79d2\u7684\u9886\u5148\u5730\u4f4d\u3002";
            }
            // -1 marks a row without an icon; addAchievementRow hides the image view for it.
            addAchievementRow(inflater, -1, rewardText);

            if (showNextLevelHint) {
                addAchievementRow(inflater, -1, "\u63d0\u793a\uff1a\u5982\u679c\u4f60\u6709\u65e0\u6cd5\u5b8c\u6210\u4efb\u52a1\uff0c\u660e\u5929\u518d\u8bd5\u4e00\u6b21\u3002\u6bcf\u5929\u7684\u9886\u57df\u662f\u4e0d\u540c\u7684\u3002");
            }
        } else {
            nextLevelTitle.setText("\u4f60\u5df2\u7ecf\u8fbe\u5230\u7684\u6700\u9ad8\u6c34\u5e73");
            addAchievementRow(inflater, -1, "\u8bf7\u7ee7\u7eed\u5173\u6ce8\u5728\u5c06\u6765\u7684\u66f4\u65b0\u7248\u672c");
        }
    }

    /**
     * The row is inflated with the container as parent, so it gets the container's layout params,
     * but it is not attached until the explicit addView. An icon of -1 sets the image to GONE so
     * the text takes its space. Every row gets the activity's typeface.
     */
    private void addAchievementRow(LayoutInflater inflater, int iconRes, String text) {
        View row = inflater.inflate(R.layout.achievement_line, listContainer, false);
        listContainer.addView(row);
        ImageView icon = (ImageView) row.findViewById(R.id.achievementLineImage);
        if (iconRes != -1) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView label = (TextView) row.findViewById(R.id.achievementLineText);
        label.setTypeface(screen.activity.getTypeface());
        label.setText(text);
    }
}
