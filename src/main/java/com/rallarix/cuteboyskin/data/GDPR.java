package com.rallarix.cuteboyskin.data;

import android.content.Context;
import android.os.Bundle;

/** The user's choice of personalised ads, as the ad requests carry it. */
public class GDPR {

    /** Stores the default, non-personalised ads, when no choice is stored yet. */
    public static void updateConsentStatus(Context context) {
        SharedPref sharedPref = new SharedPref(context);
        if (!sharedPref.isPersonalizedAdsStored()) sharedPref.setPersonalizedAds(false);
    }

    /** The ad request's extras: "npa" = "1" (non-personalised ads) unless personalised ads are chosen. */
    public static Bundle getBundleAd(Context context) {
        Bundle extras = new Bundle();
        // With the default that updateConsentStatus stores, ads stay non-personalised until the
        // user switches personalised ads on.
        if (!new SharedPref(context).getPersonalizedAds()) extras.putString("npa", "1");
        return extras;
    }
}
