/*
 * Background check started by EnableGameTask. The background step only waits for the online
 * properties fetch. When it finishes, and the activity is not finishing, it compares the fetched
 * message number with the stored one to decide on the message-of-the-day dialog (0). It also
 * compares this app's version code with the two expiry thresholds to decide on the expired-version
 * dialog (1).
 */
package com.valdatro.slideandfly;

import app.core.AppGlobals;
import app.core.BackgroundTask;
import app.core.OnlinePropertyManager;
import app.core.PrefsStore;

import com.mklife.fly.R;

final class DailyCheckTask extends BackgroundTask {
    final SlideAndFlyActivity activity;
    DailyCheckTask(SlideAndFlyActivity activity) {
        this.activity = activity;
    }
    @Override
    protected void doInBackground() {
        OnlinePropertyManager.getInstance().waitForFetch();        
    }
    @Override
    protected void onFinished() {
        // skip if the activity is already finishing
        if (activity.isFinishing()) {
            return;
        }
        int number = OnlinePropertyManager.getInstance().getMessageNumber();
        // The number is stored after showing, so each message shows once; e.g. stored 4, fetched 5
        // shows dialog 0 and stores 5, and a later fetch of 5 shows nothing.
        if (number > PrefsStore.getIntByRes(R.string.prefKeyLastMessageOfTheDay)) {
            activity.showDialog(0);
            PrefsStore.putIntByRes(R.string.prefKeyLastMessageOfTheDay, number);
        }

        final OnlinePropertyManager onlineProperties = OnlinePropertyManager.getInstance();
        int expiredVersion = onlineProperties.getExpiredVersionCode();
        int expiredVersionWarning = onlineProperties.getExpiredVersionCodeWarning();

        // Either threshold is enough; e.g. with version code 12, warning threshold 12 and hard
        // expiry 10, the first test holds and dialog 1 is shown.
        if (AppGlobals.versionCode <= expiredVersionWarning ||
            AppGlobals.versionCode <= expiredVersion) {
            activity.showDialog(1);
        }
    }
}
