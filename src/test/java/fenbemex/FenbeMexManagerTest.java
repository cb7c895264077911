package fenbemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;
import server.ContentServer;

/**
 * The parent's digit lock code: a fetch of the code that the server does not answer (here a
 * stand-in server without the page) leaves the code that the parent set on this device.
 */
@RunWith(RobolectricTestRunner.class)
public class FenbeMexManagerTest {

    @Test
    public void aFailedFetchKeepsTheParentsDigitCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File empty = Files.createTempDirectory("no-lock").toFile();
        ContentServer server = ContentServer.start(empty);
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            FenbeMexManager.getInstance().setPassword("1234");
            final boolean[] failed = {false};
            FenbeMexManager.getInstance().fetchPasswordFromServer(new FenbeMexManager.PasswordCallback() {
                @Override
                public void onSuccess(String password) {
                }

                @Override
                public void onError() {
                    failed[0] = true;
                }
            });
            long end = System.currentTimeMillis() + 15000;
            while (!failed[0] && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(failed[0]);
            assertEquals("1234", FenbeMexManager.getInstance().getPassword());
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }
}
