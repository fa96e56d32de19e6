// Stand-in for the app's remote ad-settings client (its server can't be reached here): the
// settings are read from the app's SharedPreferences once setup or fixs has given a Context.
// Before that, and for any value not stored, the defaults below apply: an AdMob banner, no
// position override, no exit interstitial, AdMob for the on-demand one.
package com.ppwlib.atools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RunLib {
	private static final String AD_STATUS = "adStatus", AD_POS1 = "adPos1", AD_EXIT = "adExit", AD_FULL = "adFull";

	private static SharedPreferences settings;

	public static void setup(Context context, String appId, String icon, String market, String prefix) {
		fixs(context);
	}

	public static void fixs(Context context) {
		settings = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getAdStatus() {
		return settings == null ? 0 : settings.getInt(AD_STATUS, 0);
	}

	public static String getAdPos1() { return get(AD_POS1, "0"); }

	public static String getAdExit() { return get(AD_EXIT, "0"); }

	public static String getAdFull() { return get(AD_FULL, "0"); }

	private static String get(String key, String defaultValue) {
		return settings == null ? defaultValue : settings.getString(key, defaultValue);
	}
}
