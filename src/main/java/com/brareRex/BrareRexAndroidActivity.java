/*
 * Hosts the brareRex game in a libGDX Android activity, then calls RunLib.fixs and starts the ad
 * controller. The destroy, pause and resume callbacks forward to AdViewManager, and the back key
 * opens an exit dialog instead of closing the activity.
 */
package com.brareRex;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.alberix.ads.AdController;
import com.alberix.ads.AdViewManager;
import com.alberix.ads.ExitDialog;
import com.ppwlib.atools.RunLib;

public class BrareRexAndroidActivity extends AndroidApplication {
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new brareRex(), false);
		RunLib.fixs(getBaseContext());
		regOpenAds();
	}
	
	private void regOpenAds() {
		new AdController().start(this, "1", "0");
	}
	
	@Override
	public void onBackPressed() {		
		new ExitDialog(this).show();	
	}
	
	@Override
	public void onDestroy(){
		
		// The ad is torn down before the superclass destroys the application.
		AdViewManager.destroyAd();
		super.onDestroy();
	}

	@Override
	protected void onPause(){
		
		AdViewManager.pauseAd();
		super.onPause();
	}

	@Override
	protected void onResume(){
		// Resume runs the superclass first, the reverse of pause, so the app is running again
		// before the ad resumes.
		super.onResume();
		AdViewManager.resumeAd();
	}
	

	
}
