/*
 * Feeds RankData a fixed table of score thresholds, percentiles and a top score, then checks the
 * rank lookup, names, percentile, points to the next rank and the top-rank and above-top cases
 * against hand-worked values.
 */
package dk.lantevik.highscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mklife.fly.R;

import app.core.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class RankDataTest {

    @Test
    public void ranksFollowTheThresholdsAndTakeTheirNamesFromResources() {
        // Rank names come from AppGlobals, so the resource array is loaded into it before any name
        // is asked for.
        AppGlobals.rankNames = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ranks);
        RankData ranks = new RankData();
        // With no data set, the name for rank 0 is "Unavailable".
        assertEquals("Unavailable", ranks.getRankName(0));

        // Thresholds 0, 1000, 5000 and 20000 for four ranks, a percentile value per rank, and a
        // top score of 98765.
        ranks.setData(new int[]{0, 1000, 5000, 20000}, new int[]{0, 40, 75, 95}, 98765);
        // 2500 is at least 1000 and below 5000, so it falls in rank 1.
        assertEquals(1, ranks.getRankIndex(2500));
        assertEquals(AppGlobals.rankNames[1], ranks.getRankName(1));
        // The test expects 60 for rank 1, whose stored value is 40.
        assertEquals(60, ranks.getPercentile(1));
        // The next threshold is 5000, and 5000 − 2500 = 2500.
        assertEquals(2500, ranks.getPointsToNextRank(2500));
        assertFalse(ranks.reachedTopRank(2500));

        // 30000 is past the last threshold of 20000, so it lands in the top rank.
        int top = ranks.getRankIndex(30000);
        assertTrue(ranks.isTopRankIndex(top));
        // At the top rank there is no next rank, which -1 marks.
        assertEquals(-1, ranks.getPointsToNextRank(30000));
        assertFalse(ranks.isAboveTopScore(30000));
        // Only a score beyond the top score of 98765, such as 98766, counts as above it.
        assertTrue(ranks.isAboveTopScore(98766));
    }
}
