/*
 * Handles "Yes": AdHelper.onExit runs with the activity before it is finished, and then the dialog
 * is dismissed and the stored banner destroyed.
 */
package com.alberix.ads;

import android.app.Activity;
import android.content.DialogInterface;

class ExitOkListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	final ExitDialog dialog;

	ExitOkListener(final ExitDialog dialog, final Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AdHelper.onExit(activity);
        activity.finish();
        dialog.dismiss();
        AdViewManager.destroyAd();
	}
}
