package org.velreren.basecore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

    /** Whether a file or folder exists at path (false for an empty path). */
    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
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

    /** The text of the asset at name (UTF-8); null when it cannot be read. */
    public static String readAsset(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The path of the file name in the running application's files directory. */
    public static String getFilePath(String name) {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            context = null;
        }
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    // ---- files and folders -----------------------------------------------------------------

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }

    /** Makes the folder (and its parents) when it is missing; true when it exists afterwards. */
    public static boolean prepareDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates the file at path (and its folder) when it is missing and returns it. */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        prepareDirectory(file.getParentFile());
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + path);
        }
        return file;
    }

    /** Deletes the file, or the folder with everything in it; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies from to to; an existing to is replaced only when overwrite is set. False when from is
     * missing, to exists and may not be replaced, or the copy fails.
     */
    public static boolean copyFile(String from, String to, boolean overwrite) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        return copyFile(new File(from), new File(to), overwrite);
    }

    public static boolean copyFile(File from, File to) {
        return copyFile(from, to, true);
    }

    private static boolean copyFile(File from, File to, boolean overwrite) {
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        if (to.exists() && !overwrite) {
            return false;
        }
        prepareDirectory(to.getParentFile());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            to.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Renames from to to; an existing to is replaced only when overwrite is set. When the rename
     * itself fails (another volume), the file is copied and the original deleted.
     */
    public static boolean renameFile(String from, String to, boolean overwrite) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File source = new File(from);
        File target = new File(to);
        if (!source.exists()) {
            return false;
        }
        if (target.exists()) {
            if (!overwrite) {
                return false;
            }
            delete(target);
        }
        prepareDirectory(target.getParentFile());
        if (source.renameTo(target)) {
            return true;
        }
        if (copyFile(source, target, true)) {
            source.delete();
            return true;
        }
        return false;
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
            return null;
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
