/*
 * Keeps ad settings in the private MAIN_PREF preferences file. Every getter falls back to a
 * default when its key is missing, and the personalized-ads choice is the only value written here.
 */
package com.rallarix.cuteboyskin.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private static final String PERSONALIZED_ADS = "personalized_ads";
    private final SharedPreferences prefs;

    public SharedPref(Context context) {
        prefs = context.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
    }

    public String getAdsEnable() {
        // Returns a string rather than a boolean, and a missing key reads as "true".
        return prefs.getString("ads_enable", "true");
    }

    public String getBannerUnitId() {
        return prefs.getString("banner_unit_id", "ca-app-pub-3940256099942544/6300978111");
    }

    public String getInterstitialUnitId() {
        return prefs.getString("interstitial_unit_id", "ca-app-pub-3940256099942544/1033173712");
    }

    /** How many counted clicks come before an interstitial is shown, as a decimal string. */
    public String getMaxInterCount() {
        return prefs.getString("max_inter_count", "3");
    }

    public boolean isPersonalizedAdsStored() {
        // Tells a choice never made apart from a stored false, which getPersonalizedAds cannot do
        // because it reports both as false.
        return prefs.contains(PERSONALIZED_ADS);
    }

    public boolean getPersonalizedAds() {
        return prefs.getBoolean(PERSONALIZED_ADS, false);
    }

    public void setPersonalizedAds(boolean personalized) {
        // apply writes in the background without blocking the caller.
        prefs.edit().putBoolean(PERSONALIZED_ADS, personalized).apply();
    }
}
