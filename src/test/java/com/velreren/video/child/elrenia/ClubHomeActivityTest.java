package com.velreren.video.child.elrenia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velreren.video.child.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The club home opens on the works tab unless it is asked for the activities tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubHomeActivityTest {

    private ActivityController<ClubHomeActivity> controller;

    /** The page is closed after each test, so that its user-data listener goes with it. */
    @After
    public void closePage() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private ClubHomeActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), ClubHomeActivity.class);
        controller = Robolectric.buildActivity(ClubHomeActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void opensOnTheWorksTab() {
        ClubHomeActivity page = open(new Intent());
        assertTrue(page.findViewById(R.id.club_home_works_tab).isSelected());
        assertFalse(page.findViewById(R.id.club_home_activities_tab).isSelected());
    }

    @Test
    public void opensOnTheActivitiesTabWhenAsked() {
        ClubHomeActivity page = open(new Intent().putExtra("tab_activities", "true"));
        assertTrue(page.findViewById(R.id.club_home_activities_tab).isSelected());
    }
}
