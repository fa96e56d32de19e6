/*
 * Listener for the Adflex exit interstitial. Once a non-null ad loads, the owner's
 * adflexInterstitial is shown immediately. The close, failure, open and leave-application
 * callbacks take no action, so a failed load simply shows nothing.
 */
package com.alberix.interstitial;

import vn.adflex.ads.Ads;
import vn.adflex.ads.AdsListener;
import vn.adflex.ads.ErrorCode;
import vn.adflex.ads.VideoAds;

class ExitAdsListener implements AdsListener {
	final ExitInterstitial owner;

    ExitAdsListener(final ExitInterstitial owner) {
        this.owner = owner;
    }

	@Override
	public void onAdsClosed(Ads ads) {
		if(ads instanceof VideoAds) {
			
		} else {
			
		}
	}

	@Override
	public void onAdsFailedToLoad(Ads ads, ErrorCode errorCode) {
		
	}

	@Override
	public void onAdsLoaded(Ads ad) {
		if(ad != null){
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
