/*
 * Loads one interstitial ad per AdManager built and hands it out once. The constructor stores the
 * activity and ad unit, then calls createAd, which places a new ad in a static slot and starts
 * loading it. The static getAd later takes the ad from that slot, so any instance's ad can be read
 * without a reference to it.
 */
package br.wallpaper.snakewallpapers;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    /**
     * Static, so once set it stays true for the process, and getAd then returns null for every
     * later AdManager too.
     */
    private static boolean isInterAdsShowed;
    private static InterstitialAd interstitialAd;
    private Activity activity;
    private String adUnitId;


    AdManager(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        createAd();
    }

    void createAd() {
        // Each call replaces the shared static ad, so only the newest ad can be returned.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        interstitialAd.loadAd(adRequest);
    }

    static InterstitialAd getAd() {
        if (interstitialAd != null) {
            // An ad that is still loading yields null, but the flag stays false, so a later call
            // can still get it.
            if (interstitialAd.isLoaded() && !isInterAdsShowed) {
                isInterAdsShowed = true;
                return interstitialAd;
            }
        }
        return null;
    }
}
