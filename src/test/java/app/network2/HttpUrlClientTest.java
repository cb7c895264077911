package app.network2;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A server that answers with a non-200 status and no body gives an empty body to read (the
 * response once carried a null stream and readBody threw NullPointerException).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUrlClientTest {

    @Test
    public void noContentAnswerReadsAsEmptyBody() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    int length = 0;
                    String line;
                    while ((line = reader.readLine()) != null && !line.isEmpty()) {
                        if (line.toLowerCase().startsWith("content-length:")) {
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        reader.read();
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        serverThread.start();
        try {
            HttpRequest2.Builder builder = new HttpRequest2.Builder();
            builder.url = "http://127.0.0.1:" + server.getLocalPort() + "/report";
            builder.addBody("k", "v");
            Response2 response = new HttpUrlClient().execute(builder.build());
            assertEquals("", response.readBody());
        } finally {
            server.close();
            serverThread.join(5000);
        }
    }
}
