/*
 * Single-skin reply; wallpaper is null when the reply omits it.
 */
package com.rallarix.cuteboyskin.connection.response;

import com.rallarix.cuteboyskin.model.Wallpaper;

public class ResponseWallpaper {
    public String status = "";
    public Wallpaper wallpaper;
}
