package com.velreren.video.child.download.ui.nphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.QiyiDownloadCenterService;
import com.iqiyi.video.download.module.DownloadServiceModule;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.PhoneRebuildExperimentSnapshot;
import com.velreren.video.child.download.ui.DownloadAddPopupWindow;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.NPhoneChildCenterDetailActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.video.module.download.exbean.ApiConfig;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.v2.ModuleManager;

import ad.click.AdClickHandler;
import app.ads.CartoonApi;
import app.cartoon.support.SwitchHelper;
import app.download2.DownloadModuleHelper;
import app.mode.PrefsStore;
import app.user.UserManager;
import app.util6.CartoonRouterUtils;
import logging.Logger2;
import passport2.PassportLoader;
import passport2.StoredUser;
import server.ContentServer;

/**
 * From the app's start, with the served switches turning the rebuilt phone pages on (the switch
 * answer that a start caches is restored by the next start) and one finished download: the
 * rebuilt phone downloads page lists its album's card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PhoneDownloadsPageTest {

    @Test
    public void theRebuiltPhoneDownloadsPageListsAFinishedDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneRebuildExperimentSnapshot switches = CartoonConstants.getPhoneRebuildExperimentSnapshot();
        boolean rebuild = CartoonConstants.phone_rebuild;
        // The stand-in's data, its switch answer turning the rebuilt phone pages on.
        Path data = Files.createTempDirectory("served");
        Path from = new File("stubs/server/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to);
                }
            }
        }
        Path switchAnswer = data.resolve("ct_config/switch.json");
        Files.write(switchAnswer, new String(Files.readAllBytes(switchAnswer), StandardCharsets.UTF_8)
                .replace("\"switchDataMap\":{", "\"switchDataMap\":{\"phone_rebuild\":true,").getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(data.toFile());
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty(ApiConfig.TEST_DOWNLOAD_API_URL_PROPERTY, server.baseUrl() + "video/3.0/v_download");
        System.setProperty(ApiConfig.TEST_CACHE_HOST_PROPERTY, server.baseUrl().replaceAll("/$", ""));
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            // The start's switch request (MainProxyApplication.initBackgroundServices, in a new
            // process) with the stand-in: the answer is cached for the next start.
            CartoonConstants.sRequest = false;
            SwitchHelper.requestSwitches();
            waitFor(() -> PrefsStore.getString(app, "SWITCH_LOCAL_DATA", null) != null);

            // The download service, bound as the host binds it (DownloadQueueTest).
            Intent bind = new Intent("com.iqiyi.video.download.IQiyiDownloadCenter.com.qiyi.video.sdk").setPackage(app.getPackageName());
            ComponentName name = new ComponentName(app, app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
            QiyiDownloadCenterService service = Robolectric.buildService(QiyiDownloadCenterService.class, bind).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
            ModuleManager.registerModule("download_service", DownloadServiceModule.getInstance());

            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
            signIn();
            for (StorageItem volume : StorageUtil.items()) {
                ShadowStatFs.registerStats(volume.path, 1 << 20, 1 << 18, 1 << 18);
            }
            // An episode of the add panel is queued and downloads to its end.
            _B card = new _B();
            card.click_event = new EVENT();
            card.click_event.type = 64;
            card.click_event.data = new EVENT.Data();
            card.click_event.data.album_id = "a1";
            AdClickHandler.getInstance().handleClick(home.get(), card, new BabelStatics());
            ShadowLooper.idleMainLooper();
            PopupWindow panel = shadowOf(app).getLatestPopupWindow();
            assertTrue(panel instanceof DownloadAddPopupWindow);
            RecyclerView episodes = panel.getContentView().findViewById(R.id.list);
            waitFor(() -> episodes.getAdapter().getItemCount() > 0);
            View content = panel.getContentView();
            layout(content);
            episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
            waitFor(() -> { layout(content); return episodes.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.state_icon).getVisibility() == View.VISIBLE; });
            waitFor(() -> DownloadModuleHelper.getAllVideoList2().get(0).status == DownloadStatus.FINISHED);
            panel.dismiss();
            DownloadObject done = DownloadModuleHelper.getAllVideoList2().get(0);
            // The next start restores the cached switches: the rebuilt phone pages are on.
            SwitchHelper.loadLocalSwitches();
            waitFor(() -> CartoonConstants.phone_rebuild);

            CartoonRouterUtils.openSchemePage(home.get(), "kids://comic/userTrace?traceTab=download");
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(NPhoneChildCenterDetailActivity.class.getName(), started.getComponent().getClassName());
            ActivityController<NPhoneChildCenterDetailActivity> page = Robolectric.buildActivity(NPhoneChildCenterDetailActivity.class, started).setup();
            View root = page.get().getWindow().getDecorView();
            RecyclerView cards = root.findViewById(R.id.list_rv);
            waitFor(() -> { layout(root); return cards.getChildCount() == 1; });
            View cell = cards.getChildAt(0);
            assertEquals(done._a_t, ((TextView) cell.findViewById(R.id.download_title_text)).getText().toString());
            assertEquals("1", ((TextView) cell.findViewById(R.id.download_size_text)).getText().toString());
            // An unfinished download's row clips its progress arrow to its percentage.
            assertTrue(((ImageView) cell.findViewById(R.id.download_progress_arrow)).getDrawable() instanceof ClipDrawable);
            page.pause().stop().destroy();
            home.pause().stop().destroy();
            // The download service's lists live on in the process: the tests after this one find none.
            DownloadModuleHelper.deleteDownloadTasks(Collections.singletonList(done.DOWNLOAD_KEY));
            waitFor(() -> DownloadModuleHelper.getAllVideoList2().isEmpty());
        } finally {
            ModuleManager.unregisterModule("download_service");
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
            // The switches and their cache are process-wide: the next test's start finds them as it would.
            CartoonConstants.setPhoneRebuildExperimentSnapshot(switches);
            CartoonConstants.phone_rebuild = rebuild;
            CartoonConstants.sRequest = false;
            PrefsStore.remove(app, "SWITCH_LOCAL_DATA", null);
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            System.clearProperty(ApiConfig.TEST_DOWNLOAD_API_URL_PROPERTY);
            System.clearProperty(ApiConfig.TEST_CACHE_HOST_PROPERTY);
            server.stop();
        }
    }

    private static void signIn() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport();
        UserManager.getInstance().updateUser(user, false, null);
        ShadowLooper.idleMainLooper();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
