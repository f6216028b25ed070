package com.rallarix.cuteboyskin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start on its host: ActivityMain created and resumed against the stub server
 * (python3 stubs/server.py), what the home shows printed, and the screen written to target/home.png.
 * Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View content = activity.findViewById(R.id.lyt_home_content);
        View failed = activity.findViewById(R.id.lyt_failed);
        for (int i = 0; i < 300 && content.getVisibility() != View.VISIBLE && failed.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        if (failed.getVisibility() == View.VISIBLE) {
            print("Failed view", R.id.lyt_failed, activity);
        }
        print("Featured", R.id.recycler_view_featured, activity);
        print("Categories", R.id.recycler_category, activity);
        print("Popular", R.id.recycler_view_popular, activity);
        print("Top rated", R.id.recycler_view_rated, activity);
        print("Recent", R.id.recycler_view_recent, activity);
        print("Shuffle", R.id.recycler_view_shuffle, activity);
        print("Tags", R.id.tags_flex_box, activity);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
    }

    private static void print(String title, int id, ActivityMain activity) {
        StringBuilder shown = new StringBuilder();
        collect(activity.findViewById(id), shown);
        System.out.println(title + ":" + shown);
    }

    /** The texts of every TextView below view, the first line of each. */
    private static void collect(View view, StringBuilder shown) {
        if (view instanceof TextView) {
            shown.append(" [").append(((TextView) view).getText().toString().split("\n")[0]).append("]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
