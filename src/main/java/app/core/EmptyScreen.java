package app.core;

import dk.lantevik.gui.ClickAction;

/**
 * Placeholder screen that ignores any payload and does nothing on Back.
 */
public final class EmptyScreen extends ClickAction {
    @Override public boolean handleBack() { return true; }
    @Override public void accept(Object t) { }
}
