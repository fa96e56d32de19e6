/*
 * Loads one exit interstitial chosen by RunLib.getAdExit and lets its listener show it on load, so
 * construction alone triggers the ad. "10" uses the Adflex InterstitialAds, "2" uses AdMob, and
 * any other value loads nothing. Only the chosen field is set; the other stays null.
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

public class ExitInterstitial {
	Activity activity;
	
	InterstitialAds adflexInterstitial;
	InterstitialAd adMobInterstitial;
	/**
	 * Field initializers run before the constructor body, so both listeners exist when the load
	 * methods attach them.
	 */
	public AdsListener adflexListener  = new ExitAdsListener(this);
	public AdListener adMobListener = new ExitAdListener(this);
	
	public ExitInterstitial(Activity activity){
		this.activity = activity;
		String adId = RunLib.getAdExit();
		if(adId.equals("10")){
			loadAdflex();
		} else if(adId.equals("2")){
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
