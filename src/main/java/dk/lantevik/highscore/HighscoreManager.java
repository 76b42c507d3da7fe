/*
 * A process-wide cache of highscore clients and rank data, keyed by map id and sized with the
 * display's long and short sides. getHighscores reuses a map's client unless it is absent or
 * failed, in which case it creates one and runs its fetch inside the call. getRanks creates one
 * RankData per map and fills it from ranks cached in preferences, falling back to the default map.
 * When nothing could be loaded, or the cache is older than seven days, it also hands that same
 * RankData to a RankParser fed from the server's rank URL.
 */
package dk.lantevik.highscore;

import android.util.Log;

import app.core.DisplayMetricsManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Use this class to get highscores from the server.
 */
public final class HighscoreManager
{
    /**
     * Created on first getInstance call, under the class lock.
     */
    private static HighscoreManager instance;

    private long startTime = Calendar.getInstance().getTimeInMillis();

    private HashMap cache = new HashMap();

    /**
     * Keys are map ids, autoboxed to Integer. Values are HighscoreClient in highscores and
     * RankData in ranks.
     */
    private HashMap highscores = new HashMap();
    private HashMap ranks = new HashMap();

    private final int width;
    private final int height;


    private HighscoreManager(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static synchronized HighscoreManager getInstance() {
        if (instance == null) {
            // Width is the long side of the display and height the short side, so the values do
            // not depend on orientation.
            instance = new HighscoreManager(DisplayMetricsManager.getLongSide(), DisplayMetricsManager.getShortSide());
        }
        return instance;
    }





	/** Returns the client for this map, starting a new fetch if there is none or the last one failed. */
	public final HighscoreClient getHighscores(final int mapId) {
		HighscoreClient client = (HighscoreClient)this.highscores.get(mapId);
		// A client that is still fetching or already finished is returned as is. Only a missing or
		// failed client is replaced, and its fetch() runs within this call.
		if (client == null || client.isFailed()) {
			client = new HighscoreClient(mapId, width, height);
			this.highscores.put(mapId, client);			
			client.fetch();
		}
		return client;
	}
	
	public final HighscoreClient getCachedHighscores(final int mapId) {
		return (HighscoreClient)this.highscores.get(mapId);
	}
	
	public final HighscoreClient removeHighscores(final int mapId) {
		return (HighscoreClient)this.highscores.remove(mapId);
	}

	public final RankData getRanks(int mapId) {

		RankData result;

		// A RankData object is created and stored once per map; later calls return the same object
		// without refetching.
		result = (RankData)this.ranks.get(mapId);

		if (result == null) {
			result = new RankData();
			this.ranks.put(mapId, result);

            String rankData = HighscorePrefs.getCachedRanks(mapId);
            // An empty cached string falls back to the default map, which may have no entry for
            // this id, so rankData can be null.
            if ("".equals(rankData)) {
                rankData = (String) ServerMessages.DEFAULT_MESSAGES.get(mapId);
            }


            boolean loaded = false;
            if (rankData != null && rankData.length() > 0) {
		        loaded = RankParser.parseRanks(result, rankData);
            }

            // refetch when nothing was loaded or the cached ranks are older than seven days
            Date lastRankDate = HighscorePrefs.getCachedRankDate(mapId);

			long dateDiffMillis = Calendar.getInstance().getTimeInMillis() - lastRankDate.getTime();

            // Seven days is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an int
            // before being widened to long.
            if (!loaded || dateDiffMillis > 7 * 24 * 60 * 60 * 1000) {
				String urlString = HighscoreClient.server() + "highscore/php/getRanks.php?" + HighscoreClient.buildParams(mapId, width, height) + "&numberOfRanks=4";

				try {
					// The parser receives the same RankData that is returned below, along with the
					// map id.
					RankParser rankParser = new RankParser(result, new URL(urlString), mapId);
					rankParser.start();
				} catch (MalformedURLException exc) {
					Log.e("GameScores", ""+exc.getMessage());
					exc.printStackTrace();
				}	
			}
		}
		
		return result;
	}
}
