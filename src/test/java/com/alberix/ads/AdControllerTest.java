/*
 * Drives AdController.start on a bare activity in an 800 by 480 dp, mdpi configuration and reads
 * back the banner it adds. It also holds helpers the other tests share: settings stores preference
 * pairs and runs RunLib.fixs, banner finds the placed view, and placed and bounds read its layout.
 * The tests cover which ad view each adStatus yields, how position codes and stored overrides map
 * to RelativeLayout rules, the wrapper's alpha, and AdViewManager.isBlank.
 */
package com.alberix.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.ppwlib.atools.RunLib;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vn.adflex.ads.AdsView;
import vn.clevernet.android.sdk.ClevernetView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class AdControllerTest {

	/** Stores the remote ad settings as the app would have them and lets RunLib read them. */
	public static void settings(Object... keysAndValues) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// Pairs alternate key, then value. An Integer value goes through putInt and any other
			// value is cast to String, so another value type throws ClassCastException. An odd
			// number of arguments throws ArrayIndexOutOfBoundsException on the last key.
			if (keysAndValues[i + 1] instanceof Integer) editor.putInt((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
			else editor.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
		}
		editor.commit();
		// RunLib.fixs runs only after the commit, so the values it reads are the ones just
		// written.
		RunLib.fixs(RuntimeEnvironment.getApplication());
	}

	/** The banner that start placed: the child of the wrapper it added last to the content. */
	public static View banner(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// With no children the index is -1 and getChildAt returns null. In that case, and whenever
		// the last child is not a RelativeLayout, banner returns null.
		View last = content.getChildAt(content.getChildCount() - 1);
		return last instanceof RelativeLayout ? ((RelativeLayout) last).getChildAt(0) : null;
	}

	public static boolean placed(View banner, int rule) {
		// getRule gives 0 for a rule that is not set, so any other value, an anchor id or TRUE,
		// counts as placed.
		return ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(rule) != 0;
	}

	/** The banner's bounds in its wrapper once the main looper has laid them out. */
	public static Rect bounds(View banner) {
		// Idling runs the main thread's queued work, including the measure and layout pass the
		// four edges come from.
		shadowOf(Looper.getMainLooper()).idle();
		return new Rect(banner.getLeft(), banner.getTop(), banner.getRight(), banner.getBottom());
	}

	static View start(String pos1, String pos2) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each call gets a new activity and a new controller, so each start sees only the settings
		// stored before it.
		new AdController().start(activity, pos1, pos2);
		return banner(activity);
	}

	@After
	public void resetTransparency() {
		// start reads these static fields, so the values changed in transparentWrapperSetsTheAlpha
		// must be put back for the next test.
		AdController.transparentBgKey = "TransparentAdBgnd_True";
		AdController.transparencyValue = "0.6";
	}

	@Test
	public void statusPicksTheNetwork() {
		// adStatus 3 places no banner and leaves AdHelper.status at 3. The values 10, 1 and 7
		// place an AdsView, a ClevernetView and an AdMob AdView respectively.
		settings("adStatus", 3);
		assertNull(start("1", "0"));
		assertEquals(3, AdHelper.status);
		settings("adStatus", 10);
		assertTrue(start("1", "0") instanceof AdsView);
		settings("adStatus", 1);
		assertTrue(start("1", "0") instanceof ClevernetView);
		settings("adStatus", 7);
		assertTrue(start("1", "0") instanceof AdView);
	}

	@Test
	public void positionsComeFromTheCallerUnlessRunLibOverridesThem() {
		// With adPos1 stored as "0" the caller's codes decide: "1","0" gives top centre, "0","1"
		// bottom left, and "2","2" a right-aligned banner.
		settings("adStatus", 0, "adPos1", "0");
		View topCentre = start("1", "0");
		assertTrue(placed(topCentre, RelativeLayout.ALIGN_PARENT_TOP) && placed(topCentre, RelativeLayout.CENTER_HORIZONTAL));
		View bottomLeft = start("0", "1");
		assertTrue(placed(bottomLeft, RelativeLayout.ALIGN_PARENT_BOTTOM) && placed(bottomLeft, RelativeLayout.ALIGN_PARENT_LEFT));
		Rect laidOut = bounds(bottomLeft);
		int wrapperHeight = ((View) bottomLeft.getParent()).getHeight();
		// At mdpi one dp is one pixel, so the banner is 320 by 50 pixels anchored to the left and
		// bottom edges. In a 430-pixel-high wrapper, for example, it spans y 380 to 430.
		assertEquals(new Rect(0, wrapperHeight - 50, 320, wrapperHeight), laidOut);
		assertTrue(placed(start("2", "2"), RelativeLayout.ALIGN_PARENT_RIGHT));

		// A stored adPos1 overrides the caller: 3 gives top right and 4 bottom left whatever is
		// passed, and 5 centres the banner even for "1","1".
		settings("adPos1", "3");
		View topRight = start("0", "0");
		assertTrue(placed(topRight, RelativeLayout.ALIGN_PARENT_TOP) && placed(topRight, RelativeLayout.ALIGN_PARENT_RIGHT));
		settings("adPos1", "4");
		View overriddenBottomLeft = start("1", "0");
		assertTrue(placed(overriddenBottomLeft, RelativeLayout.ALIGN_PARENT_BOTTOM)
				&& placed(overriddenBottomLeft, RelativeLayout.ALIGN_PARENT_LEFT));
		settings("adPos1", "5");
		assertTrue(placed(start("1", "1"), RelativeLayout.CENTER_HORIZONTAL));
	}

	@Test
	public void transparentWrapperSetsTheAlpha() {
		settings("adStatus", 10);
		// The wrapper's alpha comes from transparencyValue. "half" does not parse, and 0.6 is used
		// instead. An empty transparentBgKey leaves the alpha at 1.
		AdController.transparencyValue = "0.25";
		assertEquals(0.25f, start("1", "0").getAlpha(), 0.001f);
		AdController.transparencyValue = "half";
		assertEquals(0.6f, start("1", "0").getAlpha(), 0.001f);
		AdController.transparentBgKey = "";
		assertEquals(1f, start("1", "0").getAlpha(), 0.001f);
	}

	@Test
	public void blankIsNullEmptyOrWhiteSpace() {
		// isBlank is true for null and for only-whitespace strings, and false once any other
		// character appears.
		assertTrue(AdViewManager.isBlank(null));
		assertTrue(AdViewManager.isBlank(" \t"));
		assertFalse(AdViewManager.isBlank(" x "));
	}
}
