package com.rallarix.cuteboyskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallarix.cuteboyskin.adapter.AdapterFeaturedWallpaper;
import com.rallarix.cuteboyskin.model.Wallpaper;
import com.rallarix.cuteboyskin.room.AppDatabase;
import com.rallarix.cuteboyskin.room.table.WallpaperEntity;

import java.util.ArrayList;
import java.util.List;

public class ActivityFavorite extends AppCompatActivity {

    public static void navigate(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityFavorite.class));
    }

    private AdapterFeaturedWallpaper adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(R.string.favorite);
        adapter = new AdapterFeaturedWallpaper(this, true);
        adapter.setOnItemClickListener((view, obj, pos) -> ActivityWallpaperDetails.navigate(this, obj.id, false));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    /** Read again on every return, so a favourite changed in the details shows here. */
    @Override
    protected void onResume() {
        super.onResume();
        List<Wallpaper> items = new ArrayList<>();
        for (WallpaperEntity entity : AppDatabase.getDb(this).getDAO().getAllWallpaper()) {
            items.add(entity.original());
        }
        adapter.setItems(items);
        TextView message = findViewById(R.id.tv_message);
        message.setText(R.string.empty_favorite);
        message.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
