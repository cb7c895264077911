package com.velreren.video.child.user_traces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.favorites.FavorAndRcFragment;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;

/**
 * On a large screen, with the large-screen pages switched on, the user-trace scheme for the history tab opens the pad child centre detail
 * page (route child_center_detail_npad, page_tab_index 0), which shows the history fragment on its
 * video tab; a click on the audio tab shows the audio list and hides the video list, and a click on
 * the knowledge tab (history pages have one) shows the knowledge list; the edit button turns on
 * delete mode, which shows the clear button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-xlarge-land")
public class PadChildCenterDetailRouteTest {

    private static final int VIDEO_LIST = 0x7f0a2003;
    private static final int AUDIO_LIST = 0x7f0a017f;
    private static final int KNOWLEDGE_LIST = 0x7f0a0ca8;

    @Test
    public void historySchemeOpensThePadPageAndTabClicksSwitchTheList() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.detectLargeScreen(app);
        // The large-screen pages' switch (pad_rebuild), which the switch config sets on a large screen.
        boolean padPages = CartoonConstants.pad_test;
        CartoonConstants.pad_test = true;
        Intent started;
        try {
            CartoonRouterUtils.openSchemePage(app, "kids://comic/userTrace?traceTab=history");
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(app).getNextStartedActivity();
        } finally {
            CartoonConstants.pad_test = padPages;
        }
        assertNotNull(started);
        assertEquals(NPadChildCenterDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("page_tab_index", -1));

        ActivityController<NPadChildCenterDetailActivity> page = Robolectric.buildActivity(NPadChildCenterDetailActivity.class, started).setup();
        ShadowLooper.idleMainLooper();

        Fragment fragment = page.get().getSupportFragmentManager().findFragmentByTag("FavorAndRcFragment0");
        assertTrue(fragment instanceof FavorAndRcFragment);
        View root = fragment.requireView();
        assertTrue(((RadioButton) root.findViewById(R.id.radio_video)).isChecked());
        assertEquals(View.GONE, root.findViewById(AUDIO_LIST).getVisibility());
        assertEquals(View.GONE, root.findViewById(KNOWLEDGE_LIST).getVisibility());

        root.findViewById(R.id.radio_audio).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, root.findViewById(AUDIO_LIST).getVisibility());
        assertEquals(View.GONE, root.findViewById(VIDEO_LIST).getVisibility());
        assertEquals(View.GONE, root.findViewById(KNOWLEDGE_LIST).getVisibility());

        RadioButton knowledge = root.findViewById(R.id.radio_knowledge);
        assertEquals(View.VISIBLE, knowledge.getVisibility());
        knowledge.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, root.findViewById(KNOWLEDGE_LIST).getVisibility());
        assertEquals(View.GONE, root.findViewById(AUDIO_LIST).getVisibility());

        // The edit button switches the clear button on (delete mode) through the same id switch.
        assertEquals(View.GONE, root.findViewById(R.id.tv_done).getVisibility());
        root.findViewById(R.id.tv_down).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_done).getVisibility());
        page.pause().stop().destroy();
    }
}
