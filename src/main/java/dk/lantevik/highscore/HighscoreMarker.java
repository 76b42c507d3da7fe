/*
 * Empty final class with no fields or methods.
 */
package dk.lantevik.highscore;

public final class HighscoreMarker
{
}
