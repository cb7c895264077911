/*
 * Opens the home screen through CartoonRouterUtils with the fragment's context; the English-mode
 * dialog posts it after a confirmed switch.
 */
package app.debug2;

import app.util6.CartoonRouterUtils;

/**
 * 英文模式切换确认后执行：回到首页。
 */
class ContextRefreshRunnable implements Runnable {
  final SettingInfoFragment fragment;

  ContextRefreshRunnable(SettingInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    CartoonRouterUtils.openHome(
        fragment.getContext());
  }
}
