package com.velreren.video.child.dlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The casting page opens on its device list, which searches the Wi-Fi for 15 seconds; when no TV
 * or dongle answered (none does here: the dongle link stand-in links nothing), the list says so
 * and a tap on that line searches again.
 */
@RunWith(RobolectricTestRunner.class)
public class QimoDeviceSearchTest {

    @Test
    public void aSearchThatFindsNoDeviceOffersToSearchAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The system hands the page the casting service's local binder when it binds.
        ServiceController<MQimoService> service = Robolectric.buildService(MQimoService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MQimoService.class),
                new ComponentName(app, MQimoService.class), service.get().onBind(null));
        ActivityController<QimoActivity> controller = Robolectric.buildActivity(QimoActivity.class).setup();
        ShadowLooper.idleMainLooper();
        QimoActivity page = controller.get();
        TextView status = page.findViewById(R.id.wifi_bandName);
        assertEquals(page.getString(R.string.dlan_search), status.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(page.getString(R.string.dlan_search_fail), status.getText().toString());

        status.performClick();
        assertEquals(page.getString(R.string.dlan_search), status.getText().toString());
        controller.pause().stop().destroy();
        service.destroy();
    }

    /** A tap on the spinner during a search searches again for a full 15 seconds. */
    @Test
    public void searchingAgainGivesTheNewSearchItsFifteenSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MQimoService> service = Robolectric.buildService(MQimoService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MQimoService.class),
                new ComponentName(app, MQimoService.class), service.get().onBind(null));
        ActivityController<QimoActivity> controller = Robolectric.buildActivity(QimoActivity.class).setup();
        ShadowLooper.idleMainLooper();
        QimoActivity page = controller.get();
        TextView status = page.findViewById(R.id.wifi_bandName);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        page.findViewById(R.id.progress).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(page.getString(R.string.dlan_search), status.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page.getString(R.string.dlan_search_fail), status.getText().toString());
        controller.pause().stop().destroy();
        service.destroy();
    }

    /** A dongle's set-up that ends while the device list shows leaves the page on its list. */
    @Test
    public void aSetUpEndingOnTheDeviceListKeepsTheList() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MQimoService> service = Robolectric.buildService(MQimoService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MQimoService.class),
                new ComponentName(app, MQimoService.class), service.get().onBind(null));
        ActivityController<QimoActivity> controller = Robolectric.buildActivity(QimoActivity.class).setup();
        ShadowLooper.idleMainLooper();
        QimoActivity page = controller.get();

        app.sendBroadcast(new Intent("org.velreren.video.QIMO_CONFIG_DONE").putExtra("uuid", "u1").putExtra("name", "TV"));
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.dlan_search), ((TextView) page.findViewById(R.id.wifi_bandName)).getText().toString());
        controller.pause().stop().destroy();
        service.destroy();
    }

    /** The device list's add button opens the dongle's Wi-Fi set-up, which goes on only on Wi-Fi. */
    @Test
    public void withoutWifiTheDongleSetUpDoesNotGoOn() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MQimoService> service = Robolectric.buildService(MQimoService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MQimoService.class),
                new ComponentName(app, MQimoService.class), service.get().onBind(null));
        ActivityController<QimoActivity> controller = Robolectric.buildActivity(QimoActivity.class).setup();
        ShadowLooper.idleMainLooper();
        QimoActivity page = controller.get();
        page.findViewById(R.id.help).performClick();
        ShadowLooper.idleMainLooper();

        TextView status = page.findViewById(R.id.wifi_status);
        assertEquals(page.getString(R.string.qimo_alert_net), status.getText().toString());
        assertEquals(page.getString(R.string.qimo_no_wifi), ((TextView) page.findViewById(R.id.current_wifi)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.gp_change).getVisibility());
        assertFalse(page.findViewById(R.id.btn_next).isClickable());
        controller.pause().stop().destroy();
        service.destroy();
    }
}
