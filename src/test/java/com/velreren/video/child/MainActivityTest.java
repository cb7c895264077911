package com.velreren.video.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.widget.MainBottomControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen starts with its card list and, after the first layout, its bottom control; with
 * no network its page request fails and it keeps a usable list; back must be pressed twice within
 * two seconds to leave. A plain Application hosts it until CartoonApplication is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsTheHomeListAndBottomControl() {
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertNotNull(list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertNotNull(list.getAdapter());

        ViewGroup root = activity.findViewById(R.id.root_layout);
        boolean hasBottomControl = false;
        for (int i = 0; i < root.getChildCount(); i++) {
            hasBottomControl |= root.getChildAt(i) instanceof MainBottomControlView;
        }
        assertTrue(hasBottomControl);
    }

    @Test
    public void withoutNetworkTheFailedLoadCanBeRetried() {
        MainActivity activity = start();
        // The request fails under Robolectric; retrying through the screen's own path must not break it.
        activity.reloadIfNeeded();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertNotNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vipTaskLinkWithoutInfoOpensTheHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.setData(Uri.parse("qbb://home?ftype=qbb_viptask"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
    }
}
