package dk.lantevik.highscore;

import android.util.Log;

import java.io.IOException;
import java.net.URL;

public final class RankParser extends Thread {
	private final RankData rankData;
	private final URL url;
	private final int rankKey;

	public RankParser(RankData rankData, URL url, int rankKey) {
		this.rankData = rankData;
		this.url = url;
		this.rankKey = rankKey;
	}

	@Override
	public final void run() {
		try {
			StringBuffer response = HighscoreFetcher.readUrl(url);
			parseRanks(rankData, response.toString());
			// The raw text is cached only when rankData reports loaded, so a reply that failed to parse
			// is not stored.
			if (rankData.isLoaded()) {
				HighscorePrefs.setCachedRanks(rankKey,
						response.toString());
			}
		} catch (IOException e) {
			// network errors are ignored
		} catch (Exception e) {
			Log.e("Lantevik", "Url: " + url, e);
			rankData.clear();
		}
	}

	/**
	 * Returns false only when the text contains "Error". An empty first field leaves rd untouched
	 * but still counts as success. A NumberFormatException clears rd and also returns true.
	 */
	public static boolean parseRanks(RankData rd, String ranks) {
		boolean success = false;
		if (!ranks.contains("Error")) {
			// Expected form is rank,percentile pairs and then one final value. For example,
			// "3,50,7,80,12" gives ranks {3,7}, percentiles {50,80} and 12 as the last value.
			String[] aStrS = ranks.split(",");
			if (!aStrS[0].equals("")) {
				// pairs of rank and percentile, followed by one more value
				int[] ranksArray = new int[(aStrS.length - 1) / 2];
				int[] percentilesArray = new int[ranksArray.length];
				int i = 0;
				try {
					int j = 0;
					for (; i < aStrS.length - 1 && j < ranksArray.length; j++) {
						ranksArray[j] = Integer.parseInt(aStrS[i++].trim());
						percentilesArray[j] = Integer.parseInt(aStrS[i++]
								.trim());
					}

					// After the loop, i points just past the last pair, so this is the trailing
					// field.
					rd.setData(ranksArray, percentilesArray, Integer
							.parseInt(aStrS[i].trim()));

				} catch (NumberFormatException e) {
					Log.e("Lantevik", "Invalid number when parsing ranks");
					rd.clear();
				}
			}
			success = true;
		}
		return success;
	}
}
