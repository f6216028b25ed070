/*
 * Previews a skin by player name, using the app server's skin path, and either downloads it or
 * applies it through DownloaderSteal. Both buttons go through previewName, which stops with a
 * toast when the name is empty. Both buttons share one downloader, so each click sets the listener
 * for its own message before starting.
 */
package com.rallarix.cuteboyskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.rallarix.cuteboyskin.data.Constant;
import com.rallarix.cuteboyskin.utils.DownloaderSteal;

/** A Minecraft player's skin by player name: previewed, downloaded or applied to Minecraft. */
public class ActivitySkinSteal extends AppCompatActivity {

    public static void navigate(Activity activity) {
        activity.startActivity(new Intent(activity, ActivitySkinSteal.class));
    }

    private EditText et_name;
    private DownloaderSteal downloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_steal);
        setTitle(R.string.skin_steal);
        et_name = findViewById(R.id.et_name);
        downloader = new DownloaderSteal(this);
        findViewById(R.id.btn_download).setOnClickListener(v -> {
            String name = previewName();
            if (name == null) return;
            // When a download fails, result.msg fills the placeholder in load_failed.
            downloader.setDownloadListener(result -> showMessage(result.success ? getString(R.string.download_done) : getString(R.string.load_failed, result.msg)));
            downloader.startDownload(name);
        });
        findViewById(R.id.btn_apply).setOnClickListener(v -> {
            String name = previewName();
            if (name == null) return;
            downloader.setDownloadListener(result -> showMessage(result.success ? getString(R.string.apply_done) : getString(R.string.load_failed, result.msg)));
            downloader.startDownloadMC(name);
        });
    }

    /** The typed name, with its skin shown; null, with a message, when none is typed. */
    private String previewName() {
        String name = et_name.getText().toString().trim();
        if (name.isEmpty()) {
            showMessage(getString(R.string.empty_name));
            return null;
        }
        // Glide fetches the preview in its own request, separate from the download started after
        // this returns.
        Glide.with(this).load(Constant.getURLDownloadSkin(name)).into((ImageView) findViewById(R.id.image));
        return name;
    }

    private void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
