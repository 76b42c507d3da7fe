/*
 * Starts the app with a properties file served by the Device's server and waits for the app to
 * fetch it. It then checks the parsed message and expiry version, that the raw text was cached in
 * preferences, and that the expiry dialog ends up on top.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.mklife.fly.R;

import device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlinePropertiesTest {

    @Test
    public void aFetchedPropertiesFileSetsTheMessageAndTheExpiry() throws Exception {
        Device device = new Device();
        device.start();
        // One message keyed to the trial variant and limited to version codes 0 through 99, plus
        // an expiry version code of 9.
        device.server.setProperties("messageNumber.trial=7\nmessage.trial=Hello <b>flyers</b>\n"
                + "messageMinVersionCode.trial=0\nmessageMaxVersionCode.trial=99\nexpiredVersionCode=9\n");
        // 9000 ms lets the fetch, parse and daily check finish before anything is read.
        device.pass(9000);
        OnlinePropertyManager properties = OnlinePropertyManager.getInstance();
        assertEquals("Hello <b>flyers</b>", properties.getMessage());
        assertEquals(9, properties.getExpiredVersionCode());
        // The fetched text is kept under the last-cached preference key, so the expiry line must
        // appear in it.
        assertTrue(PrefsStore.getString(RuntimeEnvironment.getApplication().getString(R.string.prefKeyLastCachedOnlineProperties), "")
                .contains("expiredVersionCode=9"));
        // The daily check shows the message, then the expiry over it.
        Dialog dialog = Device.dialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.expired_pleaseupdate),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        device.stop();
    }
}
