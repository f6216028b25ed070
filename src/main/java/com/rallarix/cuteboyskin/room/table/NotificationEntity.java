package com.rallarix.cuteboyskin.room.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A received notification. wallpaper_id is -1 when it carries no skin. Nothing in the app makes
 * these: push is a host service.
 */
@Entity
public class NotificationEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;
    public String title = "";
    public String content = "";
    public long wallpaper_id = -1;
    /**
     * The time in milliseconds is fixed when the object is built, not when it is inserted, and
     * getAllNotification sorts on it with the newest first.
     */
    public long created_at = System.currentTimeMillis();
    public boolean is_read = false;
}
