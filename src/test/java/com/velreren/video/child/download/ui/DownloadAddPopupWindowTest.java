package com.velreren.video.child.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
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
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import ad.click.AdClickHandler;
import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;
import server.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A card's download action (event 64) on the home opens the add panel for the card's album, which
 * lists the album's episodes that the stand-in content server serves (its player page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class DownloadAddPopupWindowTest {

    @Test
    public void theDownloadActionListsTheServedEpisodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
            // The device's download volume has room (Robolectric's file system reports no size).
            for (StorageItem volume : StorageUtil.items()) {
                ShadowStatFs.registerStats(volume.path, 1 << 20, 1 << 18, 1 << 18);
            }
            _B card = new _B();
            card.click_event = new EVENT();
            card.click_event.type = 64;
            card.click_event.data = new EVENT.Data();
            card.click_event.data.album_id = "a1";
            AdClickHandler.getInstance().handleClick(home.get(), card, new BabelStatics());
            ShadowLooper.idleMainLooper();

            PopupWindow panel = shadowOf(app).getLatestPopupWindow();
            assertTrue(panel instanceof DownloadAddPopupWindow);
            assertTrue(panel.isShowing());
            RecyclerView list = panel.getContentView().findViewById(R.id.list);
            long end = System.currentTimeMillis() + 15000;
            while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(server.requests().toString(),
                    server.requests().stream().anyMatch(r -> r.startsWith("/views_plt/player/player_tabs?") && r.contains("album_id=a1")));
            assertEquals(View.GONE, panel.getContentView().findViewById(R.id.loading_view).getVisibility());

            View content = panel.getContentView();
            content.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1280, 720);
            List<String> titles = new ArrayList<>();
            collectTexts(list, titles);
            assertEquals(Arrays.asList("Little Boat 1", "Little Boat 2", "Little Boat 3"), titles.subList(0, 3));
            panel.dismiss();
            home.pause().stop().destroy();
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    /** On Wi-Fi, "download all" goes on with downloads over mobile data turned off. */
    @Test
    public void onWifiDownloadAllIsNotStoppedByTheMobileDataSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        PrefsStore.put(app, "3g_download_params", Boolean.FALSE);
        try {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
            for (StorageItem volume : StorageUtil.items()) {
                ShadowStatFs.registerStats(volume.path, 1 << 20, 1 << 18, 1 << 18);
            }
            _B card = new _B();
            card.click_event = new EVENT();
            card.click_event.type = 64;
            card.click_event.data = new EVENT.Data();
            card.click_event.data.album_id = "a1";
            AdClickHandler.getInstance().handleClick(home.get(), card, new BabelStatics());
            ShadowLooper.idleMainLooper();
            PopupWindow panel = shadowOf(app).getLatestPopupWindow();
            RecyclerView list = panel.getContentView().findViewById(R.id.list);
            long end = System.currentTimeMillis() + 15000;
            while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }

            panel.getContentView().findViewById(R.id.download_all_btn).performClick();
            ShadowLooper.idleMainLooper();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                List<String> texts = new ArrayList<>();
                collectAllTexts(dialog.getWindow().getDecorView(), texts);
                assertFalse(texts.toString(), dialog.isShowing() && texts.contains(app.getString(R.string.noWifiMessage)));
            }
            panel.dismiss();
            home.pause().stop().destroy();
        } finally {
            PrefsStore.put(app, "3g_download_params", Boolean.TRUE);
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    private static void collectAllTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAllTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The episode titles the list draws, in order. */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && view.getId() == R.id.title && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
