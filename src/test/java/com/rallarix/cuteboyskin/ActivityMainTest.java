/*
 * Robolectric tests for the home screen against the stub server. Every list and the tag buttons
 * fill from one /api/home answer. A failed answer and a missing network each show their own
 * message with a working retry, and the floating button and back key are checked too. start()
 * waits until either the content or the failure layout is visible, so one helper serves both
 * success and failure.
 */
package com.rallarix.cuteboyskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rallarix.cuteboyskin.model.SearchFilter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityMainTest extends AppTest {

    /**
     * Each S is a placeholder swapped for SKIN, which works because no other capital S appears in
     * the text. popular holds two skins, every other list holds one, and there are two tags: pink
     * with id 3 and armor with id 4.
     */
    private static final String HOME = "{\"status\":\"success\",\"featured\":[S],\"popular\":[S,S],\"rated\":[S],\"recent\":[S],"
            + "\"shuffle\":[S],\"category\":[{\"id\":2,\"name\":\"Cool\",\"total_wallpaper\":4}],\"tag\":[{\"id\":3,\"name\":\"pink\"},{\"id\":4,\"name\":\"armor\"}]}";

    private ActivityMain start() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.lyt_home_content).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.lyt_failed).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Item count of the adapter in the RecyclerView with the given id.
     */
    private static int count(ActivityMain activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsEveryListAndTagButtonsOpenTheSearch() throws Exception {
        routes.put("/api/home", json(HOME.replace("S", SKIN)));
        ActivityMain activity = start();
        assertEquals(1, count(activity, R.id.recycler_view_featured));
        assertEquals(2, count(activity, R.id.recycler_view_popular));
        assertEquals(1, count(activity, R.id.recycler_view_rated));
        assertEquals(1, count(activity, R.id.recycler_view_recent));
        assertEquals(1, count(activity, R.id.recycler_view_shuffle));
        assertEquals(1, count(activity, R.id.recycler_category));
        FlexboxLayout tags = activity.findViewById(R.id.tags_flex_box);
        assertEquals(2, tags.getChildCount());
        // Tags keep their server order, so the second button is armor.
        assertEquals("armor", ((TextView) tags.getChildAt(1)).getText().toString());

        tags.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), next.getComponent().getClassName());
        // The tag filter arrives as a Serializable SearchFilter whose only tag has id 4.
        SearchFilter filter = (SearchFilter) next.getSerializableExtra("key.EXTRA_FILTER");
        assertEquals(4, filter.tags.iterator().next().id);
    }

    @Test
    public void failedLoadShowsTheReasonAndRetryLoadsAgain() throws Exception {
        // A parsed answer whose status is not success counts as a failure.
        routes.put("/api/home", json("{\"status\":\"failed\"}"));
        ActivityMain activity = start();
        TextView message = activity.findViewById(R.id.failed_message);
        assertEquals(activity.getString(R.string.failed_text), message.getText().toString());

        routes.put("/api/home", json(HOME.replace("S", SKIN)));
        activity.findViewById(R.id.failed_retry).performClick();
        // Waits for both conditions: the failure layout is gone and the new answer has filled the
        // popular list with two skins.
        waitFor(() -> activity.findViewById(R.id.lyt_failed).getVisibility() == View.GONE
                && count(activity, R.id.recycler_view_popular) == 2);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkCheck.isConnect returns false. The server is also
        // stopped, and the message must switch to the no-internet text.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.shutdown();
        activity.findViewById(R.id.failed_retry).performClick();
        waitFor(() -> activity.findViewById(R.id.lyt_failed).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_internet_text), message.getText().toString());
    }

    @Test
    public void fabTogglesTheMenuAndBackTwiceLeaves() throws Exception {
        routes.put("/api/home", json(HOME.replace("S", SKIN)));
        ActivityMain activity = start();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        activity.findViewById(R.id.fab).performClick();
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        activity.findViewById(R.id.fab).performClick();
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);

        // The first back press does not leave; only the second one finishes the activity.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
