/*
 * AdMob listener for FullInterstitial that shows the interstitial once it loads and does nothing
 * when loading fails.
 */
package com.alberix.interstitial;

import com.google.android.gms.ads.AdListener;

class FullAdListener  extends AdListener {
	final FullInterstitial owner;

	FullAdListener(final FullInterstitial owner) {
		this.owner = owner;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {

	}

	@Override
	public void onAdLoaded() {
		if (owner.adMobInterstitial != null) {
			owner.adMobInterstitial.show();
		}
	}
}
