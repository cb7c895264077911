package com.velreren.video.child.cocos_puzzle;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.ContentServer;

/**
 * A puzzle opened without a game asks the server for one; an answer that holds no game closes
 * the page with the load error.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleDetailActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anAnswerWithoutGamesClosesThePageWithTheLoadError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File answer = new File(folder.getRoot(), "views_game/puzzle.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"gameType\": \"puzzle\", \"puzzleGameModels\": []}"
                .getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(folder.getRoot());
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            ActivityController<PuzzleDetailActivity> controller = Robolectric.buildActivity(PuzzleDetailActivity.class).setup();
            long end = System.currentTimeMillis() + 30000;
            while (!controller.get().isFinishing() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/views_game/puzzle?")));
            assertTrue(controller.get().isFinishing());
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }
}
