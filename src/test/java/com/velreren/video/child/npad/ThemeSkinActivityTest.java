package com.velreren.video.child.npad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util6.CartoonRouterUtils;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

import com.velreren.video.child.R;
import com.velreren.video.child.skin.ThemeSkinModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tablet theme skin page opens from its route (theme_skin_pad) and shows the server's skin list,
 * or, when the list cannot be had, hides the grid and shows the reload view. A changed skin
 * (event 4302) moves the "in use" mark from the old row to the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeSkinActivityTest {

    private ActivityController<ThemeSkinActivity> openRoute() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.startIntent(app, CartoonRouterUtils.buildIntent("theme_skin_pad"));
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ThemeSkinActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeSkinActivity.class, started).setup();
    }

    @Test
    public void theRouteOpensThePageWithItsListOrItsFailedState() {
        ActivityController<ThemeSkinActivity> controller = openRoute();
        ThemeSkinActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        ViewGroup errors = page.findViewById(R.id.lit_7f0a0754);
        long end = SystemClock.uptimeMillis() + 60_000;
        boolean shown = false;
        while (!shown && SystemClock.uptimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            shown = errors.getChildCount() > 0
                    || (list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            if (!shown) {
                try { Thread.sleep(100); } catch (InterruptedException e) { break; }
            }
        }
        assertTrue("neither the skin list nor the failed state was shown", shown);
        if (errors.getChildCount() > 0) {
            assertEquals(View.GONE, list.getVisibility());
        } else {
            assertEquals(View.VISIBLE, list.getVisibility());
        }
        assertFalse(page.isFinishing());
        controller.pause().stop().destroy();
    }

    private static ThemeSkinModel skin(String id, int status) {
        return new ThemeSkinModel(id, "skin " + id, null, null, null, null, status);
    }

    @Test
    public void aChangedSkinMovesTheInUseMark() {
        ActivityController<ThemeSkinActivity> controller = openRoute();
        ThemeSkinActivity page = controller.get();
        List<ThemeSkinModel> skins = new ArrayList<>();
        skins.add(skin("a", 1));
        skins.add(skin("b", 0));
        skins.add(skin("c", -1));
        page.setSkins(skins);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        list.setVisibility(View.VISIBLE);
        ShadowLooper.idleMainLooper();

        EventBusUtils.post(new ParamBuilder<String>().setLimit(4302).setValue("b"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, skins.get(0).getStatus());
        assertEquals(1, skins.get(1).getStatus());
        assertEquals(-1, skins.get(2).getStatus());

        // another event on the shared bus leaves the marks alone
        EventBusUtils.post(new ParamBuilder<String>().setLimit(4301).setValue("a"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, skins.get(0).getStatus());
        assertEquals(1, skins.get(1).getStatus());
        controller.pause().stop().destroy();
    }
}
