/*
 * Immutable GameMessage that carries one HelpPage.
 */
package app.core;

import dk.lantevik.gui.help.HelpPage;

public final class HelpMessage implements GameMessage {
    public final HelpPage page;

    public HelpMessage(HelpPage page) {
        super();
        this.page = page;
    }
}
