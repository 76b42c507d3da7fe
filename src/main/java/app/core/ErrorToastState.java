package app.core;

/**
 * Phases of an error toast, run in declaration order.
 */
enum ErrorToastState {
    ENTERING, DISPLAY, LEAVING
}
