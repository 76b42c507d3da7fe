/*
 * Shows the end-of-game breakdown. accept takes a GameEventData payload and fills the per-item
 * counts and scores. It then compares the total with the stored all-time best and updates that
 * best. Next it shows rank, percentile and next-rank target from HighscoreManager's rank data, and
 * finally records the new rank. accept also counts games played and stores the average FPS. Both
 * buttons clear scoreBeaten: one asks the owner for a new game, the other returns to the main
 * menu, as Back does.
 */
package app.core;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.valdatro.slideandfly.GameTrack;
import com.valdatro.slideandfly.SlideAndFlyActivity;
import com.mklife.fly.R;
import dk.lantevik.gui.ClickAction;
import dk.lantevik.highscore.HighscoreManager;
import dk.lantevik.highscore.HighscorePrefs;
import dk.lantevik.highscore.RankData;

public final class GameOverView extends ClickAction {

    private final MainController owner;

    private final View view;
    private GameTrack track;

    private TextView totalScoreText;
    private TextView cloudTouchScore;
    private TextView cloudTouchCount;
    private TextView coinScore;
    private TextView coinCount;
    private TextView swooshScore;
    private TextView swooshCount;

    private TextView distanceText;
    private TextView totalScoreLabel;
    private TextView fireModeScore;

    private TextView allTimeBestScore;
    private TextView allTimeBestLabel;
    /**
     * Read from the layout so a game without a record can undo the yellow set by an earlier record
     * game.
     */
    private int defaultTextColor;
    
    private TextView rankPercentText;
    private TextView nextRankText;
    private TextView rankText;
    
    
    /**
     * Set true in accept and set false by both buttons.
     */
    private boolean scoreBeaten = false;

    /**
     * The resource strings are read once when the view is built; each pair wraps a number on both
     * sides.
     */
    private final String topPercentLabel = AppGlobals.resources.getString(R.string.gameover_toppercent_1);
    private final String topPercentSuffix = AppGlobals.resources.getString(R.string.gameover_toppercent_2);
    private final String nextRankLabel = AppGlobals.resources.getString(R.string.gameover_next_rank_1);
    private final String nextRankSuffix = AppGlobals.resources.getString(R.string.gameover_next_rank_2);

    public GameOverView(MainController parent, View view) {
        if (view == null) {
            throw new IllegalStateException("view null");
        }

        this.owner = parent;
        this.view = view;

        Button playAgain = (Button) this.view.findViewById(R.id.btnGoPlayAgain);
        Button mainMenu = (Button) this.view.findViewById(R.id.btnGoMainMenu);

        playAgain.setOnClickListener(this);
        mainMenu.setOnClickListener(this);

        
        this.totalScoreLabel = (TextView) this.view.findViewById(R.id.go_total_score_text);
        this.totalScoreText = (TextView) this.view.findViewById(R.id.go_total_score);
        this.cloudTouchCount = (TextView) this.view.findViewById(R.id.go_cloudtouch_number);
        this.cloudTouchScore = (TextView) this.view.findViewById(R.id.go_cloudtouch_score);
        this.swooshCount = (TextView) this.view.findViewById(R.id.go_swoosh_number);
        this.swooshScore = (TextView) this.view.findViewById(R.id.go_swoosh_score);
        this.coinCount = (TextView) this.view.findViewById(R.id.go_goldcoin_number);
        this.coinScore = (TextView) this.view.findViewById(R.id.go_goldcoin_score);
        this.distanceText = (TextView) this.view.findViewById(R.id.go_distance_traveled);
        this.fireModeScore = (TextView) this.view.findViewById(R.id.go_firemode_score);
        this.allTimeBestScore = (TextView) this.view.findViewById(R.id.go_alltime_best_score);
        this.allTimeBestLabel = (TextView) this.view.findViewById(R.id.go_alltime_best_text);
        
        this.defaultTextColor = this.allTimeBestLabel.getTextColors().getDefaultColor();
        
        this.rankText = (TextView) this.view.findViewById(R.id.go_rank_achieved);
        this.nextRankText = (TextView) this.view.findViewById(R.id.go_score_to_reach_next_rank);
        this.rankPercentText = (TextView) this.view.findViewById(R.id.go_rank_percent);
    }

    @Override
    public void onClick(View view) {

        SoundEffects.playSound(SoundEffects.BUTTON);
        
        // Only the two buttons registered in the constructor reach here, and any other id throws.
        switch (view.getId()) {
            case R.id.btnGoPlayAgain:
                scoreBeaten = false;
                owner.reloadDefault();
                break;
            case R.id.btnGoMainMenu:
                scoreBeaten = false;
                owner.returnToMainMenu();
                break;
            default:
                throw new IllegalStateException("id: " + view.getId());
        }
    }

