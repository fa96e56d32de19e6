/*
 * Activity that shows the main layout, configures RunLib with app identifiers, then starts the ad
 * controller with positions "0" and "0"; back press opens the exit dialog, and lifecycle calls
 * drive the shared banner.
 */
package com.alberix.act;

import android.app.Activity;
import android.os.Bundle;

import com.birdbird.battlebattle.R;
import com.alberix.ads.AdController;
import com.alberix.ads.AdViewManager;
import com.alberix.ads.ExitDialog;
import com.ppwlib.atools.RunLib;

public class ManAct extends Activity {
    private void loadAds(){
        AdController controller = new AdController();
        controller.start(this, "0", "0");
    }
    @Override
    public void onBackPressed() {
        final ExitDialog dialog = new ExitDialog(this);
        dialog.show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Runs before loadAds, whose path reads RunLib.getAdStatus and RunLib.getAdPos1 to choose
        // the ad network and its placement.
        RunLib.setup(getBaseContext(), "YOUR_APP_ID", "ic_Birdbattle", "GooglePlay", "pp");
        loadAds();
    }
    @Override
	protected void onPause() {
	    AdViewManager.pauseAd();
	    super.onPause();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    AdViewManager.resumeAd();
	}

	@Override
	public void onDestroy() {
	    AdViewManager.destroyAd();
	    super.onDestroy();
	}
}
