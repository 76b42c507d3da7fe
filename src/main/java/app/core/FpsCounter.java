/*
 * Measures frame rate from tick calls, one per frame. It keeps lifetime totals and a rolling
 * window that is reported and restarted once it passes 0.4 seconds. Results are written as digits
 * into a fixed character buffer returned by getText, so the text is updated in place.
 */
package app.core;

public final class FpsCounter {
	private static long lastFrameNanos = 0;	
	
	private static long frameCount = 0;
	
	private static long windowNanos=0;
	private static long windowFrames=0;
	private static int fpsValue=0;
	
	/**
	 * writeInt targets the blank gaps at indices 7-11, 26-30 and 50-54.
	 */
	private static char[] fpsText = "avgfps:     currentavgfps:     curDurationPrFrame:     ms".toCharArray();
	private static long totalFrameNanos;
	
	public static void tick(){		
		long now=System.nanoTime();
		// The first tick after startup only records a timestamp, since there is no earlier frame
		// to measure.
		if (lastFrameNanos>0){
			long duration = now - lastFrameNanos;
			
			// Example: 24 frames over 400,200,000 ns gives 24*1e9/400200000 = 59 fps, and 400 ms /
			// 24 = 16 ms per frame.
			if (windowNanos>400000000){
				if (totalFrameNanos>0){
					fpsValue=(int) (windowFrames*1000000000/windowNanos);
					AndroidUtil.writeInt((int) (frameCount*1000000000/totalFrameNanos),fpsText,7,11);
					AndroidUtil.writeInt((int) (windowFrames*1000000000/windowNanos),fpsText,26,30);
					AndroidUtil.writeInt((int) (windowNanos/1000000/windowFrames),fpsText,50,54);
				} else {
					fpsValue=0;
					AndroidUtil.writeInt(0,fpsText,7,11);
					AndroidUtil.writeInt(0,fpsText,26,30);
					AndroidUtil.writeInt(0,fpsText,50,54);
				}
				windowFrames=0;
				windowNanos=0;				
				
			}
			// Totals are updated after the window check, so the current frame counts toward the
			// next window.
			totalFrameNanos+=duration;
			frameCount++;
			windowNanos+=duration;
			windowFrames++;
		}
		lastFrameNanos=now;
	}

	public static void reset(){
		frameCount=0;
		totalFrameNanos=0;
		windowFrames=0;
		windowNanos=1;
		// The next tick then measures from this reset instead of being skipped as a first frame.
		lastFrameNanos=System.nanoTime();

	}
	public static char[] getText() { return fpsText; }
	public static int getFps() { return fpsValue; }
	/**
	 * Lifetime average, or 0 before any frame has been timed.
	 */
	public static int getAvgFps() { return totalFrameNanos > 0 ? (int) (frameCount*1000000000/totalFrameNanos) : 0; }

}