    @Override
    public void accept(Object payload) {

        final SlideAndFlyActivity activity = this.owner.activity;
        
        // The games-played count goes up on every game over; dialog 8 is shown only by the call
        // that brings it to exactly 35.
        int n = PrefsStore.incrementInt("prefKeyNumberOfGamesPlayed");
        
        if (n == 35) { 
            activity.showDialog(8);
        }
        
       // A payload that is not GameEventData throws ClassCastException.
       GameEventData data = (GameEventData) payload;
       GameStats stats = data.stats;
       this.track = data.track;

       this.scoreBeaten = true;
       
        HighscorePrefs.setIntPref("prefKeyFPS", FpsCounter.getAvgFps());
        

        // Each row shows count x weight and its product, and these weights must match
        // GameStats.totalScore. The rows with cloud-touch ids show coinCount, and the rows with
        // gold-coin ids show sunEggs.
        cloudTouchCount.setText(stats.coinCount + "x" + 75);
        cloudTouchScore.setText("" + stats.coinCount * 75);

        coinCount.setText(stats.sunEggs + "x" + 10);
        coinScore.setText("" + stats.sunEggs * 10);

        swooshCount.setText(stats.swooshCount + "x" + 20);
        swooshScore.setText("" + stats.swooshCount * 20);
        
        distanceText.setText("" + stats.distanceScore());
        fireModeScore.setText("" + stats.bonusDistanceScore());
        
        totalScoreText.setText("" + stats.totalScore());

        int greatestScore = PrefsStore.getVerifiedInt("prefKeyAllTimeGreatestScore");
        
        // A tie counts as a new record and is written again, so a best of 500 and a total of 500
        // take the yellow branch.
        if(greatestScore > stats.totalScore()) {
            allTimeBestScore.setText("" + greatestScore);
            allTimeBestLabel.setText("你的最高分为");
            allTimeBestLabel.setTextColor(defaultTextColor);
            totalScoreText.setTextColor(defaultTextColor);
            totalScoreLabel.setTextColor(defaultTextColor);
        } else {
            PrefsStore.putVerifiedInt("prefKeyAllTimeGreatestScore", stats.totalScore());
            // The best-score text is left empty because the total above is now the best.
            allTimeBestScore.setText("");
            allTimeBestLabel.setText("新的本地高分！");
            
            allTimeBestLabel.setTextColor(Color.YELLOW);
            totalScoreText.setTextColor(Color.YELLOW);
            totalScoreLabel.setTextColor(Color.YELLOW);
        }
        
        int score = stats.totalScore();
        // Rank data for table 1; the same table index is used for the stored previous rank and for
        // updateTopRank.
        RankData ranks = HighscoreManager.getInstance().getRanks(1);
        
        int currentRankIdx = ranks.getRankIndex(score);
        // This is the rank stored by the previous game over, read here before updateTopRank at the
        // end of accept overwrites it.
        int previousRank = HighscorePrefs.getHighScoreRank(1);
        
        rankText.setTextColor(Color.WHITE);
        
        // Without loaded data, only the fallback text is shown and the two rank lines are hidden.
        if(ranks.isLoaded()) {
            // Shown again after a game over that had no rank data.
            nextRankText.setVisibility(View.VISIBLE);
            rankPercentText.setVisibility(View.VISIBLE);
            
            int currentRank = ranks.getRankIndex(score);

            rankText.setText(ranks.getRankName(currentRankIdx));
            
            
            // A percentile of 100 or more shows no top-percent line.
            if(ranks.getPercentile(currentRankIdx) < 100) {
            rankPercentText.setText(topPercentLabel + " " + ranks.getPercentile(currentRankIdx) + topPercentSuffix);
            } else {
                rankPercentText.setText("");
            }
            
            // The checks run in order: above the top score, then a rank higher than the stored one
            // (highlighted in yellow), then the top rank reached, and otherwise the next target.
            if(ranks.isAboveTopScore(score)) {
                
                nextRankText.setText(R.string.gameover_congratulations_alltime_highest);
                
            } else if(currentRank > previousRank) {
                nextRankText.setText(R.string.gameover_congratulations_newrank);
                rankText.setTextColor(Color.YELLOW);
            } else {
               
                
                if(ranks.reachedTopRank(score)) {
                    nextRankText.setText(R.string.gameover_rank_highest);
                } else {
                    
                    // The target is the score needed for the next rank. Its caption is looked up
                    // in the rankNames table by that rank index.
                    int nextRankRequiredScore = score +  ranks.getPointsToNextRank(score);
                    
                    // For example, a score of 1200 with 300 points to go gives a target of 1500,
                    // and the rank index of 1500 picks the caption.
                    int requiredRank = ranks.getRankIndex(nextRankRequiredScore);
                    
                    String rankCaption = AppGlobals.rankNames[requiredRank];
                    
                    nextRankText.setText(nextRankLabel + " " + nextRankRequiredScore + " " + nextRankSuffix + " " + rankCaption);
                }
            }
                
        } else {
            rankText.setText("Rank unavailable");
            nextRankText.setVisibility(View.GONE);
            rankPercentText.setVisibility(View.GONE);
        }
        
        
        // This runs last, so the next game over compares against this game's rank.
        HighscorePrefs.updateTopRank(currentRankIdx);
        
    }

    @Override
    public boolean handleBack() {
        // Used as the back action, which returns to the main menu.
        owner.returnToMainMenu();
        // Returning true reports Back as handled.
        return true;
    }

}
