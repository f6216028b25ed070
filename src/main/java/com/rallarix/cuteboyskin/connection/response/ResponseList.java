/*
 * List reply: a status and the skins; an absent list stays empty, not null.
 */
package com.rallarix.cuteboyskin.connection.response;

import com.rallarix.cuteboyskin.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class ResponseList {
    public String status = "";
    public List<Wallpaper> wallpapers = new ArrayList<>();
}
