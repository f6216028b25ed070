/*
 * Fetches one skin by id from the server. Once it arrives, the screen shows the image, rating and
 * counts and enables the download, apply and favourite buttons; until then wallpaper stays null
 * and the buttons keep their layout state. Favourites live in the local database: the button
 * inserts or deletes by id and relabels itself from a fresh lookup. The id and a from-notification
 * flag come from navigate's extras, and the flag decides where back leads.
 */
package com.rallarix.cuteboyskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.rallarix.cuteboyskin.connection.RestAdapter;
import com.rallarix.cuteboyskin.connection.response.ResponseWallpaper;
import com.rallarix.cuteboyskin.data.Constant;
import com.rallarix.cuteboyskin.model.Wallpaper;
import com.rallarix.cuteboyskin.room.AppDatabase;
import com.rallarix.cuteboyskin.room.DAO;
import com.rallarix.cuteboyskin.room.table.WallpaperEntity;
import com.rallarix.cuteboyskin.utils.Downloader;
import com.rallarix.cuteboyskin.utils.NotificationLoading;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityWallpaperDetails extends AppCompatActivity {

    private static final String EXTRA_ID = "key.EXTRA_ID";
    private static final String EXTRA_FROM_NOTIF = "key.EXTRA_FROM_NOTIF";

    public static void navigate(Activity activity, long id, boolean from_notif) {
        Intent intent = new Intent(activity, ActivityWallpaperDetails.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_FROM_NOTIF, from_notif);
        activity.startActivity(intent);
    }

    private boolean from_notif;
    private Wallpaper wallpaper;
    private DAO dao;
    private Button btn_favorite;
    private Call<ResponseWallpaper> callbackCall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The up arrow goes through onSupportNavigateUp to onBackPressed, so it follows the same
        // notification rule.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dao = AppDatabase.getDb(this).getDAO();
        from_notif = getIntent().getBooleanExtra(EXTRA_FROM_NOTIF, false);
        btn_favorite = findViewById(R.id.btn_favorite);

        // A missing id falls back to -1, which is sent to the server as is.
        callbackCall = RestAdapter.createAPI().getWallpaper(getIntent().getLongExtra(EXTRA_ID, -1));
        callbackCall.enqueue(new Callback<ResponseWallpaper>() {
            @Override
            public void onResponse(Call<ResponseWallpaper> call, Response<ResponseWallpaper> response) {
                ResponseWallpaper resp = response.body();
                // All three checks must pass; otherwise the HTTP status code fills the message.
                if (resp != null && "success".equals(resp.status) && resp.wallpaper != null) {
                    displayData(resp.wallpaper);
                } else {
                    showMessage(getString(R.string.load_failed, response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseWallpaper> call, Throwable t) {
                // Only onDestroy cancels calls, so a cancellation is not reported.
                if (!call.isCanceled()) showMessage(getString(R.string.load_failed, t.getMessage()));
            }
        });
    }

    private void displayData(Wallpaper obj) {
        // Stored for the favourite handlers, which are wired only below, after it is set.
        wallpaper = obj;
        setTitle(obj.name);
        Glide.with(this).load(Constant.getURLimgWallpaper(obj.image)).into((ImageView) findViewById(R.id.image));
        ((TextView) findViewById(R.id.info)).setText(getString(R.string.skin_info, obj.avg_rate, obj.total_view, obj.total_download));

        Button btn_download = findViewById(R.id.btn_download);
        btn_download.setEnabled(true);
        btn_download.setOnClickListener(v -> {
            // Each click creates its own loading indicator and Downloader, so repeated taps start
            // separate downloads.
            NotificationLoading loading = new NotificationLoading(this, (int) obj.id);
            loading.start(getString(R.string.downloading));
            new Downloader(this).startDownload(obj, result -> {
                // The same text ends the loading notification and appears as a toast.
                String msg = result.success ? getString(R.string.download_done) : getString(R.string.load_failed, result.msg);
                loading.stop(msg);
                showMessage(msg);
            });
        });

        Button btn_apply = findViewById(R.id.btn_apply);
        btn_apply.setEnabled(true);
        btn_apply.setOnClickListener(v -> {
            // Unlike download, apply shows no progress notification; only the toast reports the
            // result.
            Downloader downloader = new Downloader(this);
            downloader.setDownloadListener(result -> showMessage(result.success ? getString(R.string.apply_done) : getString(R.string.load_failed, result.msg)));
            downloader.startDownloadMC(obj);
        });

        btn_favorite.setEnabled(true);
        btn_favorite.setOnClickListener(v -> {
            // Reads the database on each tap instead of caching, so a change made on another
            // screen is respected.
            if (isFavorite()) {
                dao.deleteWallpaper(wallpaper.id);
            } else {
                dao.insertWallpaper(WallpaperEntity.entity(wallpaper));
            }
            refreshFavorite();
        });
        // Sets the first label from the database before any tap.
        refreshFavorite();
    }

    private boolean isFavorite() {
        return dao.getWallpaper(wallpaper.id) != null;
    }

    private void refreshFavorite() {
        btn_favorite.setText(isFavorite() ? R.string.fav_remove : R.string.fav_add);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callbackCall != null) callbackCall.cancel();
    }

    private void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** Opened from a notification with the home closed: back goes to the home, not out of the app. */
    @Override
    public void onBackPressed() {
        // The home starts first, then super finishes this screen, leaving the home in front.
        if (from_notif && !ActivityMain.active) {
            startActivity(new Intent(this, ActivityMain.class));
        }
        super.onBackPressed();
    }
}
