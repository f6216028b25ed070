package com.rallarix.cuteboyskin.connection;

import com.rallarix.cuteboyskin.connection.response.ResponseDownload;
import com.rallarix.cuteboyskin.connection.response.ResponseHome;
import com.rallarix.cuteboyskin.connection.response.ResponseList;
import com.rallarix.cuteboyskin.connection.response.ResponseWallpaper;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative, so each resolves against AppConfig.WEB_URL.
 */
public interface API {

    @GET("api/home")
    Call<ResponseHome> getHome();

    /**
     * The id goes in the query string, e.g. api/wallpaper?id=42.
     */
    @GET("api/wallpaper")
    Call<ResponseWallpaper> getWallpaper(@Query("id") long id);

    /**
     * A page of skins: by type (featured, popular, rated, recent, shuffle with its seed), or by
     * text, category and comma-separated tag ids. A null argument is left out of the request.
     */
    @GET("api/list")
    Call<ResponseList> getList(@Query("type") String type, @Query("seed") Long seed, @Query("q") String query,
                               @Query("category_id") Long category_id, @Query("tag_ids") String tag_ids);

    /**
     * The id is sent in a form body, id=42, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/download")
    Call<ResponseDownload> download(@Field("id") long id);
}
