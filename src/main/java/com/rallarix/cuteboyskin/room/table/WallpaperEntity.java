/*
 * Stores a saved copy of a Wallpaper as a Room row. entity() copies each Wallpaper field into a
 * new row and stamps it with the save time, and original() turns a row back into a Wallpaper
 * without that time. Room reads and writes the private fields through the getter and setter pairs,
 * so each stored column needs both.
 */
package com.rallarix.cuteboyskin.room.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.rallarix.cuteboyskin.model.Wallpaper;

@Entity
public class WallpaperEntity {

    /**
     * The Wallpaper id is the key, so there is one row per wallpaper id.
     */
    @PrimaryKey
    private long id = -1;
    private String name = "";
    private String image = "";
    private double avg_rate = 0;
    private long total_view = -1;
    private long total_download = -1;
    private long featured = -1;

    /**
     * Milliseconds since the epoch, set by entity(); it stays -1 when a row is built with the
     * constructor alone.
     */
    private long savedDate = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getAvg_rate() {
        return avg_rate;
    }

    public void setAvg_rate(double avg_rate) {
        this.avg_rate = avg_rate;
    }

    public long getTotal_view() {
        return total_view;
    }

    public void setTotal_view(long total_view) {
        this.total_view = total_view;
    }

    public long getTotal_download() {
        return total_download;
    }

    public void setTotal_download(long total_download) {
        this.total_download = total_download;
    }

    public long getFeatured() {
        return featured;
    }

    public void setFeatured(long featured) {
        this.featured = featured;
    }

    public long getSavedDate() {
        return savedDate;
    }

    public void setSavedDate(long savedDate) {
        this.savedDate = savedDate;
    }



    public static WallpaperEntity entity(Wallpaper obj){
        WallpaperEntity entity = new WallpaperEntity();
        entity.setId(obj.id);
        entity.setName(obj.name);
        entity.setImage(obj.image);
        entity.setAvg_rate(obj.avg_rate);
        entity.setTotal_view(obj.total_view);
        entity.setTotal_download(obj.total_download);
        entity.setFeatured(obj.featured);
        // The time comes from the clock, not from obj, so each conversion gets a fresh timestamp.
        entity.setSavedDate(System.currentTimeMillis());
        return entity;
    }

    /** The saved row as a Wallpaper, for the skin cards. */
    public Wallpaper original() {
        // savedDate is left out of the copy.
        Wallpaper obj = new Wallpaper();
        obj.id = id;
        obj.name = name;
        obj.image = image;
        obj.avg_rate = avg_rate;
        obj.total_view = total_view;
        obj.total_download = total_download;
        obj.featured = featured;
        return obj;
    }
}
