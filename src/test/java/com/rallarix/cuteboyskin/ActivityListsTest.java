/*
 * Robolectric tests for the list screens: the tab list for each Type, retry after a failed load,
 * search narrowed by category or tag, and free-text search. Each test starts a screen from another
 * activity's recorded start intent and waits for the two-skin answer to fill the RecyclerView. It
 * then checks the exact request line the stub server recorded.
 */
package com.rallarix.cuteboyskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallarix.cuteboyskin.data.ThisApplication;
import com.rallarix.cuteboyskin.model.Category;
import com.rallarix.cuteboyskin.model.Tag;
import com.rallarix.cuteboyskin.model.Type;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class ActivityListsTest extends AppTest {

    /**
     * Holds two copies of SKIN, so every loaded list has exactly two items, both with id 7.
     */
    private static final String LIST = "{\"status\":\"success\",\"wallpapers\":[" + SKIN + "," + SKIN + "]}";

    /**
     * Builds and fully starts the activity that from last asked to start, using that Intent so its
     * extras arrive.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Returns only once the adapter holds both items, so request and click checks run after
        // loading.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void eachTypeAsksForItsOwnOrderAndATapOpensDetails() throws Exception {
        routes.put("/api/list", json(LIST));
        ActivityFavorite from = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        ActivityTab tab = null;
        for (Type type : Type.values()) {
            ActivityTab.navigate(from, type);
            tab = next(from, ActivityTab.class);
            list(tab);
            // Only SHUFFLE sends a seed, taken from the same application object the screen reads.
            String seed = type == Type.SHUFFLE ? "&seed=" + ThisApplication.getInstance().getSeed() : "";
            // The trailing space is where AppTest writes the empty GET body, so this also proves
            // nothing follows the query.
            assertTrue(requests.contains("GET /api/list?type=" + type.name().toLowerCase() + seed + " "));
        }
        // Clicks the second card of the last tab opened. Its start intent must carry the skin's
        // id, 7.
        list(tab).getChildAt(1).performClick();
        assertEquals(7, shadowOf(tab).getNextStartedActivity().getLongExtra("key.EXTRA_ID", 0));
    }

    @Test
    public void aFailedListOffersRetry() throws Exception {
        // There is no /api/list route yet, so the first load gets a 404 and shows the failed text.
        ActivityFavorite from = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        ActivityTab.navigate(from, Type.RATED);
        ActivityTab tab = next(from, ActivityTab.class);
        TextView message = tab.findViewById(R.id.tv_message);
        waitFor(() -> tab.getString(R.string.failed_text).equals(message.getText().toString()));
        // The route is added before the retry, so the second load succeeds.
        routes.put("/api/list", json(LIST));
        waitFor(() -> tab.findViewById(R.id.snackbar_action) != null);
        tab.findViewById(R.id.snackbar_action).performClick();
        list(tab);
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void aCategoryAndATagSearchWithTheirFilter() throws Exception {
        routes.put("/api/list", json(LIST));
        Category category = new Category();
        category.id = 2;
        category.name = "Cool";
        Tag tag = new Tag();
        tag.id = 4;
        tag.name = "armor";
        // Both screens read these shared lists. A single entry makes the first child the one to
        // tap.
        ThisApplication.getInstance().setFeaturedCategory(Collections.singletonList(category));
        ThisApplication.getInstance().setFeaturedTags(Collections.singletonList(tag));

        ActivityCategory categories = Robolectric.buildActivity(ActivityCategory.class).setup().get();
        ((RecyclerView) ((ViewGroup) categories.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        list(next(categories, ActivitySearch.class));
        assertTrue(requests.contains("GET /api/list?category_id=2 "));

        ActivityTags tags = Robolectric.buildActivity(ActivityTags.class).setup().get();
        // findViewWithTag compares with equals, which Tag does not override, so the button must
        // carry this very Tag object.
        tags.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        ActivitySearch search = next(tags, ActivitySearch.class);
        list(search);
        assertTrue(requests.contains("GET /api/list?tag_ids=4 "));
        // The search box hint names the tag filter in use.
        assertEquals("Tag: armor", ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
    }

    @Test
    public void textSearchListsAndAnEmptySearchCallsNothing() throws Exception {
        routes.put("/api/list", json(LIST));
        ActivityFavorite from = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        ActivitySearch.navigate(from, null, null);
        ActivitySearch search = next(from, ActivitySearch.class);
        EditText text = search.findViewById(R.id.et_search);
        // Searching with empty text must show a message and send nothing.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.empty_search), ((TextView) search.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(requests.isEmpty());

        text.setText("pink boy");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list(search);
        // The space in the search text is percent-encoded in the query.
        assertTrue(requests.contains("GET /api/list?q=pink%20boy "));
    }
}
