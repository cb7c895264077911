package com.velreren.video.child.agent.nphone;

import static org.junit.Assert.assertEquals;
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
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.model.AgentRoleDetailModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * On a phone with the rebuilt pages the role's call button opens the portrait call page
 * ("agent_role_call_phone"). It waits in the answering state while it asks the chat service for a
 * room; with no service here it says it cannot answer and closes. While the child has muted the
 * microphone the agent's turns leave the muted state shown; a stream arriving shows talking.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentRoleCallNPhoneActivityTest {

    private static AgentRoleDetailModel role() {
        return new Gson().fromJson("{\"role_id\":\"7\",\"role_name\":\"Kai\",\"role_img\":\"\",\"detail_background_img\":\"\"}",
                AgentRoleDetailModel.class);
    }

    private static String status(AgentRoleCallNPhoneActivity page) {
        return ((TextView) page.findViewById(R.id.status_text)).getText().toString();
    }

    @Test
    public void theCallRouteOpensThePageWhichWaitsThenClosesWhenTheRoomCannotBeHad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.detectLargeScreen(app);
        // The app's toasts drop a text repeated within 2 s; a call page of another test may have
        // shown the same busy text just before.
        ReflectionHelpers.setStaticField(ToastUtils.class, "lastMessage", null);
        // The start's background jobs (its switch load among them) set the flag too: they run first.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        boolean rebuild = CartoonConstants.phone_rebuild;
        CartoonConstants.phone_rebuild = true;
        Intent started;
        try {
            AgentRoleIntentUtils.INSTANCE.navigateToCall(app, role());
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(app).getNextStartedActivity();
        } finally {
            CartoonConstants.phone_rebuild = rebuild;
        }
        assertNotNull(started);
        assertEquals(AgentRoleCallNPhoneActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AgentRoleCallNPhoneActivity> controller = Robolectric.buildActivity(AgentRoleCallNPhoneActivity.class, started).setup();
        AgentRoleCallNPhoneActivity page = controller.get();
        assertEquals("Kai", ((TextView) page.findViewById(R.id.lit_7f0a1e35)).getText().toString());
        assertEquals("接听中", status(page));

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
    public void whileMutedTheAgentsTurnsKeepTheMutedState() {
        Intent intent = new Intent().putExtra("role_id", "7").putExtra("role_model", new Gson().toJson(role()));
        ActivityController<AgentRoleCallNPhoneActivity> controller = Robolectric.buildActivity(AgentRoleCallNPhoneActivity.class, intent).setup();
        AgentRoleCallNPhoneActivity page = controller.get();
        page.onAgentSpeakStart();
        ShadowLooper.idleMainLooper();
        assertEquals("说话中", status(page));

        page.findViewById(R.id.btn_mute).performClick();
        assertEquals("你已静音", status(page));
        page.onAgentSpeakEnd();
        page.onResumeTalking();
        ShadowLooper.idleMainLooper();
        assertEquals("你已静音", status(page));

        page.findViewById(R.id.btn_mute).performClick();
        page.onAgentSpeakEnd();
        ShadowLooper.idleMainLooper();
        assertEquals("倾听中", status(page));
        controller.pause().stop().destroy();
    }
}
