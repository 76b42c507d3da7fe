/*
 * Covers ad selection and the ad views. AdChooser is tested alone with a seeded Random and set
 * weights. The activity tests reach the menu and check the own-ad fallback, a single store launch
 * on a tap, and the banner being shown and hidden by messages 2 and 3 posted to GlRenderer's
 * handler.
 */
package dk.lantevik.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Properties;
import java.util.Random;

import com.mklife.fly.R;

import app.core.HandlerMessage;
import com.valdatro.slideandfly.SlideAndFlyActivity;
import device.Device;
import dk.lantevik.opengl.GlRenderer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    private Device device;

    /**
     * The chooser test never starts a device, so this field can still be null here.
     */
    @After
    public void stop() {
        if (device != null) {
            device.stop();
        }
    }

    private SlideAndFlyActivity menu() throws Exception {
        device = new Device();
        SlideAndFlyActivity activity = (SlideAndFlyActivity) device.start();
        device.server.setProperties("");
        device.pass(7500);
        return activity;
    }

    @Test
    public void theChooserPicksByThePropertiesWeights() {
        // A fixed seed makes the 1000 draws the same on every run, so the count bounds below are
        // stable.
        AdChooser chooser = new AdChooser(new Random(7));
        Properties properties = new Properties();
        properties.setProperty("admob", "1");
        properties.setProperty("own", "3");
        // Zero means no network ads need to come before an own ad can be picked.
        properties.setProperty("adsBeforeOwn", "0");
        chooser.loadConfig(properties);
        int own = 0;
        for (int i = 0; i < 1000; i++) {
            if (chooser.nextAd(new AdState()) == AdType.OWN) {
                own++;
            }
        }
        // Weights 1 and 3 give own ads 3 of 4 picks, about 750 of 1000. The bounds 680 to 820
        // allow for sampling spread around that.
        assertTrue("own ads: " + own, own > 680 && own < 820);
    }

    @Test
    public void aFailedNetworkAdFallsBackToTheOwnAdAndOneTapOpensTheStoreOnce() throws Exception {
        SlideAndFlyActivity activity = menu();
        View own = activity.findViewById(R.id.ownAdView);
        // The test expects the own ad to be visible at the menu in place of the network ad.
        assertTrue(own.isShown());
        long now = SystemClock.uptimeMillis();
        // Down, move and up at one point form a single tap; only one store launch may follow.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            own.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        }
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.market_url_to_own_ad), store.getDataString());
        // A second start would show up here, so null proves the tap opened the store once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void messagesTwoAndThreeShowAndHideTheBanner() throws Exception {
        SlideAndFlyActivity activity = menu();
        // Starts the default level, where the banner begins hidden.
        activity.gameController.reloadDefault();
        device.pass(1500);
        View banner = (View) activity.findViewById(R.id.ownAdView).getParent();
        assertTrue(!banner.isShown());
        // Each message gets 200 ms for the handler to run and the view to change.
        HandlerMessage.post(2, null, GlRenderer.messageHandler);
        device.pass(200);
        assertTrue(banner.isShown());
        HandlerMessage.post(3, null, GlRenderer.messageHandler);
        device.pass(200);
        assertTrue(!banner.isShown());
    }
}
