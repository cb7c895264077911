package com.velreren.video.child.fobbiden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.velreren.video.child.R;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.task.async.AsyncTask2;
import app.task.async.TaskQueueThread;
import logging.Logger2;
import passport2.PassportLoader;
import server.ContentServer;

/**
 * The forbidden albums page lists the albums a parent blocked; in edit mode, select all and lift
 * (confirmed in its dialog) take them off the list and leave the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class ForbiddenActivityTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    @Test
    public void liftingTheSelectedAlbumsEmptiesTheList() throws Exception {
        // The album goes in once the app's start has settled: the start's passport step (a job,
        // late when the job threads are busy) starts the operator and, signed out, resets its data
        // and queues a read of the saved user file that replaces the album list when it lands.
        UserControlDataOperator operator = UserControlDataOperator.getInstance();
        awaitPassportStart();
        awaitQueuedWork(operator);
        ShadowLooper.idleMainLooper();
        operator.addForbiddenAlbum(new UsercontrolDataNew.FobiddenAlbum("a1", "Album one"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForbiddenActivity.class)
                .putExtra("EVENT_SHOW_INTRO", false);
        ForbiddenActivity activity = Robolectric.buildActivity(ForbiddenActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.album_container);
        assertEquals(1, list.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.op_layout).getVisibility());
        activity.findViewById(R.id.btn_select_all).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButtonLayout).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, operator.getForbiddenAlbums().size());
        assertEquals(View.GONE, activity.findViewById(R.id.list_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.op_layout).getVisibility());
    }

    @Test
    public void theServerListShowsWhenItArrivesAfterTheResume() throws Exception {
        // The server list is asked for in onCreate and answers after onResume has built the list.
        File folder = Files.createTempDirectory("forbid").toFile();
        File answer = new File(folder, "views_show/get_forbid_list.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"forbidDataMap\": {\"s1\": \"Server album\"}}".getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(folder);
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.TRUE);
        UserControlDataOperator operator = UserControlDataOperator.getInstance();
        try {
            awaitPassportStart();
            awaitQueuedWork(operator);
            ShadowLooper.idleMainLooper();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForbiddenActivity.class)
                    .putExtra("EVENT_SHOW_INTRO", false);
            ForbiddenActivity activity = Robolectric.buildActivity(ForbiddenActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.album_container);
            long end = System.currentTimeMillis() + 30000;
            while (operator.mCachedAlbumList.isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper();

            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.list_layout).getVisibility());
        } finally {
            operator.mCachedAlbumList.clear();
            PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    /**
     * Waits until the start's passport step has run: each start clears its mark (see
     * TestCartoonApplication), and the step sets it before it starts the operator; initPassport,
     * synchronized with the step, returns once the step has ended.
     */
    private static void awaitPassportStart() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!PassportLoader.initialized && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(PassportLoader.initialized);
        PassportLoader.initPassport();
    }

    private static void awaitQueuedWork(UserControlDataOperator operator) throws Exception {
        Field field = UserControlDataOperator.class.getDeclaredField("mExecutor");
        field.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        ((TaskQueueThread) field.get(operator)).enqueue(new AsyncTask2(null) {
            @Override
            protected void doWork() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
