package app.netcache;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.velreren.basecore.aeanimation.net.FileExtension;

import player.logging.Logger2;

/**
 * Network cache to handle HTTP requests.
 */
public class NetworkCache {

    private final CacheConfig config;


    public NetworkCache(CacheConfig config) {
        this.config = config;
    }

    /**
     * CACHE TRIMMING DEPENDING ON CONFIG
     *
     * @param realFilePath file that is exempt from trimming
     */
    private void trimCache(String realFilePath, long totleSize) {
        // Errors are logged and swallowed, so a failed trim never fails the write.
        try {
            if (config != null && realFilePath != null) {
                File cacheDir = cacheDir();
                if (cacheDir.exists() !=
                            true) {// if the cache dir doesn't even exist, there is no point in continuing
                    return;
                }
                File[] files = cacheDir.listFiles();
                // Files are sorted oldest first by last-modified time, so trimming removes the
                // least recently used files. findCacheFile touches hits to keep them fresh.
                Arrays.sort(files, new Comparator<File>() {
                    public int compare(File f1, File f2) {
                        return Long.compare(f1.lastModified(), f2.lastModified());
                    }
                });
                // cache trim
                // trim the cache to the the config for max files and size
                // the new file is exempt from this cleanup
                if (files != null && (files.length > config.getMaxFileCount()) && (files.length > 0)
                            && (files[0].exists()) &&
                            (!TextUtils.equals(files[0].getAbsolutePath(), realFilePath))) {
                    files[0].delete();
                    files = Arrays.copyOfRange(files, 1, files.length);
                }
                // if after trimming only the new file remains, don't bother doing this extra logic
                if (files != null && (files.length > 1)) {
                    long size = sizeOf(cacheDir);

                    // totleSize is the new file's length, which is already counted in the
                    // directory size, so it is added twice. Excess example: 900 + 100 with a 950
                    // max gives 50 bytes to free.
                    if ((size + totleSize) > config.getMaxCacheSize()) {
                        size = (size + totleSize) - config.getMaxCacheSize();

                        List<File> deleteTarget = new ArrayList<>();

                        long tempSize = 0;
                        // The oldest files are collected until their total size exceeds the
                        // excess. The new file is skipped when deleting, so it may free less than
                        // planned.
                        for (int i = 0; i < files.length; i++) {
                            tempSize = tempSize + files[i].length();
                            deleteTarget.add(files[i]);
                            if (tempSize > size) {
                                break;
                            }
                        }
                        if (deleteTarget.size() > 0) {
                            for (int i = 0; i < deleteTarget.size(); i++) {
                                File delFile = deleteTarget.get(i);
                                if (!TextUtils.equals(delFile.getAbsolutePath(), realFilePath) &&
                                            (delFile.exists())) {
                                    delFile.delete();
                                }
                            }
                        }
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.errorWithThrowable("AENetworkCache", "checkMaxFileNum error", e);
        }
    }

    /**
     * Generates a file name from the given key, with the desired file extension.
     *
     * @param key           cache key (or URL)
     * @param fileExtension desired file extension (ie. .zip, .json)
     * @return cache file name
     */
    private static String buildFileName(String key, FileExtension fileExtension, boolean temp) {
        //we need to clean the key!
        String b = key.replaceAll("\\W+", "");

        return "ae_cache_" + b +
                       (temp ? fileExtension.tempExtension() : fileExtension.extension);
    }

    /**
     * Gets the size of a directory or file.
     *
     * @param file the file or directory to check size
     * @return the size of the file or directory children.
     */
    private long sizeOf(File file) {
        long size = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isFile()) {
                        size += child.length();
                    } else if (child.isDirectory()) {
                        size += sizeOf(child);
                    }
                }
            }
        } else if (file.isFile()) {
            size += file.length();
        }
        return size;
    }

    /**
     * Gets (and creates if not found) the cache directory according to {@link CacheConfig}.
     *
     * @return cache directory
     */
    private File cacheDir() {
        File dir = config.getCacheDir();

        // make sure it's a directory
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * Updates the LastModified of a file in the cache.
     *
     * @param f the file to update
     */
    private void touch(File f) {
        try {
            if (f != null && f.exists()) {
                f.setLastModified(System.currentTimeMillis());
            }
        } catch (Throwable e) {
            Logger2.errorWithThrowable("AENetworkCache", "setLastModified error", e);
        }
    }

    /**
     * Attempts to load a cached file (if it exists).
     *
     * @param cacheKey cache key
     * @return a pair containing the file extension and the file input stream
     */
    Pair<FileExtension, InputStream> getCached(String cacheKey) {
        final File f;
        final FileInputStream inputStream;


        try {
            f = findCacheFile(cacheKey);
            if (f == null) {
                // A miss returns null. The caller owns the stream and must close it.
                return null;
            }
            inputStream = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            return null;
        }

        // The extension is inferred from the file name: zip, then pag, and anything else is
        // treated as JSON.
        FileExtension fileExtension = FileExtension.ZIP;
        if (f.getAbsolutePath().endsWith(fileExtension.extension) !=
                    true) {//可能是JSON或者PAG后缀
            fileExtension = FileExtension.PAG;
            if (f.getAbsolutePath().endsWith(fileExtension.extension) !=
                        true) {//不是pag文件，只能cover成json文件了
                fileExtension = FileExtension.JSON;
            }
        }


        Logger2.debug("AENetworkCache",
                "Cache hit for " + cacheKey + " at " + f.getAbsolutePath());
        return new Pair<>(fileExtension, inputStream);

    }

    /**
     * Looks up the cached file for the given key, trying the JSON, ZIP and PAG extensions in turn,
     * and refreshes its LastModified when found.
     *
     * @param key cache key
     * @return the cached file, or null if none exists
     */
    public File findCacheFile(String key) throws FileNotFoundException {
        // The lookup order is JSON, ZIP, PAG, and the first existing file wins. A hit refreshes
        // its modified time for LRU trimming.
        File f = new File(cacheDir(), buildFileName(key, FileExtension.JSON, false));

        if (f.exists()) {
            touch(f);
            return f;
        }
        f = new File(cacheDir(), buildFileName(key, FileExtension.ZIP, false));
        if (f.exists()) {
            touch(f);
            return f;
        }
        f = new File(cacheDir(), buildFileName(key, FileExtension.PAG, false));
        if (f.exists()) {
            touch(f);
            return f;
        }
        return null;
    }


    /**
     * Moves a file from the temporary file location to the real file location.
     *
     * @param key cache key
     */
    void commitTempFile(String key, FileExtension fileExtension) {
        // Rename it to real file
        String s = buildFileName(key, fileExtension, true);
        File file = new File(cacheDir(), s);

        String realFilePath = file.getAbsolutePath();

        // Every ".temp" in the path is stripped, not only the suffix. A cache directory path
        // containing ".temp" would be changed too.
        realFilePath = realFilePath.replace(".temp", "");

        File realFile = new File(realFilePath);

        boolean didRename = file.renameTo(realFile);

        Logger2.debug("AENetworkCache", "Copying temp file to real file (" + realFile + ")");

        // A failed rename is only logged. The temp file stays, and the key still reports a cache
        // miss.
        if (!didRename) {
            Logger2.warn("AENetworkCache", "Unable to rename cache file " +
                                                   file.getAbsolutePath() + " to " +
                                                   realFile.getAbsolutePath() + ".");
        }
    }

    /**
     * Reads from the input stream into a temp file. Any existing file contents WILL BE OVERWRITTEN.
     *
     * @param cacheKey  cache key (or URL)
     * @param in        data stream
     * @param extension file extension to assign
     * @return file that was cached
     * @throws IOException for file errors
     */
    File writeToCache(String cacheKey, InputStream in, FileExtension extension) throws IOException {
        // read data into a temp file - worry about assigning to key when it's done
        String s = buildFileName(cacheKey, extension, true);
        // The temp name keeps a partial download from being read as a cache hit until
        // commitTempFile runs.
        File f = new File(cacheDir(), s);

        try {
            OutputStream out = new FileOutputStream(f);
            try {
                byte[] copyBuffer = new byte[1024];
                while (true) {
                    int count = in.read(copyBuffer);
                    if (count == -1) {
                        break;
                    }
                    out.write(copyBuffer, 0, count);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            // The input stream is closed here, even on failure, so the caller must not reuse it.
            in.close();
        }
        // trim the oldest files from the cache if necessary
        trimCache(f.getAbsolutePath(), f.length());
        return f;
    }
}
