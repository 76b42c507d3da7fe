package app.core;

import com.valdatro.slideandfly.GameTrack;

/**
 * Message payload carrying the activity and the finished game's stats.
 */
public final class GameEventData implements GameMessage  {
	public final GameTrack activity;
	public GameStats player;

	public GameEventData(GameTrack activity, GameStats stats) {
		super();
		this.activity = activity;
		player = stats;
	}
}
