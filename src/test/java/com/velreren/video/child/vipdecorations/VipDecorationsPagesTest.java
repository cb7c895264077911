package com.velreren.video.child.vipdecorations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import app.util6.CartoonRouterUtils;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The VIP decoration pages open from their routes (vip_cards, vip_cards_nphone) with their three
 * tabs (card faces, avatar widgets, theme skins) over a pager of the three decoration fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class VipDecorationsPagesTest {

    private <T extends Activity> T openRoute(String route, Class<T> page) {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.startIntent(app, CartoonRouterUtils.buildIntent(route));
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(page.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(page, started).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void thePadRouteOpensTheThreeTabs() {
        VipDecorationsActivity page = openRoute("vip_cards", VipDecorationsActivity.class);
        TabLayout tabs = page.findViewById(R.id.lit_7f0a1b1a);
        ViewPager pager = page.findViewById(R.id.lit_7f0a052d);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertFalse(page.isFinishing());
    }

    @Test
    public void thePhoneRouteOpensOnTheSkinTab() {
        VipDecorationsNPhoneActivity page = openRoute("vip_cards_nphone", VipDecorationsNPhoneActivity.class);
        TabLayout tabs = page.findViewById(R.id.lit_7f0a1b1a);
        ViewPager pager = page.findViewById(R.id.lit_7f0a052d);
        assertEquals(3, tabs.getTabCount());
        assertEquals(2, pager.getCurrentItem());
        assertFalse(page.isFinishing());
    }
}
