/*
 * Reads the ad status from RunLib, stores it in the shared AdHelper.status, and passes it straight
 * to the callback on the calling thread. The callback always runs, because enabled is only ever
 * set to true.
 */
package com.alberix.ads;

import android.content.Context;

import com.ppwlib.atools.RunLib;

public class AdLoader {

    private StatusCallback callback = null;
    private boolean enabled = true;

    public AdLoader(final StatusCallback callback) {
        this.callback = callback;
        this.enabled = true;
    }

    public void load(final Context context, final String projectNumber, final int timeout) {
        AdHelper.status = RunLib.getAdStatus();
        if (enabled) {
            callback.onStatus(AdHelper.status);
        }
    }
}
