// Stand-in for Adflex's interstitial (no ad service here): every load succeeds at once and
// show() opens a plain full-screen dialog, reporting opened and closed.
package vn.adflex.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class InterstitialAds extends Ads {
	private final Activity activity;
	private AdsListener listener;

	public InterstitialAds(Activity activity) { this.activity = activity; }

	public void setAdsListener(AdsListener listener) { this.listener = listener; }

	public void loadAds(AdsRequest request) { listener.onAdsLoaded(this); }

	public void show() {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(activity);
		text.setText("Ad");
		text.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(text);
		dialog.setOnDismissListener(d -> listener.onAdsClosed(this));
		dialog.show();
		listener.onAdsOpened(this);
	}
}
