package com.alberix.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Ad state shared by the library: the status AdLoader read, and the exit dialog's mode and
 * message, which init reads from the app's settings (mode 0 and "Exit?" when none are stored).
 */
public class AdHelper {

	public static int status = 0;
	/**
	 * 0: "Exit?" and No stays; 1: exitMessage, both buttons leave and Yes opens the store page.
	 */
	public static int mode = 0;
	public static String exitMessage = "Exit?";

	public static void init(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		mode = settings.getInt("exitMode", 0);
		exitMessage = settings.getString("exitMessage", "Exit?");
	}

	/**
	 * Runs when Yes leaves the app; in mode 1 it opens this app's store page.
	 */
	public static void onExit(Activity activity) {
		if (mode == 1) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
			} catch (ActivityNotFoundException e) {
			}
		}
	}
}
