package org.velreren.basecore.io.sp;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps strings too large for the preferences, each in a file of its own under the app's files
 * folder; the file name is the md5 of the key. Writes are atomic (a temporary file renamed over
 * the old one); asynchronous writes run in order on one background thread.
 */
public final class SPBigStringFileFactory {

    private static final String TAG = "SPBigStringFileFactory";
    private static final String FOLDER = "sp_big_string";

    private static volatile SPBigStringFileFactory sInstance;

    private final File folder;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SPBigStringFile");
        t.setDaemon(true);
        return t;
    });

    private SPBigStringFileFactory(Context context) {
        Context app = context.getApplicationContext();
        folder = new File((app != null ? app : context).getFilesDir(), FOLDER);
    }

    public static SPBigStringFileFactory getInstance(Context context) {
        SPBigStringFileFactory instance = sInstance;
        if (instance == null) {
            synchronized (SPBigStringFileFactory.class) {
                instance = sInstance;
                if (instance == null) {
                    instance = new SPBigStringFileFactory(context);
                    sInstance = instance;
                }
            }
        }
        return instance;
    }

    /** Writes value under key now; a null value removes the key. */
    public boolean addKeySync(String key, String value) {
        if (key == null) {
            return false;
        }
        synchronized (this) {
            File file = fileOf(key);
            if (value == null) {
                return !file.exists() || file.delete();
            }
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            File tmp = new File(folder, file.getName() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(value.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.w(TAG, "write failed for " + key, e);
                tmp.delete();
                return false;
            }
            return tmp.renameTo(file);
        }
    }

    /** Writes value under key on the background thread. */
    public void addKeyAsync(final String key, final String value) {
        writer.execute(() -> addKeySync(key, value));
    }

    /** The value under key, or defaultValue when there is none or it cannot be read. */
    public String getKeySync(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        synchronized (this) {
            File file = fileOf(key);
            if (!file.isFile()) {
                return defaultValue;
            }
            try (InputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(data, 0, read, StandardCharsets.UTF_8);
            } catch (IOException e) {
                Log.w(TAG, "read failed for " + key, e);
                return defaultValue;
            }
        }
    }

    private File fileOf(String key) {
        return new File(folder, md5(key));
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
