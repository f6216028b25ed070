/*
 * Room queries for saved skins and stored notifications. Both list queries return the newest rows
 * first.
 */
package com.rallarix.cuteboyskin.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rallarix.cuteboyskin.room.table.NotificationEntity;
import com.rallarix.cuteboyskin.room.table.WallpaperEntity;

import java.util.List;

@Dao
public interface DAO {

    /**
     * A row whose key conflicts with an existing one replaces it, so saving the same skin again
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWallpaper(WallpaperEntity wallpaper);

    @Query("DELETE FROM WallpaperEntity WHERE id = :id")
    void deleteWallpaper(long id);

    @Query("SELECT * FROM WallpaperEntity WHERE id = :id LIMIT 1")
    WallpaperEntity getWallpaper(long id);

    @Query("SELECT * FROM WallpaperEntity ORDER BY savedDate DESC")
    List<WallpaperEntity> getAllWallpaper();

    /**
     * Returns the generated id of the new row.
     */
    @Insert
    long insertNotification(NotificationEntity notification);

    /**
     * SQLite stores the boolean as 1 or 0.
     */
    @Query("UPDATE NotificationEntity SET is_read = 1 WHERE id = :id")
    void setNotificationRead(long id);

    @Query("SELECT * FROM NotificationEntity ORDER BY created_at DESC")
    List<NotificationEntity> getAllNotification();

    /**
     * Counts the notifications not yet marked read.
     */
    @Query("SELECT COUNT(*) FROM NotificationEntity WHERE is_read = 0")
    int getNotificationUnreadCount();
}
