package app.core;

public final class TextureBank {

    private final Achievement[] entries;

    public TextureBank(boolean loadThreadSafeResources) {

        // Achievements are loaded only when requested; otherwise the bank is empty and loadAll
        // returns false.
        if (loadThreadSafeResources) {
            
            entries = AchievementLevels.getAllAchievements();
            for (int i = 0; i < entries.length; i++) {
                Achievement rev = entries[i];
                rev.texture = WrappedTextLoader.loadText(rev.name);
                if (rev.texture == null) {
                    throw new IllegalStateException("null tex");
                }
                // An id of -1 is treated as a texture that failed to load.
                if (rev.texture.resource == -1) {
                    throw new IllegalStateException("UNDEFINED");
                }
            }
        } else {
            entries = new Achievement[0];
        }
    }

    public final void drawAll(GameSound ss) {
        for (int i = 0; i < entries.length; i++) {
            Achievement rev = entries[i];
            rev.tryUnlock(ss);
        }
    }

    public final boolean loadAll() {

        boolean loadedAll = true;
        for (int i = 0; i < entries.length; i++) {
            Achievement savedAchievement = entries[i];
            if (savedAchievement.unlocked) {
                savedAchievement.save();
            } else {
                loadedAll = false;
            }
        }
        // An empty bank never reports everything as loaded.
        return loadedAll && entries.length > 0;
    }
}
