/*
 * Robolectric tests for fetching another player's skin by name. A name the stub server knows
 * downloads a PNG and applies it. An unknown name reports a load failure, and a blank name stops
 * before any request.
 */
package com.rallarix.cuteboyskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rallarix.cuteboyskin.utils.DownloaderSteal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ActivitySkinStealTest extends AppTest {

    /**
     * Starts the screen and types the player name into the name field.
     */
    private ActivitySkinSteal typed(String name) {
        ActivitySkinSteal activity = Robolectric.buildActivity(ActivitySkinSteal.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        return activity;
    }

    @Test
    public void aKnownPlayerDownloadsAndApplies() throws Exception {
        // This is the only player route, so any other name gets a 404.
        routes.put("/skin/Steve", png());
        ActivitySkinSteal activity = typed("Steve");
        activity.findViewById(R.id.btn_download).performClick();
        waitFor(() -> activity.getString(R.string.download_done).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(DownloaderSteal.getDirectory(), "skin_Steve.png").length() > 0);

        activity.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> activity.getString(R.string.apply_done).equals(ShadowToast.getTextOfLatestToast()));
        // Applying copies the skin to custom.png in DownloaderSteal.getDirectoryMC().
        assertTrue(new File(DownloaderSteal.getDirectoryMC(), "custom.png").length() > 0);
    }

    @Test
    public void anUnknownPlayerFails() throws Exception {
        ActivitySkinSteal activity = typed("Nobody");
        activity.findViewById(R.id.btn_download).performClick();
        waitFor(() -> activity.getString(R.string.load_failed, "On Load Failed").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyNameLoadsNothing() throws Exception {
        // A single space counts as an empty name.
        ActivitySkinSteal activity = typed(" ");
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals(activity.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast());
        // Gives any request sent on another thread time to reach the server before checking that
        // none came.
        Thread.sleep(200);
        assertTrue(requests.isEmpty());
    }
}
