/*
 * Holds the achievement list, each entry with a text texture of its name, and passes each event to
 * every entry. The constructor throws IllegalStateException if any texture is null or has resource
 * -1, so a built bank has every texture set.
 */
package app.core;

public final class TextureBank {

    private final Achievement[] entries;

    public TextureBank(boolean loadAchievements) {

        // Achievements are loaded only when requested; otherwise the bank is empty and
        // saveAndCheckAllUnlocked returns false.
        if (loadAchievements) {
            
            entries = AchievementLevels.getAllAchievements();
            for (int i = 0; i < entries.length; i++) {
                Achievement achievement = entries[i];
                achievement.texture = WrappedTextLoader.loadText(achievement.name);
                if (achievement.texture == null) {
                    throw new IllegalStateException("null tex");
                }
                if (achievement.texture.resource == -1) {
                    throw new IllegalStateException("UNDEFINED");
                }
            }
        } else {
            entries = new Achievement[0];
        }
    }

    public final void tryUnlockAll(GameSound event) {
        for (int i = 0; i < entries.length; i++) {
            Achievement achievement = entries[i];
            achievement.tryUnlock(event);
        }
    }

    public final boolean saveAndCheckAllUnlocked() {

        boolean loadedAll = true;
        // The loop never stops early, so every unlocked achievement is saved even when some are
        // locked. The result is true only if all are unlocked and at least one exists.
        for (int i = 0; i < entries.length; i++) {
            Achievement achievement = entries[i];
            if (achievement.unlocked) {
                achievement.save();
            } else {
                loadedAll = false;
            }
        }
        return loadedAll && entries.length > 0;
    }
}
