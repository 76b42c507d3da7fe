package app.core;

/**
 * Phases of a popup, run in declaration order.
 */
enum PopupState {
    ENTERING, DISPLAY, LEAVING
}
