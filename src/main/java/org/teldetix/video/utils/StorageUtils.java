/*
 * Resolves cache and files directory paths as strings. It prefers app-specific external storage,
 * then internal storage, then a fixed path under /data/data built from the package name. Both
 * public methods follow the same chain and never return null: a null context, null from both
 * lookups, or any exception drops to the default path.
 */
package org.teldetix.video.utils;

import android.content.Context;

import java.io.File;

import org.velreren.context.QyContext;

/**
 * 获取存储路径
 */
public class StorageUtils {
  public static String getCacheFolderPath(Context context) {
      String result = null;
      if (context == null) {
          result = defaultCacheFolderPath();
      } else {
          try {
              File cacheFile = null;
              // getExternalCacheDir returns null when external storage is unavailable, which
              // triggers the internal cache dir.
              cacheFile = context.getExternalCacheDir();
              if (cacheFile == null) {
                  cacheFile = context.getCacheDir();
              }
              result = (cacheFile == null ? defaultCacheFolderPath() : cacheFile.getAbsolutePath());
          } catch (Exception e) {
              result = defaultCacheFolderPath();
          }
      }
      return result;
  }

  private static String defaultCacheFolderPath() {
      // The fixed name is kept only when the app context is null; otherwise the package name is
      // used, so package a.b gives /data/data/a.b/cache.
      String result = "/data/data/com.velreren.video/cache";
      try {
          if (QyContext.sAppContext != null) {
              result = "/data/data/" + QyContext.sAppContext.getPackageName() + "/cache";
          }
      } catch (Exception e) {
          // ignore.
      }
      return result;
  }

  public static String getFileFolderPath(Context context, String subFolder) {
      String result = null;
      if (context == null) {
          result = defaultFileFolderPath();
      } else {
          try {
              // subFolder selects a child of the external files dir. The internal fallback ignores
              // it and returns the files dir root.
              File f = context.getExternalFilesDir(subFolder);
              if (f == null) {
                  // fallback internal path.
                  f = context.getFilesDir();
              }
              result = (f == null ? defaultFileFolderPath() : f.getAbsolutePath());
          } catch (Exception e) {
              result = defaultFileFolderPath();
          }
      }
      return result;
  }

  private static String defaultFileFolderPath() {
      // Same fallback rule as defaultCacheFolderPath, ending in /files instead of /cache.
      String result = "/data/data/com.velreren.video/files";
      try {
          if (QyContext.sAppContext != null) {
              result = "/data/data/" + QyContext.sAppContext.getPackageName() + "/files";
          }
      } catch (Exception e) {
          // ignore.
      }
      return result;
  }
}
