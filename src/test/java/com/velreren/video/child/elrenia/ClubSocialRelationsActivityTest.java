package com.velreren.video.child.elrenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.view.ClubMineHeaderContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The club profile header's fans count opens the social relations page on its fans tab, for the
 * profile's user; the page shows the explanation icon only on the intimacy tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubSocialRelationsActivityTest {

    @Test
    public void fansCountOpensTheRelationsPageOnTheFansTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClubMineHeaderContainer header = new ClubMineHeaderContainer(host);
        header.setOwnerState(true, "42");
        header.setCounts(1, 2, 3, 4);
        header.findViewById(R.id.llFansCount).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ClubSocialRelationsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("CurrUserId"));
        assertEquals(3, started.getIntExtra("fansCount", 0));

        ClubSocialRelationsActivity page = Robolectric.buildActivity(ClubSocialRelationsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewPagerTabPager)).getCurrentItem());
        View explain = page.findViewById(R.id.viewPagerTabThirdImage);
        assertEquals(View.GONE, explain.getVisibility());
        ((TabLayout) page.findViewById(R.id.viewPagerTabTabs)).getTabAt(2).select();
        assertEquals(View.VISIBLE, explain.getVisibility());
    }
}
