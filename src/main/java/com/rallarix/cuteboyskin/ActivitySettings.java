/*
 * Shows one switch, built in code, for personalised ads, with the choice kept in shared
 * preferences. updateConsentStatus runs first, so a first visit stores and shows the
 * non-personalised default. Each toggle is saved at once.
 */
package com.rallarix.cuteboyskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.rallarix.cuteboyskin.data.GDPR;
import com.rallarix.cuteboyskin.data.SharedPref;

/** The personalised-ads choice, which GDPR.getBundleAd puts into every ad request. */
public class ActivitySettings extends AppCompatActivity {

    public static void navigate(Activity activity) {
        activity.startActivity(new Intent(activity, ActivitySettings.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting);
        GDPR.updateConsentStatus(this);
        SharedPref sharedPref = new SharedPref(this);
        SwitchCompat personalized = new SwitchCompat(this);
        personalized.setText(R.string.personalized_ads);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        personalized.setPadding(48, 48, 48, 48);
        personalized.setChecked(sharedPref.getPersonalizedAds());
        personalized.setOnCheckedChangeListener((button, checked) -> sharedPref.setPersonalizedAds(checked));
        setContentView(personalized);
    }
}
