/*
 * Background job that clears the cache: it measures the current size, deletes the internal cache
 * directory and, only when external storage is mounted, the external one. Any exception sets the
 * error flag, and a ClearCacheCallback is posted to the main thread in both outcomes.
 */
package app.debug2;

import android.os.Environment;
import android.view.View;

import app.globals.AppContext;
import fileutils.AssetReader;
import logging.DebugLog;
import app.util6.CacheUtils;

import com.velreren.video.child.httpmanager.MainThreadExecutor;

/**
 * 后台清理缓存：记录清理前的缓存大小，删除内部与外部缓存目录，
 * 完成后通过 {@link MainThreadExecutor} 回到主线程。
 */
class ClearCacheRunnable implements Runnable {
  final SettingInfoFragment fragment;
  final View view;

  ClearCacheRunnable(SettingInfoFragment fragment, View view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public void run() {
    String cacheSize = "";
    boolean hasError = false;
    try {
      // Measured first, so the later dialog reports the size before deletion; if this throws,
      // nothing is deleted and the size stays empty.
      cacheSize = CacheUtils.getCacheSize(AppContext.get());
      AssetReader.deleteFile(
          AppContext.get().getCacheDir());
      if (Environment.getExternalStorageState()
          .equals("mounted")) {
        AssetReader
            .deleteFile(AppContext.get().getExternalCacheDir());
      }
    } catch (Exception ex) {
      final String simpleName = ex.getClass().getSimpleName();
      hasError = true;
      DebugLog.log("SettingInfoFragmentPhone", "clear cache failed: ", simpleName);
    }

    MainThreadExecutor.getInstance().post(new ClearCacheCallback(this, hasError, cacheSize));
  }
}
