// Stand-in for the app's content server (see the class comment).
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content server (the base of app.ads.CartoonApi, e.g. "ct_page/home"): a
 * small HTTP/1.1 server on 127.0.0.1 that answers each request from a data folder it is given. A
 * request's path names its answer: "/ct_page/home" is answered with DATA/ct_page/home.json (the
 * query string is not looked at, but for one episode's "tv_id": "/video/3.0/v_download?...&tv_id=t2"
 * is answered with DATA/video/3.0/v_download/t2.json when there is one, else as its path alone),
 * "/download/little_boat.mp4" with that file as it is; a path without a
 * file gets 404, as a server without that page would. "${base}" in a JSON answer is replaced with
 * {@link #baseUrl()}, so an address it hands out (a file to download) points back at this server.
 * The request line is read as sent, without a strict URI parser's checks. One request per
 * connection (Connection: close).
 * The app is pointed at it through its debug host switch (the "debug" and host-switch preferences)
 * with the system property app.ads.CartoonApi.TEST_BASE_URL_PROPERTY set to {@link #baseUrl()}.
 * Runs on the JVM (tests, or by hand: java server.ContentServer DATA_FOLDER [PORT]).
 */
public final class ContentServer {

    private static final Pattern TV_ID = Pattern.compile("[?&]tv_id=([^&]+)");

    private final File dataDir;
    private final ServerSocket socket;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private ContentServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts a server on a free port of 127.0.0.1 that answers from the files under dataDir. */
    public static ContentServer start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    public static ContentServer start(File dataDir, int port) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("no data folder: " + dataDir);
        }
        final ContentServer server = new ContentServer(dataDir, port);
        Thread accept = new Thread(server::acceptLoop, "content-stand-in");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    /** The base the app's paths are appended to, e.g. "http://127.0.0.1:40123/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /** The requests answered so far, each as its path and query ("/ct_page/home?page=1&..."). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                // A client that sends nothing must not hold up the others.
                client.setSoTimeout(5000);
                answer(client);
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void answer(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String requestLine = readLine(in);
        String line;
        int contentLength = 0;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                contentLength = Integer.parseInt(line.substring(15).trim());
            }
        }
        for (int i = 0; i < contentLength && in.read() != -1; i++) {
            // the body of a POST is not looked at
        }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        int status;
        byte[] body;
        String type = "text/plain; charset=utf-8";
        if (parts.length < 2) {
            status = 400;
            body = "bad request".getBytes(StandardCharsets.UTF_8);
        } else {
            String target = parts[1];
            requests.add(target);
            int query = target.indexOf('?');
            String path = query < 0 ? target : target.substring(0, query);
            Matcher tvId = TV_ID.matcher(target);
            File episode = tvId.find() ? fileFor(path + "/" + tvId.group(1)) : null;
            File file = episode != null && episode.isFile() ? episode : fileFor(path);
            if (file != null && file.isFile()) {
                status = 200;
                body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                } else {
                    type = "application/octet-stream";
                }
            } else {
                status = 404;
                body = ("no data for " + path).getBytes(StandardCharsets.UTF_8);
            }
        }
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Bad Request") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        OutputStream out = client.getOutputStream();
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** One CRLF-ended line of the request head; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString("ISO-8859-1");
    }

    /** DATA/<path> if it is a file, else DATA/<path>.json; null for one that leaves the data folder. */
    private File fileFor(String path) throws IOException {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        if (relative.isEmpty() || relative.endsWith("/")) {
            return null;
        }
        File file = new File(dataDir, relative);
        file = (file.isFile() ? file : new File(dataDir, relative + ".json")).getCanonicalFile();
        return file.getPath().startsWith(dataDir.getPath() + File.separator) ? file : null;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length < 1) {
            System.err.println("usage: java server.ContentServer DATA_FOLDER [PORT]");
            return;
        }
        ContentServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("serving " + args[0] + " at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
