package org.teldetix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.baseline.CartoonFavorUtils;
import com.velreren.video.child.common.CartoonConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.ApiConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import app.ads.CartoonApi;
import app.cartoon.support.SwitchHelper;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.player.config.PlayerUiConfig;
import app.player.config.RatePopWindow;
import app.user.UserManager;
import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;
import app.volume.VolumePopup;
import cartoon.ui.RightPanelPopup;
import logging.Logger2;
import passport2.PassportLoader;
import passport2.StoredUser;
import player.QYVideoViewFactory;
import server.ContentServer;

/**
 * On a large screen, from the app's start: a home card's item (album 5101, episode 5102, "Paper
 * Lantern Night") starts the player page, which plays it with the phone page's controller (the
 * served tablet player switch pad_new_player_tab empty) and with the tablet player's
 * (ad/view/PadPlayerViewController, the switch "true"); in the tablet player, signed in, the
 * settings panel's favourite button adds the video, which the favourites tab lists, and a second
 * tap removes it; the player reopened on the favourite shows it marked, and a tap removes it;
 * signed out the tap opens sign-in and adds nothing; download opens its panel; a touch on the
 * panel's next episode plays the served list's next episode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-xlarge-land", shadows = ShadowWindowSurfaceView.class)
public class PlayerLargeScreenTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";
    private static final String HOME = "{\"code\": 0, \"base\": {\"name\": \"home\", \"page_name\": \"dhw_home\", \"has_next\": 0},"
            + " \"cards\": [{\"id\": \"lantern\", \"show_type\": 900, \"subshow_type\": 17, \"top_banner\": {\"card_name\": \"Night\"},"
            + " \"items\": [{\"_id\": \"5101\", \"img\": \"\", \"meta\": [{\"text\": \"Paper Lantern Night\"}],"
            + " \"click_event\": {\"type\": 1, \"data\": {\"album_id\": \"5101\", \"tv_id\": \"5102\"}}}]}]}";
    /** The favourites' video list on the rebuilt pad page (FavorAndRcFragment). */
    private static final int VIDEO_LIST = 0x7f0a2003;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;

    @Before
    public void playerStarted() throws Exception {
        clearScreenSize();
        PlayerActivityPlaysTest.awaitPlayerStart();
    }

    /**
     * The screen size is measured once a process; an earlier test's was another display's, so it is
     * cleared and the next start measures its own display, as a new process's does.
     */
    private static void clearScreenSize() throws Exception {
        for (String size : new String[]{"landWidth", "portraitWidth"}) {
            Field field = ScreenUtils.class.getDeclaredField(size);
            field.setAccessible(true);
            field.setInt(ScreenUtils.getInstance(), 0);
        }
    }

    @After
    public void stop() throws Exception {
        // The switches and the screen size are asked once a process; the next test's start is a
        // new process's.
        clearScreenSize();
        CartoonConstants.sRequest = false;
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.FALSE);
        Logger2.setDebug(false);
        System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
        System.clearProperty(ApiConfig.TEST_CACHE_HOST_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theTappedVideoPlaysWithThePhoneController() throws Exception {
        ActivityController<PlayerActivity> player = play("");
        // The phone page's controller: its side panel is up, the tablet player's right area is empty.
        assertNotNull(player.get().findViewById(R.id.topContainerId));
        assertEquals(0, ((ViewGroup) player.get().findViewById(R.id.right_area)).getChildCount());
        player.pause().stop().destroy();
    }

    @Test
    public void theTabletPlayerPlaysAndItsFavouriteIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PlayerActivity> player = play("true");
        PlayerActivity activity = player.get();
        assertTrue(((ViewGroup) activity.findViewById(R.id.right_area)).getChildCount() > 0);
        View favour = activity.findViewById(R.id.btn_favor);
        assertNotNull(favour);
        try {
            // Signed out: the tap opens sign-in and adds nothing.
            while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            }
            tap(favour);
            ShadowLooper.idleMainLooper();
            Intent login = Shadows.shadowOf(activity).getNextStartedActivity();
            if (login == null) {
                login = Shadows.shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(login);
            assertFalse(favour.isSelected());
            assertFalse(CartoonFavorUtils.isHasCollection("5101", "5102", -1, ""));

            signIn();
            Thread.sleep(600);
            tap(favour);
            ShadowLooper.idleMainLooper();
            assertTrue(favour.isSelected());
            // A second tap removes it, a third adds it again.
            Thread.sleep(600);
            tap(favour);
            ShadowLooper.idleMainLooper();
            assertFalse(favour.isSelected());
            assertFalse(CartoonFavorUtils.isHasCollection("5101", "5102", -1, ""));
            Thread.sleep(600);
            tap(favour);
            ShadowLooper.idleMainLooper();
            assertTrue(favour.isSelected());
            player.pause().stop().destroy();

            CartoonRouterUtils.openSchemePage(app, "kids://comic/userTrace?traceTab=collections");
            ShadowLooper.idleMainLooper();
            Intent favourites = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(favourites);
            ActivityController<? extends Activity> page = Robolectric.buildActivity(
                    Class.forName(favourites.getComponent().getClassName()).asSubclass(Activity.class), favourites).setup();
            View root = page.get().getWindow().getDecorView();
            // The rebuilt tablet page (pad_test, which a start whose switch request fails sets on a
            // large screen) or, when the start's request is answered, the earlier one.
            View list = root.findViewById(VIDEO_LIST);
            RecyclerView rows = (RecyclerView) (list != null ? list : root.findViewById(R.id.lit_7f0a1fb2));
            assertTrue(CartoonFavorUtils.isHasCollection("5101", "5102", -1, ""));
            waitFor(() -> { layout(root); return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0; });
            page.pause().stop().destroy();

            // The player reopened on the favourite shows it marked; a tap removes it.
            player = play("true");
            favour = player.get().findViewById(R.id.btn_favor);
            assertTrue(favour.isSelected());
            Thread.sleep(600);
            tap(favour);
            ShadowLooper.idleMainLooper();
            assertFalse(favour.isSelected());
            assertFalse(CartoonFavorUtils.isHasCollection("5101", "5102", -1, ""));
            player.pause().stop().destroy();
        } finally {
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
        }
    }

    @Test
    public void theTabletPlayersControlsTakeATouch() throws Exception {
        ActivityController<PlayerActivity> player = play("true");
        PlayerActivity activity = player.get();
        View root = activity.getWindow().getDecorView();
        show(root);
        // With the controls shown (settings shows in audio mode only), each shown view that takes
        // a tap has a finger's size, and a touch at its centre reaches it (its press, then the
        // touch is cancelled).
        List<View> controls = new ArrayList<>();
        collectClickable(root, controls);
        for (int id : new int[]{R.id.btn_more, R.id.btn_tv_cast, R.id.btn_download, R.id.btn_favor, R.id.playPauseButton,
                R.id.nextEpisodeButton, R.id.definitionButton, R.id.back_button}) {
            assertTrue(controls.contains(activity.findViewById(id)));
        }
        float dp = root.getResources().getDisplayMetrics().density;
        for (View control : controls) {
            String name = control.getResources().getResourceEntryName(control.getId());
            assertTrue(name, control.getWidth() >= 40 * dp && control.getHeight() >= 40 * dp);
            int[] at = centre(control);
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            // In a list, the press shows after the tap timeout.
            ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
            assertTrue(name, control.isPressed());
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
        }

        View favour = activity.findViewById(R.id.btn_favor);
        try {
            // Signed in, the favourite adds the video and a second touch removes it.
            signIn();
            Thread.sleep(600);
            tap(favour);
            assertTrue(favour.isSelected());
            assertTrue(CartoonFavorUtils.isHasCollection("5101", "5102", -1, ""));
            Thread.sleep(600);
            tap(favour);
            assertFalse(favour.isSelected());
            assertFalse(CartoonFavorUtils.isHasCollection("5101", "5102", -1, ""));
        } finally {
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
        }

        // Download, selected (the served card allows it), opens its panel with the download list;
        // a touch outside closes it.
        Application app = RuntimeEnvironment.getApplication();
        View download = activity.findViewById(R.id.btn_download);
        assertTrue(download.isSelected());
        tap(download);
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof RightPanelPopup && ((RightPanelPopup) popup).getCurrentViewId() == 1003 && popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.download_list);
        assertTrue(list.isShown() && list.getAdapter().getItemCount() > 0);
        touchOutside(popup);

        // One touch on play/pause pauses the video that plays, the next resumes it.
        QYVideoView video = QYVideoViewFactory.get(activity.getPlayerHashCode());
        View playPause = activity.findViewById(R.id.playPauseButton);
        waitFor(video::isPlaying);
        tap(playPause);
        waitFor(() -> !video.isPlaying());
        tap(playPause);
        waitFor(video::isPlaying);

        // By touches, volume opens its bar (its second touch closes it), definition its rates
        // (a touch outside closes them) and the side bar's TV cast, online, the casting panel (a
        // touch outside closes it).
        View volume = activity.findViewById(R.id.volumeButton);
        tap(volume);
        popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof VolumePopup && popup.isShowing());
        tap(volume);
        assertFalse(popup.isShowing());
        tap(activity.findViewById(R.id.definitionButton));
        popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof RatePopWindow && popup.isShowing());
        touchOutside(popup);
        // It lists the served rates (标清 and 高清); a touch on 高清 switches the definition.
        assertEquals(4, video.getCurrentCodeRates().getCurrentBitRate().getRate());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        tap(activity.findViewById(R.id.definitionButton));
        popup = Shadows.shadowOf(app).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.rate_standard));
        assertEquals(8, video.getCurrentCodeRates().getCurrentBitRate().getRate());
        assertEquals(8, PlayerSessionManager.sharedInstance().getCurrentRate(activity.getPlayerHashCode()).getRate());
        assertFalse(popup.isShowing());
        tap(activity.findViewById(R.id.btn_tv_cast));
        popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof RightPanelPopup && ((RightPanelPopup) popup).getCurrentViewId() == 1004 && popup.isShowing());
        touchOutside(popup);

        // The back button opens the exit dialog.
        tap(activity.findViewById(R.id.back_button));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CartoonCommonDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        player.pause().stop().destroy();
    }

    @Test
    public void theTabletPlayersNextEpisodePlaysByATouch() throws Exception {
        // The served episode list of album 5101 (episodes 5102 to 5104): a touch on next plays 5103.
        ActivityController<PlayerActivity> player = play("true");
        int id = player.get().getPlayerHashCode();
        QYVideoView video = QYVideoViewFactory.get(id);
        assertEquals("5102", video.getNullablePlayData().getTvId());
        tap(player.get().findViewById(R.id.nextEpisodeButton));
        waitFor(() -> "5103".equals(PlayerSessionManager.sharedInstance().getSessionVideoId(id))
                && "5103".equals(video.getNullablePlayData().getTvId()) && video.isPlaying());
        player.pause().stop().destroy();
    }

    @Test
    public void theTabletSettingsPanelsEntriesTakeATouch() throws Exception {
        ActivityController<PlayerActivity> player = play("true");
        PlayerActivity activity = player.get();
        // A touch on the side bar's more opens the settings panel (1001); each of its shown entries
        // that takes a tap has a finger's size, and a touch at its centre, through the panel's
        // window, presses it (in the entries' grid, after the tap timeout).
        tap(activity.findViewById(R.id.btn_more));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof RightPanelPopup && ((RightPanelPopup) popup).getCurrentViewId() == 1001 && popup.isShowing());
        View root = popup.getContentView().getRootView();
        List<View> entries = new ArrayList<>();
        collectClickable(root, entries);
        for (int id : new int[]{R.id.close, R.id.favorite, R.id.timeControl, R.id.repeat, R.id.eyeProtection,
                R.id.forbidden, R.id.speedLayout, R.id.share, R.id.feedback, R.id.stopCast}) {
            assertTrue(entries.contains(root.findViewById(id)));
        }
        float dp = root.getResources().getDisplayMetrics().density;
        for (View entry : entries) {
            String name = entry.getResources().getResourceEntryName(entry.getId());
            assertTrue(name, entry.getWidth() >= 40 * dp && entry.getHeight() >= 40 * dp);
            int[] at = centre(entry);
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
            assertTrue(name, entry.isPressed());
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
        }

        // By touches, repeat turns the single-episode loop on and off; signed in, the favourite adds
        // the video and a second touch removes it.
        int id = activity.getPlayerHashCode();
        View repeat = root.findViewById(R.id.repeat);
        tapInPopup(repeat);
        assertTrue(repeat.isSelected() && PlayerSessionManager.sharedInstance().isSingleLoop2(id));
        tapInPopup(repeat);
        assertFalse(repeat.isSelected() || PlayerSessionManager.sharedInstance().isSingleLoop2(id));
        View favour = root.findViewById(R.id.favorite);
        try {
            signIn();
            Thread.sleep(600);
            tapInPopup(favour);
            assertTrue(favour.isSelected() && CartoonFavorUtils.isHasCollection("5101", "5102", -1, ""));
            Thread.sleep(600);
            tapInPopup(favour);
            assertFalse(favour.isSelected() || CartoonFavorUtils.isHasCollection("5101", "5102", -1, ""));
        } finally {
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
        }
        player.pause().stop().destroy();
    }

    @Test
    public void theTabletPlayersSoundListensAndItsAudioLayerPlaysNextAndPrevious() throws Exception {
        // Online, with the video played, the settings panel's Sound switches to listening: the
        // audio layer shows the album's episodes (play mode 1); its next plays 5103, previous 5102,
        // where previous hides, and back to video shows the video.
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PlayerActivity> player = play("true");
        PlayerActivity activity = player.get();
        int id = activity.getPlayerHashCode();
        tap(activity.findViewById(R.id.btn_more));
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof RightPanelPopup && popup.isShowing());
        Thread.sleep(600);
        tapInPopup(popup.getContentView().getRootView().findViewById(R.id.sound));
        View layer = activity.findViewById(R.id.panelMsgContainer);
        waitFor(() -> PlayerSessionManager.sharedInstance().getPlayMode2(id) == 1 && shown(layer, R.id.next_img));
        RecyclerView episodes = layer.findViewById(R.id.album_content);
        waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
        listens(layer, R.id.next_img, id, "5103");
        listens(layer, R.id.previous_img, id, "5102");
        // On the first episode the layer hides previous (it shows after the first episode only).
        assertFalse(shown(layer, R.id.previous_img));
        assertEquals("5102", PlayerSessionManager.sharedInstance().getSessionVideoId(id));
        Thread.sleep(600);
        tap(layer.findViewById(R.id.video_mode_txt));
        waitFor(() -> PlayerSessionManager.sharedInstance().getPlayMode2(id) == 0 && !shown(layer, R.id.next_img)
                && QYVideoViewFactory.get(id).isPlaying());
        player.pause().stop().destroy();
    }

    /** A touch on the audio layer's button (the layer drops touches within 500 ms of the last) plays the episode. */
    private static void listens(View layer, int button, int id, String episode) throws InterruptedException {
        Thread.sleep(600);
        View v = layer.findViewById(button);
        show(v.getRootView());
        assertTrue(v.isShown() && v.getWidth() > 0);
        tap(v);
        waitFor(() -> episode.equals(PlayerSessionManager.sharedInstance().getSessionVideoId(id))
                && QYVideoViewFactory.get(id).isPlaying() && shown(layer, R.id.next_img));
    }

    private static boolean shown(View root, int viewId) {
        View v = root.findViewById(viewId);
        return v != null && v.isShown();
    }

    /**
     * The shown views that take a tap, but the main area (its own tap is the mini player's; the
     * video card over it takes the touch for its gestures) and the picture puzzle's box (empty, 0x0,
     * with no puzzle served).
     */
    private static void collectClickable(View v, List<View> into) {
        if (!v.isShown()) {
            return;
        }
        if (v.hasOnClickListeners() && v.getId() != R.id.main_area && v.getId() != R.id.layout_puzzle_box) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectClickable(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    private static int[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[]{at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /** A touch outside the popup, which closes it. */
    private static void touchOutside(PopupWindow popup) {
        long t = SystemClock.uptimeMillis();
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
    }

    /** A finger's tap at the view's centre, dispatched through its window. */
    private static void tap(View v) {
        View root = v.getRootView();
        show(root);
        int[] at = centre(v);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap at the view's centre, dispatched through its popup's window as it is laid out. */
    private static void tapInPopup(View v) {
        int[] at = centre(v);
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Serves the home card and the switches with pad_new_player_tab set to padPlayerTab, has the
     * switch server asked (the start's own request found no server here), taps the home card's
     * item and starts the player page, which plays it.
     */
    private ActivityController<PlayerActivity> play(String padPlayerTab) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (server == null) {
            File data = folder.newFolder("data");
            Path from = new File("stubs/server/data").toPath();
            try (Stream<Path> files = Files.walk(from)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Path to = data.toPath().resolve(from.relativize(f).toString());
                    if (Files.isDirectory(f)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(f, to);
                    }
                }
            }
            Files.write(new File(data, "ct_page/home.json").toPath(), HOME.getBytes(StandardCharsets.UTF_8));
            File switches = new File(data, "ct_config/switch.json");
            String served = new String(Files.readAllBytes(switches.toPath()), StandardCharsets.UTF_8)
                    .replace("\"pad_new_player_tab\":\"\"", "\"pad_new_player_tab\":\"" + padPlayerTab + "\"");
            Files.write(switches.toPath(), served.getBytes(StandardCharsets.UTF_8));
            server = ContentServer.start(data);
            System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
            System.setProperty(ApiConfig.TEST_CACHE_HOST_PROPERTY, server.baseUrl().replaceAll("/$", ""));
            Logger2.setDebug(true);
            PrefsStore.put(app, HOST_SWITCH, Boolean.TRUE);
            // The start's own request ends: it failed and cleared its guard, so that the next
            // request is answered, or it went out late enough to be answered here.
            waitFor(() -> !CartoonConstants.sRequest
                    || server.requests().stream().anyMatch(r -> r.startsWith("/ct_config/switch")));
            SwitchHelper.requestSwitches();
            waitFor(() -> padPlayerTab.equals(CartoonConstants.pad_player_ui_v2)
                    && server.requests().stream().anyMatch(r -> r.startsWith("/ct_config/switch")));
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(!padPlayerTab.isEmpty(), PlayerUiConfig.isPadPlayerUiEnabled());

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View homeRoot = home.get().getWindow().getDecorView();
        RecyclerView cards = homeRoot.findViewById(R.id.recycler_view);
        waitFor(() -> { layout(homeRoot); return cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.iv_image) != null; });
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
        }
        cards.getChildAt(0).findViewById(R.id.iv_image).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5102", ((PlayData) started.getSerializableExtra("playdata")).getTvId());
        home.pause().stop().destroy();

        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, started).setup();
        QYVideoView video = QYVideoViewFactory.get(player.get().getPlayerHashCode());
        assertNotNull(video);
        waitFor(video::isPlaying);
        if (!padPlayerTab.isEmpty()) {
            // The tablet page opens full screen: a touch hides the control layer over the video,
            // and a touch on the video leaves full screen, which shows the controls (a single
            // tap is told after the double tap's time).
            tap(player.get().findViewById(R.id.control_layer));
            tap(player.get().findViewById(R.id.video_card));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return player;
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

    /** Waits, as a user does (at most fifteen seconds), for the app to reach the condition. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lays the window out on the screen's size. */
    private static void show(View root) {
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(2048, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1536, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 2048, 1536);
    }
}
