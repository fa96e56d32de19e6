// Stand-in for Google Mobile Ads' interstitial (no ad service here): every load succeeds at once
// and show() opens a plain full-screen dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {
	private final Context context;
	private AdListener listener;

	public InterstitialAd(Context context) { this.context = context; }

	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener listener) { this.listener = listener; }

	public void loadAd(AdRequest request) { listener.onAdLoaded(); }

	public void show() {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(context);
		text.setText("Ad");
		text.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(text);
		dialog.show();
	}
}
