package app.core;

import com.valdatro.slideandfly.GameTrack;

/**
 * Message payload carrying the track and the finished game's stats.
 */
public final class GameEventData implements GameMessage  {
	public final GameTrack track;
	public GameStats stats;

	public GameEventData(GameTrack track, GameStats stats) {
		super();
		this.track = track;
		this.stats = stats;
	}
}
