/*
 * Builds a view intent for the store's details page of the running package and starts it; when no
 * installed app can handle that intent, the failure is logged instead of thrown.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens this app's page in the store.
 */
public final class MarketLauncher {
    private MarketLauncher() {
    }

    public static void openMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("GameCore", "No store app to open", e);
        }
    }
}
