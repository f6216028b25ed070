/*
 * Robolectric tests for stored notifications and the ad-consent setting. Unread rows show a badge
 * on the home screen that clears once they are opened, and a notification carrying a skin opens
 * its details. The settings switch decides whether ad requests ask for non-personalized ads.
 */
package com.rallarix.cuteboyskin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.rallarix.cuteboyskin.data.GDPR;
import com.rallarix.cuteboyskin.room.AppDatabase;
import com.rallarix.cuteboyskin.room.DAO;
import com.rallarix.cuteboyskin.room.table.NotificationEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ActivityNotificationTest extends AppTest {

    @Test
    public void openingTheUnreadNotificationsClearsTheBadgeAndASkinOpensDetails() throws Exception {
        NotificationEntity plain = new NotificationEntity(), skin = new NotificationEntity();
        skin.wallpaper_id = 7;
        // The skin notification is one millisecond newer, so the newest-first query lists it at
        // position 0.
        skin.created_at = plain.created_at + 1;
        DAO dao = AppDatabase.getDb(RuntimeEnvironment.getApplication()).getDAO();
        dao.insertNotification(plain);
        dao.insertNotification(skin);
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class).setup();
        View badge = home.get().findViewById(R.id.notif_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());

        ActivityNotification notifications = Robolectric.buildActivity(ActivityNotification.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // Its wallpaper_id of 7 opens the details screen for skin 7.
        list.getChildAt(0).performClick();
        assertEquals(7, shadowOf(notifications).getNextStartedActivity().getLongExtra("key.EXTRA_ID", 0));
        list.getChildAt(1).performClick();
        // Pausing and resuming the home screen makes it read the unread count again, which must
        // now be zero.
        home.pause().resume();
        waitFor(() -> home.get().findViewById(R.id.notif_badge).getVisibility() == View.GONE);
    }

    @Test
    public void theSettingsChoiceDecidesNonPersonalisedAds() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // Before the switch is touched, the ad bundle asks for non-personalized ads.
        assertEquals("1", GDPR.getBundleAd(settings).getString("npa"));
        ((CompoundButton) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).performClick();
        // After one toggle the npa key is gone.
        assertEquals(null, GDPR.getBundleAd(settings).getString("npa"));
    }
}
