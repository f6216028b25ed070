package com.rallarix.cuteboyskin.data;

import android.app.Application;
import android.util.Log;

import com.rallarix.cuteboyskin.model.Category;
import com.rallarix.cuteboyskin.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ThisApplication extends Application {

    /**
     * This is set only in onCreate, so it stays null until the platform has created the
     * application.
     */
    private static ThisApplication instance;
    private List<Category> featuredCategory = new ArrayList<>();
    private List<Tag> featuredTags = new ArrayList<>();
    /**
     * nextInt(bound) gives 0 to Integer.MAX_VALUE - 1, so the seed is never negative.
     */
    private long seed = new Random().nextInt(Integer.MAX_VALUE);

    public static ThisApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** There is no analytics service here: events go to the log. */
    public void saveCustomLogEvent(String event) {
        Log.d("LogEvent", event);
    }

    /** A new seed for the shuffle list; the server gives the same order for the same seed. */
    public void refreshSeed() {
        seed = new Random().nextInt(Integer.MAX_VALUE);
    }

    public long getSeed() {
        return seed;
    }

    public List<Category> getFeaturedCategory() {
        return featuredCategory;
    }

    /**
     * The list passed in is kept as it is, and until a caller sets one the getter returns an empty
     * list.
     */
    public void setFeaturedCategory(List<Category> featuredCategory) {
        this.featuredCategory = featuredCategory;
    }

    public List<Tag> getFeaturedTags() {
        return featuredTags;
    }

    public void setFeaturedTags(List<Tag> featuredTags) {
        this.featuredTags = featuredTags;
    }
}
