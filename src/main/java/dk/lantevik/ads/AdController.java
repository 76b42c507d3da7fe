/*
 * Shows one ad at a time inside an inflated container, switching between the admob banner and the
 * own ad view as AdChooser decides. All state changes go through handleMessage: visibility
 * requests from setAdVisibility run it directly on the caller's thread, while AdViewListener
 * queues admob load results through the Handler. The shared AdState records admob failures and
 * repeated ads and feeds the chooser, while visible, currentType and pendingReveal track what is
 * on screen. showAd reads the old visible flag, so handleMessage updates it only after showing or
 * hiding.
 */
package dk.lantevik.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mklife.fly.R;

import app.core.AppGlobals;
import app.core.DisplayMetricsManager;
import app.core.LocationInfo;
import app.core.OnlinePropertyManager;

import dk.lantevik.opengl.GlRenderer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Controller handling switching between own ad and admob
 * 
 */
public final class AdController extends Handler implements AdCallback {
	/**
	 * Parent of the two ads.
	 */
	final ViewGroup container;

	/**
	 * Negated vertical translation of the container, written by SlideAnimation on each frame;
	 * volatile so a reader on another thread sees the latest value.
	 */
	volatile int yOffset;

	AdRequest adRequest;
	AdView admobView;
	private OwnAdView ownAdView;

	private final RelativeLayout.LayoutParams ownLayoutParams;
	private final RelativeLayout.LayoutParams admobLayoutParams;

	/**
	 * True while the container uses ownLayoutParams, so showAd swaps layout params only when this
	 * changes.
	 */
	private boolean ownLayoutActive;

	private AdState adState = new AdState();

	private volatile boolean visible = false;
	private long lastAdTime;

	/**
	 * Set when admob delivered an ad after failing while another ad type was shown.
	 */
	private boolean pendingReveal = false;

	private AdType currentType = null;
	private AdChooser chooser;

	public AdController(Activity activity, ViewStub viewStub) {
		super();
		this.chooser = AdChooser.getInstance();

		container = (ViewGroup) viewStub.inflate();

		// Setup admob controller etc
		String publisherId = AppGlobals.resources.getString(R.string.admob_publisherid);
		admobView = new AdView(activity, AdSize.BANNER, publisherId);
		container.addView(admobView);
		admobView.setAdListener(new AdViewListener(this, admobView));
		admobView.setVisibility(View.GONE);

		adRequest = new AdRequest();
		adRequest.setLocation(LocationInfo.getInstance().getLocation());

		final String adKeywordsString = OnlinePropertyManager.getInstance().getProperty("admob.adkeywords", AppGlobals.resources.getString(R.string.admob_keywords));
		Set<String> keywords = new HashSet<String>();
		keywords.addAll(Arrays.asList(adKeywordsString.split(",|\\s")));
		adRequest.setKeywords(keywords);
		if (AppGlobals.debuggable) {
			Log.e("Brightfield", "WARNING Admob in test mode");
		}
		adRequest.setTesting(AppGlobals.debuggable);
		admobView.loadAd(adRequest);
		admobView.setOnClickListener(new AdClickListener(this));

		ownAdView = (OwnAdView) container.findViewById(R.id.ownAdView);

		ownLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ownLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ownLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// Keeps the container's inflated layout params so showAd can switch back from the
		// top-right own layout.
		admobLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
	}

	@Override
	public final void setAdVisibility(boolean visible, boolean visibleAdsClickable) {
		// Skipped only in the full version with suppressAds set, unless the request hides an ad
		// that is shown; e.g. visible=false while this.visible is true still runs.
		final boolean callOnStateChanged = !(AppGlobals.fullVersion && GlRenderer.suppressAds && (visible || !this.visible));
		if (callOnStateChanged) {
			Message msg = obtainMessage();
			Bundle b = new Bundle();
			b.putBoolean("visibleAdView", visible);
			b.putBoolean("adLoc", visibleAdsClickable);
			msg.setData(b);
			// Called directly rather than sent, so the change applies synchronously on the
			// caller's thread.
			handleMessage(msg);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			Bundle data = msg.getData();

			// Keys are checked in this order; a message carrying none of the admob keys is a
			// visibility request.
			if (data.getBoolean("admobFailed")) {
				adState.same = false;
				adState.failed = true;
				admobView.setVisibility(View.GONE);
				if (visible && currentType == AdType.ADMOB) {
					currentType = null;
					// Re-chooses with the same layout; with failed set the chooser gives admob
					// zero weight, so the own ad usually replaces the failed banner.
					showAd(this.ownLayoutActive);
				}
			} else if (data.getBoolean("admobSuccess")) {
				// A fresh admob ad arriving while another type is shown is kept for the next admob
				// turn instead of being reloaded.
				if (adState.isFailed() && currentType != AdType.ADMOB) {
					pendingReveal = true;
				}
				lastAdTime = System.currentTimeMillis();
				adState.reset();
			} else if (data.getBoolean("admobSameAd")) {
				adState.markSame();
			} else {
				boolean visibleAdView = data.getBoolean("visibleAdView");
				if (visibleAdView) {
					showAd(data.getBoolean("adLoc"));
				} else {
					hideAd();
				}
				// Updated after showing or hiding because showAd uses the previous value to choose
				// between swapping and a fresh show.
				visible = visibleAdView;
			}
		} catch (RuntimeException e) {
			Log.e("Brightfield", "Runtime exception occured in add-handling", e);
		}
	}

