/*
 * Update phases in declared order; the actors here use DRAW's ordinal as zOrder.
 */
package app.core;

public enum UpdatePhase {
    THINK,
    PHYSICS_FORCES,
    MOVEMENT,
    POST_MOVEMENT,
    MOVE_ATTACHED_OBJECTS,
    DRAW,
    CHILD_GAME_OBJECT;
}
