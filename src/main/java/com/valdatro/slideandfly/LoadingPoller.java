/*
 * Polls every 50 ms until the loading image view reports that it has been drawn, then runs the
 * slower start-up. That start-up covers default preferences, music, online properties, an
 * occasional start event, location, sound effects and view binding. Afterwards it schedules
 * StartIntroTask so the intro begins a set time after this start-up began, less however long the
 * start-up itself took.
 */
package com.valdatro.slideandfly;

import android.content.Context;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.mklife.fly.R;

import app.core.GameState;
import app.core.LocationInfo;
import app.core.MusicPlayer;
import app.core.OnlinePropertyManager;
import app.core.PrefsStore;
import app.core.SoundEffects;
import app.core.XorShiftRandom;

import dk.lantevik.highscore.EventSubmitter;
import dk.lantevik.views.DrawTracker;

import java.util.Locale;

final class LoadingPoller implements Runnable {
    final SlideAndFlyActivity activity;
    DrawTracker loadingView;
    
    LoadingPoller(SlideAndFlyActivity activity) {
        this.activity = activity;
        this.loadingView = (DrawTracker) activity.findViewById(R.id.loadingImage);
    }
    
    public void run() {
        
        // Until the image is drawn the poller reposts itself 50 ms later, so the start-up work
        // below waits until the loading screen is on screen.
        if (loadingView.isDrawn()) {
            
            // initialise the game once the loading image has been drawn
            final long startTime = SystemClock.uptimeMillis();
            
            final Context applicationContext = activity.getApplicationContext();
            PrefsStore.setContext(activity.getBaseContext().getApplicationContext());
            PrefsStore.initBooleanIfMissing(R.string.prefKeySoundOn, true);
            PrefsStore.initBooleanIfMissing(R.string.prefKeySoundLoop, true);
            PrefsStore.initBooleanIfMissing(R.string.prefKeyShowFPS, false);
            PrefsStore.initBooleanIfMissing(R.string.prefKeySlowDevice, false);

            // MusicPlayer.init has to come before these getInstance calls; the activity's pause
            // and resume handlers test for a null instance because they can run before this point.
            MusicPlayer.init(activity);
            MusicPlayer.getInstance().applyPreferences();
            MusicPlayer.getInstance().reset();
            
            // Online properties are set up here, before the report frequency is read just below
            // and before DailyCheckTask reads them later.
            OnlinePropertyManager.init(applicationContext);
            GameState.activity = activity;

            int dfStartReportFrequency = OnlinePropertyManager.getInstance().getIntProperty(
                "dfStartReportFrequency");
            // The start event is submitted with odds of one in dfStartReportFrequency: with 20,
            // nextInt yields one of 20 values and only 0 submits, passing the frequency along with
            // the event.
            if (XorShiftRandom.INSTANCE.nextInt(dfStartReportFrequency) == 0) {
                EventSubmitter eventSubmitter = new EventSubmitter();
                eventSubmitter.submitEvent("DFSTART", dfStartReportFrequency);
            }
            
            LocationInfo.init(
                (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE), 
                new Geocoder(applicationContext, Locale.ENGLISH), 
                applicationContext);
            
            SoundEffects.init(applicationContext);
            
            activity.gameController.bindViews(activity.mainView);
            
            // the first few starts keep the intro on screen longer
            int introDelay = 3000;
            // A count below 5 gives the longer intro; e.g. a returned count of 3 sets 6000 ms,
            // while a count of 5 or more keeps 3000 ms.
            int startCount = PrefsStore.incrementInt("activityStarts");
            if (startCount < 5) {
                introDelay = 6000;
            }
            // Example: with introDelay 3000 and 400 ms spent since startTime, StartIntroTask runs
            // 2600 ms later; if start-up took 3500 ms, the negative remainder is clamped to 0 and
            // it runs as soon as possible.
            long vitalLoadingDuration = SystemClock.uptimeMillis() - startTime;
            long intermediateDelay = introDelay - vitalLoadingDuration;
            
            activity.mainView.postDelayed(
                new StartIntroTask(activity), 
                Math.max(0, intermediateDelay));
        }
        else {
            ((View) loadingView).postDelayed(this, 50);
        }
    }
}
