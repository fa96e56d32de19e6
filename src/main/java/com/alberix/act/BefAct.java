/*
 * Activity that shows a layout with one button and places a banner-style ad over it on create.
 * Each button press opens a full-screen interstitial. Back press shows an exit confirmation dialog
 * instead of closing directly, and pause, resume and destroy are forwarded to the shared banner
 * held by AdViewManager.
 */
package com.alberix.act;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.birdbird.battlebattle.R;
import com.alberix.ads.AdController;
import com.alberix.ads.AdHelper;
import com.alberix.ads.AdViewManager;
import com.alberix.ads.ExitDialog;
import com.alberix.interstitial.FullInterstitial;

public class BefAct extends Activity {
    private void loadAds(){
        AdController controller = new AdController();
        controller.start(this, "0", "0");
    }
	/**
	 * Each call builds a new FullInterstitial, which starts loading when constructed and shows
	 * itself from its load listener; no reference to it is kept here.
	 */
	final void showInterstitial(){
    	new FullInterstitial(this);
    }
    
    public void initApp(){
    	AdHelper.init(this.getApplicationContext());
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
        Button mShowBtn = (Button)findViewById(R.id.btn_show);
        mShowBtn.setOnClickListener(new BefClickListener(this));
        loadAds();
        initApp();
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
