package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Routes the clicks of a view tree to one listener.
 */
public final class ViewTreeUtil {
    private ViewTreeUtil() {
    }

    /**
     * Sets the listener on every view of the tree that is clickable already. Adapter views, which
     * take no click listener, are skipped with their children.
     */
    public static void setClickListenerRecursive(ViewGroup group, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Checked before clickability, because an AdapterView throws on setOnClickListener and
            // its item views belong to its adapter.
            if (child instanceof AdapterView) {
                continue;
            }
            // Views that are not already clickable are left alone, since setting a listener would
            // make them clickable.
            if (child.isClickable()) {
                child.setOnClickListener(listener);
            }
            if (child instanceof ViewGroup) {
                // Clickable or not, a group's children are still visited.
                setClickListenerRecursive((ViewGroup) child, listener);
            }
        }
    }
}
