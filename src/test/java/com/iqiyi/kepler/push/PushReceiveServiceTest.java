package com.iqiyi.kepler.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.hihonor.push.sdk.HonorPushDataMsg;
import com.huawei.hms.push.RemoteMessage;
import com.iqiyi.kepler.push.honor.HonorPushReceiveService;
import com.iqiyi.brinonor.receiver.BrinoNorMessageReceiver;
import com.iqiyi.kepler.push.huawei.HuaweiPushReceiveService;
import com.vivo.push.model.UPSNotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.throttle.Throttle;

/**
 * The phone makers' push services hand a received message to the app's push receiver as a
 * broadcast to its own package, with their channel's type: Honor's type 0 is a message, type 1 a
 * notification click, any other type is dropped; Huawei's notification body is a click; a vivo
 * notification click is sent on with its "data" parameter, once in ten seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveServiceTest {

    private static HonorPushDataMsg honorMessage(int type, String data) {
        HonorPushDataMsg msg = new HonorPushDataMsg();
        msg.setType(type);
        msg.setData(data);
        return msg;
    }

    @Test
    public void honorMessagesAreBroadcastByType() {
        Application app = RuntimeEnvironment.getApplication();
        HonorPushReceiveService service = Robolectric.buildService(HonorPushReceiveService.class).create().get();
        int before = shadowOf(app).getBroadcastIntents().size();

        service.onMessageReceived(honorMessage(0, "{\"id\":1}"));
        service.onMessageReceived(honorMessage(1, "{\"id\":2}"));
        service.onMessageReceived(honorMessage(7, "{\"id\":3}"));
        service.onMessageReceived(honorMessage(0, " "));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(before + 2, sent.size());
        Intent message = sent.get(before);
        assertEquals("com.iqiyi.pushsdk.PUSH_MSG", message.getAction());
        assertEquals("{\"id\":1}", message.getStringExtra("msg"));
        assertEquals("10", message.getStringExtra("type"));
        assertEquals(app.getPackageName(), message.getPackage());
        Intent click = sent.get(before + 1);
        assertEquals("com.iqiyi.pushsdk.PUSH_MSG.notification_click", click.getAction());
        assertEquals("{\"id\":2}", click.getStringExtra("msg"));
    }

    @Test
    public void huaweiNotificationBodyIsBroadcastAsAClick() {
        Application app = RuntimeEnvironment.getApplication();
        HuaweiPushReceiveService service = Robolectric.buildService(HuaweiPushReceiveService.class).create().get();
        int before = shadowOf(app).getBroadcastIntents().size();

        service.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("hello")));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.size() > before);
        Intent click = sent.get(sent.size() - 1);
        assertEquals("com.iqiyi.pushsdk.PUSH_MSG.notification_click", click.getAction());
        assertEquals("hello", click.getStringExtra("msg"));
        assertEquals("2", click.getStringExtra("type"));
    }

    @Test
    public void vivoClickSendsItsDataOnceInTenSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        BrinoNorMessageReceiver receiver = new BrinoNorMessageReceiver();
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setParams(Collections.singletonMap("data", "{\"id\":4}"));
        Throttle.lastTimeSeconds = 0;
        int before = shadowOf(app).getBroadcastIntents().size();

        receiver.onNotificationMessageClicked(app, message);
        receiver.onNotificationMessageClicked(app, message);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(before + 1, sent.size());
        Intent click = sent.get(before);
        assertEquals("com.iqiyi.pushsdk.PUSH_MSG.notification_click", click.getAction());
        assertEquals("{\"id\":4}", click.getStringExtra("msg"));
        assertEquals("8", click.getStringExtra("type"));
    }
}
