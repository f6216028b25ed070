/*
 * Builds server URLs from AppConfig.WEB_URL, encoding the name so spaces or slashes stay within
 * one path segment.
 */
package com.rallarix.cuteboyskin.data;

import android.net.Uri;

public class Constant {

    public static String getURLimgWallpaper(String file_name) {
        return AppConfig.WEB_URL + "uploads/" + Uri.encode(file_name);
    }

    /** A Minecraft player's skin by player name. */
    public static String getURLDownloadSkin(String name) {
        return AppConfig.WEB_URL + "skin/" + Uri.encode(name);
    }
}
