package com.velreren.qyhotfix.utils;

import android.content.Context;

import org.velreren.basecore.utils.NetWorkTypeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Helpers of the hot-fix module: a URL-encoded value for the patch requests, the network type and
 * the app's version name, and writing one zip entry into a folder under its own file name.
 */
public class Utility {

    public static String encoding(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String getNetWorkType(Context context) {
        return NetWorkTypeUtils.getNetWorkType(context);
    }

    public static String getVersionName(Context context) {
        return org.velreren.android.corejar.utils.Utility.getVersionName(context);
    }

    public static void unzipAndWriteOneFile(ZipFile zipFile, ZipEntry entry, String dirPath) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, new File(entry.getName()).getName());
        InputStream in = zipFile.getInputStream(entry);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
