/*
 * Collects touch events into fixed arrays of 100 and hands them to the game loop. record appends
 * under the lock. update calls processBuffer under the same lock and then empties the buffer.
 * Subclasses read the first count entries in processBuffer. y is flipped against the screen's
 * short side so it grows upward.
 */
package app.core;

import android.view.MotionEvent;
import dk.lantevik.androidapi5.MotionEventReader;

@SuppressWarnings("deprecation")
public abstract class TouchEventBuffer extends GameObject {
    private final int capacity = 100;
    final float[] xPositions = new float[capacity];
    final float[] yPositions = new float[capacity];
    final int[] actions = new int[capacity];
    
    final long[] times = new long[capacity];
    final boolean[] multiTouch = new boolean[capacity];
    
    protected int count = 0;
  
    
    public TouchEventBuffer() {
        super();
    }

    public final synchronized void record(MotionEvent ev) {
       
        // When full, an up replaces the last entry so the release is kept. If that last entry was
        // a down, both are dropped: the down by the decrement and the up by the return.
        if(count == capacity && ev.getAction() == MotionEvent.ACTION_UP) {
            count--;
            if(actions[count] == MotionEvent.ACTION_DOWN) {
                return;
            }
        }
        
        // While the buffer is full, every other event is dropped.
        if (count < capacity) {
            actions[count] = ev.getAction();
            xPositions[count] = ev.getX();
            yPositions[count] = DisplayMetricsManager.shortSide - ev.getY();
            times[count] = ev.getEventTime();

            // The pointer count needs API 5, so older devices record false.
            multiTouch[count] = AndroidUtil.api5 ? MotionEventReader.getPointerCount(ev) > 1 : false;

            count++;
        }
    }

    @Override
    public final void update(float delta) {
        flush();
    }

    private synchronized void flush() {
        processBuffer();
        // Clear out the processed events...
        count = 0;
    }
    
    abstract void processBuffer();

   
}
