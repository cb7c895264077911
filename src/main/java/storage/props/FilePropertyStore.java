/*
 * Keeps long values in per-name Java properties files under the app's files directory, with one
 * cached Properties object per file name. Each get or put first reloads the file into that cached
 * object. A put then sets the value as text and writes the whole object back to the file. Failures
 * are logged and swallowed, so a get falls back to its default and a put is lost.
 */
package storage.props;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import passport.util.ExceptionLogger;

public class FilePropertyStore implements PropertyStore {
    /**
     * Thread-safe map. Each Properties object stays in it for the life of the store and is shared
     * by all callers using that file name.
     */
    private Map<String, Properties> cache = new ConcurrentHashMap<>();

    /**
     * An IOException from close is printed and ignored, and a null argument is allowed.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized Properties getProperties(String filename) {
        // The check and the put run under the instance lock, so concurrent first calls share one
        // object.
        Properties properties = cache.get(filename);
        if (properties == null) {
            properties = new Properties();
            cache.put(filename, properties);
        }

        return properties;
    }

    private void putValue(Context context, String filename, String key, Object value) {
        try {
            Properties properties = loadProperties(context, filename);
            // The value is stored as its decimal text, so 42L becomes "42", which getLong parses
            // back.
            properties.put(key, String.valueOf(value));
            saveProperties(context, filename, properties);
        } catch (Throwable e) {
            ExceptionLogger.logThrowable(e);
        }
    }

    private Properties loadProperties(Context context, String filename) {
        Properties properties = getProperties(filename);

        // Files live in ".config" under the app's files directory. The directory is not created
        // here; saveProperties creates it when it is missing.
        File file = new File(context.getFilesDir(), ".config/" + filename + ".properties");

        if(file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // load merges the file into the cached object. Keys found in the file overwrite,
                // while keys absent from the file keep their earlier values. A malformed file is
                // logged, and the object is returned with whatever had loaded.
                properties.load(inputStream);
            } catch (IOException | IllegalArgumentException e) {
                ExceptionLogger.logException(e);
            } finally {
                closeQuietly(inputStream);
            }
        }

        return properties;
    }

    private void saveProperties(Context context, String filename, Properties properties) {
        File file = new File(context.getFilesDir(), ".config/" + filename + ".properties");
        FileOutputStream fileOutputStream = null;
        try {
            // A failure to create or write the file is printed and not passed to the caller, so
            // the value is simply not saved.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            fileOutputStream = new FileOutputStream(file);
            // store rewrites the whole file from the object each time, with an empty header
            // comment.
            properties.store(fileOutputStream, "");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
        }
    }


    @Override
    public void putLong(Context context, String filename, String key, long value) {
        putValue(context, filename, key, value);
    }

    @Override
    public long getLong(Context context, String filename, String key, long defaultValue) {
        String value = null;
        try {
            Properties properties = loadProperties(context, filename);
            // A missing key yields the default's text, which parses back to the default. A stored
            // value that is not a valid long makes parseLong throw, and the default is returned
            // after logging.
            value = properties.getProperty(key, String.valueOf(defaultValue));
            return Long.parseLong(value);
        } catch (Throwable e) {
            ExceptionLogger.logThrowable(e);
        }

        return defaultValue;
    }
}
