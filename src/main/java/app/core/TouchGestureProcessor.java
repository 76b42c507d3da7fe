package app.core;

import android.view.MotionEvent;

/**
 * This runs under the buffer's lock, once per update. The held flag follows the last down or up in
 * the batch.
 */
public final class TouchGestureProcessor extends TouchEventBuffer {

    @Override
    void processBuffer() {

        for (int i = 0; i < count; i++) {

            int action = actions[i];

            if (action == MotionEvent.ACTION_DOWN) {
                GameState.stats.touchHeld = true;
            } else if (action == MotionEvent.ACTION_UP) {
                GameState.stats.touchHeld = false;
            }
        }

    }

}
