package com.iqiyi.passportsdk.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.iqiyi.passportsdk.model.UserInfo;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.passport2.PassportUtil;
import app.user.UserManager;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import passport2.PassportLoader;
import passport2.StoredUser;

/**
 * The passport's web page opens a page of the account site; when that page links on to a page of
 * another site, the bridge no longer answers that page with the user's and device's details, nor
 * takes a new sign-in cookie from it.
 */
@RunWith(RobolectricTestRunner.class)
public class JSSDKWebViewTest {

    @Test
    public void aPageOfAnotherSiteGetsNoDetailsFromTheInitMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PWebViewActivity.class)
                .putExtra(PWebViewActivity.H5URL, "https://m.video-main.example/security.html");
        ActivityController<PWebViewActivity> controller =
                Robolectric.buildActivity(PWebViewActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        WebView web = controller.get().findViewById(R.id.jssdkWebview);
        assertEquals("https://m.video-main.example/security.html", web.getUrl());

        // The page follows a link to another site, which opens in the view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.cartoon.example/page.html");
        assertEquals("https://www.cartoon.example/page.html", web.getUrl());

        // That page asks for the page's start data.
        sendToBridge(web, "{\"type\": \"JSBRIDGE_INIT_PAGE\"}");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPageOfAnotherSiteKeepsTheSignedInUsersCookie() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport(); // the start's passport job may not load the stored user over this login
        UserManager.getInstance().updateUser(user, false, null);
        ShadowLooper.idleMainLooper();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PWebViewActivity.class)
                    .putExtra(PWebViewActivity.H5URL, "https://m.video-main.example/security.html");
            ActivityController<PWebViewActivity> controller =
                    Robolectric.buildActivity(PWebViewActivity.class, intent).setup();
            ShadowLooper.idleMainLooper();
            WebView web = controller.get().findViewById(R.id.jssdkWebview);

            // The page follows a link to another site, which sends the user sync with its cookie.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.cartoon.example/page.html");
            sendToBridge(web, "{\"type\": \"JSBRIDGE_SYNC_USER\", \"request\": {\"authcookie\": \"other\"}}");
            ShadowLooper.idleMainLooper();
            assertEquals("cookie", PassportUtil.getCookieQencry());
            controller.pause().stop().destroy();
        } finally {
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
        }
    }

    private static void sendToBridge(WebView web, String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("IqiyiJsBridge");
        Method invoke = bridge.getClass().getMethod("invoke", String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, json);
    }
}
