/*
 * A category as served, with a skin count; Serializable for Intent extras.
 */
package com.rallarix.cuteboyskin.model;

import java.io.Serializable;

public class Category implements Serializable {
    public long id;
    public String name;
    public long total_wallpaper;
}
