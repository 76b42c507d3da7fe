/*
 * Reloads the controller's admob banner with its shared request whenever the banner view is
 * clicked.
 */
package dk.lantevik.ads;

import android.view.View;

final class AdClickListener implements View.OnClickListener {
	final AdController controller;

	AdClickListener(AdController adController) {
		this.controller = adController;
	}

	@Override
	public final void onClick(View view) {
		controller.admobView.loadAd(controller.adRequest);
	}
}
