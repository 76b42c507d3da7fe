package app.core;

import com.valdatro.slideandfly.GameActivity;

/**
 * Message payload carrying the activity and the finished game's stats.
 */
public final class GameEventData implements GameMessage  {
	public final GameActivity activity;
	public GameStats player;

	public GameEventData(GameActivity activity, GameStats stats) {
		super();
		this.activity = activity;
		player = stats;
	}
}
