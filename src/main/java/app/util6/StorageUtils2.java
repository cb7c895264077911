/*
 * Static storage helpers for clearing the WebView data directory, picking a cache directory with
 * external-to-internal fallbacks, naming cached files from URLs, and checking and extracting zip
 * archives. Both extraction methods pass each entry name through resolveEntryFile. Any entry whose
 * canonical path leaves the target directory makes it throw ZipException, which ends the
 * extraction. unzipFile mirrors the archive under targetPath, while extractZipFile writes next to
 * the archive and drops the first path segment of file entries.
 */
package app.util6;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import app.globals.AppContext;
import logging.Logger2;
import app.security.HashUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class StorageUtils2
{

  public static void clearWebViewCache(Context context)
  {
    try
    {

      // Deletes the whole app_webview folder under the app data directory; any exception is only
      // printed.
      File file1 = new File(AppContext.getContext().getDataDir() + File.separator + "app_webview");
      deleteRecursive(file1);

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  /**
   * Depth-first, so each directory is emptied before its own delete; delete results are ignored,
   * so files that cannot be deleted are skipped without notice.
   */
  private static void deleteRecursive(File file) {
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      if (files != null) {
        for (File f : files) {
          deleteRecursive(f);
        }
      }
    }
    file.delete();
  }

  public static File getCacheDirectory(Context context)
  {
    return getCacheDirectoryPreferExternal(context, true);
  }

  /**
   * Falls back in order: the external cache (only when preferred, mounted and write permission is
   * granted), then the internal cache, then a path built from the package name.
   */
  public static File getCacheDirectoryPreferExternal(Context context, boolean externalFirst) {
    File cacheDir = null;
    if (externalFirst && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
            hasWriteStoragePermission(context))
    {
      cacheDir = getExternalCacheDirectory(context);
    }
    if (cacheDir == null) {
      cacheDir = context.getCacheDir();
    }
    if (cacheDir == null) {
      String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
      cacheDir = new File(cacheDirPath);
    }
    return cacheDir;
  }

  /**
   * Same fallback chain without the mount or permission checks; creates the directory if it is
   * missing.
   */
  public static File getExternalCacheDirectory(Context context) {
    File cacheDir;
    cacheDir = context.getExternalCacheDir();
    if (cacheDir == null) {
      cacheDir = context.getCacheDir();
    }
    if (cacheDir == null) {
      String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
      cacheDir = new File(cacheDirPath);
    }
    if (!cacheDir.exists()) {
      // The .nomedia marker, which tells media scanners to skip the folder, is only written when
      // this call created the directory; a failure to create it is ignored.
      if (cacheDir.mkdirs()) {
        try {
          //noinspection ResultOfMethodCallIgnored
          new File(cacheDir, ".nomedia").createNewFile();
        } catch (IOException e) {
          // ignored
        }
      }
    }
    return cacheDir;
  }

  /**
   * Hashes only the URL path, so two URLs that differ only in host or query string get the same
   * name. A malformed URL leaves only the suffix, and an empty URL with an empty suffix gives an
   * empty string.
   */
  public static String buildFileName(String url, String suffix) {
    StringBuilder sb = new StringBuilder();
    if (!TextUtils.isEmpty(url)) {
      try {
        URL url1 = new URL(url);
        String path = url1.getPath();

        sb.append(HashUtils.md5Hex(path));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (!TextUtils.isEmpty(suffix))
      sb.append(suffix);
    return sb.toString();
  }

  private static boolean hasWriteStoragePermission(Context context) {
    int ret = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // checkCallingOrSelfPermission also counts the caller's grant during an IPC call.
    return ret == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean fileExists(String uri) {
    File file = new File(uri);
    return file.exists();
  }

  /**
   * Valid here means the file exists, is non-empty and can be opened by ZipFile; entry data is not
   * read or verified.
   */
  public static boolean isValidZipFile(File f)
  {
    if ((f == null) || (!f.exists()) || (f.length() == 0L)) {
      return false;
    }
    boolean isValid = true;
    ZipFile zipFile = null;
    try {
      zipFile = new ZipFile(f);
    } catch (ZipException e) {
      Logger2.warn("StorageUtils", "Invalid zip file: " + f.getAbsolutePath(), e);
      isValid = false;
    } catch (Exception e) {
      Logger2.warn("StorageUtils", "Error checking zip file: " + f.getAbsolutePath(), e);
      isValid = false;
    } finally {
      try {
        if (zipFile != null)
          zipFile.close();
      }
      catch (Exception e) {
        Logger2.warn("StorageUtils", "close checking zip file: " + f.getAbsolutePath(), e);
      }
    }
    return isValid;
  }

  /**
   * Streams entries in archive order into targetPath, keeping their relative paths; existing files
   * are overwritten.
   */
  public static void unzipFile(String zipFilePath, String targetPath)
          throws Exception
  {
    ZipInputStream zin = new ZipInputStream(new FileInputStream(
            zipFilePath));
    try {
      ZipEntry entry = null;
      while ((entry = zin.getNextEntry()) != null) {
        String zipEntryName = entry.getName();
        if (entry.isDirectory()) {
          // Drops the trailing "/" that marks a directory entry name.
          String name = zipEntryName.substring(0, zipEntryName.length() - 1);
          File file = resolveEntryFile(targetPath, name);
          file.mkdirs();
        } else {
          File file = resolveEntryFile(targetPath, zipEntryName);
          if (!file.exists()) {
            // Parent directories are created here because a file entry may come before its
            // directory entry, or have none.
            file.getParentFile().mkdirs();
            file.createNewFile();
          }
          FileOutputStream fout = new FileOutputStream(file);
          try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = zin.read(buffer)) != -1) {
              fout.write(buffer, 0, len);
              fout.flush();
            }
          } finally {
            fout.close();
          }
        }
      }
    } finally {
      zin.close();
    }
  }

  /**
   * Extracts into the archive's own parent directory; returns without doing anything if the file
   * is missing.
   */
  public static void extractZipFile(File file)
          throws Exception
  {
    if (!file.exists()) {
      return;
    }
    ZipFile zipFile = new ZipFile(file);
    try {
      Enumeration zipEntries = zipFile.entries();
      byte[] buffer = new byte[1024];
      while (zipEntries.hasMoreElements()) {
        ZipEntry zipEntry = (ZipEntry)zipEntries.nextElement();

        // Skips any entry whose name contains "MACOSX", such as a __MACOSX metadata folder.
        if (zipEntry.getName().contains("MACOSX")) {
          continue;
        }
        if (zipEntry.isDirectory()) {
          File newFile = resolveEntryFile(file.getParent(), zipEntry.getName());
          newFile.mkdir();
          continue;
        }
        String entryName = zipEntry.getName();
        // Strips the first path segment of file entries: pack/img/a.png becomes img/a.png, while
        // a.png stays unchanged. Directory entries keep their full name.
        if (entryName.contains("/")) {
          entryName = entryName.substring(entryName.indexOf("/") + 1);
        }
        File outFile = resolveEntryFile(file.getParent(), entryName);
        outFile.getParentFile().mkdirs();
        OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
        try {
          InputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
          try {
            int readLen = 0;
            while ((readLen = is.read(buffer, 0, 1024)) != -1) {
              os.write(buffer, 0, readLen);
            }
          } finally {
            is.close();
          }
        } finally {
          os.close();
        }
      }
    } finally {
      zipFile.close();
    }
  }

  /**
   * Canonical paths resolve ".." and symbolic links, so pack/../../x is caught. The
   * separator-terminated prefix stops /data/out from matching /data/output. Throws ZipException
   * for any entry outside baseDir.
   */
  private static File resolveEntryFile(String baseDir, String entryName)
          throws IOException
  {
    File file = new File(baseDir + File.separator + entryName);
    String basePath = new File(String.valueOf(baseDir)).getCanonicalPath();
    String filePath = file.getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
      throw new ZipException("Zip entry outside target directory: " + entryName);
    }
    return file;
  }
}
