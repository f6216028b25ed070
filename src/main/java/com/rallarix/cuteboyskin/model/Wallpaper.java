/*
 * One skin. Fields never set keep -1, 0 or an empty string as their values.
 */
package com.rallarix.cuteboyskin.model;

import java.io.Serializable;

public class Wallpaper implements Serializable {
    public long id = -1;
    public String name = "";
    public String image = "";
    public double avg_rate = 0;
    public long total_view = -1;
    public long total_download = -1;
    public long featured = -1;
}
