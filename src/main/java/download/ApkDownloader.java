package download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import app.globals.AppContext;
import logging.Logger2;

import org.velreren.basecore.utils.FileUtils;

/**
 * Downloads the app's own update package (the address of the new version) into the app's files and
 * installs it. startDownload is the user's "update now" and installs the package when it is there;
 * preDownload fetches it quietly (on wifi) so that the next prompt can offer to install at once.
 * Each address is kept under its own file name; a finished package is found again by its address.
 */
public final class ApkDownloader {

    private static final String TAG = "ApkDownloader";
    private static final String DIR = "upgrade";
    private static final int TIMEOUT_MS = 20000;

    private static final ApkDownloader INSTANCE = new ApkDownloader();

    private final Set<String> mRunning = new HashSet<String>();

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads the package of url and installs it when done. lacksPermission: the app may not write
     * to shared storage, so the package goes to its private files.
     */
    public void startDownload(String url, boolean lacksPermission) {
        preDownload(url, lacksPermission, true);
    }

    /**
     * Downloads the package of url in the background unless it is there or being fetched;
     * installWhenDone opens the installer when it is complete.
     */
    public void preDownload(final String url, final boolean lacksPermission, final boolean installWhenDone) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isApkDownloaded(url)) {
            if (installWhenDone) {
                installApk(url);
            }
            return;
        }
        synchronized (mRunning) {
            if (!mRunning.add(url)) {
                Logger2.log(TAG, "already downloading ", url);
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File target = apkFile(url, lacksPermission);
                    if (fetch(url, target) && installWhenDone) {
                        installApk(url);
                    }
                } finally {
                    synchronized (mRunning) {
                        mRunning.remove(url);
                    }
                }
            }
        }, TAG).start();
    }

    /** Whether the package of url is downloaded completely. */
    public boolean isApkDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return findApk(url) != null;
    }

    /** Opens the system installer for the downloaded package of url. */
    public void installApk(String url) {
        File apk = findApk(url);
        Context context = AppContext.getContext();
        if (apk == null || context == null) {
            Logger2.log(TAG, "no package to install for ", url);
            return;
        }
        Uri uri = FileUtils.getFileProviderUriFormPathName(context, apk.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Logger2.log(TAG, "cannot open the installer: ", e.getMessage());
        }
    }

    private File findApk(String url) {
        for (boolean lacksPermission : new boolean[]{true, false}) {
            File file = apkFile(url, lacksPermission);
            if (file != null && file.isFile() && file.length() > 0) {
                return file;
            }
        }
        return null;
    }

    private static File apkFile(String url, boolean lacksPermission) {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        File base = lacksPermission ? null : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(new File(base, DIR), Integer.toHexString(url.hashCode()) + ".apk");
    }

    /** Fetches url into target through a part file; true when the whole package arrived. */
    private static boolean fetch(String url, File target) {
        if (target == null) {
            return false;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Logger2.log(TAG, "cannot create ", dir);
            return false;
        }
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.log(TAG, "download failed, http ", connection.getResponseCode());
                return false;
            }
            long expected = connection.getContentLength();
            long written = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                }
            } finally {
                out.close();
                in.close();
            }
            if (expected > 0 && written != expected) {
                Logger2.log(TAG, "download incomplete: ", written, "/", expected);
                return false;
            }
            return part.renameTo(target);
        } catch (IOException e) {
            Logger2.log(TAG, "download failed: ", e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (part.exists() && !target.exists() && !part.delete()) {
                Logger2.log(TAG, "cannot remove ", part);
            }
        }
    }
}
