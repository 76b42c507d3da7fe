package dk.lantevik.highscore;

import app.core.AppGlobals;

/** Holds the highscores rank and percentile data.
 */
public final class RankData {
	private int[] ranks;
	
	private int[] percentiles;
	
	private boolean loaded;
	
	/**
	 * Integer.MAX_VALUE means that no score is above the top score until data has been set.
	 */
	private int topScore = Integer.MAX_VALUE;

	public RankData() {	}

	public final synchronized void setData(int[] ranks, int[] percentiles, int topScore) {
		// Each rank threshold needs a matching percentile. The threshold array is expected to be
		// sorted ascending, since the searches stop at the first value above the score.
		if (ranks == null || percentiles == null || ranks.length != percentiles.length || topScore < 0) {
			throw new IllegalArgumentException("Invalid data set for ranks: "
					+"(ranks, percentiles, topscore)=("+ranks+","+percentiles+","+topScore+")");
		}
		this.ranks = ranks;
		this.percentiles = percentiles;
		this.topScore = topScore;
		this.loaded = true;
	}
	
	public final synchronized void clear() {
		this.topScore = Integer.MAX_VALUE;
		this.ranks = null;
		this.percentiles = null;
		this.loaded = false;
	}
	
	/**
	 * Returns the index of the highest rank whose score threshold has been reached.
	 * @param score The score of which rank to find.
	 * @return <0 on error.
	 */
	public final synchronized int getRankIndex(int score) {
		if (loaded == false) return -1;
		
		for (int i = 0; i < ranks.length; i++) {
			// Example: with thresholds {0,100,400}, a score of 250 gives index 1 and 50 gives
			// index 0. A score below the first threshold is still counted as index 0.
			if (score < ranks[i]) {
				return Math.max(i - 1, 0);
			}
		}
		
		// The player has beaten all rank targets, so return the last
		return ranks.length - 1;
	}

	/**
	 * Get the name of a rank index.
	 * @param index The rank index, not score number.
	 * @return Name of the indexed rank, or "Unavailable"
	 */
	public final synchronized String getRankName(int index) {
		if (loaded == false) return "Unavailable";
		
		if (index < 0 || index >= ranks.length) return "Unavailable";
		// The rank name is read from AppGlobals.rankNames at the same index, so that array must
		// have at least as many entries as there are ranks.
		return AppGlobals.rankNames[index];
	}
	

	/**
	 * Gets the top percentile of this rank.
	 * @param index the index of the rank between 0 and N-1 where N is the number of ranks.
	 * @return top percentile, 100 if unavailable
	 */
	public final synchronized int getPercentile(int index) {
		if (loaded == false) return 100;
		
		if (index < 0 || index >= ranks.length) return 100;
		// The stored value is turned into a "top" figure. Example: a stored 90 gives 10.
		return 100 - this.percentiles[index];
	}
	

	/**
	 * Returns the number of points until a player reaches the next rank given the current score.
	 * @param score The current score
	 * @return -1 on error, >0 otherwise
	 */
	public final synchronized int getPointsToNextRank(int score) {
		if (loaded == false) return -1;
		
		for (int i = 0; i < ranks.length; i++) {
			if (score < ranks[i]) {
				return ranks[i] - score;
			}
		}
		// -1 is also returned at the top rank. Callers check isTopRankIndex first.
		return -1; //the player has reached highest score
	}


	/**
	 * The top rank is the score above which no rank can be achieved
	 * @param score Current score
	 * @return True if the given score have reached the top rank
	 */
	public final synchronized boolean reachedTopRank(int score) {
		if (loaded == false) return false;
		
		// An empty ranks array would throw here.
		if (score >= ranks[ranks.length - 1]) {
			return true;
		}
		return false;
	}
	


	/**
	* Check if the given rank index is the top rank.
	* @param index Rank index
	* @return True if the index is the last rank index
	*/
	public final synchronized boolean isTopRankIndex(int index) {
		if (loaded == false) return false;
		
		if (index == ranks.length - 1) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Check if the given score is above the top score.
	 * @param score Current score
	 * @return True if this score is above record
	 */
	public final synchronized boolean isAboveTopScore(int score) {
		return score > topScore;
	}
	
	
	public final synchronized boolean isLoaded() {
		return loaded;
	}
}
