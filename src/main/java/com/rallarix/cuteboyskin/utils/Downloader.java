/*
 * Fetches a wallpaper bitmap through Glide, writes it as a PNG to external storage, asks the media
 * scanner to index the file and reports the download to the server. Each start call stores the
 * wallpaper id and file name in fields, and the asynchronous Glide callback reads them later. In
 * that callback saveImageReturn or saveImageReturnMC writes the file, submitDownloadAPI sends the
 * report and galleryAddPic broadcasts the scan. Results reach callers as ResultObj values through
 * DownloadListener. The static helpers find saved files by wallpaper id without downloading.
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
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Downloader {

    private Context context;
    /**
     * Read inside the Glide callback, not when the download starts, so a second start before the
     * first finishes changes the name the first one saves under.
     */
    private String file_name;

    /**
     * Used only by the one-argument start methods; when it is null, their results are dropped.
     */
    private DownloadListener downloadListener = null;

    /**
     * Id sent by submitDownloadAPI; it is -1 until a start call sets it.
     */
    private long wallpaper_id = -1;

    public Downloader(Context context) {
        this.context = context;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Example: a Wallpaper with id 42 is saved as skin_42.png in getDirectory(). Glide loads
     * asynchronously, so this returns before the file exists.
     */
    public void startDownload(Wallpaper obj) {

        this.wallpaper_id = obj.id;
        this.file_name = getFileName(obj.id);

        Glide.with(context)
                .asBitmap()
                .load(Constant.getURLimgWallpaper(obj.image))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The save runs first so that the scan below has a file to index; its
                        // result is used only for that scan.
                        ResultObj result = saveImageReturn(resource, file_name);

                        // The download is reported to the server whether or not the file was
                        // written.
                        submitDownloadAPI();

                        if(result.file != null)
                            galleryAddPic(result.file.getAbsolutePath());

                        if(downloadListener == null)
                            return;
                        // The listener gets a fixed success value with no file, not the save
                        // result.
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
     * Passes the full save result, including failures and the written File, to the given listener
     * and ignores downloadListener. The listener is called without a null check, so it must not be
     * null.
     */
    public void startDownload(Wallpaper obj, final DownloadListener listener) {

        wallpaper_id = obj.id;
        file_name = getFileName(obj.id);

        Glide.with(context)
                .asBitmap()
                .load(Constant.getURLimgWallpaper(obj.image))
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ResultObj result = saveImageReturn(resource, file_name);
                        // The caller is told before the server report and the media scan start.
                        listener.onFinish(result);

                        submitDownloadAPI();

                        if(result.file != null)
                            galleryAddPic(result.file.getAbsolutePath());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        listener.onFinish(new ResultObj(false, "On Load Failed", null));
                    }
                });
    }

    /**
     * Same flow as the one-argument startDownload, but the file is always written as custom.png in
     * getDirectoryMC().
     */
    public void startDownloadMC(Wallpaper obj) {

        this.wallpaper_id = obj.id;
        this.file_name = getFileName(obj.id);

        Glide.with(context)
                .asBitmap()
                .load(Constant.getURLimgWallpaper(obj.image))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ResultObj result = saveImageReturnMC(resource, file_name);

                        submitDownloadAPI();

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
     * Creates the folder when it is missing, then writes PNG at quality 100, which has no effect
     * because PNG is lossless. Only when compress returns true does it give success with the File.
     * A folder that can't be made, a false result or any exception gives success false, file null
     * and the exception message as msg.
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

        // Fixed name, so each call replaces the previous custom.png.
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
     * Broadcasts a file URI so the media scanner indexes the image and galleries can show it.
     */
    private void galleryAddPic(String img_path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(img_path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Both callbacks are empty, so the server's reply and any network error are ignored and no
     * caller hears of them.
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
     * Checks the same folder and name that saveImageReturn writes. Example: id 42 looks for
     * samplestudio/cuteboyskin/skin_42.png under external storage.
     */
    public static boolean isFileExist(long id){
        String path = Environment.getExternalStorageDirectory() + File.separator + "samplestudio/cuteboyskin";
        File folder =  new File(path);

        File file = new File(folder, getFileName(id));
        return file.exists();
    }

    /**
     * Builds the path only; the file may not exist.
     */
    public static File getFile(long id){
        String path = Environment.getExternalStorageDirectory() + File.separator + "samplestudio/cuteboyskin";
        File folder =  new File(path);

        return new File(folder, getFileName(id));
    }

    /**
     * One naming rule shared by the writers and the lookups; changing it makes earlier downloads
     * unreachable by id.
     */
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
     * Inner and not static, so it can only be created through a Downloader instance.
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
