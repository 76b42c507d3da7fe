package dk.lantevik.ads;

import android.view.View;

final class AdClickListener implements View.OnClickListener {
	final AdController outer;

	AdClickListener(AdController adController) {
		this.outer = adController;
	}

	@Override
	public final void onClick(View view) {
		// A click requests a fresh admob ad.
		outer.admobView.loadAd(outer.adRequest);
	}
}
