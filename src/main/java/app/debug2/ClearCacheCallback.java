/*
 * Main-thread end of a cache clear: ClearCacheRunnable posts it with its error flag and the size
 * measured before deletion. It releases the clearing flag, shows a dialog only while the same view
 * is still resumed, then starts a new size request.
 */
package app.debug2;

/**
 * 清除缓存完成后在主线程执行的回调。
 */
class ClearCacheCallback implements Runnable {
  final ClearCacheRunnable runnable;
  final boolean hasError;
  final String cacheSize;

  ClearCacheCallback(ClearCacheRunnable runnable, boolean hasError,
      String cacheSize) {
    this.runnable = runnable;
    this.hasError = hasError;
    this.cacheSize = cacheSize;
  }

  @Override
  public void run() {
    // Released before the checks below, so a fragment that is no longer added does not keep
    // refusing later clears.
    SettingInfoFragment.setClearingCache(runnable.fragment, false);
    if (!runnable.fragment.isAdded()
        || runnable.fragment.getView() == null) {
      return;
    }
    // 仅当仍是发起时的页面且处于前台才弹提示
    if ((runnable.fragment.getView() == runnable.view)
        && runnable.fragment.isResumed()) {
      if (hasError) {
        SettingInfoFragment.showClearSuccess(runnable.fragment);
      } else {
        SettingInfoFragment.showUpgradeFail(runnable.fragment, cacheSize);
      }
    }
    SettingInfoFragment.refreshCacheAgain(runnable.fragment);
  }
}
