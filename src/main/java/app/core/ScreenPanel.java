/*
 * One overlay screen in MainController's two-level ViewAnimator. An Ads panel shows inner child
 * index under outer child 0; an Adless panel shows outer child index. showContent sets the outer
 * background, selects the children, makes its ClickAction the controller's current screen, passes
 * the data to it, and shows the banner and the outer switcher. The second constructor builds the
 * blank panel, which has no content and a hidden inner switcher. Both switchers must be bound
 * before any panel is created, because the index is checked at construction and again on each
 * show.
 */
package app.core;

import android.view.View;
import android.widget.ViewAnimator;

import dk.lantevik.gui.ClickAction;

final class ScreenPanel {
    final MainController screen;
    private final PanelMode mode;
    private final int index;
    private boolean innerVisible;
    final ClickAction screenContent;
    private final boolean isBlank;
    boolean hasColor;
    boolean hasImage;
    int color;
    int imageRes;

    public ScreenPanel(MainController controller, PanelMode panelMode, int idx, BackgroundType bgType, int bgValue, ClickAction content) {
        screen = controller;
        mode = panelMode;
        index = idx;
        screenContent = content;
        isBlank = false;
        innerVisible = true;

        // Exactly one of hasColor and hasImage is set, according to bgType.
        switch (bgType) {
            case Color:
                hasColor = true;
                color = bgValue;
                break;
            case Image:
                hasImage = true;
                imageRes = bgValue;
                break;
        }
        checkChildIndex(mode, index);
    }

    /**
     * The blank panel uses inner index 0 only to pass the check; its content is null and
     * innerVisible is false, so nothing of the inner switcher shows.
     */
    public ScreenPanel(MainController controller) {
        screen = controller;
        mode = PanelMode.Ads;
        index = 0;
        innerVisible = false;
        screenContent = null;
        isBlank = true;
        hasColor = true;
        hasImage = false;
        color = 0;
        checkChildIndex(mode, index);
    }

    public void show() {
        showContent(null);
    }

    public void showContent(Object data) {
        ViewAnimator outer = screen.outerSwitcher;
        ViewAnimator inner = screen.innerSwitcher;

        // A color takes precedence over an image; the constructors never set both.
        if (hasColor) {
            outer.setBackgroundColor(color);
        } else if (hasImage) {
            outer.setBackgroundResource(imageRes);
        }

        // Checked again at show time because child counts can change after construction, for
        // example when transitionToNext removes outer children.
        checkChildIndex(mode, index);

        if (mode == PanelMode.Ads) {
            outer.setDisplayedChild(0);
            inner.setDisplayedChild(index);
        } else {
            outer.setDisplayedChild(index);
        }

        // Set even when the content is null, so showing the blank panel leaves MainController's
        // back and key routing with no screen to forward to.
        screen.currentScreen = screenContent;
        if (screenContent != null) {
            screenContent.accept(data);
        }

        // isBlank is passed as the banner's second flag, so the blank panel alone passes true.
        screen.adBanner.setAdVisibility(true, isBlank);
        screen.outerSwitcher.setVisibility(View.VISIBLE);
        inner.setVisibility(innerVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Throws when the index is not below the child count. With 7 inner children, index 6 passes
     * and index 7 throws.
     */
    private void checkChildIndex(PanelMode panelMode, int childIndex) {
        ViewAnimator outer = screen.outerSwitcher;
        ViewAnimator inner = screen.innerSwitcher;
        switch (panelMode) {
            case Ads:
                if (inner.getChildCount() <= childIndex) {
                    throw new IllegalStateException("There is no inner childview with index " + childIndex
                            + ", only " + inner.getChildCount() + " inner views exists.");
                }
                break;
            case Adless:
                if (outer.getChildCount() <= childIndex) {
                    throw new IllegalStateException("There is no outer childview with index " + childIndex
                            + ", only " + outer.getChildCount() + " outer views exists. Did you mean an inner view of type Ads?");
                }
                break;
        }
    }
}
