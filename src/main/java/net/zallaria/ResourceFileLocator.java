/*
 * Finds files on disk for web request URLs according to cache rules held by one lazily created
 * instance. findCachedFile cleans the URL with WebViewHelper.stripUrlQuery and takes its path. It
 * then walks the enabled rules whose prefix or exact name matches that path, returning the first
 * file that resolveSafeFile accepts. resolveSafeFile keeps lookups inside a base directory and
 * returns only non-empty regular files.
 */
package net.zallaria;

import android.net.Uri;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import webview.util.WebViewHelper;

public class ResourceFileLocator {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private volatile static ResourceFileLocator instance;

    private final ConcurrentHashMap<String, CacheRule> rules = new ConcurrentHashMap<>();

    private ResourceFileLocator() {
    }

    /**
     * A rule needs a non-empty exact name to match at all; after that, a path matches by prefix or
     * by equality. Example: prefix "/static/" matches "/static/app.js".
     */
    static boolean matchesRule(String path, CacheRule rule) {
        if (rule == null || TextUtils.isEmpty(rule.exactName) || TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith(rule.prefix) || path.equals(rule.exactName);
    }

    public static ResourceFileLocator getInstance() {
        if (instance == null) {
            synchronized (ResourceFileLocator.class) {
                if (instance == null) {
                    instance = new ResourceFileLocator();
                }
            }
        }
        return instance;
    }

    /**
     * Example with base /data/res: URL path /img/a.png becomes img/a.png and resolves to
     * /data/res/img/a.png, which is accepted; ../../etc/x resolves outside the base and is
     * rejected. Appending the separator stops a sibling such as /data/res2 from passing the prefix
     * test.
     */
    private static File resolveSafeFile(String url, String baseDir) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(baseDir)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        File baseDirectory = new File(baseDir);
        File file;
        try {
            file = new File(baseDirectory, path).getCanonicalFile();
            String canonicalBase = baseDirectory.getCanonicalPath();
            // Reject paths that resolve outside the base directory
            if (!file.getCanonicalPath().startsWith(canonicalBase + File.separator)
                    && !file.getCanonicalPath().equals(canonicalBase)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // Directories, including the base itself, and empty files return null.
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        return null;
    }

    public File findCachedFile(String baseDir, String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // A local reference to the same map, not a copy; iterating a ConcurrentHashMap tolerates
        // concurrent changes.
        ConcurrentHashMap<String, CacheRule> rulesSnapshot = rules;
        if (rulesSnapshot.isEmpty()) {
            return null;
        }
        String cleanUrl = WebViewHelper.stripUrlQuery(url);
        Uri uri = Uri.parse(cleanUrl);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        for (CacheRule rule : rulesSnapshot.values()) {
            if (!rule.enabled) {
                continue;
            }
            if (!matchesRule(path, rule)) {
                continue;
            }
            File file = resolveSafeFile(baseDir, rule.dir);
            if (file != null) {
                return file;
            }
        }
        return null;
    }

    /**
     * Rule fields are read without locking; only enabled is volatile.
     */
    private static final class CacheRule {
        volatile boolean enabled;
        String dir;
        String prefix;
        String exactName;
    }
}
