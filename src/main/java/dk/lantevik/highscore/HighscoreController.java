/*
 * Drives the highscore screen. On first use, show() finds and wires the widgets of a two-child
 * view switcher. It then fills the rank summary from the greatest stored score and calls
 * loadRanks(). loadRanks() either reuses finished cached highscores, waits for an unfinished cache
 * through RanksWaitTask, or downloads with RanksLoadTask. Both tasks report back through
 * onRanksLoaded(), which sets the shared state field. refresh() draws whatever that state says, so
 * each loading path ends with a refresh call. Clicks flip the switcher, open the name or radius
 * dialog, reload the list, or cancel pending tasks and finish the activity.
 */
package dk.lantevik.highscore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mklife.fly.R;

import app.core.AppGlobals;
import app.core.LocationInfo;
import app.core.ViewTreeUtil;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.trace.ExceptionTracer;

import java.util.ArrayList;

/**
 * Controller that handles the highscore dialog window
 */
public final class HighscoreController implements View.OnClickListener {
    /**
     * These are read from AppGlobals.resources when the controller is constructed, so those
     * resources must be set up before then. show() places the numbers it builds between these
     * prefixes and suffixes.
     */
    private final String toppercentPrefix = AppGlobals.resources.getString(R.string.gameover_toppercent_1);
    private final String toppercentSuffix = AppGlobals.resources.getString(R.string.gameover_toppercent_2);
    private final String nextRankPrefix = AppGlobals.resources.getString(R.string.gameover_next_rank_1);
    private final String nextRankSuffix = AppGlobals.resources.getString(R.string.gameover_next_rank_2);

    /** Id of the enclosing view switcher */
    private final int viewSwitcherId;

    /**
     * Null until the first show() call, which uses that null as the signal to look up and wire
     * every widget exactly once.
     */
    private ViewSwitcher switcher;

    /**
     * Holds the highscores for rankKey, taken from the manager cache or from a finished task.
     * RanksWaitTask reads this field from its background thread while polling isFinished().
     * refresh() reads it only in the dataReady state.
     */
    HighscoreClient rankData;

    /**
     * Rank id from the last RankTarget passed to show(). It is used for cache lookups, for the
     * download argument and for cache removal in reload().
     */
    private int rankKey;

    /**
     * Kept so the OK button can cancel a pending task. Each field is overwritten whenever
     * loadRanks() starts a new task of that kind.
     */
    private RanksLoadTask loadTask;
    private RanksWaitTask waitTask;
    /**
     * Decides what refresh() draws. loadRanks() sets it to loading or dataReady, and
     * onRanksLoaded() sets it to dataReady or failed.
     */
    LoadState state = LoadState.loading;
    private TextView loadingText;

    Typeface typeface;

    private final Activity activity;

    View contentView;
    private TextView rankNameText;
    private TextView nextRankText;
    private TextView nextRankNameText;
    private TextView topPercentText;
    private TextView titleText;
    private String title;

    /**
     * The activity must already be able to supply its typeface. No widgets are looked up here;
     * that waits for the first show().
     */
    public HighscoreController(HighscoreActivity activity) {
        this.activity = activity;
        this.typeface = activity.getTypeface();
        this.viewSwitcherId = R.id.highscore_viewswitcher;
    }

