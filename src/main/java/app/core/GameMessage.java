package app.core;

/**
 * The payload of a message from the game to the UI thread (see HandlerMessage).
 */
public interface GameMessage {
}
