/*
 * Click listener that keeps its owning BefAct and asks it to show a full-screen interstitial on
 * every click.
 */
package com.alberix.act;

import android.view.View;

class BefClickListener implements View.OnClickListener{
	final BefAct owner;
	BefClickListener(final BefAct owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showInterstitial();
	}
}