    /**
     * Expects a RankTarget, otherwise the cast below fails. The activity layout containing the
     * switcher must already be inflated.
     */
    public final void show(Object target) {
        if (switcher == null) {
            // Find the widgets
            switcher = (ViewSwitcher) activity.findViewById(viewSwitcherId);
            if (switcher == null)
                throw new IllegalStateException("Unable to find view, is it inflated yet? ViewId="+viewSwitcherId);

            // Attach listener if it exists
            if (this instanceof View.OnClickListener) {
                ViewTreeUtil.setClickListenerRecursive(switcher, this);
            }

            // Attach to buttons
            switcher.findViewById(R.id.btnhsrankContinue).setOnClickListener(this);
            switcher.findViewById(R.id.hsrank).setOnClickListener(this);

            rankNameText = (TextView) switcher.findViewById(R.id.hsrank_text_rank_name);
            nextRankText = (TextView) switcher.findViewById(R.id.hsrank_text_next_rank);
            nextRankNameText = (TextView) switcher.findViewById(R.id.hsrank_text_next_rank_name);
            topPercentText = (TextView) switcher.findViewById(R.id.hsrank_toppercent);
            titleText = (TextView) switcher.findViewById(R.id.hsrankTitle);

            contentView = switcher.findViewById(R.id.highscore);
            if (contentView == null) {
                throw new IllegalStateException("No hs view");
            }
            loadingText = (TextView) contentView.findViewById(R.id.highscore_loading);

            contentView.findViewById(R.id.btnHsOk);
            Button btnName = (Button) contentView.findViewById(R.id.btnHsName);
            Button btnRadius = (Button) contentView.findViewById(R.id.btnHsRadius);
            Button btnRefresh = (Button) contentView.findViewById(R.id.btnHsRefresh);

            btnName.setOnClickListener(this);
            btnRadius.setOnClickListener(this);
            btnRefresh.setOnClickListener(this);

            //we need to force enter name when user has no name selected
            String name = HighscorePrefs.getHighscoreName("");
            String defaultName = "";
            // An empty name is also the default when none is stored. In that case dialog 1 opens
            // so the player picks a name.
            if (name.equals(defaultName)) {
                // Name dialog
                activity.showDialog(1);
            }
        }

        RankTarget rankTarget = (RankTarget) target;

        rankKey = rankTarget.rankId;
        title = rankTarget.title;


        // Show highscore layout
        switcher.setDisplayedChild(0);

        // Check cached scores
        String rank;
        String percentile = "";
        String nextRank = "";
        String nextRankName = "";
        // The summary matches the greatest stored score against the thresholds loaded for this
        // rank id.
        RankData ranks = HighscoreManager.getInstance().getRanks(rankKey);
        int score = HighscorePrefs.getAllTimeGreatestScore();
               
        if (ranks.isLoaded()) {
            // getRankIndex gives index 0 even for a score below the first threshold, so rankIndex
            // here is never negative.
            int rankIndex = ranks.getRankIndex(score);
            rank = ranks.getRankName(rankIndex);
            // getPercentile returns 100 when no value is available, so the text is built only for
            // real values. A stored percentile of 90 gives 100 - 90 = 10.
            if (ranks.getPercentile(rankIndex) < 100) {
                percentile = toppercentPrefix+" "+ranks.getPercentile(rankIndex)+toppercentSuffix;
            }
            // At the last rank, getPointsToNextRank would return -1, so that case is handled here
            // before any next target is computed.
            if (ranks.isTopRankIndex(rankIndex)) {
                nextRank = AppGlobals.resources.getString(R.string.gameover_rank_highest);
            }
            else {
                // Example with thresholds {0, 100, 500} and score 250: rankIndex is 1 and points
                // to next rank are 500 - 250 = 250. That makes nextTarget 500, and
                // getRankIndex(500) gives index 2 for the next rank name.
                int nextTarget = score + ranks.getPointsToNextRank(score);
                nextRank = nextRankPrefix +" "+ nextTarget +" "+ nextRankSuffix;
                nextRankName = AppGlobals.rankNames[ranks.getRankIndex(nextTarget)];
            }
        }
        else {
            // Without loaded thresholds, the name of the rank index stored in the prefs is used.
            int rankIndex = HighscorePrefs.getHighScoreRank(rankKey);
            // getHighScoreRank defaults to 0, so the rank name is taken from the array unless a
            // negative index was stored.
            if (rankIndex >= 0) {
                rank = AppGlobals.rankNames[rankIndex];
            } else {
                rank = "textrankdname";
            }
        }
        // All five texts are set even when their values stayed empty, which clears text left over
        // from an earlier show() call.
        titleText.setText(title);
        rankNameText.setText(rank);
        topPercentText.setText(percentile);
        nextRankText.setText(nextRank);
        nextRankNameText.setText(nextRankName);


        // Load the highscore list
        loadRanks();

    }
    

    /**
     * Called to load ranks from the internet, or from the cache if still valid.
     */
    private void loadRanks() {
        // Check cached scores
        rankData = HighscoreManager.getInstance().getCachedHighscores(rankKey);

        // A missing entry and a failed entry both lead to a fresh download below.
        if (rankData != null && !rankData.isFailed()) {
            //We have cached score
            
            if (!rankData.isFinished()) {
                //The cache is currently updating, wait for result
                state = LoadState.loading;
                // The wait task polls rankData in the background and passes it to onRanksLoaded()
                // once it is finished.
                waitTask = new RanksWaitTask(this);
                waitTask.execute();
            }
            else {
                //The cache was ready, change view state to data ready for refresh to pick up
                state = LoadState.dataReady;
            }
        }
        else {
            //We don't have any scores, start online load
            loadTask = new RanksLoadTask(this);
            // The rank key is the only argument; RanksLoadTask reads it as args[0].
            loadTask.execute(new Integer[] { rankKey });

            state = LoadState.loading;
        }

        // Runs at once, so the loading text or the cached list appears without waiting for any
        // task.
        refresh();
    }

    /**
     * Callback triggered when the ranks have returned.
     * @param highscoreClient the loaded data, or null if loading failed
     */
    final void onRanksLoaded(HighscoreClient highscoreClient) {
        // A null result and a client marked failed both end in the failed state, and rankData
        // keeps its earlier value.
        if (highscoreClient != null && !highscoreClient.isFailed()) {
            rankData = highscoreClient;
            state = LoadState.dataReady;
        }
        else {
            state = LoadState.failed;
        }

        // Refresh view
        refresh();
    }

