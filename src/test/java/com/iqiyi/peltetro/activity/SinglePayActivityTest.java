package com.iqiyi.peltetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.passportsdk.model.UserInfo;

import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.MessageHandler;
import com.velreren.video.child.view.webview.CartoonVipDopayWebPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.ModuleManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.pay.result.MultiMemberFragment;
import app.pay.result.UpgradeSingleFragment;
import app.pay.result.PayResultFragment;
import app.pay.result.VipDopayFragment;
import app.peltetro.UpgradeResultPresenter;
import app.peltetro.pay.VipStoreRequests;
import app.res.values.StringRes;
import app.res.values.ViewIds;
import app.user.UserManager;
import app.util8.CashierJump;
import config.PayConfiguration;
import app.util8.ArgsUtils;
import ids.base.IdRes;
import passport2.PassportLoader;
import passport2.StoredUser;
import paycontext.AppContextHolder;
import server.ContentServer;

/**
 * The single cashier shows the page its address names: a web page's VIP pay call
 * (`VipPay.doVipPay`) opens the direct-pay page, which pays the page's order at once and hands the
 * unpaid answer back (a failed one when the order can't be read); a registered pay link (sub id 14)
 * opens the multi-member page, which lists the served VIP identities; the upgrade jump opens the
 * single film's upgrade page, which lists the served plans and whose pay, signed out, stops at the
 * login check, and which, once the user signs in there, stays and asks for its plans again; the
 * upgrade's result page shows the served order and gift cards, and offers a refresh when the order
 * is still in check after two more queries.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePayActivityTest {

    @Test
    public void aWebPagesVipPayOpensTheDirectPayPage() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView webView = new WebView(page);
        new BridgeImpl.Builder(page).setWebView(webView).addPluginInstance(new CartoonVipDopayWebPlugin()).create();
        MessageHandler handler = (MessageHandler) shadowOf(webView).getJavascriptInterface(BridgeImpl.JS_INTERFACE_NAME);
        String order = new JSONObject().put("payType", "65").put("pid", "a0226bd958843452").put("amount", 1)
                .put("cashierName", "vipDopay").put("fc", "web_fc").put("fromType", 98600).toString();
        handler.postMessage(new JSONObject().put("callbackId", "1").put("pluginId", "VipPay").put("methodName", "doVipPay")
                .put("options", new JSONObject().put("vipDopayParams", order)).toString());
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(page).getNextStartedActivity();
        ResolveInfo resolved = page.getPackageManager().resolveActivity(started, 0);
        assertNotNull(resolved);
        assertEquals(SinglePayActivity.class.getName(), resolved.activityInfo.name);

        SinglePayActivity cashier = Robolectric.buildActivity(SinglePayActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cashier.getSupportFragmentManager().findFragmentById(IdRes.controlView) instanceof VipDopayFragment);
        // Signed out, the pay stops at its login check: the page goes back unpaid.
        assertTrue(cashier.isFinishing());
        Intent answer = shadowOf(cashier).getResultIntent();
        assertEquals("fail", answer.getStringExtra("payresult"));
        assertEquals("NotLogin", answer.getStringExtra("errorcode"));
    }

    @Test
    public void aWebPagesVipPayWhoseOrderTheCashierCantReadGoesBackFailed() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView webView = new WebView(page);
        new BridgeImpl.Builder(page).setWebView(webView).addPluginInstance(new CartoonVipDopayWebPlugin()).create();
        MessageHandler handler = (MessageHandler) shadowOf(webView).getJavascriptInterface(BridgeImpl.JS_INTERFACE_NAME);
        // The order goes into the cashier's address as it is, so its pay url's "&" cuts it short there.
        String order = new JSONObject().put("payType", "65").put("payUrl", "https://pay.example/order?id=1&from=web")
                .put("pid", "a0226bd958843452").put("fromType", 98600).toString();
        handler.postMessage(new JSONObject().put("callbackId", "1").put("pluginId", "VipPay").put("methodName", "doVipPay")
                .put("options", new JSONObject().put("vipDopayParams", order)).toString());
        shadowOf(Looper.getMainLooper()).idle();

        SinglePayActivity cashier = Robolectric.buildActivity(SinglePayActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cashier.getSupportFragmentManager().findFragmentById(IdRes.controlView) instanceof VipDopayFragment);
        // The order can't be read, so nothing is paid: the page goes back failed instead of staying blank.
        assertTrue(cashier.isFinishing());
        assertEquals("fail", shadowOf(cashier).getResultIntent().getStringExtra("payresult"));
    }

    @Test
    public void aCancelledWebVipPayAnswersThePageOnlyOnce() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView webView = new WebView(page);
        CartoonVipDopayWebPlugin plugin = new CartoonVipDopayWebPlugin();
        new BridgeImpl.Builder(page).setWebView(webView).addPluginInstance(plugin).create();
        MessageHandler handler = (MessageHandler) shadowOf(webView).getJavascriptInterface(BridgeImpl.JS_INTERFACE_NAME);
        String order = new JSONObject().put("payType", "65").put("pid", "a0226bd958843452").put("fromType", 98600).toString();
        handler.postMessage(new JSONObject().put("callbackId", "1").put("pluginId", "VipPay").put("methodName", "doVipPay")
                .put("options", new JSONObject().put("vipDopayParams", order)).toString());
        shadowOf(Looper.getMainLooper()).idle();

        plugin.handleOnActivityResult(CartoonVipDopayWebPlugin.WEB_SDK_PAY_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        String cancelled = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(cancelled, cancelled.contains("\"success\":false"));
        // A later pay result does not answer the cancelled call a second time.
        plugin.handleOnActivityResult(CartoonVipDopayWebPlugin.WEB_SDK_PAY_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("payresult", "success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cancelled, shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void aRegisteredLinkOpensTheMultiMemberPageWithTheServedIdentities() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY, server.baseUrl());
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PayExBean bean = PayExBean.obtain(113);
            bean.context = page;
            bean.url = new JSONObject().put("biz_id", "101").put("biz_plugin", "qiyipay").put("biz_params",
                    new JSONObject().put("biz_sub_id", "14").put("biz_params", "pageType=1&from=vip_card&viptype=1")).toString();
            ModuleManager.getInstance().getPayModule().sendDataToModule(bean);

            Intent started = shadowOf(page).getNextStartedActivity();
            assertEquals(SinglePayActivity.class.getName(), page.getPackageManager().resolveActivity(started, 0).activityInfo.name);
            ActivityController<SinglePayActivity> controller = Robolectric.buildActivity(SinglePayActivity.class, started).setup();
            SinglePayActivity cashier = controller.get();
            assertTrue(cashier.getSupportFragmentManager().findFragmentById(IdRes.controlView) instanceof MultiMemberFragment);
            ViewGroup identities = (ViewGroup) cashier.findViewById(ViewIds.vip_type_container);
            long end = System.currentTimeMillis() + 60000;
            while (identities.getChildCount() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(2, identities.getChildCount());
            assertEquals("Gold VIP", ((TextView) identities.getChildAt(0).findViewById(ViewIds.vip_type_title)).getText().toString());
            assertEquals("Kids VIP", ((TextView) identities.getChildAt(1).findViewById(ViewIds.vip_type_title)).getText().toString());
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void theUpgradeJumpOpensTheUpgradePageWithTheServedPlansWhosePayEndsUnpaid() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY, server.baseUrl());
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The app's start gives the pay module its context, which the upgrade request's network
            // check reads; here the calling page's.
            AppContextHolder.getInstance().init(page);
            CashierJump.jumpToUpgradeSingleCashier(page, new PayConfiguration.CashierParamBuilder().moviePid("a0226bd958843452")
                    .vipType("1").albumId("film_1").upgradeType("upgradesingle").build());

            Intent started = shadowOf(page).getNextStartedActivity();
            assertEquals(SinglePayActivity.class.getName(), page.getPackageManager().resolveActivity(started, 0).activityInfo.name);
            ActivityController<SinglePayActivity> controller = Robolectric.buildActivity(SinglePayActivity.class, started).setup();
            SinglePayActivity cashier = controller.get();
            assertTrue(cashier.getSupportFragmentManager().findFragmentById(IdRes.controlView) instanceof UpgradeSingleFragment);
            RecyclerView plans = (RecyclerView) cashier.findViewById(ViewIds.productList);
            long end = System.currentTimeMillis() + 60000;
            while (plans.getAdapter() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(2, plans.getAdapter().getItemCount());
            assertEquals("The Little Fox Film", ((TextView) cashier.findViewById(ViewIds.upgradeTitle)).getText().toString());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("The film only", ((TextView) plans.getChildAt(0).findViewById(ViewIds.price_text)).getText().toString());

            // Signed out, the pay stops at its login check, which opens the login: the page stays, unpaid.
            assertTrue(cashier.findViewById(ViewIds.priceCard).isShown());
            cashier.findViewById(ViewIds.upgradeLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LiteAccountActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
            assertTrue(cashier.getSupportFragmentManager().findFragmentById(IdRes.controlView) instanceof UpgradeSingleFragment);
            assertTrue(!cashier.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void signingInFromTheUpgradePagesPayComesBackToThePageWhichAsksForItsPlansAgain() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY, server.baseUrl());
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            AppContextHolder.getInstance().init(page);
            CashierJump.jumpToUpgradeSingleCashier(page, new PayConfiguration.CashierParamBuilder().moviePid("a0226bd958843452")
                    .vipType("1").albumId("film_1").upgradeType("upgradesingle").build());
            ActivityController<SinglePayActivity> controller = Robolectric.buildActivity(SinglePayActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup();
            SinglePayActivity cashier = controller.get();
            RecyclerView plans = (RecyclerView) cashier.findViewById(ViewIds.productList);
            long end = System.currentTimeMillis() + 60000;
            while (plans.getAdapter() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertNotNull(plans.getAdapter());

            // Signed out, the pay opens the login; the user signs in there and comes back to the page.
            cashier.findViewById(ViewIds.upgradeLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            UserInfo user = new UserInfo();
            user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
            UserInfo.LoginResponse response = new UserInfo.LoginResponse();
            response.cookie_qencry = "cookie";
            response.setUserId("1001");
            user.setLoginResponse(response);
            PassportLoader.initPassport();
            UserManager.getInstance().updateUser(user, false, null);
            controller.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(cashier.getSupportFragmentManager().findFragmentById(IdRes.controlView) instanceof UpgradeSingleFragment);
            assertTrue(!cashier.isFinishing());
            int asked = 0;
            for (end = System.currentTimeMillis() + 60000; asked < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                asked = 0;
                for (String request : server.requests()) {
                    asked += request.startsWith("/client/store/mobile/vodCheckout.action") ? 1 : 0;
                }
            }
            assertEquals(2, asked);
            controller.pause().stop().destroy();
        } finally {
            UserInfo loggedOut = new UserInfo();
            loggedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(loggedOut, false, null);
            StoredUser.awaitSignedOut();
            System.clearProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void thePaidUpgradesResultPageShowsTheServedOrderAndItsGiftCards() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY, server.baseUrl());
        try {
            ActivityController<SinglePayActivity> controller = openUpgradeResult();
            SinglePayActivity cashier = controller.get();
            TextView title = (TextView) cashier.findViewById(ViewIds.titleText);
            long end = System.currentTimeMillis() + 60000;
            while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("The Little Fox Film", title.getText().toString());
            assertEquals(cashier.getString(StringRes.paySuccess), ((TextView) cashier.findViewById(ViewIds.statusText)).getText().toString());
            RecyclerView gifts = (RecyclerView) cashier.findViewById(ViewIds.giftList);
            assertEquals(2, gifts.getAdapter().getItemCount());
            assertEquals("A film card for a friend", ((TextView) gifts.getChildAt(0).findViewById(ViewIds.linkTitle)).getText().toString());
            assertEquals("Yours to claim", ((TextView) gifts.getChildAt(1).findViewById(ViewIds.linkSubtitle)).getText().toString());
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void anOrderStillInCheckIsAskedTwiceMoreThenOffersARefresh() throws Exception {
        File data = Files.createTempDirectory("vod-store").toFile();
        File reply = new File(data, "payresult/common/vodStore.json");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), "{\"code\":\"Q00301\",\"message\":\"\"}".getBytes(StandardCharsets.UTF_8));
        File identities = new File(data, "pay/result/multi-identity.action.json");
        identities.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/data/pay/result/multi-identity.action.json").toPath(), identities.toPath());
        ContentServer server = ContentServer.start(data);
        System.setProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY, server.baseUrl());
        try {
            ActivityController<SinglePayActivity> controller = openUpgradeResult();
            TextView refresh = (TextView) controller.get().findViewById(ViewIds.errorRetryButton);
            long end = System.currentTimeMillis() + 60000;
            while (refresh.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertEquals(View.VISIBLE, refresh.getVisibility());
            assertEquals(controller.get().getString(StringRes.refreshResult), refresh.getText().toString());
            int queries = 0;
            for (String request : server.requests()) {
                queries += request.startsWith("/payresult/common/vodStore") ? 1 : 0;
            }
            assertEquals(3, queries);
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY);
            server.stop();
        }
    }

    /** The single cashier (on its multi-member page) shows the result page as the upgrade page opens it after a QR payment. */
    private static ActivityController<SinglePayActivity> openUpgradeResult() {
        Intent intent = new Intent(Robolectric.buildActivity(FragmentActivity.class).get(), SinglePayActivity.class)
                .setData(Uri.parse("qypay://payment/order?pageType=1&viptype=1&biz_sub_id=14&from=vip_card"));
        ActivityController<SinglePayActivity> controller = Robolectric.buildActivity(SinglePayActivity.class, intent).setup();
        PayResultFragment result = new PayResultFragment();
        new UpgradeResultPresenter(result);
        Bundle args = ArgsUtils.toBundle(Uri.parse("qypay://payment/order?orderCode=202612160001"));
        args.putString("fail", "");
        args.putString("paytype", "378");
        args.putString("dopayrequesttime", "");
        args.putString("cash", "upgradesingle");
        args.putSerializable("qosdata", new QosDataModel());
        result.setArguments(args);
        controller.get().showFragment(result, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(IdRes.controlView) instanceof PayResultFragment);
        return controller;
    }
}
