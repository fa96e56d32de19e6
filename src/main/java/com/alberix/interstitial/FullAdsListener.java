/*
 * Adflex listener for FullInterstitial. When a non-null ad finishes loading, it shows the owner's
 * adflexInterstitial right away. The closed, failed, opened and leave-application callbacks take
 * no action.
 */
package com.alberix.interstitial;

import vn.adflex.ads.Ads;
import vn.adflex.ads.AdsListener;
import vn.adflex.ads.ErrorCode;
import vn.adflex.ads.VideoAds;

class FullAdsListener implements AdsListener {
	final FullInterstitial owner;

	FullAdsListener(final FullInterstitial owner) {
		this.owner = owner;
	}

	@Override
	public void onAdsClosed(Ads ads) {
		if (ads instanceof VideoAds) {

		} else {

		}
	}

	@Override
	public void onAdsFailedToLoad(Ads ads, ErrorCode errorCode) {

	}

	@Override
	public void onAdsLoaded(Ads ad) {
		if (ad != null) {
			owner.adflexInterstitial.show();
		}
	}

	@Override
	public void onAdsOpened(Ads ads) {

	}

	@Override
	public void onLeaveApplication(Ads ads) {

	}
}