    /**
     * Refresh the view to reflect the current state of data.
     */
    public final void refresh() {
        // Before the first show() there are no widgets, so refresh() does nothing.
        // NameDialogListener may call it at any time.
        if (contentView != null) {
            if (state == LoadState.dataReady) {
                // Load list of entries
                ArrayList entries = rankData.getScores();

                // Rank header
                String hsTitle;
                // The list header depends on the stored radius and the location info. A radius
                // outside the four cases throws.
                switch(HighscorePrefs.getRadius()) {
                    case Global:
                    hsTitle = "世界上最大";
                    break;
                    case Country:
                    hsTitle = "最大的国家" + LocationInfo.getInstance().getCountry();
                    break;
                    case City:
                    hsTitle = "最大的城市" + LocationInfo.getInstance().getCity();
                    break;
                    case ZipCode:
                    hsTitle = "Greatest in Postal Code "+LocationInfo.getInstance().getPostalCode();
                    break;
                    default:
                    throw new RuntimeException("oijfewoio");
                }

                // SWITCH TO LIST
                HighscoreController that = this;

                // ArrayList.clone makes a shallow copy, so the adapter gets its own list while the
                // entry objects stay shared.
                entries = (ArrayList)entries.clone();


                // Adapt entries to text rows
                View view = contentView;
                LayoutInflater inflater = activity.getLayoutInflater();
                Context context = activity.getBaseContext();

                // Handle 0 entries case
                if (entries.size() == 0) {
                    // With no entries the list stays hidden, and the loading text shows the empty
                    // message instead.
                    loadingText.setText("清空排行榜名单");
                }
                else {
                    // Find text view
                    ListView list = (ListView)view.findViewById(R.id.highscore_list);

                    TextView textView = (TextView) view.findViewById(R.id.hsTitle);
                    textView.setText(hsTitle);

                    // Custom adapter
                    ListAdapter adapter = new RankListAdapter(inflater, context, R.layout.highscore_entry,
                            new int[] { R.id.hs_entry_rank, R.id.hs_entry_name, R.id.hs_entry_score, R.id.hs_entry_time, R.id.hs_entry_location },
                            entries,
                            that.typeface);

                    // Set adapter on view
                    list.setAdapter(adapter);

                    // Remove loading text
                    ((TextView)view.findViewById(R.id.highscore_loading)).setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
            }
            else if (state == LoadState.loading) {
                // While loading, the header shows the RankTarget title, and the list is hidden
                // behind the loading text.
                String hsTitle = title;
                TextView textView = (TextView) contentView.findViewById(R.id.hsTitle);
                textView.setText(hsTitle);
                loadingText.setText("加载中...");
                loadingText.setVisibility(View.VISIBLE);

                ListView list = (ListView)contentView.findViewById(R.id.highscore_list);
                list.setVisibility(View.GONE);
            }
            else if (state == LoadState.failed) {
                // The failed state only changes the loading text; the list's visibility is left as
                // it was.
                loadingText.setText("对不起，无法加载排行榜。请你确认网络后稍后再试。");
                loadingText.setVisibility(View.VISIBLE);
            }
            else {
                // LoadState has three values, and all three are handled above.
                throw new RuntimeException("kkk");
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Ensure the handler cannot crash when out of memory
        try {
            // Any id not listed here reaches the default case and throws.
            switch(view.getId()) {
                case R.id.btnhsrankContinue :
                case R.id.hsrank :
                // Both the continue button and the rank view flip the switcher to its other child.
                switcher.showNext();

                break;
                // Close the highscore screen
                case R.id.btnHsOk : {
                    // Cancel asynchronous tasks if any
                    if (this.loadTask != null) {
                        // Both references are cleared after cancelling, so a later click does not
                        // cancel the same task again.
                        this.loadTask.cancel();
                        this.loadTask = null;
                    }
                    if (this.waitTask != null) {
                        this.waitTask.cancel();
                        this.waitTask = null;
                    }
                    activity.finish();
                }
                break;
                
                // Dialog id 1 is the same name dialog that show() opens when no name is stored.
                case R.id.btnHsName :
                {
                    // Popup menu for changing nick name
                    activity.showDialog(1);
                }
                break;
                
                case R.id.btnHsRadius :
                {
                    // Popup menu for selecting radius
                    activity.showDialog(2);
                }
                break;
                
                case R.id.btnHsRefresh : {
                    reload();
                }
                break;
                
                default :
                {
                    throw new IllegalStateException("id: "+view.getId()+" / "+Integer.toHexString(view.getId()));
                }
            }
        }
        catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught; the IllegalStateException from the default case
            // still propagates.
            ExceptionTracer.trace(e, activity);
        }
    }

    public final void reload() {
        // Ignored while a task is pending, so repeated presses of the refresh or radius controls
        // do not start a second load on top of it.
        if (state == LoadState.loading) return;

        // Reset cache storage so we can load again. Otherwise the cache will still contain the failed data.
        HighscoreManager.getInstance().removeHighscores(this.rankKey);
        loadRanks();
    }
}
