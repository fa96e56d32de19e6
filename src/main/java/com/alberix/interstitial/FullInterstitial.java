/*
 * Requests a full-screen interstitial as soon as it is constructed and relies on its listener to
 * show it once loaded. RunLib.getAdFull value "10" selects Adflex. Unlike ExitInterstitial, every
 * other value falls back to AdMob, so an ad is always requested.
 */
package com.alberix.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ppwlib.atools.RunLib;

import vn.adflex.ads.AdsListener;
import vn.adflex.ads.AdsRequest;
import vn.adflex.ads.InterstitialAds;

public class FullInterstitial {
	Activity activity;
	InterstitialAds adflexInterstitial;
	InterstitialAd adMobInterstitial;
	/**
	 * Created during field initialization, before the constructor runs, so whichever load method
	 * is chosen can attach it.
	 */
	public AdsListener adflexListener = new FullAdsListener(this);
	public AdListener adMobListener = new FullAdListener(this);

	public FullInterstitial(Activity activity) {
		this.activity = activity;
		String adId = RunLib.getAdFull();
		if (adId.equals("10")) {
			loadAdflex();
		} else {
			loadAdMob();
		}
	}
	private void loadAdflex() {
		adflexInterstitial = new InterstitialAds(activity);
		adflexInterstitial.setAdsListener(adflexListener);
		adflexInterstitial.loadAds(new AdsRequest());
	}

	private void loadAdMob() {
		adMobInterstitial = new InterstitialAd(activity);
		adMobInterstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		adMobInterstitial.setAdListener(adMobListener);
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobInterstitial.loadAd(adRequest);
	}

}
