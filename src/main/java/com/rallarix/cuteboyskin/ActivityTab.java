/*
 * Shows a three-column grid of skins fetched from the server; a tap opens that skin's details.
 * Started with a Type, the screen takes its title from TITLES and loads that list. Subclasses
 * start it without a type, so onCreate stops after wiring the grid and they call loadList and
 * showMessage themselves. loadList keeps the current request in callbackCall, which onDestroy
 * cancels.
 */
package com.rallarix.cuteboyskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.rallarix.cuteboyskin.adapter.AdapterFeaturedWallpaper;
import com.rallarix.cuteboyskin.connection.RestAdapter;
import com.rallarix.cuteboyskin.connection.response.ResponseList;
import com.rallarix.cuteboyskin.data.ThisApplication;
import com.rallarix.cuteboyskin.model.Type;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The skins of one type, from the server; also the grid of ActivitySearch and ActivityFavorite. */
public class ActivityTab extends AppCompatActivity {

    private static final String EXTRA_TYPE = "key.EXTRA_TYPE";
    /**
     * Indexed by Type.ordinal(), so this order must match the declaration order of Type, and a new
     * Type needs a title here.
     */
    private static final int[] TITLES = {R.string.featured, R.string.popular, R.string.rated, R.string.recent, R.string.shuffle};

    public static void navigate(Activity activity, Type type) {
        Intent intent = new Intent(activity, ActivityTab.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    protected AdapterFeaturedWallpaper adapter;
    private TextView tv_message;
    private Call<ResponseList> callbackCall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        tv_message = findViewById(R.id.tv_message);
        adapter = new AdapterFeaturedWallpaper(this, true);
        adapter.setOnItemClickListener((view, obj, pos) -> ActivityWallpaperDetails.navigate(this, obj.id, false));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        Type type = (Type) getIntent().getSerializableExtra(EXTRA_TYPE);
        // No type means a subclass is running, and it fills the grid itself after this returns.
        if (type == null) return;
        setTitle(TITLES[type.ordinal()]);
        // Only the shuffle list sends the seed that the home refreshed before opening it.
        Long seed = type == Type.SHUFFLE ? ThisApplication.getInstance().getSeed() : null;
        // Example: Type.SHUFFLE becomes "shuffle"; Locale.ROOT keeps the lower-casing the same in
        // every device language.
        loadList(type.name().toLowerCase(Locale.ROOT), seed, null, null, null);
    }

    /** Lists what the server returns for these arguments; a failure offers a retry. */
    protected void loadList(String type, Long seed, String query, Long category_id, String tag_ids) {
        // Clears any earlier message, such as a failure, before the new request.
        showMessage(null);
        // Kept so onDestroy can cancel it.
        callbackCall = RestAdapter.createAPI().getList(type, seed, query, category_id, tag_ids);
        callbackCall.enqueue(new Callback<ResponseList>() {
            @Override
            public void onResponse(Call<ResponseList> call, Response<ResponseList> response) {
                ResponseList resp = response.body();
                // A body that failed to parse, a non-2xx answer (which has no body) and a status
                // other than "success" all take the failure path.
                if (resp != null && "success".equals(resp.status)) {
                    adapter.setItems(resp.wallpapers);
                    // An empty result still replaces the grid, so old items go, and a message is
                    // shown in place of a blank screen.
                    if (resp.wallpapers.isEmpty()) showMessage(getString(R.string.empty_result));
                } else {
                    // onFailure does not read the throwable, so null is enough here.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseList> call, Throwable t) {
                // Only onDestroy cancels calls, and nothing should be shown on a finished screen.
                if (call.isCanceled()) return;
                showMessage(getString(R.string.failed_text));
                // The snackbar stays until its retry is tapped, which repeats the request with the
                // same captured arguments.
                Snackbar.make(tv_message, R.string.failed_text, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, v -> loadList(type, seed, query, category_id, tag_ids))
                        .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callbackCall != null) callbackCall.cancel();
    }

    /** Shows the message above the list, or hides it when null. */
    protected void showMessage(String msg) {
        tv_message.setText(msg);
        tv_message.setVisibility(msg == null ? View.GONE : View.VISIBLE);
    }
}
