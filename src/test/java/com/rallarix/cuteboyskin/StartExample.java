/*
 * Launches the main activity under Robolectric, waits until the home shows either its failure
 * layout or a featured item with a loaded image, then prints the visible text under each home
 * section and renders the whole window to a PNG. The recursive helper walks each section's view
 * tree to gather that text.
 */
package com.rallarix.cuteboyskin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: ActivityMain created and resumed against the stub server, what the home
 * shows printed, and the screen written to target/home.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ViewGroup featured = activity.findViewById(R.id.recycler_view_featured);
        // The condition also turns true when the failure layout appears, so a failed load still
        // leads to output.
        AppTest.waitFor(() -> activity.findViewById(R.id.lyt_failed).getVisibility() == View.VISIBLE
                || featured.getChildCount() > 0 && ((ImageView) featured.findViewById(R.id.image)).getDrawable() != null);
        int[] shown = {R.id.lyt_failed, R.id.recycler_view_featured, R.id.recycler_category, R.id.recycler_view_popular,
                R.id.recycler_view_rated, R.id.recycler_view_recent, R.id.recycler_view_shuffle, R.id.tags_flex_box};
        for (int id : shown) {
            StringBuilder texts = new StringBuilder();
            collect(activity.findViewById(id), texts);
            System.out.println(activity.getResources().getResourceEntryName(id) + ":" + texts);
        }
        View screen = activity.getWindow().getDecorView();
        // The size follows the configured qualifiers: 360dp by 640dp at xhdpi (scale 2) gives a
        // 720 by 1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot open.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/home.png");
    }

    /** The first line of every shown TextView below view. */
    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view drops its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only the text before the first newline is kept, so "Title\nMore" appends " [Title]".
        if (view instanceof TextView) texts.append(" [").append(((TextView) view).getText().toString().split("\n")[0]).append("]");
        // For a view that is not a ViewGroup, the loop runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
