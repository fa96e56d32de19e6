/*
 * Checks under Robolectric that each activity shows the banner its stored ad status calls for.
 * BefAct shows an AdMob AdView, its show button brings up a dialog, and a back press then brings
 * up an alert. ManAct shows an AdsView.
 */
package com.alberix.act;

import static com.alberix.ads.AdControllerTest.banner;
import static com.alberix.ads.AdControllerTest.settings;
import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.birdbird.battlebattle.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vn.adflex.ads.AdsView;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	@Test
	public void befActShowsBannerAndItsButtonShowsTheFullInterstitial() {
		settings("adStatus", 0);
		BefAct activity = Robolectric.buildActivity(BefAct.class).setup().get();
		assertTrue(banner(activity) instanceof AdView);
		activity.findViewById(R.id.btn_show).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The back press must raise an alert dialog over the dialog the button opened.
		activity.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void manActSetsUpRunLibBeforeItsBanner() {
		settings();
		// This write comes after RunLib.fixs has already run inside settings(), so the AdsView
		// expected below depends on ManAct reading the stored value during its own setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("adStatus", 10).commit();
		ManAct activity = Robolectric.buildActivity(ManAct.class).setup().get();
		assertTrue(banner(activity) instanceof AdsView);
	}
}
