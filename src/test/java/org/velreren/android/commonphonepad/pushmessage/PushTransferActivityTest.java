package org.velreren.android.commonphonepad.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.commonphonepad.pushmessage.honor.HonorPushTransferActivity;
import org.velreren.android.commonphonepad.pushmessage.huawei.HWPushTransferActivity;
import org.velreren.android.commonphonepad.pushmessage.oppo.OppoPushTransferActivity;
import org.velreren.android.commonphonepad.pushmessage.vivo.BrinoNorTransferActivity;
import org.velreren.android.commonphonepad.pushmessage.xiaomi.XiaoMiPushTransferActivity;

/**
 * Each push channel's transfer page broadcasts the clicked message to the app's own receivers,
 * tagged with its channel, and finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTransferActivityTest {

    private static final String CLICK = ".PUSH_MSG.notification_click";

    private static List<Intent> broadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getBroadcastIntents();
    }

    private static Activity open(Class<? extends Activity> page, Intent intent) {
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static void assertSent(String type, String msg) {
        Intent sent = broadcasts().get(0);
        assertTrue(sent.getAction().endsWith(CLICK));
        assertEquals(type, sent.getStringExtra("type"));
        assertEquals(msg, sent.getStringExtra("msg"));
        assertEquals("com.velreren.video.child", sent.getPackage());
    }

    @Test
    public void huaweiSendsTheFirstContentOfItsArray() {
        Intent intent = new Intent().putExtra("PUSH_MSG_EXTRA", "[{\"content\":\"{\\\"id\\\":1}\"},{\"content\":\"x\"}]");
        Activity page = open(HWPushTransferActivity.class, intent);
        assertSent("2", "{\"id\":1}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void honorSendsUnderItsOwnChannel() {
        open(HonorPushTransferActivity.class, new Intent().putExtra("PUSH_MSG_EXTRA", "[{\"content\":\"m\"}]"));
        assertSent("10", "m");
    }

    @Test
    public void oppoPassesTheMessageOnAsItCame() {
        open(OppoPushTransferActivity.class, new Intent().putExtra("PUSH_MSG_EXTRA", "{\"a\":2}"));
        assertSent("6", "{\"a\":2}");
    }

    @Test
    public void xiaomiReadsTheSdkMessage() {
        MiPushMessage message = new MiPushMessage();
        message.setContent("hello");
        open(XiaoMiPushTransferActivity.class, new Intent().putExtra("key_message", message));
        assertSent("1", "hello");
    }

    @Test
    public void vivoSendsNothingWhileItsPushIsOff() {
        Activity page = open(BrinoNorTransferActivity.class, new Intent().putExtra("data", "m"));
        assertTrue(broadcasts().isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMissingMessageSendsNothingAndStillFinishes() {
        Activity page = open(HWPushTransferActivity.class, new Intent());
        assertTrue(broadcasts().isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMalformedPayloadSendsNothing() {
        open(HonorPushTransferActivity.class, new Intent().putExtra("PUSH_MSG_EXTRA", "[]"));
        assertTrue(broadcasts().isEmpty());
    }
}
