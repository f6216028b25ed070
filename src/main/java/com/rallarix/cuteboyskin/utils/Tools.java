/*
 * Static helpers for screens: layout direction from the locale, status bar colour, the about
 * dialog, tag button styling and menu icon tinting. Each helper works only on the objects passed
 * in and keeps no state.
 */
package com.rallarix.cuteboyskin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.rallarix.cuteboyskin.R;
import com.rallarix.cuteboyskin.model.Tag;

import java.util.Locale;

public class Tools {

    /** Lays the window out right to left when the device's language is written that way. */
    public static void RTLMode(Window window) {
        window.getDecorView().setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
    }

    public static void setSystemBarColor(Activity act) {
        act.getWindow().setStatusBarColor(ContextCompat.getColor(act, R.color.colorPrimaryDark));
    }

    public static void showDialogAbout(Activity act) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(act)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The button shows the tag's name and carries the Tag itself as its view tag. */
    public static void stylingTagButton(Context ctx, Button button, Tag tag) {
        button.setText(tag.name);
        button.setTag(tag);
        // Keeps the tag name in its own case instead of upper case.
        button.setAllCaps(false);
        button.setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimaryDark));
    }

    public static void changeMenuIconColor(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            // mutate gives this icon its own state, so the filter does not tint other uses of the
            // same drawable. Items without an icon are skipped.
            if (icon != null) icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
