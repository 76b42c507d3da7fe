/*
 * An Ads panel is an inner-switcher child shown under outer child 0; an Adless panel is an
 * outer-switcher child shown directly.
 */
package app.core;

enum PanelMode {
    Ads, Adless
}
