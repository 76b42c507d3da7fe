package app.core;

import android.app.Dialog;

import com.valdatro.slideandfly.SlideAndFlyActivity;

/**
 * Dialog 8, shown once after many games: asks the player to visit the game's store page.
 */
public final class ExtraDialogs {
    private ExtraDialogs() {
    }

    /**
     * Only the first action has an effect; the texts are fixed here rather than taken from
     * resources, so they do not follow the device language.
     */
    public static Dialog create(SlideAndFlyActivity activity) {
        return FullscreenDialog.createFullscreenDialog(activity,
                "喜欢这个游戏吗?", "你已经玩了很多局了! 请在市场上给我们评分。",
                "去市场", new ActivityRestartRunnable(activity),
                "以后再说", new NoOpRunnable());
    }
}
