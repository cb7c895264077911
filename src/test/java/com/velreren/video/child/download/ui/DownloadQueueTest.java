package com.velreren.video.child.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ClipDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.QiyiDownloadCenterService;
import com.iqiyi.video.download.module.DownloadServiceModule;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.download.NpadDownloadDetailActivity;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.ChildCenterDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.mode.PlayData;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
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
import app.download2.DownloadModuleHelper;
import app.mode.PrefsStore;
import app.util6.CartoonRouterUtils;
import app.user.UserManager;
import logging.Logger2;
import passport2.PassportLoader;
import passport2.StoredUser;
import server.ContentServer;

/**
 * From the app's start, signed in: an episode tapped in the add panel is queued with the download
 * service (bound as the host binds it, by its action), the panel marks it, and with no second tap
 * it downloads from the stand-in content server to its end; the downloads page lists its album,
 * whose page plays it, and deleting it there removes it. The panel's "download all" downloads each
 * served episode to its end, each under the name of its own download info. A finished episode
 * counts for its own album only, not for an album whose id ends its album's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class DownloadQueueTest {

    private Application app;
    private ContentServer server;
    private ActivityController<MainActivity> home;

    @Before
    public void startSignedInWithTheDownloadServiceBound() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device is on Wi-Fi.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty(ApiConfig.TEST_DOWNLOAD_API_URL_PROPERTY, server.baseUrl() + "video/3.0/v_download");
        System.setProperty(ApiConfig.TEST_CACHE_HOST_PROPERTY, server.baseUrl().replaceAll("/$", ""));
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        // The host's part: the action the app binds by resolves to the registered service.
        Intent bind = new Intent("com.iqiyi.video.download.IQiyiDownloadCenter.com.qiyi.video.sdk").setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveService(bind, 0);
        assertNotNull(resolved);
        ComponentName name = new ComponentName(app, resolved.serviceInfo.name);
        assertEquals(new ComponentName(app, QiyiDownloadCenterService.class), name);
        QiyiDownloadCenterService service = Robolectric.buildService(QiyiDownloadCenterService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
        // The service's process (":downloader") registers its module at that process's start;
        // Robolectric runs one process.
        ModuleManager.registerModule("download_service", DownloadServiceModule.getInstance());

        home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        signIn();
        for (StorageItem volume : StorageUtil.items()) {
            ShadowStatFs.registerStats(volume.path, 1 << 20, 1 << 18, 1 << 18);
        }
    }

    @After
    public void deleteTheDownloadsAndSignOut() throws Exception {
        try {
            List<String> ids = new ArrayList<>();
            for (DownloadObject left : DownloadModuleHelper.getAllVideoList2()) {
                ids.add(left.getId());
            }
            DownloadModuleHelper.deleteDownloadTasks(ids);
            waitFor(() -> DownloadModuleHelper.getAllVideoList2().isEmpty());
            home.pause().stop().destroy();
        } finally {
            ModuleManager.unregisterModule("download_service");
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            System.clearProperty(ApiConfig.TEST_DOWNLOAD_API_URL_PROPERTY);
            System.clearProperty(ApiConfig.TEST_CACHE_HOST_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void aTappedEpisodeIsQueuedDownloadedPlayedAndDeletedFromTheDownloadsPage() throws Exception {
        PopupWindow panel = openAddPanel();
        RecyclerView list = panel.getContentView().findViewById(R.id.list);
        View content = panel.getContentView();

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
        waitFor(() -> !DownloadModuleHelper.getAllVideoList2().isEmpty());
        List<DownloadObject> queued = DownloadModuleHelper.getAllVideoList2();
        assertEquals(1, queued.size());
        assertEquals("t1", queued.get(0).tvId);

        // The panel marks the queued episode only.
        waitFor(() -> { layout(content); return list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.state_icon).getVisibility() == View.VISIBLE; });
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.state_icon).getVisibility());
        panel.dismiss();

        // With no second tap, the download runs to its end: the served file is on disk.
        waitFor(() -> DownloadModuleHelper.getAllVideoList2().get(0).status == DownloadStatus.FINISHED);
        assertEquals(1, DownloadModuleHelper.getAllVideoList2().size());
        DownloadObject done = DownloadModuleHelper.getAllVideoList2().get(0);
        assertEquals(new File("stubs/server/data/download/little_boat.mp4").length(), new File(done.downloadFileDir, done.fileName).length());

        // The downloads page lists the album; a tap on it opens its episodes, a tap on the
        // episode plays it.
        CartoonRouterUtils.openSchemePage(home.get(), "kids://comic/userTrace?traceTab=download");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChildCenterDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ChildCenterDetailActivity> page = Robolectric.buildActivity(ChildCenterDetailActivity.class, started).setup();
        View root = page.get().getWindow().getDecorView();
        RecyclerView cards = root.findViewById(R.id.download_list);
        waitFor(() -> { layout(root); return cards.getChildCount() == 1; });
        View cell = cards.getChildAt(0);
        assertEquals("1", ((TextView) cell.findViewById(R.id.sizeText)).getText().toString());
        cell.findViewById(R.id.entryImg).performClick();
        ShadowLooper.idleMainLooper();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(NpadDownloadDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<NpadDownloadDetailActivity> album = Robolectric.buildActivity(NpadDownloadDetailActivity.class, started).setup();
        View albumRoot = album.get().getWindow().getDecorView();
        RecyclerView episodes = albumRoot.findViewById(R.id.album_list);
        waitFor(() -> { layout(albumRoot); return episodes.getChildCount() > 0; });
        // An unfinished episode's card clips its progress image to its percentage.
        assertTrue(((ImageView) episodes.getChildAt(0).findViewById(R.id.downloadProgressImg)).getDrawable() instanceof ClipDrawable);
        episodes.findViewHolderForAdapterPosition(episodes.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.entryImg).performClick();
        ShadowLooper.idleMainLooper();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t1", ((PlayData) started.getSerializableExtra("playdata")).getTvId());
        album.pause().stop().destroy();

        // Deleting it on the downloads page (the edit button, then the card's delete mark) removes it.
        root.findViewById(R.id.del_btn).performClick();
        ShadowLooper.idleMainLooper();
        layout(root);
        cards.getChildAt(0).findViewById(R.id.deleteCheck).performClick();
        waitFor(() -> DownloadModuleHelper.getAllVideoList2().isEmpty());
        waitFor(() -> cards.getAdapter().getItemCount() == 0);
        page.pause().stop().destroy();
    }

    @Test
    public void downloadAllDownloadsEachServedEpisodeUnderItsOwnName() throws Exception {
        PopupWindow panel = openAddPanel();
        panel.getContentView().findViewById(R.id.download_all_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm dialog starts the download from its negative button.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButtonLayout).performClick();
        waitFor(() -> DownloadModuleHelper.getAllVideoList2().size() == 3);
        panel.dismiss();

        // Each runs to its end with no tap on it, named by its own download info.
        waitFor(() -> DownloadModuleHelper.getFinishedVideoList2().size() == 3);
        for (DownloadObject done : DownloadModuleHelper.getAllVideoList2()) {
            assertEquals("Little Boat " + done.tvId.substring(1), done.text);
        }
    }

    @Test
    public void aFinishedEpisodeCountsForItsOwnAlbumOnly() throws Exception {
        PopupWindow panel = openAddPanel();
        RecyclerView list = panel.getContentView().findViewById(R.id.list);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card));
        waitFor(() -> !DownloadModuleHelper.getAllVideoList2().isEmpty()
                && DownloadModuleHelper.getAllVideoList2().get(0).status == DownloadStatus.FINISHED);
        panel.dismiss();

        // Album a1's episode is found for a1, and not for album "1".
        waitFor(() -> ModuleManager.getDownloadModule().getFinishedVideoByAid("a1") != null);
        assertNull(ModuleManager.getDownloadModule().getFinishedVideoByAid("1"));
    }

    /** A finger's tap at the view's centre, dispatched through its window. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A home card's download action (event 64) opens the add panel on album a1's served episodes. */
    private PopupWindow openAddPanel() throws InterruptedException {
        _B card = new _B();
        card.click_event = new EVENT();
        card.click_event.type = 64;
        card.click_event.data = new EVENT.Data();
        card.click_event.data.album_id = "a1";
        AdClickHandler.getInstance().handleClick(home.get(), card, new BabelStatics());
        ShadowLooper.idleMainLooper();
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertTrue(panel instanceof DownloadAddPopupWindow);
        RecyclerView list = panel.getContentView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layout(panel.getContentView());
        return panel;
    }

    private static void signIn() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport(); // the start's passport job may not load the stored user over this login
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
