/*
 * Runs a server search for skins, reusing the tab screen's grid and loader and making its search
 * box visible. A filter passed in the intent, from the category or tags screens, starts a search
 * at once; otherwise nothing loads until the keyboard's search action. Each search combines the
 * trimmed text with the filter's category id and tag ids and hands them to loadList with no type
 * or seed.
 */
package com.rallarix.cuteboyskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rallarix.cuteboyskin.model.SearchFilter;
import com.rallarix.cuteboyskin.model.Tag;

import java.util.ArrayList;
import java.util.List;

/** Skins by free text and/or a category or tag filter. */
public class ActivitySearch extends ActivityTab {

    private static final String EXTRA_FILTER = "key.EXTRA_FILTER";
    private static final String EXTRA_HINT = "key.EXTRA_HINT";

    public static void navigate(Activity activity, SearchFilter filter, String hint) {
        Intent intent = new Intent(activity, ActivitySearch.class);
        intent.putExtra(EXTRA_FILTER, filter);
        intent.putExtra(EXTRA_HINT, hint);
        activity.startActivity(intent);
    }

    private SearchFilter filter;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.search);
        // Null when the screen is opened without a filter.
        filter = (SearchFilter) getIntent().getSerializableExtra(EXTRA_FILTER);
        String hint = getIntent().getStringExtra(EXTRA_HINT);
        et_search = findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);
        et_search.setHint(hint != null ? hint : getString(R.string.search));
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false and keep their default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search();
            return true;
        });
        if (filter != null) search();
    }

    private void search() {
        String query = et_search.getText().toString().trim();
        // Empty text with no filter would request an unfiltered list, so a message is shown
        // instead.
        if (query.isEmpty() && filter == null) {
            showMessage(getString(R.string.empty_search));
            return;
        }
        Long category_id = filter != null && filter.category != null ? filter.category.id : null;
        String tag_ids = null;
        if (filter != null && !filter.tags.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (Tag tag : filter.tags) ids.add(String.valueOf(tag.id));
            // Example: tags with ids 3 and 7 give "3,7".
            tag_ids = TextUtils.join(",", ids);
        }
        loadList(null, null, query.isEmpty() ? null : query, category_id, tag_ids);
    }
}
