package com.rallarix.cuteboyskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallarix.cuteboyskin.model.Wallpaper;
import com.rallarix.cuteboyskin.room.AppDatabase;
import com.rallarix.cuteboyskin.room.table.WallpaperEntity;

import java.util.ArrayList;
import java.util.List;

/** The saved skins, newest first, in the same grid as the lists. */
public class ActivityFavorite extends ActivityTab {

    public static void navigate(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityFavorite.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No type extra is passed, so ActivityTab stops before loading from the server; the list
        // comes from onResume.
        super.onCreate(savedInstanceState);
        setTitle(R.string.favorite);
    }

    /** Read again on every return, so a favourite changed in the details shows here. */
    @Override
    protected void onResume() {
        super.onResume();
        List<Wallpaper> items = new ArrayList<>();
        for (WallpaperEntity entity : AppDatabase.getDb(this).getDAO().getAllWallpaper()) {
            // Stored rows become Wallpaper objects again, so the shared grid and its click to
            // details work unchanged.
            items.add(entity.original());
        }
        adapter.setItems(items);
        showMessage(items.isEmpty() ? getString(R.string.empty_favorite) : null);
    }
}
