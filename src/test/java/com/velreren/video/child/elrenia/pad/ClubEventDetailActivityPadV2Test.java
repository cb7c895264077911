package com.velreren.video.child.elrenia.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.ImagePreviewActivity;
import com.velreren.video.child.elrenia.v2.ClubDetailRepository;
import com.velreren.video.child.elrenia.v2.view.EventHeaderViewPad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import org.velreren.basecore.card.model.unit.EVENT;
import server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a large screen, a club link to an event opens the pad event page, whose prize panel shows
 * the served prizes by name; a tap on a prize opens its image preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-xlarge-land")
public class ClubEventDetailActivityPadV2Test {

    @Test
    public void aClubEventLinkOnAPadShowsTheServedPrizes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.detectLargeScreen(app);
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            CartoonRouterUtils.openSchemePage(app, "iqiyichild://comic/club?actid=12");
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(ClubEventDetailActivityPadV2.class.getName(), started.getComponent().getClassName());

            ActivityController<ClubEventDetailActivityPadV2> controller =
                    Robolectric.buildActivity(ClubEventDetailActivityPadV2.class, started).setup();
            ClubEventDetailActivityPadV2 page = controller.get();
            ViewGroup prizes = page.findViewById(R.id.prize_view).findViewById(R.id.leftLayout);
            long end = System.currentTimeMillis() + 60000;
            while (prizes.getChildCount() == 0 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(2, prizes.getChildCount());
            assertEquals("Sticker pack", ((TextView) prizes.getChildAt(0).findViewById(R.id.prizeName)).getText().toString());
            assertEquals("Night light", ((TextView) prizes.getChildAt(1).findViewById(R.id.prizeName)).getText().toString());

            prizes.getChildAt(1).performClick();
            Intent preview = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(preview);
            assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
            controller.pause().stop().destroy();
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void aHeaderReboundWithoutAnEntryIgnoresTheEarlierEventOnATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventHeaderViewPad header = new EventHeaderViewPad(activity);
        final List<EVENT> clicked = new ArrayList<>();
        header.setClickListener(new EventHeaderViewPad.OnEventClickListener() {
            @Override
            public void onEventClick(EVENT event) {
                clicked.add(event);
            }
        });
        header.bindData(new ClubDetailRepository.HeaderData("Spring fair", 3, 5, "", "1",
                "https://example.com/entry.png", "", new EVENT(), false, null, null, null, null, null));
        header.bindData(new ClubDetailRepository.HeaderData("Spring fair", 3, 5, "", "1",
                "", "", null, false, null, null, null, null, null));

        header.findViewById(R.id.frame_container).performClick();
        assertTrue(clicked.isEmpty());
    }
}
