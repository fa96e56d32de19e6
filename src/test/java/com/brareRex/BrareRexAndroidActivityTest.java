/*
 * Launches the Android game activity under Robolectric with libGDX natives turned off. It checks
 * that the activity becomes Gdx.app, places the AdMob banner top centre, and answers back with an
 * alert. It also checks that resume, pause and destroy reach the AdView registered with
 * AdViewManager.
 */
package com.brareRex;

import static com.alberix.ads.AdControllerTest.banner;
import static com.alberix.ads.AdControllerTest.bounds;
import static com.alberix.ads.AdControllerTest.placed;
import static com.alberix.ads.AdControllerTest.settings;
import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.alberix.ads.AdViewManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class BrareRexAndroidActivityTest {

	@Test
	public void startsTheGameWithTheOpeningBannerAndPassesTheLifecycleToTheAds() {
		// Without this, starting the libGDX backend would try to load its native libraries, which
		// a plain JVM test run lacks.
		GdxNativesLoader.disableNativesLoading = true;
		settings("adStatus", 0);
		ActivityController<BrareRexAndroidActivity> controller = Robolectric.buildActivity(BrareRexAndroidActivity.class).create().start();
		BrareRexAndroidActivity activity = controller.get();
		assertSame(activity, Gdx.app);
		View opening = banner(activity);
		assertTrue(opening instanceof AdView);
		assertTrue(placed(opening, RelativeLayout.ALIGN_PARENT_TOP) && placed(opening, RelativeLayout.CENTER_HORIZONTAL));

		// libGDX waits for its render thread on a pause after a second resume: one pass only.
		AdView registered = mock(AdView.class);
		// The mock replaces the AdView registered during create, so the verifies below see only
		// the calls the activity forwards from here on.
		AdViewManager.setAdView(registered);
		controller.resume().visible();
		verify(registered).resume();
		// On the 800 dp wide screen at mdpi, the 320 by 50 banner centred at the top starts at x
		// (800 - 320) / 2 = 240 and ends at 560.
		assertEquals(new Rect(240, 0, 560, 50), bounds(opening));
		activity.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		controller.pause();
		verify(registered).pause();
		// destroy must reach the registered AdView too, after stop.
		controller.stop().destroy();
		verify(registered).destroy();
	}
}
