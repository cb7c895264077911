package com.velreren.video.child.vipdecorations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.util6.CartoonRouterUtils;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestBase;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.httpmanager.ResponseParser;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.peltetro.activity.PhonePayActivity;
import com.velreren.video.child.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.card.model.item._B;

import app.user.UserManager;
import lanmetra.RequestParams;
import passport2.PassportLoader;
import vipcard.VipCardFragment2;

/**
 * The VIP decoration pages open from their routes (vip_cards, vip_cards_nphone) with their three
 * tabs (card faces, avatar widgets, theme skins) over a pager of the three decoration fragments.
 * On the widgets tab a widget that is not free is only usable by a VIP: for a user who is not one
 * it is offered for payment, and its button starts the registered VIP cashier (the component
 * resolves) instead of wearing it; a free widget is worn without paying.
 */
@RunWith(RobolectricTestRunner.class)
public class VipDecorationsPagesTest {

    /** The pages opened by route; closed after each test, so that their fragments' user-data listeners go. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closePages() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    private <T extends Activity> T openRoute(String route, Class<T> page) {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.startIntent(app, CartoonRouterUtils.buildIntent(route));
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(page.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(page, started).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void thePadRouteOpensTheThreeTabs() {
        VipDecorationsActivity page = openRoute("vip_cards", VipDecorationsActivity.class);
        TabLayout tabs = page.findViewById(R.id.lit_7f0a1b1a);
        ViewPager pager = page.findViewById(R.id.lit_7f0a052d);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertFalse(page.isFinishing());
    }

    @Test
    public void thePhoneRouteOpensOnTheSkinTab() {
        VipDecorationsNPhoneActivity page = openRoute("vip_cards_nphone", VipDecorationsNPhoneActivity.class);
        TabLayout tabs = page.findViewById(R.id.lit_7f0a1b1a);
        ViewPager pager = page.findViewById(R.id.lit_7f0a052d);
        assertEquals(3, tabs.getTabCount());
        assertEquals(2, pager.getCurrentItem());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aVipCardsLinkWhoseTabIsNotANumberOpensOnTheFirstTab() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport(); // the start's passport job may not load the stored user over this login
        UserManager.getInstance().updateUser(user, false, null);
        try {
            Application app = RuntimeEnvironment.getApplication();
            CartoonRouterUtils.openSchemePage(app, "kids://comic/vip_cards?tab=abc");
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(0, started.getIntExtra("TabPos", -1));
        } finally {
            UserInfo loggedOut = new UserInfo();
            loggedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(loggedOut, false, null);
        }
    }

    private static _B widget(String isFree) {
        _B widget = new _B();
        widget.other = new HashMap<>();
        widget.putStrOtherInfo("is_free", isFree);
        widget.putStrOtherInfo("is_widgetid", "w1");
        widget.putStrOtherInfo("widget_icon", "");
        return widget;
    }

    @Test
    public void aPaidWidgetIsOfferedForPaymentToAUserWhoIsNotVip() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<VipDecorationsActivity> controller =
                Robolectric.buildActivity(VipDecorationsActivity.class, new Intent(app, VipDecorationsActivity.class).putExtra("TabPos", 1)).setup();
        ShadowLooper.idleMainLooper();
        VipDecorationsActivity page = controller.get();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.lit_7f0a052d)).getCurrentItem());
        TextView use = page.findViewById(R.id.statusText);
        TextView desc = page.findViewById(R.id.descText);

        EventBusUtils.post(new ParamBuilder<_B>().setLimit(4254).setValue(widget("1")));
        ShadowLooper.idleMainLooper();
        assertFalse(use.isSelected());
        assertEquals(page.getString(R.string.dj_vip_card_txt2), desc.getText().toString());
        Shadows.shadowOf(app).clearNextStartedActivities();
        use.performClick();
        ShadowLooper.idleMainLooper();
        Intent pay = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(PhonePayActivity.class.getName(), app.getPackageManager().resolveActivity(pay, 0).activityInfo.name);

        EventBusUtils.post(new ParamBuilder<_B>().setLimit(4254).setValue(widget("0")));
        ShadowLooper.idleMainLooper();
        assertTrue(use.isSelected());
        assertEquals(page.getString(R.string.dj_vip_card_txt1), desc.getText().toString());
        use.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    /** Fails every request until online, then answers with a page of two cards. */
    private static final class Server extends CartoonRequestBase {
        boolean online;

        @SuppressWarnings("unchecked")
        @Override
        public void executeRequest(Context context, RequestParams model, ResponseCallback callBack,
                                   ResponseParser responseAdapter, Object... tags) {
            if (online) {
                callBack.onSuccess(200, "{\"code\": 0, \"cards\": [{\"id\": \"a\", \"items\": []}, {\"id\": \"b\", \"items\": []}]}");
            } else {
                callBack.onFail(500, null);
            }
        }

        @Override
        public void executeRequestWithContext(Context context, RequestParams model, ResponseCallback callBack,
                                              ResponseParser responseAdapter, Object... tags) {
            executeRequest(context, model, callBack, responseAdapter, tags);
        }

        @Override
        public void doCancel(RequestParams requestModel) {
        }
    }

    @Test
    public void widgetsLoadedAfterAFailedLoadHideTheEmptyPanel() throws ReflectiveOperationException {
        Field handler = CartoonRequestManager.class.getDeclaredField("requestHandler");
        handler.setAccessible(true);
        Object real = handler.get(CartoonRequestManager.getInstance());
        Server server = new Server();
        handler.set(CartoonRequestManager.getInstance(), server);
        try {
            Application app = RuntimeEnvironment.getApplication();
            ActivityController<VipDecorationsActivity> controller =
                    Robolectric.buildActivity(VipDecorationsActivity.class, new Intent(app, VipDecorationsActivity.class).putExtra("TabPos", 1)).setup();
            opened.add(controller);
            ShadowLooper.idleMainLooper();
            View empty = null;
            for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof VipCardFragment2) {
                    empty = f.requireView().findViewById(R.id.headerLayout);
                }
            }
            assertEquals(View.VISIBLE, empty.getVisibility());

            server.online = true;
            UserControlDataOperator.getInstance().notifyListeners();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            handler.set(CartoonRequestManager.getInstance(), real);
        }
    }
}
