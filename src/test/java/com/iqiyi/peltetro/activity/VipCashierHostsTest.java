package com.iqiyi.peltetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.peltetro.pad.GpadPayActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.vipdecorations.VipDecorationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.basecore.card.model.item._B;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.peltetro.pay.VipStoreRequests;
import app.user.UserManager;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import butterknife.internal.DebouncingOnClickListener;
import ids.base.IdRes;
import passport2.PassportLoader;
import passport2.StoredUser;
import paycontext.AppContextHolder;
import server.ContentServer;
import vipres.VipIds;

/**
 * The VIP cashier that every "open VIP" button reaches through the cashier jump: from the VIP
 * decorations page's pay button, a phone opens the registered phone host, which lists the VIP
 * store's served products, and a pay with the default product ends unpaid on the page's error
 * answer; a pad client (the pay base info's isVip) opens the registered pad host on the same
 * products.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCashierHostsTest {

    private ContentServer server;
    private AppContextHolder.BaseInfo baseInfo;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void serveTheStore() throws Exception {
        server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY, server.baseUrl());
        baseInfo = AppContextHolder.getInstance().getBaseInfo();
    }

    @After
    public void closeAll() throws InterruptedException {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppContextHolder.getInstance().setBaseInfo(baseInfo);
        UserInfo loggedOut = new UserInfo();
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        UserManager.getInstance().updateUser(loggedOut, false, null);
        StoredUser.awaitSignedOut();
        System.clearProperty(VipStoreRequests.TEST_STORE_URL_PROPERTY);
        server.stop();
    }

    /** The decorations page's pay button on a widget that is not free: the cashier it starts. */
    private Intent payButtonOfTheDecorationsPage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<VipDecorationsActivity> controller = Robolectric.buildActivity(VipDecorationsActivity.class,
                new Intent(app, VipDecorationsActivity.class).putExtra("TabPos", 1)).setup();
        opened.add(controller);
        _B widget = new _B();
        widget.other = new HashMap<>();
        widget.putStrOtherInfo("is_free", "1");
        widget.putStrOtherInfo("is_widgetid", "w1");
        widget.putStrOtherInfo("widget_icon", "");
        EventBusUtils.post(new ParamBuilder<_B>().setLimit(4254).setValue(widget));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        controller.get().findViewById(R.id.statusText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** Builds the host the intent resolves to (it must be the registered one) and waits for its products. */
    private <T extends Activity> RecyclerView openWithProducts(Intent started, Class<T> host) throws Exception {
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
        assertNotNull(resolved);
        assertEquals(host.getName(), resolved.activityInfo.name);
        ActivityController<T> controller = Robolectric.buildActivity(host, started).setup();
        opened.add(controller);
        RecyclerView products = controller.get().findViewById(VipIds.product_list);
        long end = System.currentTimeMillis() + 60000;
        while ((products == null || products.getAdapter() == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            products = controller.get().findViewById(VipIds.product_list);
        }
        assertNotNull(products);
        assertEquals(2, products.getAdapter().getItemCount());
        return products;
    }

    @Test
    public void aPhoneOpensThePhoneCashierWhosePayEndsUnpaid() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        response.phone = "13800000000";
        user.setLoginResponse(response);
        // The app's start loads the stored (logged-out) user on a job thread; waits for that start
        // (or runs it), so it can't overwrite this login.
        PassportLoader.initPassport();
        UserManager.getInstance().updateUser(user, false, null);

        RecyclerView products = openWithProducts(payButtonOfTheDecorationsPage(), PhonePayActivity.class);
        Activity cashier = (Activity) products.getContext();
        cashier.findViewById(VipIds.price_card).findViewById(R.id.priceLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default product pays with its recommended WeChat pay, which no installed WeChat can
        // take: the pay's WeChat check stops it unpaid, and the page shows that answer.
        String answer = "";
        long end = System.currentTimeMillis() + 10000;
        while (answer.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView prompt = dialog.findViewById(IdRes.tv_prompt);
                if (prompt != null && prompt.getText().length() > 0) {
                    answer = prompt.getText().toString();
                }
            }
            Thread.sleep(50);
        }
        assertEquals(cashier.getString(R.string.p_install_wx_toast), answer);
    }

    @Test
    public void aPadClientOpensThePadCashierOnTheSameProducts() throws Exception {
        final AppContextHolder.BaseInfo real = baseInfo;
        AppContextHolder.getInstance().setBaseInfo((AppContextHolder.BaseInfo) Proxy.newProxyInstance(
                AppContextHolder.BaseInfo.class.getClassLoader(), new Class<?>[]{AppContextHolder.BaseInfo.class},
                (proxy, method, args) -> "isVip".equals(method.getName()) ? Boolean.TRUE : method.invoke(real, args)));

        RecyclerView products = openWithProducts(payButtonOfTheDecorationsPage(), GpadPayActivity.class);
        assertTrue(products.isShown());
    }
}
