/*
 * Robolectric tests for the skin details screen, always opened for skin 7, whose record and image
 * AppTest serves by default. They cover download (the saved file, the server count and the
 * notification), apply to custom.png, and a failed image load. They also cover the favourite
 * toggle as seen from the favourites screen, and back from a notification opening home.
 */
package com.rallarix.cuteboyskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallarix.cuteboyskin.room.AppDatabase;
import com.rallarix.cuteboyskin.utils.Downloader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ActivityWallpaperDetailsTest extends AppTest {

    /**
     * Opens details through the public navigate helper. It then waits until the download button is
     * enabled, taken here as the sign that the skin has loaded.
     */
    private ActivityWallpaperDetails open(boolean from_notif) throws Exception {
        ActivityFavorite from = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        ActivityWallpaperDetails.navigate(from, 7, from_notif);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityWallpaperDetails activity = Robolectric.buildActivity(ActivityWallpaperDetails.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.btn_download).isEnabled());
        return activity;
    }

    /**
     * Clicks a button and waits until the latest toast has exactly this text.
     */
    private static void clickAndWaitForToast(ActivityWallpaperDetails activity, int button, String toast) throws Exception {
        activity.findViewById(button).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadSavesTheSkinAndCountsTheDownload() throws Exception {
        ActivityWallpaperDetails activity = open(false);
        assertEquals("Pink Boy", activity.getTitle().toString());
        clickAndWaitForToast(activity, R.id.btn_download, activity.getString(R.string.download_done));
        assertTrue(Downloader.getFile(7).length() > 0);
        // The posted body id=7 reports the download to the server. waitFor is needed because the
        // post lands later.
        waitFor(() -> requests.contains("POST /api/download id=7"));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's text must be the done message.
        assertEquals(activity.getString(R.string.download_done),
                shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void applyWritesCustomPngForMinecraft() throws Exception {
        ActivityWallpaperDetails activity = open(false);
        clickAndWaitForToast(activity, R.id.btn_apply, activity.getString(R.string.apply_done));
        assertTrue(new File(Downloader.getDirectoryMC(), "custom.png").length() > 0);
    }

    @Test
    public void failedImageLoadIsReported() throws Exception {
        // Without the image route the download gets a 404, and no file may be left behind.
        routes.remove("/uploads/s7.png");
        ActivityWallpaperDetails activity = open(false);
        clickAndWaitForToast(activity, R.id.btn_download, activity.getString(R.string.load_failed, "On Load Failed"));
        assertTrue(!Downloader.getFile(7).exists());
    }

    @Test
    public void favouriteOnShowsInFavouritesAndOffRemovesIt() throws Exception {
        ActivityWallpaperDetails activity = open(false);
        TextView button = activity.findViewById(R.id.btn_favorite);
        button.performClick();
        assertEquals(activity.getString(R.string.fav_remove), button.getText().toString());
        // The saved favourite row keeps total_view 10 from SKIN.
        assertEquals(10, AppDatabase.getDb(activity).getDAO().getWallpaper(7).getTotal_view());
        ActivityController<ActivityFavorite> favorites = Robolectric.buildActivity(ActivityFavorite.class).setup();
        RecyclerView list = favorites.get().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        button.performClick();
        assertEquals(activity.getString(R.string.fav_add), button.getText().toString());
        // Pause then resume makes the favourites screen reload from the now-empty database and
        // show its message.
        favorites.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favorites.get().findViewById(R.id.tv_message).getVisibility());
    }

    @Test
    public void backFromANotificationOpensTheHomeWhenItIsClosed() throws Exception {
        // Marks home as not running, so back from a notification must start it.
        ActivityMain.active = false;
        ActivityWallpaperDetails activity = open(true);
        activity.onBackPressed();
        assertEquals(ActivityMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
