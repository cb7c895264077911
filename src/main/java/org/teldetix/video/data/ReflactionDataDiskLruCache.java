package org.teldetix.video.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Disk cache of CacheDataHelper's card data: each key keeps valueCount files in the directory
 * ("key.0", "key.1" ...). An edit writes temporary files that commit puts in place; the least
 * recently used entries are deleted once the files pass maxSize. A cache opened with another app
 * version starts empty.
 */
public final class ReflactionDataDiskLruCache {
    private static final String VERSION_FILE = "cache.version";
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final Set<String> editing = new HashSet<>();
    private boolean closed;

    private ReflactionDataDiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static ReflactionDataDiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (valueCount <= 0 || maxSize <= 0) {
            throw new IllegalArgumentException("valueCount and maxSize must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        ReflactionDataDiskLruCache cache = new ReflactionDataDiskLruCache(directory, valueCount, maxSize);
        File versionFile = new File(directory, VERSION_FILE);
        String wanted = appVersion + "," + valueCount;
        if (!wanted.equals(readText(versionFile))) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            try (OutputStream out = new FileOutputStream(versionFile)) {
                out.write(wanted.getBytes("UTF-8"));
            }
        }
        return cache;
    }

    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            return n < 0 ? "" : new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private void checkKey(String key) {
        if (key == null || key.isEmpty() || key.contains(File.separator) || key.equals(VERSION_FILE)) {
            throw new IllegalArgumentException("bad cache key: " + key);
        }
    }

    private void checkOpen() throws IOException {
        if (closed) {
            throw new IOException("cache is closed");
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /** The entry's values, or null when the entry is missing or incomplete. */
    public synchronized Snapshot get(String key) throws IOException {
        checkOpen();
        checkKey(key);
        File[] files = new File[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            files[i] = valueFile(key, i);
            if (!files[i].isFile()) {
                return null;
            }
        }
        for (File f : files) {
            f.setLastModified(now);
        }
        return new Snapshot(files);
    }

    /** An editor for the key, or null while another edit of the same key is open. */
    public synchronized Editor edit(String key) throws IOException {
        checkOpen();
        checkKey(key);
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    /** Deletes least recently used entries until the cache fits in maxSize. */
    public synchronized void flush() throws IOException {
        checkOpen();
        trimToSize();
    }

    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        trimToSize();
        closed = true;
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            if (isValueFile(f)) {
                size += f.length();
            }
        }
        if (size <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= maxSize) {
                break;
            }
            if (!isValueFile(f)) {
                continue;
            }
            String name = f.getName();
            String key = name.substring(0, name.lastIndexOf('.'));
            if (editing.contains(key)) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                File v = valueFile(key, i);
                long len = v.length();
                if (v.delete()) {
                    size -= len;
                }
            }
        }
    }

    private boolean isValueFile(File f) {
        String name = f.getName();
        return f.isFile() && !name.equals(VERSION_FILE) && !name.endsWith(TMP_SUFFIX) && name.lastIndexOf('.') > 0;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        try {
            for (int i = 0; i < valueCount; i++) {
                File tmp = new File(directory, editor.key + "." + i + TMP_SUFFIX);
                if (success && tmp.isFile()) {
                    File target = valueFile(editor.key, i);
                    target.delete();
                    if (!tmp.renameTo(target)) {
                        throw new IOException("cannot commit " + target);
                    }
                } else {
                    tmp.delete();
                }
            }
        } finally {
            editing.remove(editor.key);
        }
        if (success) {
            trimToSize();
        }
    }

    public final class Editor {
        private final String key;
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        /** A stream writing value index; the value takes effect on commit. */
        public OutputStream newOutputStream(int index) throws IOException {
            if (done || index < 0 || index >= valueCount) {
                throw new IllegalStateException("editor finished or bad index " + index);
            }
            return new FileOutputStream(new File(directory, key + "." + index + TMP_SUFFIX));
        }

        public void commit() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, true);
            }
        }

        /** Discards the values written by this edit and releases the key. */
        public void abort() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, false);
            }
        }
    }

    public final class Snapshot {
        private final File[] files;

        private Snapshot(File[] files) {
            this.files = files;
        }

        public InputStream getInputStream(int index) throws IOException {
            return new FileInputStream(files[index]);
        }
    }
}
