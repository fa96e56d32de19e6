/*
 * Presses each exit dialog button on a fresh activity and checks the two modes AdHelper reads from
 * settings. In mode 0 the dialog asks "Exit?", No keeps the activity, and Yes finishes it without
 * starting anything. In mode 1 it shows the stored message, either button finishes the activity,
 * and only Yes opens the store page.
 */
package com.alberix.ads;

import static com.alberix.ads.AdControllerTest.settings;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	/** Builds the exit dialog on a new activity, shows it and presses one button. */
	static Activity press(int button) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ExitDialog(activity).show();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling lets the click's queued work, such as finishing or starting an activity, run
		// before the caller inspects the activity.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void modeZeroAsksExitOverItsInterstitialAndOnlyYesLeaves() {
		// adExit "2" makes the exit flow show an interstitial as well, and it is the first shown
		// dialog, so getShownDialogs().get(0) is not the alert.
		settings("adExit", "2");
		Activity stays = press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Exit?", message());
		assertFalse(ShadowDialog.getShownDialogs().get(0) instanceof AlertDialog);
		assertFalse(stays.isFinishing());
		Activity leaves = press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(leaves.isFinishing());
		assertNull(shadowOf(leaves).getNextStartedActivity());
	}

	@Test
	public void modeOneShowsItsMessageAndYesOpensTheStorePage() {
		// exitMode is stored as an int because init reads it with getInt. Stored as a string it
		// would not be read as 1.
		settings("exitMode", 1, "exitMessage", "Rate us before you go?");
		Activity no = press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Rate us before you go?", message());
		assertTrue(no.isFinishing());
		assertNull(shadowOf(no).getNextStartedActivity());
		Activity yes = press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(yes.isFinishing());
		Intent store = shadowOf(yes).getNextStartedActivity();
		// The id is the test app's own package name, which onExit appends to the market URI.
		assertEquals("market://details?id=com.birdbird.battlebattle", store.getDataString());
	}
}
