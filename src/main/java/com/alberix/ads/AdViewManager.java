/*
 * Holds one static AdView so activities can pause, resume and destroy the banner without a
 * reference to it. Calls made with no view stored do nothing, and exceptions from the view are
 * swallowed.
 */
package com.alberix.ads;

import com.google.android.gms.ads.AdView;

public class AdViewManager {
	
	private static AdView adView;

	public static void setAdView(AdView adView) {
		AdViewManager.adView = adView;
	}
	
	public static void pauseAd(){
		if(adView != null){
			try {
				adView.pause();
			} catch (Exception e) {
			}
		}
	}
	
	public static void resumeAd(){
		if(adView != null){
			try {
				adView.resume();
			} catch (Exception e) {
			}
		}
	}
	
	public static void destroyAd(){
		if(adView != null){
			try {
				System.out.println("Destroy AdView is called!");
				adView.destroy();
				// Cleared only after destroy succeeds, so repeat calls become no-ops.
				adView = null;
			} catch (Exception e) {
			}
		}
	}

	public static boolean isBlank(String str) {
		if (str == null || str.trim().length() == 0) {
			return true;
		}
		return false;
	}

}
