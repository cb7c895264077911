package com.velreren.video.child;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.controllerlayer.utils.PayLogger;

import com.velreren.video.child.cocos_puzzle.data.GameDetail;

/**
 * Each screen and service that the manifest registers, and that has no test of its own (a
 * NameTest class), starts under the app as the system starts it: an activity is created, started
 * and resumed with the extras its callers always give (none for most), a service is created and
 * started; then each is closed as the system closes it. A screen may close itself when it
 * misses its extras; it must not throw.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RegisteredComponentsTest {

    /** Components that still fail at start, each with the reason (README, the start issue). */
    static final Map<String, String> WAITING = new HashMap<>();

    /** The extras that every caller of these screens gives them. */
    static final Map<String, Consumer<Intent>> EXTRAS = new HashMap<>();

    static {
        // A share request's bundle; without a share bean in it the panel closes.
        EXTRAS.put("com.velreren.share.SharePanelActivity", i -> i.putExtra("bundle", new Bundle()));
        // The club event pages are opened for an event id.
        EXTRAS.put("com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2", i -> i.putExtra("Aid", "1"));
        EXTRAS.put("com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2", i -> i.putExtra("Aid", "1"));
        EXTRAS.put("com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity", i -> i.putExtra("Aid", "1"));
        EXTRAS.put("com.velreren.video.child.DownloadAddActivity", i -> i.putExtra("aid", "1").putExtra("aname", "a"));
        // The parent-assist pages show the QR code and banner images their card gives them.
        EXTRAS.put("com.velreren.video.child.setting.ParentAssistAds.ParentAssisAdstActivity", RegisteredComponentsTest::parentAssist);
        EXTRAS.put("com.velreren.video.child.setting.ParentAssistAds.ParentAssisAdstActivityPhone", RegisteredComponentsTest::parentAssist);
        // The colouring page is opened with its game.
        EXTRAS.put("com.velreren.video.child.cocos_puzzle.ColorDetailActivity", i -> i.putExtra("gameData", new GameDetail()));
        // The bank card pay page is opened for an order: pay action 1000 with the order's JSON (a
        // chosen card, when there is one, comes under extraData).
        EXTRAS.put("com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity",
                i -> i.putExtra("actionId", 1000).putExtra("data", "{}"));
        // The phone history and favourites page is opened for a page type (3 history, 4 favourites).
        EXTRAS.put("com.velreren.video.child.user_traces.NPhoneRCAndFavorActivity", i -> i.putExtra("pagetype", 3));
        // The debug screen is opened from the child centre's title with page type 0 (its config page),
        // which shows the WebView provider's version: a device has one, Robolectric names none.
        EXTRAS.put("com.velreren.video.child.debug.DebugActivity", i -> {
            android.content.pm.PackageInfo webView = new android.content.pm.PackageInfo();
            webView.packageName = "com.google.android.webview";
            webView.versionName = "1";
            org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(webView);
            i.putExtra("PAGE_TYPE", 0);
        });
        // The agent role pages are opened for a role id (the router's "role_id" parameter).
        EXTRAS.put("com.velreren.video.child.agent.AgentRoleDetailActivity", i -> i.putExtra("role_id", "1"));
        EXTRAS.put("com.velreren.video.child.agent.AgentRoleInteractActivity", i -> i.putExtra("role_id", "1"));
        EXTRAS.put("com.velreren.video.child.agent.nphone.AgentRoleInteractNPhoneActivity", i -> i.putExtra("role_id", "1"));
        EXTRAS.put("com.velreren.video.child.agent.nphone.AgentRoleDetailNPhoneActivity", i -> i.putExtra("role_id", "1"));
        // The common cashier is opened with its cashier address (the cashier jump's pay URI).
        EXTRAS.put("com.iqiyi.commoncashier.activity.QYCommonPayActivity",
                i -> i.setData(android.net.Uri.parse("qypay://payment/order?partner=p&cashierType=common&fromtype=0")));
        // The older common cashier is opened with a cashier address of a page it takes (fromtype 1000).
        EXTRAS.put("org.velreren.android.video.pay.activitys.QYCommonPayActivity", i -> i.setData(
                PayLogger.buildPayUri("", "", "", "", 0, "", "", "", 0, 1000, "")));
        // The VIP pay page is opened with the pay address the pay controller builds (a VIP product).
        EXTRAS.put("org.velreren.android.cartoon.ui.CartoonPayActivity", i -> i.setData(
                PayLogger.buildPayUri("", "", "", "", 10001, "", "", "", 0, -1, "")));
        // The VIP coupon exchange page gets the product and amount the VIP coupon list gives.
        EXTRAS.put("org.velreren.android.video.pay.order.views.VipCouponExchangeActivity",
                i -> i.putExtra("INTENT_DATA_VIP_PID", "a0226bd958843452").putExtra("INTENT_DATA_VIP_AMOUNT", "1"));
        // The DECP account popup is opened with its account data (AccountPopLauncher) after an
        // order, so for a signed-in user (signed out again after the test).
        EXTRAS.put("com.iqiyi.payment.activity.DecpAccountPopActivity", i -> {
            signIn(true);
            i.putExtra("decpData", new com.iqiyi.payment.model.DecpAcountData());
        });
        // The casting page binds the casting service, whose local binder the system hands it.
        EXTRAS.put("com.velreren.video.child.dlan.QimoActivity", i -> bindCastingService());
    }

    private static void bindCastingService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.buildService(com.velreren.video.cartoon.qimo.MQimoService.class).create().get();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service.getClass()),
                new android.content.ComponentName(app, service.getClass()), service.onBind(null));
    }

    private static void signIn(boolean in) {
        // the passport's start, posted by the app's start, is waited for (or run) first: its load
        // of the saved user would replace the user set here
        passport2.PassportLoader.initPassport();
        com.iqiyi.passportsdk.model.UserInfo user = new com.iqiyi.passportsdk.model.UserInfo();
        com.iqiyi.passportsdk.model.UserInfo.LoginResponse response = new com.iqiyi.passportsdk.model.UserInfo.LoginResponse();
        if (in) {
            user.setUserStatus(com.iqiyi.passportsdk.model.UserInfo.USER_STATUS.LOGIN);
            response.setUserId("1001");
            response.uname = "Parent";
        }
        user.setLoginResponse(response);
        app.user.UserManager.getInstance().updateUser(user, false, null);
    }

    @org.junit.After
    public void signOut() {
        if (name.equals("com.iqiyi.payment.activity.DecpAccountPopActivity")) {
            signIn(false);
        }
    }

    private static void parentAssist(Intent intent) {
        intent.putExtra("QR_code_img", "").putExtra("info_img_phone", "").putExtra("info_img_pad", "");
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> components() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<(activity|service)\\b[^>]*?android:name=\"([\\w.$]+)\"").matcher(manifest);
        List<Object[]> found = new ArrayList<>();
        ClassLoader loader = RegisteredComponentsTest.class.getClassLoader();
        while (m.find()) {
            // A class that sources-out.txt keeps out of the build is not there to start.
            if (loads(m.group(2), loader) && !loads(m.group(2) + "Test", loader) && !WAITING.containsKey(m.group(2))) {
                found.add(new Object[]{m.group(2)});
            }
        }
        return found;
    }

    private static boolean loads(String name, ClassLoader loader) {
        try {
            Class.forName(name, false, loader);
            return true;
        } catch (ClassNotFoundException | LinkageError missing) {
            return false;
        }
    }

    private final String name;

    public RegisteredComponentsTest(String name) {
        this.name = name;
    }

    @Test
    public void starts() throws Exception {
        Class<?> type = Class.forName(name);
        if (Activity.class.isAssignableFrom(type)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            if (EXTRAS.containsKey(name)) {
                EXTRAS.get(name).accept(intent);
            }
            ActivityController<? extends Activity> page = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
            assertNotNull(page.get());
            settle();
            page.pause().stop().destroy();
        } else {
            ServiceController<? extends Service> service = Robolectric.buildService(type.asSubclass(Service.class)).create().startCommand(0, 1);
            assertNotNull(service.get());
            settle();
            service.destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The component's own requests answer (here, with no server, they fail) before it closes, as
     * they would on a device: an answer left to come later would be delivered into the next
     * component's start, before its application exists.
     */
    private static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        for (long end = System.currentTimeMillis() + 10000; requesting() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean requesting() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                String name = frame.getClassName();
                if (name.startsWith("okhttp3.internal.connection.RealCall$AsyncCall") || name.startsWith("org.velreren.net.Request$")
                        || (name.endsWith("Job") && frame.getMethodName().equals("onRun"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
