package org.velreren.basecore.filedownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * FileDownloadInterface starts and binds the file-download service and registers the app's main
 * callback with it; a status added through the bound service is downloaded to its save path, and
 * its completion reaches the app's callbacks. A small HTTP server on this machine serves the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadRemoteServiceTest {

    @Test
    public void addedStatusIsDownloadedAndReported() throws Exception {
        final byte[] body = "plugin package".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugin.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            FileDownloadRemoteService service = Robolectric.setupService(FileDownloadRemoteService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, FileDownloadRemoteService.class), service.onBind(null));
            final List<FileDownloadStatus> completed = new CopyOnWriteArrayList<>();
            FileDownloadInterface.callbacks = new ArrayList<>();
            FileDownloadInterface.callbacks.add(new FileDownloadCallbackImp() {
                @Override
                public void onDownloadCompleted(FileDownloadStatus status) {
                    completed.add(status);
                }
            });
            FileDownloadInterface.startAndBindService(app);
            ShadowLooper.idleMainLooper();

            File target = new File(app.getFilesDir(), "plugin.apk");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugin.apk";
            FileDownloadInterface.serviceConnection.remoteService.addStatus(new FileDownloadStatus(
                    new FileDownloadStatus.DownloadConfiguration(url, target.getPath(), null)));
            for (int i = 0; i < 250 && completed.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(1, completed.size());
            assertEquals(body.length, completed.get(0).completeSize);
            assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
