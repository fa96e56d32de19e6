/*
 * AdMob listener for ExitInterstitial that shows the interstitial as soon as it loads; a failed
 * load is ignored, so nothing appears.
 */
package com.alberix.interstitial;

import com.google.android.gms.ads.AdListener;

class ExitAdListener extends AdListener {
	final ExitInterstitial owner;

    ExitAdListener(final ExitInterstitial owner) {
        this.owner = owner;
    }

	@Override
	public void onAdFailedToLoad(int errorCode) {
		
	}

	@Override
	public void onAdLoaded() {
		if(owner.adMobInterstitial != null){
			owner.adMobInterstitial.show();
		}
	}
}
