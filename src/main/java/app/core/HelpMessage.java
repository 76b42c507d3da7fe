package app.core;

import dk.lantevik.gui.help.HelpPage;

/**
 * Message payload wrapping a single help page.
 */
public final class HelpMessage implements GameMessage {
    public final HelpPage helpMessage;

    public HelpMessage(HelpPage ev) {
        super();
        helpMessage = ev;
    }
}
