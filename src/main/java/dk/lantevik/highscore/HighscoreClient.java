/*
 * Fetches one map's highscore list from the game server. fetch() builds a query from the map id,
 * screen size, session, device and location data, the player's best score and name, and the chosen
 * radius. It then appends an MD5 checksum over the whole URL and runs a HighscoreFetcher on it,
 * which parses the reply and stores it back here through the package setters. The score lists and
 * the finished and failed flags are guarded by this object's lock, because the fetcher thread
 * writes them while other code reads them. checksum() and buildParams() are also used by
 * HighscoreManager and SubmitEventThread.
 */
package dk.lantevik.highscore;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.core.LocationInfo;
import dk.lantevik.opengl.GlRenderer;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class HighscoreClient
{
	public static final int TYPE_CACHED_SCORES = 0;
	public static final int TYPE_OWN_SCORES = 1;
	public static final int TYPE_DAILY_SCORES = 2;
    /**
     * One value per process. It is written in base 36 to keep the query short; for example, 1295
     * becomes "zz".
     */
    private static final String sessionId; // unique for every app run

    static
    {
        sessionId = Long.toString(System.nanoTime(), 36);
    }

	private final int mapId;
    private final int width;
    private final int height;
	/**
	 * finished and failed are independent: a fetch that the fetcher marks failed is still marked
	 * finished once awaitDone returns.
	 */
	private boolean finished;
	private boolean failed;

	private final ArrayList<HighscoreEntry> ownScores = new ArrayList<HighscoreEntry>();
	private final ArrayList<HighscoreEntry> cachedScores = new ArrayList<HighscoreEntry>();
	private final ArrayList<HighscoreEntry> dailyScores = new ArrayList<HighscoreEntry>();

    public HighscoreClient(int mapId, final int width, int height) {
		this.mapId = mapId;
        this.width = width;
        this.height = height;
    }

	public final void fetch() {
		final String params = buildParams(mapId, width, height);

		// The best score and the stored name travel with every fetch; the name is URL-encoded, and
		// the score is a plain int.
		final String newScores = "&score=" + HighscorePrefs.getAllTimeGreatestScore() + "&name=" + encode(HighscorePrefs.getHighscoreName(""));

		String urlString = server() + "highscore/php/getHighscores.php?" + params + newScores;

		final Radius radius = HighscorePrefs.getRadius();
		String type;
		switch (radius)
		{
			case City:
				type = "city";
				break;
			case Country:
				type = "country";
				break;
			case ZipCode:
				type = "zipcode";
				break;
			case Global:
				type = "global";
				break;
			// Throws for a Radius value not listed above.
			default:
				throw new RuntimeException(""+radius);

		}
		urlString += "&type="+type;

		// The checksum covers every character before it, so it must be appended last; any
		// parameter added after this line would be outside the check.
		urlString += checksum(urlString);

		try {
			HighscoreFetcher fetcher = new HighscoreFetcher(this, new URL(urlString),
					HighscoreClient.TYPE_CACHED_SCORES);
			fetcher.start();
			// markFinished runs only after awaitDone returns. A MalformedURLException skips the
			// fetch and marks the client failed instead.
			fetcher.awaitDone();
			markFinished();
		} catch (MalformedURLException exc) {
			markFailed();
			Log.e("GameScores", "Url: url", exc);
		}
    }

	/**
	 * Returns the list instance itself. The setters refill that same instance, so a caller holding
	 * it sees later results.
	 */
	public final synchronized ArrayList<HighscoreEntry> getScores() {
        return cachedScores;
    }

	/** The game's server; the setting slideandfly.scores points it at another, such as a local one. */
	static String server() {
		return System.getProperty("slideandfly.scores", "http://scores.example/");
	}

	public static String buildParams(int mapId, int width, int height)
	{
		// The device API level is sent as the Build.VERSION.SDK string, and the game id is fixed
		// at 5.
		return "&map=" + encode(""+mapId) + "&api=" + Build.VERSION.SDK + "&game=5&width="+width+"&height="+height + buildSessionParams();
	}

	private static String buildSessionParams()
	{
        int version;
        try {
            // Reads the versionCode through the static GlRenderer.activity, so that field must be
            // set before any params are built; if the package cannot be found, version 0 is sent.
            version = GlRenderer.activity.getPackageManager().getPackageInfo(GlRenderer.activity.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            version = 0;
        }
		return "&sessionid=" + sessionId + "&deviceid=" + encode(HighscorePrefs.getCustomerId()) + "&country=" + encode(LocationInfo.getInstance().getCountry())
                + "&city=" + encode(LocationInfo.getInstance().getCity()) + "&zipcode=" + encode(LocationInfo.getInstance().getPostalCode())
                + "&lat=" + encode(""+LocationInfo.getInstance().getLatitude()) + "&lon=" + encode("" + LocationInfo.getInstance().getLongitude())
                + "&appversion=" + encode(""+version);
    }

	private static String encode(final String string)
	{
		try {
			return URLEncoder.encode(string, "UTF-8");
		} catch (final UnsupportedEncodingException exc) {
			Log.e("GameScores", "UTF-8 encoding not supported on this platform", exc);
			// If the encoding is missing, the raw text goes out with an error parameter attached
			// so the server can tell.
			return string+"&error=UTF8_Not_Available";
		}
	}

    /* package */final synchronized void setCachedScores(ArrayList<HighscoreEntry> scores) {
		// The list is cleared and refilled in place under the lock, so references from getScores
		// stay valid and see the new entries.
		cachedScores.clear();
		cachedScores.addAll(scores);
	}

	/* package */final synchronized void setDailyScores(ArrayList<HighscoreEntry> scores) {
		dailyScores.clear();
		dailyScores.addAll(scores);
	}

	/* package */final synchronized void setOwnScores(ArrayList<HighscoreEntry> scores) {
		ownScores.clear();
		ownScores.addAll(scores);
	}

	/** Returns the checksum query parameter for the given URL. */
	static String checksum(String key) {
        // The signer output, which depends on Sha1Signer.secretKey, is appended to the URL before
        // hashing, so KeyDerivation.init must already have run.
        key += Sha1Signer.sign("");
		MessageDigest md = null;
		byte[] byte1=null;
		try {
			byte1 = key.getBytes("UTF-8");
		} catch (UnsupportedEncodingException exc) {
			Log.e("GameScores", "UTF-8 encoding not supported on this platform", exc);
			return "&error=UTF8_Not_Available";
		}
		byte[] byte2 = null;
		try {
			//apply algorithm
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(byte1);
			byte2= md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		String answer= toHex(byte2);
		// An MD5 digest is 16 bytes, which gives 32 hex digits; any other length throws.
		if (answer.length() != 32) {
			throw new RuntimeException("computation, l="+ answer.length());
		}

		return "&checksum=" + answer;
	}

	private static String toHex(byte[] byte1) {
		String answer=null;
		if((byte1 == null)||(byte1.length<=0)){
			return answer;
		}
		String[] hex={"0","1","2","3","4","5","6","7","8","9",
				"a","b",
				"c","d",
				"e","f"};

		StringBuffer buf=new StringBuffer(byte1.length*2);
		byte nib= 0;
		for(int i=0;i<byte1.length;i++){
			// Each byte is split into its high and low nibble. For example, byte -89 (0xA7) masked
			// with 0xF0 gives 0xA0, which becomes -96 as a byte; the shift plus the 0x0F mask then
			// yields 10, or "a". The low nibble 7 gives "7", so the byte is written as "a7".
			nib = (byte)(byte1[i] & 0x0F0);
			nib = (byte)(nib>>>4 & 0x0F);//logical shift

			buf.append(hex[nib]);
			nib = (byte)(byte1[i] & 0x0F);
			buf.append(hex[nib]);

		}
		answer=new String(buf);
		return answer;
	}
	
	public final synchronized void markFailed() {
        failed = true;
    }
	
    public final synchronized boolean isFailed() {
		return failed;
	}

	public final synchronized boolean isFinished() {
		return finished;
	}

	private synchronized void markFinished() {
		finished = true;
	}
}
