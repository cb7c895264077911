/*
 * Main-thread half of the cache-size display, writing the size computed by LoadCacheSizeRunnable
 * into the fragment's cacheSizeText.
 */
package app.debug2;

import android.widget.TextView;

/**
 * 主线程刷新缓存大小文本。
 */
class UpdateCacheSizeRunnable implements Runnable {
  final LoadCacheSizeRunnable loader;
  final String cacheSize;

  UpdateCacheSizeRunnable(LoadCacheSizeRunnable loader, String cacheSize) {
    this.loader = loader;
    this.cacheSize = cacheSize;
  }

  /**
   * 仅当请求序号仍是最新且页面未变时才更新文本。
   */
  @Override
  public void run() {
    // Example: request 3 is running when a clear raises the counter to 4, so request 3's result is
    // dropped here.
    if (loader.requestId != SettingInfoFragment
        .getCacheRequestId(loader.fragment)) {
      return;
    }
    if (!loader.fragment.isAdded()
        || loader.fragment.getView() == null) {
      return;
    }
    // The view captured when the job was submitted must still be the fragment's view.
    if (loader.fragment.getView() == loader.view) {
      final TextView textView = loader.fragment.cacheSizeText;
      if (textView != null) {
        textView.setText(cacheSize);
      }
    }
  }
}
