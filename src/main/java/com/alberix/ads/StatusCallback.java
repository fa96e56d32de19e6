/*
 * Single-method callback through which AdLoader delivers the ad status integer.
 */
package com.alberix.ads;

public interface StatusCallback {
	void onStatus(int status);
}
