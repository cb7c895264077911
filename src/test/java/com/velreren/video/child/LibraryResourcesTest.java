package com.velreren.video.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The libraries' resources are in the apk with the app's, and each library package has its R
 * (.ci/aar-res.py and aapt in pom.xml): an AppCompatActivity starts under the app's theme (a
 * Theme.AppCompat), its delegate sets a content view and a Toolbar, and a MaterialButton
 * inflates under a Material theme. A plain Application, so that only the resources are tested.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryResourcesTest {

    @Test
    public void appCompatActivityStartsWithTheAppTheme() {
        ActivityController<AppCompatActivity> controller =
                Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();

        TypedArray a = activity.obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme);
        assertTrue("the app theme is a Theme.AppCompat",
                a.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar));
        assertFalse(a.getBoolean(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar, true));
        a.recycle();

        assertNotNull(activity.getDelegate());
        assertNull("NoActionBar", activity.getSupportActionBar());
        FrameLayout content = new FrameLayout(activity);
        Toolbar toolbar = new Toolbar(activity);
        content.addView(toolbar);
        AppCompatTextView text = new AppCompatTextView(activity);
        text.setText(R.string.app_name);
        content.addView(text);
        activity.setContentView(content);
        activity.setSupportActionBar(toolbar);
        assertNotNull(activity.getSupportActionBar());
        activity.getSupportActionBar().setTitle("title");
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("title", toolbar.getTitle().toString());

        controller.pause().stop().destroy();
    }

    @Test
    public void materialButtonInflatesUnderAMaterialTheme() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContextThemeWrapper material = new ContextThemeWrapper(activity,
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        MaterialButton button = new MaterialButton(material);
        button.setText("ok");
        assertNotNull(button.getBackground());
    }

    @Test
    public void libraryPackagesShareOneR() {
        assertEquals(androidx.appcompat.R.attr.colorPrimary,
                com.google.android.material.R.attr.colorPrimary);
        assertEquals(androidx.appcompat.R.attr.colorPrimary,
                android.support.v7.appcompat.R.attr.colorPrimary);
        assertEquals(androidx.core.R.styleable.ColorStateListItem.length,
                android.support.compat.R.styleable.ColorStateListItem.length);
        assertEquals(R.style.Theme_AppCompat_Light_NoActionBar,
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }
}
