/*
 * Home reply parsed by Gson: a status, the skin lists for each type, the categories and the tags.
 * The lists start empty, so a field absent from the reply stays an empty list, not null.
 */
package com.rallarix.cuteboyskin.connection.response;

import com.rallarix.cuteboyskin.model.Category;
import com.rallarix.cuteboyskin.model.Tag;
import com.rallarix.cuteboyskin.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class ResponseHome {
    public String status = "";
    public List<Wallpaper> featured = new ArrayList<>();
    public List<Wallpaper> popular = new ArrayList<>();
    public List<Wallpaper> rated = new ArrayList<>();
    public List<Wallpaper> recent = new ArrayList<>();
    public List<Wallpaper> shuffle = new ArrayList<>();
    public List<Category> category = new ArrayList<>();
    public List<Tag> tag = new ArrayList<>();
}
