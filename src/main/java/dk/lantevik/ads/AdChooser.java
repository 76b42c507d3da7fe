/*
 * Picks which ad to show next, admob or the own ad, by a random draw weighted by two integers.
 * AdController calls nextAd each time it shows an ad, passing its shared AdState; nextAd pushes
 * the penalty limits into that state, then sets the weights from the failed streak, the first-ad
 * flag and the count of ads shown. loadConfig can replace weights and limits from properties at
 * any time, keeping current values for bad or missing entries.
 */
package dk.lantevik.ads;

import android.util.Log;

import app.core.AndroidUtil;

import java.util.Properties;
import java.util.Random;

/**
 * Class to determine the next ad to show, choosing between the own ad and admob by configurable weights.
 * 
 */
public final class AdChooser {
    private static AdChooser INSTANCE;

    private Random r;

    private int admobSamePenalty = 0;
    private int admobFailPenalty = 1;

    private int admobWeight = 3;
    private int ownWeight = 0;
    private boolean firstAd = true;
    private int adsBeforeOwn = 4;
    private int shownCount = 0;

    private int ownOtherFailedWeight = 1;
    private float scale = 1f;

    /**
     * Lazily creates one shared instance on first call, using the app's common random source.
     */
    public static AdChooser getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdChooser();
        }
        return INSTANCE;
    }

    AdChooser() {
        this.r = AndroidUtil.random;
    }

    AdChooser(Random r) {
        this.r = r;
    }

    /**
     * Updates the adChooser from the given props
     */
    public final void loadConfig(Properties props) {
        admobSamePenalty = readIntProperty(props, "admobSamePenaltyCount", admobSamePenalty);
        admobFailPenalty = readIntProperty(props, "admobFailPenaltyCount", admobFailPenalty);
        if (admobFailPenalty <= 0) {
            // just to make sure
            Log.e("Brightfield", "admobFailPenaltyCount was " + admobFailPenalty + ", it must be positive");
            admobFailPenalty = 1;
        }
        int newAdmobWeight = readIntProperty(props, "admob", admobWeight);
        int newOwnWeight = readIntProperty(props, "own", ownWeight);
        // Both weights are replaced only together and only if their sum is positive; otherwise
        // both keep their old values.
        if (newAdmobWeight + newOwnWeight > 0) {
            admobWeight = newAdmobWeight;
            ownWeight = newOwnWeight;
        } else {
            Log.e("Brightfield", "Invalid value set, the sum of the values must be at least 1, the values were: " + newAdmobWeight + ", " + newOwnWeight);
        }

        ownOtherFailedWeight = readIntProperty(props, "ownOtherFailed", ownOtherFailedWeight);
        adsBeforeOwn = readIntProperty(props, "adsBeforeOwn", adsBeforeOwn);
    }

    private static int readIntProperty(Properties props, String property, int defaultVal) {
        String rawProp = props.getProperty(property);
        try {
            // A missing property yields null, which parseInt also rejects with
            // NumberFormatException, so it too gets the default.
            return Integer.parseInt(rawProp);
        } catch (NumberFormatException nfe) {
            Log.e("Brightfield", "Invalid value for property: " + property + ", value was:" + rawProp);
            return defaultVal;
        }
    }

    public final AdType nextAd(AdState adState) {
        adState.setLimits(admobFailPenalty, admobSamePenalty);

        int admobW;
        int ownW;
        // isFailed resets the whole state once failCount reaches the fail limit just set, which
        // ends the failed streak before the weights are chosen.
        if (adState.isFailed()) {
            ownW = ownOtherFailedWeight;
            admobW = 0;
        } else {
            admobW = admobWeight;
            if (firstAd) {
                ownW = 0;
            } else {
                ownW = ownWeight;
            }
        }

        if (adState.same) {
            adState.sameCount++;
        }
        if (adState.failed) {
            adState.failCount++;
        }

        if (firstAd) {
            firstAd = false;
        }

        // hold off the own ad for the first adsBeforeOwn ads
        if (shownCount++ < adsBeforeOwn && admobW > 0) {
            ownW = 0;
        }

        int totalW = admobW + ownW;
        if (totalW == 0) {
            // both weights are zero - fall back to the own ad
            totalW = 1;
        }

        int win = r.nextInt(totalW);
        // Example: weights 3 and 1 give nextInt(4), where draws 0 to 2 pick ADMOB and 3 picks OWN;
        // with both zero, totalW 1 always draws 0 and OWN wins.
        return (win < admobW) ? AdType.ADMOB : AdType.OWN;
    }
}
