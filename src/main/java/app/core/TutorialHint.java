/*
 * Shows a hint through showEventId and hides it through hideEventId once play time passes a
 * threshold that grows with the number of games played, then removes itself. Each construction
 * with hints enabled increments the stored game count. With 0 earlier games the threshold is 0, so
 * the hint never shows; 1 game gives 1600 ms, 4 give 6400, and 5 or more give 8000.
 */
package app.core;

import com.mklife.fly.R;
import dk.lantevik.opengl.GlRenderer;

public class TutorialHint extends GameObject {
	private final int showEventId;
	private final int hideEventId;
	private final int threshold;

	private int elapsed;
	private boolean done = false;
	private boolean shown;

	public TutorialHint(int showEventId, int hideEventId) {
		this.showEventId = showEventId;
		this.hideEventId = hideEventId;
		this.elapsed = 0;
		if(!GlRenderer.hintsDisabled) {
			final int n = PrefsStore.getIntByRes(R.string.prefKeyNumberOfGamesPlayed) + 1;
			PrefsStore.putIntByRes(R.string.prefKeyNumberOfGamesPlayed, n);
			final int gamesBefore = n - 1;
			final int timeMax = 8000;
			this.threshold = ((gamesBefore > 0)? ((gamesBefore < 5)? ((int)(Math.min(1.0f, gamesBefore / 5.0f) * timeMax)) :timeMax) :0);
		}
		else {
			this.threshold = 0;
		}
	}

	@Override
	public final void update(float delta) {
		if(!done ) {
			elapsed = (int)(elapsed + delta);
			if(!GlRenderer.hintsDisabled){
				// Only shows while the time is still under the threshold, so a threshold of 0
				// suppresses the hint.
				if(!shown && elapsed < threshold) {
					HandlerMessage.post(showEventId, null, GlRenderer.messageHandler);
					shown = true;
				} else if(shown && elapsed > threshold) {
					hideHint();
				}
			} else if(shown) {
				hideHint();
			}
		}
	}

	@Override
	public final void onDestroy() {
		elapsed = 0;
	}

	private void hideHint() {
		HandlerMessage.post(hideEventId, null, GlRenderer.messageHandler);
		shown = false;
		removeFromManager();
		done = true;	
	}

	/**
	 * Lets other code close a hint that is showing before its time runs out.
	 */
	public final void finishIfShown() {
		if(shown) {
			hideHint();
		}
	}

}
