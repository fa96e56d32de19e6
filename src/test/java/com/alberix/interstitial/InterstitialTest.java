/*
 * Checks which ad network the exit and full interstitials choose from the stored adExit and adFull
 * values, and how many dialogs each puts on screen.
 */
package com.alberix.interstitial;

import static com.alberix.ads.AdControllerTest.settings;
import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	@Test
	public void exitAdComesFromAdflexAdMobOrNone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		settings("adExit", "10");
		ExitInterstitial adflex = new ExitInterstitial(activity);
		assertNotNull(adflex.adflexInterstitial);
		// An Adflex exit interstitial shows a dialog as soon as it is built. The AdMob one adds a
		// second, and adExit "0" builds neither and shows nothing more, so the count stays at 2.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		settings("adExit", "2");
		assertNotNull(new ExitInterstitial(activity).adMobInterstitial);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		settings("adExit", "0");
		ExitInterstitial none = new ExitInterstitial(activity);
		assertNull(none.adflexInterstitial);
		assertNull(none.adMobInterstitial);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void fullAdIsAdflexForTenElseAdMob() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// adFull "10" chooses Adflex and "3" chooses AdMob. Each shows one dialog, two in all.
		settings("adFull", "10");
		assertNotNull(new FullInterstitial(activity).adflexInterstitial);
		settings("adFull", "3");
		assertNotNull(new FullInterstitial(activity).adMobInterstitial);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
