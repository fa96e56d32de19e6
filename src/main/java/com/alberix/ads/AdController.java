/*
 * Places a single banner-type ad over the host activity once a status value arrives. start stores
 * the activity and runs an AdLoader whose callback remaps the positions through mapAdPos1 and
 * mapAdPos2, then calls one show method. Each show method wraps a new ad view in a full-screen
 * RelativeLayout laid over the activity's content, with opacity from the static transparency
 * settings. Only the Google banner is registered with AdViewManager.
 */
package com.alberix.ads;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ppwlib.atools.RunLib;

import vn.adflex.ads.AdsRequest;
import vn.adflex.ads.AdsView;
import vn.clevernet.android.sdk.ClevernetView;

public class AdController {

    /**
     * Every show method compares this against its own initial value, so as initialized the
     * transparent wrapper is used; assigning any other string switches later calls to wrapAdView.
     */
    public static String transparentBgKey = "TransparentAdBgnd_True";
    /**
     * Parsed as a float alpha by wrapTransparentAdView.
     */
    public static String transparencyValue = "0.6";
    private Activity activity = null;

    /**
     * pos picks the vertical edge ("1" top, anything else bottom) and pos1 the horizontal slot
     * ("0" center, "1" left, anything else right). Each call adds another full-screen layer
     * through addContentView, so two calls stack two ad layers.
     */
    private RelativeLayout wrapAdView(View adView, String pos, String pos1) {
        RelativeLayout lay = new RelativeLayout(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (pos.equals("1")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (pos1.equals("0")) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (pos1.equals("1")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        lay.addView(adView, lp);
        activity.addContentView(lay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return lay;
    }

    final String mapAdPos1(String pos1) {
        // A RunLib value from "1" to "3" forces "1" (top), and "4" to "6" forces "0" (bottom); any
        // other value returns pos1 unchanged.
        String debugAdPos = RunLib.getAdPos1();
        if (debugAdPos.equals("1") || debugAdPos.equals("2") || debugAdPos.equals("3")) {
            pos1 = "1";
        } else if (debugAdPos.equals("4") || debugAdPos.equals("5") || debugAdPos.equals("6")) {
            pos1 = "0";
        }
        return pos1;
    }

    public static void setViewAlpha(View v, float newAlpha) {
        // API 11 added View.setAlpha; older devices get a zero-length AlphaAnimation with
        // fillAfter so the alpha stays applied after it ends.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            v.setAlpha(newAlpha);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(newAlpha, newAlpha);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            v.startAnimation(alpha);
        }
    }

    void showBannerAd(String pos1, String pos2) {
        AdView adview = new AdView(activity);
        adview.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adview.setAdSize(AdSize.BANNER);
        if (transparentBgKey.equalsIgnoreCase("TransparentAdBgnd_True"))
            wrapTransparentAdView(adview, pos1, pos2);
        else
            wrapAdView(adview, pos1, pos2);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        // Registering here lets the activities pause, resume and destroy this banner; a later call
        // replaces the stored view.
        AdViewManager.setAdView(adview);
    }

    private RelativeLayout wrapTransparentAdView(View adView, String pos, String pos1) {
        RelativeLayout lay = new RelativeLayout(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        float alpha = 0.6f;
        // Keeps 0.6 when transparencyValue is null or not a number, because the exception is
        // swallowed.
        try {
            alpha = Float.parseFloat(transparencyValue);
        } catch (Exception e) {
        }
        setViewAlpha(adView, alpha);
        if (pos.equals("1")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (pos1.equals("0")) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (pos1.equals("1")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        lay.addView(adView, lp);
        activity.addContentView(lay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return lay;
    }

    final String mapAdPos2(String pos2) {
        // Picks the horizontal slot from the same RunLib value: "1" or "4" give "1" (left), "2" or
        // "5" give "0" (center), "3" or "6" give "2" (right). Example: value "3" yields a
        // top-right ad, and value "0" keeps the caller's "0","0", which is bottom center.
        String debugAdPos = RunLib.getAdPos1();
        if (debugAdPos.equals("1") || debugAdPos.equals("4")) {
            pos2 = "1";
        } else if (debugAdPos.equals("2") || debugAdPos.equals("5")) {
            pos2 = "0";
        } else if (debugAdPos.equals("3") || debugAdPos.equals("6")) {
            pos2 = "2";
        }
        return pos2;
    }

    final void showNothing(String pos1, String pos2) {
    }

    final void showClevernetAd(String pos1, String pos2) {
        ClevernetView.setAge("15-30");
        ClevernetView.setGender("M");
        ClevernetView clv = new ClevernetView(activity);
        if (transparentBgKey.equalsIgnoreCase("TransparentAdBgnd_True"))
            wrapTransparentAdView(clv, pos1, pos2);
        else
            wrapAdView(clv, pos1, pos2);
    }

    final void showAdsView(String pos1, String pos2) {
        AdsView adsView = new AdsView(activity);
        if (transparentBgKey.equalsIgnoreCase("TransparentAdBgnd_True"))
            wrapTransparentAdView(adsView, pos1, pos2);
        else
            wrapAdView(adsView, pos1, pos2);
        adsView.loadAds(new AdsRequest());
    }

    public void start(final Activity act, final String pos1, final String pos2) {
        activity = act;
        // AdLoader.load invokes the callback directly, so the ad view is placed before start
        // returns.
        AdLoader loader = new AdLoader(new StatusCallbackImpl(this, pos1, pos2));
        loader.load(act.getApplicationContext(), "YOUR_PROJECT_NUMBER", 3);
    }

}
