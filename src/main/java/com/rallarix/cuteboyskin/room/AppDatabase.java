/*
 * Room database holding saved skins and notifications. It is built once per process and shared by
 * every caller of getDb.
 */
package com.rallarix.cuteboyskin.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.rallarix.cuteboyskin.room.table.NotificationEntity;
import com.rallarix.cuteboyskin.room.table.WallpaperEntity;

/**
 * Changing either entity's columns needs a higher version and a migration, or Room fails to open
 * the existing file.
 */
@Database(entities = {WallpaperEntity.class, NotificationEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract DAO getDAO();

    /** The screens read and write on the main thread, as ActivityMain.onResume does. */
    public static synchronized AppDatabase getDb(Context context) {
        // The method is synchronized, so two threads cannot each build their own instance.
        if (INSTANCE == null) {
            // Uses the application context, so the singleton never holds an activity.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "cuteboyskin.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