	private void showAd(boolean visibleAdsClickable) {
		// Called before any early return, so every show advances the chooser's counters and random
		// draw even when nothing changes.
		AdType next = chooser.nextAd(adState);

		if (visible) {
			if (visibleAdsClickable != ownLayoutActive) {
				container.setLayoutParams(visibleAdsClickable ? ownLayoutParams : admobLayoutParams);
				ownLayoutActive = visibleAdsClickable;
			}

			if (next == currentType) {
				// already showing ad of this type
				if (AppGlobals.fullVersion || currentType == null) {
					// no need to do anything
					return;
				}
				switch (currentType) {
				case OWN: {
					// own ad never changes
					break;
				}
				case ADMOB: {
					// reload admob if the current ad is older than 20 seconds
					long adLoadAge = System.currentTimeMillis() - lastAdTime;
					if (adLoadAge > 20 * 1000L) {
						loadAdmob();
					}
					break;
				}
				default: {
					throw new IllegalArgumentException(currentType + "");
				}
				}
				return;
			}
			hideAd();
		}
		ownLayoutActive = visibleAdsClickable;

		container.setLayoutParams(visibleAdsClickable ? ownLayoutParams : admobLayoutParams);
		switch (next) {
		case ADMOB: {
			admobView.setVisibility(View.VISIBLE);
			// reload unless an ad received within the last ten minutes is waiting to be shown
			if (!pendingReveal || lastAdTime + 1000L * 60 * 10 <= System.currentTimeMillis()) {
				loadAdmob();
			}
			pendingReveal = false;
			container.setMinimumHeight(dpToPx(48));
			container.setMinimumWidth(dpToPx(320));
			break;
		}
		case OWN: {
			ownAdView.setVisibility(View.VISIBLE);
			container.setMinimumHeight(ownAdView.getAdHeight());
			container.setMinimumWidth(DisplayMetricsManager.getLongSide());
			break;
		}
		default: {
			throw new IllegalArgumentException(next + "");
		}
		}
		currentType = next;
		container.setVisibility(View.VISIBLE);
	}

	private void hideAd() {
		container.setVisibility(View.GONE);
		ownAdView.setVisibility(View.GONE);
		if (admobView != null) {
			if (admobView.getVisibility() == View.VISIBLE) {
				admobView.setVisibility(View.GONE);
			} else if (adState.isFailed() || adState.isSame()) {
				// retry loading admob after a failed or repeated ad
				admobView.setVisibility(View.VISIBLE);
				loadAdmob();
				admobView.setVisibility(View.GONE);
			}
		}
		currentType = null;
	}

	/**
	 * Converts dp to pixels, capped by the size scaled from a 480x320 screen to the actual screen sides.
	 * 
	 * @param dp dp size
	 * @return size in pixels
	 */
	private static int dpToPx(int dp) {
		// Example: 48 dp with density 2 on an 800x480 screen gives min(96, 80, 72) = 72 px.
		return (int) Math.min(dp * DisplayMetricsManager.density,
				Math.min(DisplayMetricsManager.getLongSide() * dp / 480.0F, DisplayMetricsManager.getShortSide() * dp / 320.0F));
	}

	private void loadAdmob() {
		admobView.loadAd(adRequest);
		// Each load marks the state as same; a later success resets it and a failure replaces it
		// with failed.
		adState.markSame();
	}

	@Override
	public final void startEntryAnimation() {
		// Slides the container from one own height above its place down to its place over 1.5 s.
		SlideAnimation slideAnimation = new SlideAnimation(this, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideAnimation.setDuration(1500L);
		slideAnimation.setAnimationListener(new AnimationEndListener(this, null));
		container.startAnimation(slideAnimation);
	}
}
