/*
 * Handles the exit dialog's "No" button. In AdHelper.mode 1 it still finishes the activity, and in
 * every mode it dismisses the dialog and destroys the stored banner.
 */
package com.alberix.ads;

import android.app.Activity;
import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    final ExitDialog dialog;

    ExitCancelListener(final ExitDialog dialog, final Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(AdHelper.mode == 1)
            activity.finish();
        dialog.dismiss();
        AdViewManager.destroyAd();
    }
}
