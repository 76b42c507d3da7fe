/*
 * Runs the highscore client against the Device's server. Other players' scores are posted straight
 * to the server's URL, while the app's own name, score and location come from preferences and a
 * location system property. HighscoreManager keeps its list and ranks for the whole process, so
 * the tests run in name order and each reads results the earlier ones left. Location is reset by
 * reflection before each start so the property is read anew.
 */
package dk.lantevik.highscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import com.mklife.fly.R;

import app.core.AppGlobals;
import app.core.LocationInfo;
import app.core.PrefsStore;
import device.Device;

// The highscore manager keeps its list and ranks for the life of the process, so the tests run
// in the order of their names.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighscoresTest {
    /**
     * A new Device per test; each is started in the setup method and stopped after the test.
     */
    private final Device device = new Device();

    @Before
    public void start() throws Exception {
        // A device in Copenhagen; the app reads its location once a process, so anew for each test.
        System.setProperty("location", "Denmark,Copenhagen,2100");
        // Nulls the private singleton so the next read builds it again from the location property
        // set above.
        Field located = LocationInfo.class.getDeclaredField("instance");
        located.setAccessible(true);
        located.set(null, null);
        device.start();
        device.server.setProperties("");
        device.pass(500);
    }

    @After
    public void stop() {
        device.stop();
        // Removed so the location does not reach later test classes in the same JVM.
        System.clearProperty("location");
    }

    /** Another player's score, sent to the server as the app sends one. */
    private void otherPlayer(String id, int score, String country) throws Exception {
        // Builds the same query the app sends for a global score. Reading the whole response makes
        // sure the server has handled the request before the test goes on.
        try (InputStream in = new URL(device.server.url() + "highscore/php/getHighscores.php?&deviceid=" + id
                + "&score=" + score + "&name=p" + id + "&country=" + country + "&type=global").openStream()) {
            in.readAllBytes();
        }
    }

    @Test
    public void aSubmittedScoreComesBackWithThePlayersLineMarked() throws Exception {
        // The other player's 5000 ranks above the local 1234, so the local entry is second and
        // ranked 2.
        otherPlayer("x", 5000, "");
        HighscorePrefs.setHighscoreName("ace");
        PrefsStore.putVerifiedInt("prefKeyAllTimeGreatestScore", 1234);
        // The test expects the returned client to be finished already, with no waiting.
        HighscoreClient client = HighscoreManager.getInstance().getHighscores(1);
        assertTrue(client.isFinished() && !client.isFailed());
        HighscoreEntry first = client.getScores().get(0);
        HighscoreEntry mine = client.getScores().get(1);
        assertEquals(5000, first.score);
        assertFalseMarked(first);
        assertEquals("ace", mine.name);
        assertEquals(1234, mine.score);
        assertEquals(2, mine.rank);
        assertTrue(mine.isCurrentUser);
    }

    private static void assertFalseMarked(HighscoreEntry entry) {
        assertTrue(!entry.isCurrentUser);
    }

    @Test
    public void theRanksComeFromTheServersScores() throws Exception {
        // Eight players at 1000 up to 8000 define the score spread the ranks are drawn from.
        for (int i = 1; i <= 8; i++) {
            otherPlayer("p" + i, i * 1000, "");
        }
        RankData ranks = HighscoreManager.getInstance().getRanks(1);
        // Polls for up to 50 times 100 ms, that is 5 s of simulated time, while the ranks load.
        for (int i = 0; i < 50 && !ranks.isLoaded(); i++) {
            device.pass(100);
        }
        assertTrue(ranks.isLoaded());
        assertEquals(2, ranks.getRankIndex(6500));
        assertEquals(AppGlobals.rankNames[2], ranks.getRankName(2));
        assertEquals(50, ranks.getPercentile(2));
        // A score of 6500 is 500 short of the next rank, so the next threshold is expected at
        // 7000.
        assertEquals(500, ranks.getPointsToNextRank(6500));
        // 8000 is the highest posted score, so 8001 lies above it.
        assertTrue(ranks.isAboveTopScore(8001));
    }

    @Test
    public void typedNamesAreCutAndCleaned() throws Exception {
        device.pass(7000);
        device.click("btnMainHighscores");
        device.pass(500);
        ((EditText) Device.dialog().findViewById(R.id.username_edit)).setText("Ace of the sky! Über-long name");
        device.click(device.activity().getString(R.string.button_ok));
        device.pass(200);
        // "!" and "Ü" become "_", spaces stay, and the result is cut to 20 characters, ending at
        // "_ber".
        assertEquals("Ace of the sky_ _ber", HighscorePrefs.getHighscoreName(""));
    }

    @Test
    public void withTheCountryRadiusOnlyPlayersOfTheDevicesCountryAreListed() throws Exception {
        // One player from the device's country, Denmark, and one from elsewhere.
        otherPlayer("dk", 900, "Denmark");
        otherPlayer("de", 800, "Germany");
        device.pass(7000);
        device.click("btnMainHighscores");
        device.pass(500);
        // Confirms the name dialog that opens with the highscores screen.
        device.click(device.activity().getString(R.string.button_ok));
        device.pass(500);
        device.click("btnHsRadius");
        // The country option of the radius dialog, confirmed with OK below.
        device.click("radiusDialogCountry");
        device.click(device.activity().getString(R.string.button_ok));
        device.pass(1000);
        List<HighscoreEntry> listed = HighscoreManager.getInstance().getCachedHighscores(1).getScores();
        // Only the Danish player may remain once the country radius is applied.
        assertEquals(1, listed.size());
        assertEquals("pdk", listed.get(0).name);
    }
}
