/*
 * Holds one process-wide music controller that switches between a looping background track and a
 * one-shot game-over track. init must run once, and before that getInstance returns null. The
 * players are created only the first time setMusicOn turns music on, through applyPreferences;
 * until then every play call does nothing. Playback needs musicOn to be set and paused to be
 * clear, so the sound preference and the app's pause state act independently.
 */
package app.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.mklife.fly.R;

public final class MusicPlayer {
	
	boolean musicOn = false;
	boolean initialized = false;

	private boolean loopEnabled;
	private boolean paused;

	private MediaPlayer backgroundPlayer;
	private MediaPlayer introPlayer;
	private MediaPlayer gameOverPlayer;

	private float volume = 0.25f;

	private static MusicPlayer instance;

	private MediaPlayer currentPlayer;
	private final Context context;

	private MusicPlayer(Context context) {
		this.context = context;
		musicOn = PrefsStore.getBooleanByRes(R.string.prefKeySoundOn);
		loopEnabled = PrefsStore.getBooleanByRes(R.string.prefKeySoundLoop);
	}

	public static synchronized void init(Context context) {

		if (instance == null) {
			instance = new MusicPlayer(context);
		}
	}

	public static synchronized MusicPlayer getInstance() {
		return instance;
	}

	/**
	 * Pauses the old track and rewinds the new one without starting it. Passing null leaves no
	 * current track, so later resumes do nothing.
	 */
	private void switchTo(MediaPlayer player) {
		pauseCurrent();
		currentPlayer = player;
		if (currentPlayer != null) {
			currentPlayer.seekTo(0);
		}
	}
	
	private void resumeCurrent() {
		if (musicOn && !paused && currentPlayer != null) {
			currentPlayer.start();
		}
	}

	private void pauseCurrent() {
		if (currentPlayer != null && currentPlayer.isPlaying()) {
			currentPlayer.pause();
		}
	}

	public final synchronized void playBackground() {
		if (initialized) {
			switchTo(backgroundPlayer);
			resumeCurrent();
		}
	}

	public final synchronized void reset() {
	}

	public final synchronized void playGameOver() {
		if (initialized) {
			switchTo(gameOverPlayer);
			resumeCurrent();
		}
	}

	public final synchronized void playIntro() {
		if (initialized) {
			switchTo(introPlayer);
			resumeCurrent();
		}
	}

	/**
	 * With looping off, the current track becomes null, and nothing plays until another play call.
	 */
	public final synchronized void playBackgroundOrStop() {
		if (initialized) {
			pauseCurrent();
			if (loopEnabled) {
				switchTo(backgroundPlayer);
				resumeCurrent();
			} else {
				switchTo(null);
			}
		}
	}

	public final synchronized void applyPreferences() {
		setMusicOn(PrefsStore.getBooleanByRes(R.string.prefKeySoundOn));
		setLoopEnabled(PrefsStore.getBooleanByRes(R.string.prefKeySoundLoop));
	}
	
	private synchronized void setMusicOn(boolean value) {
		musicOn = value;
		if (!musicOn) {
			pauseCurrent();
		} else if (!initialized) {
			// A creation error is only logged and turns music off. initialized is still set, so
			// creation is not tried again.
			try {
				gameOverPlayer = MediaPlayer.create(context, R.raw.music_gameover);
				gameOverPlayer.setVolume(volume, volume);
				gameOverPlayer.setLooping(false);

				backgroundPlayer = MediaPlayer.create(context, R.raw.music_background);
				backgroundPlayer.setVolume(volume, volume);
				backgroundPlayer.setLooping(true);
			} catch (Exception e) {
				Log.e("GameLog", "error initing music: " + e);
				musicOn = false;
			}
			
			initialized = true;
		} else {
			// Sound back on: the current track goes on where it was.
			resumeCurrent();
		}
	}
	
	public final synchronized void pauseMusic() {
		paused = true;
		
		// When music is off, setMusicOn has already paused the track.
		if (musicOn) {		
			pauseCurrent();
		}
	}
	
	public final synchronized void resumeMusic() {
		paused = false;
		resumeCurrent();
	}
	 
	private synchronized void setLoopEnabled(boolean value) {
		loopEnabled = value;
	}
}
