/*
 * Abstract base that the drawing classes here extend; it adds no members.
 */
package app.core;

public abstract class Actor extends OrderedObjectManager {
}
