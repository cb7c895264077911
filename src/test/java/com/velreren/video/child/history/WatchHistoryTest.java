package com.velreren.video.child.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.user_traces.ChildCenterDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.activity.PlayerActivityPlaysTest;
import org.teldetix.video.mode.PlayData;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

import app.ads.CartoonApi;
import app.cache2.RecordCacheFacade;
import app.mode.PrefsStore;
import app.playrecord.PhonePlayRecordController;
import app.util6.CartoonRouterUtils;
import logging.Logger2;
import player.QYVideoViewFactory;
import server.ContentServer;

/**
 * A video watched from a home card is in the watch history: the served card's item (album 3001,
 * episode 3002, "Kite Tale") plays, the player page is left, and the history tab's list shows the
 * episode by its title; a tap on the row starts the player on that episode.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {

    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void aWatchedCardVideoIsListedAndReplays() throws Exception {
        PlayerActivityPlaysTest.awaitPlayerStart();
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView cards = home.findViewById(R.id.recycler_view);
            long end = System.currentTimeMillis() + 15000;
            while (cards.getAdapter().getItemCount() < 4 && System.currentTimeMillis() < end) {
                idle(50);
            }
            cards.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 2000, 400);
            // The second served card's item: album 3001, episode 3002, "Kite Tale".
            cards.getChildAt(1).findViewById(R.id.iv_image).performClick();
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals("3002", ((PlayData) started.getSerializableExtra("playdata")).getTvId());

            ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, started).setup();
            QYVideoView video = QYVideoViewFactory.get(player.get().getPlayerHashCode());
            end = System.currentTimeMillis() + 10000;
            while (!video.isPlaying() && System.currentTimeMillis() < end) {
                idle(50);
            }
            assertTrue(video.isPlaying());
            idle(1000);
            player.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            // The player page is left; the history tab opens from its scheme.
            CartoonRouterUtils.openSchemePage(app, "kids://comic/userTrace?traceTab=history");
            ShadowLooper.idleMainLooper();
            Intent history = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(history);
            assertEquals(ChildCenterDetailActivity.class.getName(), history.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(ChildCenterDetailActivity.class, history).setup().get();
            RecyclerView rows = page.findViewById(R.id.lit_7f0a1fb2);
            // The records are read off the main thread: the list fills once they are in.
            end = System.currentTimeMillis() + 15000;
            while ((rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
                idle(50);
            }
            rows.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 2000, 800);
            assertTrue(rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
            View row = rows.getChildAt(0).findViewById(R.id.lit_7f0a1c94);
            assertTrue(texts(row), texts(row).contains("Kite Tale"));
            // Pages started before the tap are passed over; the row's tap starts the player.
            while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            }
            row.performClick();
            ShadowLooper.idleMainLooper();
            Intent replay = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(replay);
            assertEquals(PlayerActivity.class.getName(), replay.getComponent().getClassName());
            assertEquals("3002", ((PlayData) replay.getSerializableExtra("playdata")).getTvId());
        } finally {
            // The history is cleared through the record module's clear-all (as the web bridge's
            // clear does), so that no later test's history page finds the record.
            PlayRecordExBean clear = PlayRecordExBean.obtain(1001, app);
            clear.mRCList = ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(PlayRecordExBean.obtain(102));
            ModuleManager.getInstance().getPlayRecordModule().sendDataToModule(clear);
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    /**
     * The audio history's cache (type 5) loads the stored records in the background: a record
     * saved before they are in stays listed, and a stored one deleted meanwhile does not come back.
     */
    @Test
    public void audioRecordsSavedOrDeletedWhileTheStoredOnesLoadStaySo() throws Exception {
        RC saved = new RC();
        saved.albumId = "3101";
        saved.tvId = "3102";
        saved.addtime = 100;
        List<RC> savedList = Collections.singletonList(saved);
        RC stored = new RC();
        stored.albumId = "3201";
        stored.tvId = "3202";
        stored.addtime = 90;
        List<RC> storedList = Collections.singletonList(stored);
        RecordCacheFacade earlier = new RecordCacheFacade();
        earlier.init();
        earlier.saveItems(5, storedList);
        idle(1000);
        RecordCacheFacade caches = new RecordCacheFacade();
        try {
            caches.init();
            caches.saveItems(5, savedList);
            caches.removeItems(5, storedList);
            idle(1000);
            List<RC> listed = caches.getAll(5);
            assertTrue(listed.contains(saved));
            for (RC rc : listed) {
                assertTrue(!"3201".equals(rc.albumId));
            }
        } finally {
            caches.removeItems(5, savedList);
            caches.removeItems(5, storedList);
            idle(500);
        }
    }

    /**
     * On the history page in delete mode, the clear button asks first; cancelling that question
     * leaves the watched record in the history.
     */
    @Test
    public void cancellingTheClearQuestionKeepsTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RC rc = new RC();
        rc.albumId = "3301";
        rc.tvId = "3302";
        rc.videoName = "Lantern Tale";
        rc.addtime = System.currentTimeMillis() / 1000;
        PhonePlayRecordController.addLocalRc(Collections.singletonList(rc));
        idle(500);
        try {
            CartoonRouterUtils.openSchemePage(app, "kids://comic/userTrace?traceTab=history");
            ShadowLooper.idleMainLooper();
            Intent history = Shadows.shadowOf(app).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(ChildCenterDetailActivity.class, history).setup().get();
            RecyclerView rows = page.findViewById(R.id.lit_7f0a1fb2);
            long end = System.currentTimeMillis() + 15000;
            while ((rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
                idle(50);
            }
            touch(page.getWindow().getDecorView(), page.findViewById(R.id.tv_down));
            touch(page.getWindow().getDecorView(), page.findViewById(R.id.tv_done));
            Dialog question = ShadowDialog.getLatestDialog();
            assertTrue(question != null && question.isShowing());
            View window = question.getWindow().getDecorView();
            touch(window, window.findViewById(R.id.negativeButtonLayout));
            idle(1000);
            boolean kept = false;
            List<RC> listed = ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(PlayRecordExBean.obtain(102));
            for (RC record : listed) {
                kept |= "3302".equals(record.tvId);
            }
            assertTrue(kept);
        } finally {
            PlayRecordExBean clear = PlayRecordExBean.obtain(1001, app);
            clear.mRCList = ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(PlayRecordExBean.obtain(102));
            ModuleManager.getInstance().getPlayRecordModule().sendDataToModule(clear);
        }
    }

    /** A finger's tap on the middle of the control, dispatched through its window. */
    private static void touch(View window, View control) throws InterruptedException {
        assertTrue(control.isShown() && control.getWidth() > 0);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
        idle(200);
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }
}
