package dk.lantevik.highscore;

/**
 * Area the highscore list is limited to.
 */
public enum Radius
{
        /**
         * The order is persisted through ordinal() in HighscorePrefs, so new values must go at the
         * end.
         */
        Global,
        Country,
        City,
        ZipCode;
}
