/*
 * Dialog builder for the back-press confirmation; building it also starts an exit interstitial,
 * and callers must call show(). The message is "Exit?" unless AdHelper.mode is 1, in which case
 * AdHelper.exitMessage is used. Yes goes to ExitOkListener and No to ExitCancelListener.
 */
package com.alberix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.alberix.interstitial.ExitInterstitial;

public class ExitDialog extends AlertDialog.Builder {
	
	public ExitDialog(Context context){
		super(context);
		AdHelper.init(context);
		try {
			new ExitInterstitial((Activity)context);
		} catch (Exception e) {
		}
		
		final Activity activity = (Activity) context;
        String bkMessage = "Exit?";
        if (AdHelper.mode == 1)
            bkMessage = AdHelper.exitMessage;
        setMessage(bkMessage);
        setCancelable(true);
        setPositiveButton("Yes", new ExitOkListener(this, activity));
        setNegativeButton("No", new ExitCancelListener(this, activity));
    }

	
}
