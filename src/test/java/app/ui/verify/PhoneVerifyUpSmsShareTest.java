package app.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velreren.share.SharePanelActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import account.lite.LiteUpSmsVerifyFragment;
import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;
import passport.http.PassportHttpProxy;
import server.ContentServer;
import server.PassportServer;

/**
 * Signed out, with WeChat on the phone: the SMS login's guide to verifying by sending an SMS (as it
 * shows when the codes run out) leads, by its "other way", to the verify-by-SMS page for sending
 * from another phone; its share button's WeChat choice hands the page's text (the served code and
 * number of the stand-in sign-in service, stubs/server/PassportServer) to the app's share panel.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyUpSmsShareTest {

    @Test
    public void theShareButtonHandsTheTextToWeChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the start command runs the app: debug on, the host switch on, the content stand-in.
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        PassportServer passport = PassportServer.start();
        System.setProperty(PassportHttpProxy.TEST_PASSPORT_URL_PROPERTY, passport.baseUrl());
        try {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            shadowOf(app.getPackageManager()).installPackage(wechat);
            LiteAccountActivity lite = Robolectric.buildActivity(LiteAccountActivity.class,
                    new Intent(app, LiteAccountActivity.class).putExtra("actionid", 1)).setup().get();
            Bundle args = new Bundle();
            args.putString("phoneNumber", "13800005678");
            args.putString("areaCode", "86");
            LiteUpSmsVerifyFragment.showWithBundle(lite, args);
            ShadowLooper.idleMainLooper();
            lite.getCurentLiteDialog().getView().findViewById(R.id.submit_by_other).performClick();
            PhoneAccountActivity account = Robolectric.buildActivity(PhoneAccountActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            PhoneVerifyUpSmsPage page = (PhoneVerifyUpSmsPage) account.findUIPage(UiId.VERIFY_UP_SMS.ordinal());
            TextView number = page.getView().findViewById(R.id.sms_bind_phone_number3);
            long end = System.currentTimeMillis() + 15000;
            while (!number.getText().toString().contains(PassportServer.UP_SMS_NUMBER) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            View share = page.getView().findViewById(R.id.sms_up_share_message_bt);
            assertTrue("no share button", share.isShown());

            share.performClick();
            page.shareDialog.findViewById(R.id.share_popup_menu_choice_wechat).performClick();
            Intent panel = shadowOf(app).getNextStartedActivity();
            assertNotNull("the share went nowhere", panel);
            assertEquals(SharePanelActivity.class.getName(), panel.getComponent().getClassName());
            ShareBean bean = panel.getBundleExtra("bundle").getParcelable("bean");
            assertEquals(app.getString(R.string.psdk_up_share_message_format, PassportServer.UP_SMS_CONTENT,
                    PassportServer.UP_SMS_NUMBER), bean.getDes());
            assertEquals("wechat", bean.getPlatform());
        } finally {
            System.clearProperty(PassportHttpProxy.TEST_PASSPORT_URL_PROPERTY);
            passport.stop();
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }
}
