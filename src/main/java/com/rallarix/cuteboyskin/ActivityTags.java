/*
 * Builds, in code, a wrapping set of buttons inside a scroll view, one per featured tag held by
 * the application instance, each styled by Tools.stylingTagButton. A tap opens the search screen
 * with a filter holding only that tag and a hint naming it.
 */
package com.rallarix.cuteboyskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.rallarix.cuteboyskin.data.ThisApplication;
import com.rallarix.cuteboyskin.model.SearchFilter;
import com.rallarix.cuteboyskin.model.Tag;
import com.rallarix.cuteboyskin.utils.Tools;

import java.util.Collections;
import java.util.HashSet;

/** The tags that the home loaded, one button each, as on the home; a tap searches that tag. */
public class ActivityTags extends AppCompatActivity {

    public static void navigate(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityTags.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tags);
        FlexboxLayout flexbox = new FlexboxLayout(this);
        flexbox.setFlexWrap(FlexWrap.WRAP);
        for (Tag tag : ThisApplication.getInstance().getFeaturedTags()) {
            Button button = new Button(this);
            Tools.stylingTagButton(this, button, tag);
            button.setOnClickListener(v -> ActivitySearch.navigate(this,
                    new SearchFilter(new HashSet<>(Collections.singletonList(tag))), getString(R.string.hint_tag) + tag.name));
            flexbox.addView(button);
        }
        // The scroll view lets a long tag list run past the screen height.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(flexbox);
        setContentView(scrollView);
    }
}
