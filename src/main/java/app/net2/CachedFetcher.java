package app.net2;

import android.net.Uri;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import h5.offline.ResMapUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Byte fetcher for web resources that keeps what it fetched in memory, so a later request for the
 * same URL is served without the network. Offline-package files (found through ResMapUtils) can
 * stand in for a fetched copy.
 */
public class CachedFetcher {

    private static volatile CachedFetcher instance;

    private final Map<String, byte[]> memoryCache = new ConcurrentHashMap<>();
    private OkHttpClient client;

    private CachedFetcher() {
    }

    public static CachedFetcher getInstance() {
        if (instance == null) {
            synchronized (CachedFetcher.class) {
                if (instance == null) {
                    instance = new CachedFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * The cached bytes of url, or, when none are cached, the bytes downloaded now (blocking) and
     * kept for later. Null when the download fails.
     */
    public byte[] fetchBytes(String url) {
        byte[] cached = getCachedBytes(url, true);
        if (cached != null) {
            return cached;
        }
        byte[] bytes = download(url);
        if (bytes != null) {
            memoryCache.put(url, bytes);
        }
        return bytes;
    }

    /**
     * Reads only what is held already, never the network: the bytes fetched before, and with
     * includeOffline also the url's file in the offline package. Null on a miss.
     */
    public byte[] getCachedBytes(String url, boolean includeOffline) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        byte[] bytes = memoryCache.get(url);
        if (bytes != null || !includeOffline) {
            return bytes;
        }
        String path = ResMapUtils.findResPath(Uri.encode(url));
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        bytes = readFile(new File(path));
        if (bytes != null) {
            memoryCache.put(url, bytes);
        }
        return bytes;
    }

    private byte[] download(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = getClient().newCall(request).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                return body.bytes();
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static byte[] readFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return offset == bytes.length ? bytes : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
