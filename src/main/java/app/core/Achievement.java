/*
 * Tracks one achievement whose unlocked state persists in PrefsStore under a key built from its
 * index. Subclasses supply checkCondition, which tryUnlock asks on each event; a successful unlock
 * shows the texture, plays a sound and saves.
 */
package app.core;

public abstract class Achievement {
	public String name;
	int index;
	dk.lantevik.opengl.Texture texture;
	boolean unlocked;

	public Achievement(String name, int index) {
		this.index = index;
		this.name = name;
		this.unlocked = PrefsStore.getBoolean(prefKey());
	}

	/**
	 * Once unlocked, later events are ignored; texture must be set before the first call on a
	 * locked achievement.
	 */
	public final void tryUnlock(GameSound event) {
		if (!unlocked) {
			if (texture == null)	{
				throw new IllegalStateException("null tex");
			}
			unlocked = checkCondition(event);
			if (unlocked) {
				ErrorToast.show(texture);
				SoundEffects.playSound(SoundEffects.ACHIEVEMENT);
				save();
			}
		}
	}

	abstract boolean checkCondition(GameSound event);
	public final boolean isUnlocked() {
		return unlocked;
	}

	private String prefKey() {
		return "prefkeyachievementstatus" + index;
	}

	public final void reset() {
		unlocked = false;
		save();
	}

	public final void save() {
		PrefsStore.putBoolean(prefKey(), unlocked);
	}
}
