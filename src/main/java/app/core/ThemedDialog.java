/*
 * A FullscreenDialog that passes context and style straight through and only forwards focus
 * changes to its superclass.
 */
package app.core;

import android.content.Context;

final class ThemedDialog extends FullscreenDialog {
    ThemedDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
