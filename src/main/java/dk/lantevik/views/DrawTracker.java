/*
 * Contract for views that report whether they have been drawn yet.
 */
package dk.lantevik.views;

public interface DrawTracker {
  public boolean isDrawn();
}
