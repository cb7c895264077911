/*
 * Background half of the cache-size display: it computes the size, falls back to an empty string
 * on any exception, and always posts UpdateCacheSizeRunnable, which uses the stored requestId and
 * view to drop stale results.
 */
package app.debug2;

import android.view.View;

import app.globals.AppContext;
import app.util6.CacheUtils;

import com.velreren.video.child.httpmanager.MainThreadExecutor;

/**
 * 后台计算缓存大小，再通过 {@link MainThreadExecutor} 回主线程刷新。
 */
class LoadCacheSizeRunnable implements Runnable {
  final SettingInfoFragment fragment;
  final int requestId;
  final View view;

  LoadCacheSizeRunnable(SettingInfoFragment fragment, int requestId,
      View view) {
    this.fragment = fragment;
    this.requestId = requestId;
    this.view = view;
  }

  @Override
  public void run() {
    String cacheSize = "";
    try {
      cacheSize = CacheUtils.getCacheSize(AppContext.get());
    } catch (Exception ignored) {
    }

    MainThreadExecutor.getInstance().post(new UpdateCacheSizeRunnable(this, cacheSize));
  }
}
