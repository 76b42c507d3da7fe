/*
 * Selects what an AchievementItemHolder click does: start the default game, or close the panel.
 */
package app.core;

public enum AchievementAction {
    StartOfGameSpam, AchievementsMenu
}
