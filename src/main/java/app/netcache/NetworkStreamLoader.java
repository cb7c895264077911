package app.netcache;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.velreren.basecore.aeanimation.net.FileExtension;

import player.logging.Logger2;

/**
 * Loads an animation file by URL through the disk cache: a cached copy is read from the cache;
 * otherwise the file is downloaded with the connector, written to the cache under the key, and
 * read from there. The kind of file (zip, pag or json) comes from the answer's content type and
 * the URL.
 */
public class NetworkStreamLoader {

    private final NetworkCache cache;
    private final HttpConnector connector;

    public NetworkStreamLoader(NetworkCache cache, HttpConnector connector) {
        this.cache = cache;
        this.connector = connector;
    }

    /**
     * A stream of the file under cacheKey, downloaded from url when the cache lacks it; null when
     * the server does not answer with the file. The caller closes the stream.
     */
    public InputStream fetchStream(Context context, String url, String cacheKey) throws IOException {
        Pair<FileExtension, InputStream> cached = cache.getCached(cacheKey);
        if (cached != null) {
            return cached.second;
        }
        HttpResponse response = connector.open(url);
        try {
            if (!response.isSuccessful()) {
                Logger2.warn("AENetworkCache", "download failed for " + url);
                return null;
            }
            FileExtension extension = extensionOf(response.getContentType(), url);
            File temp = cache.writeToCache(cacheKey, response.openStream(), extension);
            cache.commitTempFile(cacheKey, extension);
            File file = cache.findCacheFile(cacheKey);
            return new FileInputStream(file != null ? file : temp);
        } finally {
            response.close();
        }
    }

    private static FileExtension extensionOf(String contentType, String url) {
        String path = Uri.parse(url).getPath();
        String lowerPath = path == null ? "" : path.toLowerCase();
        if (lowerPath.endsWith(FileExtension.PAG.extension)) {
            return FileExtension.PAG;
        }
        if ((contentType != null && contentType.contains("application/zip"))
                || lowerPath.endsWith(FileExtension.ZIP.extension)) {
            return FileExtension.ZIP;
        }
        return FileExtension.JSON;
    }
}
