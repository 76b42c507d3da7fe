package app.core;

import dk.lantevik.gui.ClickAction;

/**
 * Placeholder screen that ignores any payload and always reports enabled.
 */
public final class EmptyScreen extends ClickAction {
    @Override public boolean isEnabled() { return true; }
    @Override public void accept(Object t) { }
}
