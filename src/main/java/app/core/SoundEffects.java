/*
 * Plays short game sounds through one static SoundPool, indexed by the constants below. init loads
 * every clip and must run before playSound. It reads the sound preference and may be called again,
 * which releases the old pool. setSoundOn gates playback, and each play stores the stream id and
 * the time for that sound.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.Log;

import com.mklife.fly.R;

public final class SoundEffects {
	private static SoundPool soundPool;
	private static boolean soundOn;
	private static Context context;
	/**
	 * Each constant takes the next soundCount value, giving 0 to 9 in declaration order. The
	 * arrays are sized from soundCount after that, so a new sound must be declared before them or
	 * its index falls outside them.
	 */
	private static int soundCount = 0;

	public static final int BUTTON = soundCount++;

	public static final int SPEED_EGG = soundCount++;
	
	public static final int GOLD_EGG = soundCount++;
	
	public static final int BAD_IMPACT = soundCount++;
	
	public static final int SWOOSH = soundCount++;

	public static final int SKY_FLY = soundCount++;

	public static final int FIRE_MODE_ON = soundCount++;
	public static final int FIRE_MODE_OFF = soundCount++;

	public static final int NEW_ISLAND = soundCount++;

	public static final int ACHIEVEMENT = soundCount++;

	/**
	 * Higher numbers win when the pool's six streams are busy. The button sound ranks lowest, and
	 * new-island and achievement sounds rank highest.
	 */
	private static final int[] soundPriority = new int[soundCount];

	static {
		soundPriority[BUTTON] = 0;

		soundPriority[SPEED_EGG] = 1;
		soundPriority[GOLD_EGG] = 1;

		soundPriority[BAD_IMPACT] = 2;
		soundPriority[SWOOSH] = 2;
		soundPriority[SKY_FLY] = 2;

		soundPriority[FIRE_MODE_OFF] = 3;
		soundPriority[FIRE_MODE_ON] = 3;

		soundPriority[NEW_ISLAND] = 4;
		soundPriority[ACHIEVEMENT] = 4;
	}
	
	private static final int[] soundIds = new int[soundCount];
	private static final long[] lastPlayTime = new long[soundCount];
	private static final int[] streamIds = new int[soundCount];
	private static final float[] volumes = new float[soundCount];
	private static final float[] rates = new float[soundCount];
	
	private SoundEffects() {
	}
	
	public static synchronized void init(Context context) {
		SoundEffects.context = context;
		
		soundOn = PrefsStore.getBooleanByRes(R.string.prefKeySoundOn);
		
		if (soundPool != null) {
			soundPool.release();
		}
		
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 1);		
		
		// Loading is asynchronous, so playing a sound before its load finishes yields stream id 0.
		soundIds[BUTTON] = soundPool.load(context, R.raw.audio_button, 1);
		
		soundIds[NEW_ISLAND] = soundPool.load(context, R.raw.audio_newisland, 1);
		
		soundIds[SWOOSH] = soundPool.load(context, R.raw.audio_swoosh, 1);
		
		soundIds[SKY_FLY] = soundPool.load(context, R.raw.audio_skyfly, 1);
		
		soundIds[BAD_IMPACT] = soundPool.load(context, R.raw.audio_bad_impact, 1);
		
		soundIds[SPEED_EGG] = soundPool.load(context, R.raw.audio_speedegg, 1);
		
		soundIds[GOLD_EGG] = soundPool.load(context, R.raw.audio_goldegg, 1);
				
		soundIds[ACHIEVEMENT] = soundPool.load(context, R.raw.audio_achievement_achieved, 1);

		soundIds[FIRE_MODE_ON] = soundPool.load(context, R.raw.audio_firemode_on, 1);
		soundIds[FIRE_MODE_OFF] = soundPool.load(context, R.raw.audio_firemode_off, 1);
	}
	
	public static synchronized void setSoundOn(boolean enabled) {
		soundOn = enabled;
	}
	
	private static synchronized boolean startSound(int soundIndex) {
		if (soundOn) {			
			// The button plays at volume 0.16 and every other sound at 0.2, with no loop and
			// normal rate.
			float value = soundIndex == BUTTON ? 0.16000001f : 0.2F;

			streamIds[soundIndex] = soundPool.play(soundIds[soundIndex], value, value, soundPriority[soundIndex], 0, 1f);
			lastPlayTime[soundIndex] = SystemClock.uptimeMillis();
			
			if (streamIds[soundIndex] == 0) {
				Log.d("GameLog", "error playing sound: " + soundIndex);
			}
		}

		// With sound off nothing plays, and the result reflects the stream id kept from this
		// sound's last play.
		return streamIds[soundIndex] != 0;
	}
	
	public static synchronized void playSound(int id) {
		startSound(id);
	}
	
}
