/*
 * Shows the featured categories held by the shared application instance in a plain vertical list
 * built in code, with no layout file. Tapping a row opens the search screen filtered to that
 * category, with a hint naming it. Nothing is fetched here, so the list holds only what was loaded
 * before this screen opened.
 */
package com.rallarix.cuteboyskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallarix.cuteboyskin.adapter.AdapterFeaturedCategory;
import com.rallarix.cuteboyskin.data.ThisApplication;
import com.rallarix.cuteboyskin.model.SearchFilter;

/** The categories that the home loaded; a tap searches that category. */
public class ActivityCategory extends AppCompatActivity {

    public static void navigate(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityCategory.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.category);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AdapterFeaturedCategory adapter = new AdapterFeaturedCategory(this);
        adapter.setItems(ThisApplication.getInstance().getFeaturedCategory());
        adapter.setOnItemClickListener((view, category, pos) ->
                ActivitySearch.navigate(this, new SearchFilter(category), getString(R.string.hint_category) + category.name));
        recyclerView.setAdapter(adapter);
        // The RecyclerView itself is the content view, so no layout ids are looked up.
        setContentView(recyclerView);
    }
}
