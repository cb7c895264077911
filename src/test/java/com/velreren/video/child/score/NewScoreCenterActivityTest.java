package com.velreren.video.child.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.user_traces.ChildCenterActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.view.ScoreTextView;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.user.UserManager;
import app.util6.CartoonRouterUtils;
import logging.Logger2;
import passport2.PassportLoader;
import passport2.StoredUser;
import server.ContentServer;

/**
 * From the app's start, signed in: the user centre's star count opens the star page, which lays
 * out the served tabs (a tabs card, 663), the first one checked, and the first tab's goods (a
 * goods card, 664) beside them; a tap on the second tab checks it and asks for its goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class NewScoreCenterActivityTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";
    private static final String GOODS = "{\"id\": \"goods\", \"show_type\": 600, \"subshow_type\": 664, \"items\": ["
            + "{\"_id\": \"g1\", \"img\": \"\", \"meta\": [{\"text\": \"Sticker pack\"}], \"other\": {\"score\": \"30\"}},"
            + "{\"_id\": \"g2\", \"img\": \"\", \"meta\": [{\"text\": \"Night light\"}], \"other\": {\"score\": \"80\"}}]}";
    private static final String LIST = "{\"code\": 0, \"cards\": ["
            + "{\"id\": \"header\", \"show_type\": 600, \"subshow_type\": 674, \"items\": [{\"_id\": \"h1\", \"img\": \"\"}]},"
            + "{\"id\": \"tabs\", \"show_type\": 600, \"subshow_type\": 663, \"items\": ["
            + "{\"_id\": \"t1\", \"other\": {\"title\": \"Earn stars\", \"tabCode\": \"earn\", \"isDefault\": \"true\"}},"
            + "{\"_id\": \"t2\", \"other\": {\"title\": \"Spend stars\", \"tabCode\": \"spend\"}}]},"
            + GOODS + ","
            + "{\"id\": \"tasks\", \"show_type\": 600, \"subshow_type\": 662, \"items\": [{\"_id\": \"k1\","
            + " \"meta\": [{\"text\": \"Watch a cartoon\"}], \"other\": {\"type\": \"common\", \"status\": \"1\", \"score\": \"5\"}}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theStarCountOpensTheStarPageWhoseSecondTabATapSelects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File list = new File(folder.getRoot(), "ct_page/score/list.json");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), LIST.getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(folder.getRoot());
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, HOST_SWITCH, Boolean.TRUE);
        try {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
            signIn();

            CartoonRouterUtils.openChildCenter(app);
            Intent started = shadowOf(app).getNextStartedActivity();
            ActivityController<ChildCenterActivity> centre = Robolectric.buildActivity(ChildCenterActivity.class, started).setup();
            ShadowLooper.idleMainLooper();
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drop what the centre's start opened
            }
            Thread.sleep(700); // a tap of its own, after the double-tap window of earlier taps
            find(centre.get().getWindow().getDecorView(), ScoreTextView.class).performClick();
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
            assertNotNull("the star count opened nothing", started);
            assertEquals(NewScoreCenterActivity.class.getName(), started.getComponent().getClassName());

            ActivityController<NewScoreCenterActivity> page = Robolectric.buildActivity(NewScoreCenterActivity.class, started).setup();
            View root = page.get().getWindow().getDecorView();
            RecyclerView tabs = root.findViewById(R.id.score_tabs_list);
            RecyclerView goods = root.findViewById(R.id.score_merch_list);
            waitFor(() -> { layout(root); return tabs.getChildCount() == 2 && goods.getChildCount() == 1; });
            assertEquals("Earn stars", title(tabs, 0).getText().toString());
            assertEquals("Spend stars", title(tabs, 1).getText().toString());
            int checked = app.getResources().getColor(R.color.category_checked_tab);
            assertEquals(checked, background(title(tabs, 0)));
            assertEquals(Color.WHITE, background(title(tabs, 1)));
            View card = goods.getChildAt(0);
            assertEquals("Sticker pack", ((TextView) card.findViewById(R.id.item_1).findViewById(R.id.tv_title)).getText().toString());
            assertEquals("Night light", ((TextView) card.findViewById(R.id.item_2).findViewById(R.id.tv_title)).getText().toString());

            // The second tab's goods are what the server answers now.
            Files.write(list.toPath(), ("{\"code\": 0, \"cards\": [" + GOODS + "]}").getBytes(StandardCharsets.UTF_8));
            tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
            waitFor(() -> { layout(root); return background(title(tabs, 1)) == checked; });
            assertEquals(Color.WHITE, background(title(tabs, 0)));
            waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("/ct_page/score/list") && r.contains("tab=spend")));
            // The tab's spinner goes once its goods are in.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            page.pause().stop().destroy();
            centre.pause().stop().destroy();
            home.pause().stop().destroy();
        } finally {
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
            PrefsStore.put(app, HOST_SWITCH, Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    private static TextView title(RecyclerView tabs, int position) {
        return tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title);
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
