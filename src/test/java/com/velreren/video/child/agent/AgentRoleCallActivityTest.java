package com.velreren.video.child.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.util6.DeviceUtils2;
import app.util6.ToastUtils;
import app.util9.AgentRoleIntentUtils;

import com.google.gson.Gson;
import com.velreren.video.child.R;
import com.velreren.video.child.model.AgentRoleDetailModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The role's call button opens the call page through the router ("agent_role_call" on a large
 * screen). The page shows the role and waits in the answering state while it asks the chat
 * service for a room; with no service here the request fails, the page says it cannot answer and
 * closes a second later. Hanging up leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AgentRoleCallActivityTest {

    static AgentRoleDetailModel role() {
        return new Gson().fromJson("{\"role_id\":\"7\",\"role_name\":\"Kai\",\"role_img\":\"\",\"detail_background_img\":\"\"}",
                AgentRoleDetailModel.class);
    }

    @Test
    public void theCallRouteOpensThePageWhichWaitsThenClosesWhenTheRoomCannotBeHad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.detectLargeScreen(app);
        // The app's toasts drop a text repeated within 2 s; a call page of another test may have
        // shown the same busy text just before.
        ReflectionHelpers.setStaticField(ToastUtils.class, "lastMessage", null);
        AgentRoleIntentUtils.INSTANCE.navigateToCall(app, role());
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AgentRoleCallActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AgentRoleCallActivity> controller = Robolectric.buildActivity(AgentRoleCallActivity.class, started).setup();
        AgentRoleCallActivity page = controller.get();
        assertEquals("Kai", ((TextView) page.findViewById(R.id.lit_7f0a1e35)).getText().toString());
        assertEquals("接听中", ((TextView) page.findViewById(R.id.call_status_text)).getText().toString());
        assertFalse(page.findViewById(R.id.call_mute_btn).isEnabled());

        long end = System.currentTimeMillis() + 60000;
        while (!page.isFinishing() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("暂时无法接听，稍后重试哦",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void hangingUpLeavesThePage() {
        Intent intent = new Intent().putExtra("role_id", "7").putExtra("role_model", new Gson().toJson(role()));
        ActivityController<AgentRoleCallActivity> controller = Robolectric.buildActivity(AgentRoleCallActivity.class, intent).setup();
        AgentRoleCallActivity page = controller.get();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.call_hangup_btn).performClick();
        // The button's fade takes 200 ms; the failed room's own close would come 1 s later.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }
}
