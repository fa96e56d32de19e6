/*
 * Holds the caller's two position strings. When AdLoader reports a status, it remaps them through
 * the controller and calls one of its show methods.
 */
package com.alberix.ads;

class StatusCallbackImpl implements StatusCallback {

    private final String pos1;
    private final String pos2;
    final AdController controller;

    StatusCallbackImpl(final AdController controller, final String pos1, final String pos2) {
        this.controller = controller;
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    // Picks the ad network by status: 3 none, 10 Adflex, 1 Clevernet, otherwise AdMob banner
    @Override
    public void onStatus(int status) {
        // The first mapped value picks the vertical edge and the second the horizontal slot; with
        // RunLib value "5" both become "0", which gives a bottom-centered ad.
        String adPos1 = controller.mapAdPos1(pos1);
        String adPos2 = controller.mapAdPos2(pos2);
        if (status == 3) {
            controller.showNothing(adPos1, adPos2);
        } else if (status == 10) {
            controller.showAdsView(adPos1, adPos2);
        } else if (status == 1) {
            controller.showClevernetAd(adPos1, adPos2);
        } else {
            controller.showBannerAd(adPos1, adPos2);
        }
    }
}
