package org.velreren.basecore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * File helpers of the base library: text to and from files, the app's FileProvider URIs for
 * sharing files with other apps, a debug log file, and the first-run sign file.
 */
public class FileUtils {

    /** The authority of the app's FileProvider. */
    private static final String FILE_PROVIDER_AUTHORITY = "com.velreren.video.child.fileprovider";
    private static final String ONLY_SIGN_FILE = "only_sign";
    private static final String LOG_FILE = "app_log.txt";

    private FileUtils() {
    }

    // ---- text ------------------------------------------------------------------------------

    /** The file's text in charset (UTF-8 when null); null when it cannot be read. */
    public static String file2String(File file, String charset) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            Charset cs = TextUtils.isEmpty(charset) ? StandardCharsets.UTF_8 : Charset.forName(charset);
            return new String(Files.readAllBytes(file.toPath()), cs);
        } catch (Exception e) {
            return null;
        }
    }

    public static String fileToString(String path) {
        return TextUtils.isEmpty(path) ? null : file2String(new File(path), null);
    }

    public static String readFile(String path) {
        return fileToString(path);
    }

    /** Writes text to path (replacing it); false when it could not be written. */
    public static boolean string2File(String text, String path) {
        if (text == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Bytes of the file at path, 0 when there is none. */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** The file name in the app's directory folder. */
    public static File getFile(Context context, String folder, String name) {
        File dir = new File(context.getFilesDir(), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /** Appends a time-stamped line to the app's log file. */
    public static void appendToLogFile(Context context, String line) {
        if (context == null || line == null) {
            return;
        }
        File file = new File(context.getFilesDir(), LOG_FILE);
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(stamp + " " + line + "\n");
        } catch (IOException ignored) {
            // logging must not fail the caller
        }
    }

    // ---- sharing files ---------------------------------------------------------------------

    /** A content URI for the file at path through the app's FileProvider; null when not possible. */
    public static Uri getFileProviderUriFormPathName(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(path));
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(new File(path));
        }
    }

    /** Lets every app that can handle intent read and write uri. */
    public static void applyUriPermission(Activity activity, Intent intent, Uri uri) {
        if (activity == null || intent == null || uri == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        List<ResolveInfo> handlers = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : handlers) {
            activity.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    // ---- first-run sign --------------------------------------------------------------------

    /** The stored first-run sign as a map ("isnew" -> value); null when none was stored. */
    public static HashMap<String, String> getOnlySign(Context context) {
        String text = file2String(new File(context.getFilesDir(), ONLY_SIGN_FILE), null);
        if (text == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("isnew", text.trim());
        return map;
    }

    /** Stores the first-run sign ("1" new, "0" not). */
    public static void storeOnlySign2File(Context context, String isNew) {
        string2File(isNew, new File(context.getFilesDir(), ONLY_SIGN_FILE).getPath());
    }
}
