/*
 * Decides whether a ScreenPanel reads its bgValue as a color or as an image resource id.
 */
package app.core;

enum BackgroundType {
    Color, Image
}
