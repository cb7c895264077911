package proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.util6.CartoonRouterUtils;
import logging.Logger2;
import server.ContentServer;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.user_traces.NPadChildCenterDetailActivity;

/**
 * The main process's start runs the app's switches (app.cartoon.support.SwitchHelper): it restores
 * the cached switch answer and asks the switch server for a fresh one. Its own sandbox, since the
 * switches are process-wide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.cartoon.support")
public class MainProxyApplicationSwitchesTest {

    private static final String CACHE = "SWITCH_LOCAL_DATA";

    @After
    public void forgetTheSwitches() {
        PrefsStore.remove(RuntimeEnvironment.getApplication(), CACHE, null);
        CartoonConstants.sRequest = false;
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge-land")
    public void aLargeScreenWithNoCacheTakesThePadPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start's switch request finds no server here; its failure keeps the device's default.
        await(() -> CartoonConstants.pad_test);

        CartoonRouterUtils.openDownloadPage(app);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NPadChildCenterDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aServedAnswerIsCachedAndRestoredAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startRequestEnded();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            new MainProxyApplication(app.getPackageName()).initBackgroundServices(app);
            await(() -> PrefsStore.getString(app, CACHE, null) != null);
            assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("/ct_config/switch?")));
            assertEquals(60, new JSONObject(PrefsStore.getString(app, CACHE, null)).getInt("flush_home_interval"));
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }

        // The next start restores the cached answer before its own request is answered.
        CartoonConstants.FLUSH_HOME_INTERVAL = 5;
        CartoonConstants.sRequest = false;
        new MainProxyApplication(app.getPackageName()).initBackgroundServices(app);
        await(() -> CartoonConstants.FLUSH_HOME_INTERVAL == 60);
    }

    @Test
    public void aCorruptCacheFallsBackToTheDeviceDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startRequestEnded();
        PrefsStore.put(app, CACHE, "{\"pad_rebuild\":");
        CartoonConstants.phone_rebuild = true;
        CartoonConstants.phone_rebuild_base = true;

        new MainProxyApplication(app.getPackageName()).initBackgroundServices(app);
        await(() -> !CartoonConstants.phone_rebuild_base);
        // A phone: the default experiment group keeps the rebuilt phone pages off.
        assertFalse(CartoonConstants.phone_rebuild);
        assertFalse(CartoonConstants.pad_test);
    }

    /** The start's own switch request (no server is named for it here) has failed. */
    private static void startRequestEnded() throws InterruptedException {
        Thread.sleep(200);
        await(() -> !CartoonConstants.sRequest);
    }

    /** Waits (at most ten seconds) for the start's background jobs to reach the condition. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
