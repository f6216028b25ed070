/*
 * Downloads skins by player name or by wallpaper. startDownload(String) and
 * startDownloadMC(String) load a bitmap from Constant.getURLDownloadSkin, write it as PNG and ask
 * the media scanner to index it. startDownload(Wallpaper, listener) loads the wallpaper image
 * instead and also reports the download to the server. Start calls put the target name and id in
 * fields, and the asynchronous Glide callback reads them later. Results go out as ResultObj values
 * through DownloadListener, and static helpers locate saved files.
 */
package com.rallarix.cuteboyskin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallarix.cuteboyskin.connection.RestAdapter;
import com.rallarix.cuteboyskin.connection.response.ResponseDownload;
import com.rallarix.cuteboyskin.data.Constant;
import com.rallarix.cuteboyskin.model.Wallpaper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloaderSteal {

    private Context context;
    /**
     * Read when Glide delivers the bitmap, so a start before the previous one finishes replaces
     * the name that one saves under.
     */
    private String file_name;

    private DownloadListener downloadListener = null;

    /**
     * Only startDownload(Wallpaper, listener) sets this; the player-name methods leave it alone
     * and send no server report.
     */
    private long wallpaper_id = -1;

    public DownloaderSteal(Context context) {
        this.context = context;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Example: player name player1 gives skin_player1.png in getDirectory().
     */
    public void startDownload(String player_name) {
        this.file_name = "skin_"+player_name+".png";

        Glide.with(context)
                .asBitmap()
                .load(Constant.getURLDownloadSkin(player_name))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        ResultObj result = saveImageReturn(resource, file_name);

                        if(result.file != null)
                            galleryAddPic(result.file.getAbsolutePath());

                        if(downloadListener == null)
                            return;
                        // The listener gets a fixed success value with no file, whatever the save
                        // returned.
                        downloadListener.onFinish(new ResultObj(true, "", null));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if(downloadListener == null)
                            return;
                        downloadListener.onFinish(new ResultObj(false, "On Load Failed", null));
                    }
                });
    }

    /**
     * Passes the full save result, including failures, to the given listener, which must not be
     * null; downloadListener is not used here.
     */
    public void startDownload(Wallpaper obj, final DownloadListener listener) {

        wallpaper_id = obj.id;
        file_name = getFileName(obj.id);

        Glide.with(context)
            .asBitmap()
            .load(Constant.getURLimgWallpaper(obj.image))
            .into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    ResultObj result = saveImageReturn(resource, file_name);
                    listener.onFinish(result);

                    // Reports the wallpaper_id set at the top of this method.
                    submitDownloadAPI();

                    if(result.file != null)
                        galleryAddPic(result.file.getAbsolutePath());
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    listener.onFinish(new ResultObj(false, "On Load Failed", null));
                }
            });
    }

    /**
     * The written file is always custom.png in getDirectoryMC(), so each call replaces the last
     * one there.
     */
    public void startDownloadMC(String player_name) {

        this.file_name = player_name+".png";

        Glide.with(context)
                .asBitmap()
                .load(Constant.getURLDownloadSkin(player_name))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        ResultObj result = saveImageReturnMC(resource, file_name);

                        if(result.file != null)
                            galleryAddPic(result.file.getAbsolutePath());

                        if(downloadListener == null)
                            return;
                        downloadListener.onFinish(new ResultObj(true, "", null));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if(downloadListener == null)
                            return;
                        downloadListener.onFinish(new ResultObj(false, "On Load Failed", null));
                    }
                });
    }


    /**
     * Creates the folder when it is missing and writes PNG at quality 100, which is ignored for
     * lossless PNG. The File is returned only when compress reports true. A folder failure, a
     * false result or an exception gives success false and file null.
     */
    private ResultObj saveImageReturn(Bitmap bmp, String filename) {

        File path = getDirectory();
        if (!(path.exists()) && !path.mkdirs()) {
            return new ResultObj(false, "Failed when create folder", null);
        }

        File file = new File(path, filename);
        OutputStream outputStream;

        try {
            outputStream = new FileOutputStream(file);
            boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            if (!written) return new ResultObj(false, "Failed when write file", null);
            return new ResultObj(true, "", file);
        } catch (Exception e) {
            e.printStackTrace();
            return new ResultObj(false, e.getMessage(), null);
        }
    }

    private ResultObj saveImageReturnMC(Bitmap bmp, String filename) {

        File path = getDirectoryMC();
        if (!(path.exists()) && !path.mkdirs()) {
            return new ResultObj(false, "Failed when create folder", null);
        }

        // Fixed name, so only the latest skin stays in this folder.
        File file = new File(path, "custom.png");
        OutputStream outputStream;

        try {
            outputStream = new FileOutputStream(file);
            boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            if (!written) return new ResultObj(false, "Failed when write file", null);
            return new ResultObj(true, "", file);
        } catch (Exception e) {
            e.printStackTrace();
            return new ResultObj(false, e.getMessage(), null);
        }
    }

    /**
     * A file URI broadcast so that the media scanner indexes the saved image.
     */
    private void galleryAddPic(String img_path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(img_path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Both callbacks are empty, so the reply and any network error are ignored.
     */
    private void submitDownloadAPI(){

        Call<ResponseDownload> callbackCall = RestAdapter.createAPI().download(wallpaper_id);
        callbackCall.enqueue(new Callback<ResponseDownload>() {
            @Override
            public void onResponse(Call<ResponseDownload> call, Response<ResponseDownload> response) {

            }

            @Override
            public void onFailure(Call<ResponseDownload> call, Throwable t) {

            }
        });
    }


    /**
     * Takes a full file name. To match what startDownload(String) writes, pass skin_ plus the
     * player name plus .png.
     */
    public static boolean isFileExist(String filename){
        String path = Environment.getExternalStorageDirectory() + File.separator + "samplestudio/cuteboyskin";
        File folder =  new File(path);

        File file = new File(folder, filename);
        return file.exists();
    }

    /**
     * Looks up by wallpaper id, e.g. 42 gives skin_42.png; files saved by player name can't be
     * found this way.
     */
    public static File getFile(long id){
        String path = Environment.getExternalStorageDirectory() + File.separator + "samplestudio/cuteboyskin";
        File folder =  new File(path);

        return new File(folder, getFileName(id));
    }

    private static String getFileName(long id){
        return "skin_"+id+".png";
    }

    public static File getDirectory() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "samplestudio/cuteboyskin";
        return new File(path);
    }

    public static File getDirectoryMC() {
        String path = Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftpe";
        return new File(path);
    }

    public interface DownloadListener{

        void onFinish(ResultObj result);

    }

    /**
     * Inner and not static, so only a DownloaderSteal instance can create it.
     */
    public class ResultObj{
        public boolean success;
        public File file;
        public String msg;

        public ResultObj(boolean success, String msg, File file) {
            this.success = success;
            this.file = file;
            this.msg = msg;
        }
    }
}
