/*
 * Static access to the default shared preferences for highscore data. It covers the player name,
 * the list radius, cached rank JSON with its timestamp, stored rank indexes and a customer id.
 * initPrefs() must run before any other method, because they all read the static prefs and context
 * fields. Each setter writes through its own editor and commits at once.
 */
package dk.lantevik.highscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.provider.Settings;

import app.core.PrefsStore;

import java.util.Calendar;
import java.util.Date;

/**
 * Utility container for accessing highscore preferences.
 */
public final class HighscorePrefs
{
    /**
     * Both fields are replaced only when initPrefs() receives a different context.
     */
    private static Context context;

    private static SharedPreferences prefs;

    public final static Radius defaultRadius = Radius.Global;

    /**
     * Initialize the preferences file with the given context.
     * Make sure to do this before using the container.
     * 
     * @param context The context
     */
    public final static void initPrefs(Context context) {
        if (HighscorePrefs.context != context) {
            HighscorePrefs.context = context;
            HighscorePrefs.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static String getCustomerId() {
        // ANDROID_ID is used when the system returns one. A null value falls back to the generated
        // id below.
        String cid = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        if (cid == null) {
            String GENERATEDCUSTOMERID = "generatedCustomerId";
            cid = prefs.getString(GENERATEDCUSTOMERID, "");

            //fall back to generated id
            if (cid.length() == 0) {
                // The id is System.nanoTime written in base 36. It is stored, so later calls
                // return the same value.
                cid =  "GENERATED" + Long.toString(System.nanoTime(), 36);

                //store a generated id once
                Editor editor = prefs.edit();
                editor.putString(GENERATEDCUSTOMERID, cid);
                editor.commit();
            }
        }
        return cid;
    }

    public static Date getCachedRankDate(int rankKey) {
        String DateOfCachedRanks = "dateOfCachedRanks";
        // A key that was never written yields 0, which gives the epoch date.
        long msecsSinceJan1970 = prefs.getLong(DateOfCachedRanks+rankKey, 0L);
        return new Date(msecsSinceJan1970);
    }

    public static String getCachedRanks(int rankKey) {
        // Returns an empty string when nothing is cached for this key.
        return prefs.getString("cachedRanks"+rankKey, "");
    }

    public static void setCachedRanks(int rankKey, String json) {
        Editor editor = prefs.edit();

        //write cached ranks data
        editor.putLong("dateOfCachedRanks"+rankKey, Calendar.getInstance().getTimeInMillis());
        editor.putString("cachedRanks"+rankKey, json);
        editor.commit();
    }

    public static String getHighscoreName(String name) {
        // The argument is only the fallback, returned when no name has been stored.
        return HighscorePrefs.prefs.getString("highscorename", name);
    }

    public static void setHighscoreName(String name) {
        Editor editor = prefs.edit();
        editor.putString("highscorename", name);
        editor.commit();
    }

    public static int getAllTimeGreatestScore() {
        String PREF_KEY_ALL_TIME_GREATEST_SCORE = "prefKeyAllTimeGreatestScore";
        return PrefsStore.getVerifiedInt(PREF_KEY_ALL_TIME_GREATEST_SCORE);
    }

    public static int getHighScoreRank(int rankKey) {
        final String HIGHSCORERANK = "highScoreRank_";
        // Defaults to 0 when no rank was stored for this key.
        return HighscorePrefs.prefs.getInt(HIGHSCORERANK+rankKey, 0);
    }

    public static void setIntPref(String key, int value) {
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static Radius getRadius() {
        int current = defaultRadius.ordinal();
        final String PREFKEYHIGHSCORERADIUS = "prefkeyhighscoreradius";
        // The radius is stored as its enum ordinal, with 0 (Global) as the default. The order of
        // the Radius constants must stay fixed. A stored value outside the range throws
        // ArrayIndexOutOfBoundsException.
        int id = HighscorePrefs.prefs.getInt(PREFKEYHIGHSCORERADIUS, current);

        return Radius.values()[id];
    }

    public static void setRadius(Radius radius) {
        HighscorePrefs.setIntPref("prefkeyhighscoreradius", radius.ordinal());
    }

    public static void updateTopRank(int rankIndex) {
        // Only key 1 is updated, and only with a higher rank index. Example: stored 3 with index 2
        // leaves it at 3.
        if (rankIndex > HighscorePrefs.prefs.getInt("highScoreRank_"+1, 0)) {
            Editor editor = prefs.edit();
            editor.putInt("highScoreRank_"+1, rankIndex);
            editor.commit();
        }
    }
}
