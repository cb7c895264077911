package com.velreren.video.child.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import app.util6.MediaPickerUtils;
import logging.Logger2;

/**
 * Helpers of the app's web pages: the user agent, pictures picked for an upload (path, type,
 * compression, base64) and links that leave the web view.
 */
public class WebViewUtils {
    private static final String TAG = "WebViewUtils";

    /** Longest side, in pixels, of a picture after compression. */
    private static final int MAX_PICTURE_SIDE = 1280;

    /** JPEG quality of compressed pictures. */
    private static final int JPEG_QUALITY = 80;

    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};

    /**
     * The web view's own agent followed by the app's package and version, so the pages can tell
     * the app apart from a browser.
     */
    public static String getQibabuUA(String userAgent) {
        Context context = appContext();
        StringBuilder ua = new StringBuilder(userAgent == null ? "" : userAgent);
        if (context != null) {
            String version = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
                Logger2.log(TAG, "getQibabuUA: no package info " + e);
            }
            ua.append(' ').append(context.getPackageName()).append('/').append(version);
        }
        return ua.toString();
    }

    private static Context appContext() {
        return app.globals.AppContext.getContext();
    }

    /**
     * A content uri is turned into a file uri when the file behind it can be found; any other uri
     * is returned as it is. Null stays null.
     */
    public static Uri getFileUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String path = MediaPickerUtils.getPathFromUri(context, uri);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return Uri.fromFile(new File(path));
            }
        }
        return uri;
    }

    /** The absolute file path behind a file or media uri, null when it cannot be told. */
    public static String queryAbsolutePath(Context context, Uri uri) {
        return MediaPickerUtils.getPathFromUri(context, uri);
    }

    /** True when the path ends in a picture type (jpg, jpeg, png, gif, webp, bmp). */
    public static boolean isImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return false;
        }
        String type = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String imageType : IMAGE_TYPES) {
            if (imageType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A GIF is sent as its own bytes, base64 encoded, so its frames survive; null when the file
     * cannot be read.
     */
    public static String uploadGif(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Logger2.log(TAG, "uploadGif failed: " + e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Any other picture is decoded at a reduced size and sent as a base64 JPEG; null when it
     * cannot be decoded.
     */
    public static String uploadNormalPicture(String path) {
        Bitmap bitmap = decodeScaled(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes a reduced JPEG copy of the picture next to the app's cache and returns it. When the
     * picture cannot be decoded or written, the original file is returned.
     */
    public static File compressBitmapFile(String path) {
        File source = new File(path);
        Bitmap bitmap = decodeScaled(path);
        if (bitmap == null) {
            return source;
        }
        Context context = appContext();
        File dir = context != null && context.getCacheDir() != null ? context.getCacheDir() : source.getParentFile();
        File target = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
            return target;
        } catch (IOException e) {
            Logger2.log(TAG, "compressBitmapFile failed: " + e);
            return source;
        } finally {
            closeQuietly(out);
            bitmap.recycle();
        }
    }

    /**
     * The uri handed to a feedback page for a picked picture: a compressed copy when the uri leads
     * to a picture file, the uri itself otherwise, null without one.
     */
    public static Uri getPictureUriForFeedBack(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = queryAbsolutePath(context, uri);
        if (TextUtils.isEmpty(path) || !isImage(path) || !new File(path).exists()) {
            return uri;
        }
        return Uri.fromFile(compressBitmapFile(path));
    }

    /**
     * A web link to a host outside the allowed ones is opened outside the web view (the system's
     * handler for it), and true says it was taken care of; links of allowed hosts and the
     * about/javascript schemes stay in the web view (false).
     */
    public static boolean checkJumpOutSideWebView(Activity activity, String url) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        if (WebUtils.isWhiteHost(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.log(TAG, "checkJumpOutSideWebView: no handler for " + url);
        }
        return true;
    }

    private static Bitmap decodeScaled(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PICTURE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
