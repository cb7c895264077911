/*
 * Passes the stored button text to the fragment's upgrade handling when AppMarketHelper reports
 * that the market could not be opened; showUpgradeDialog creates it.
 */
package app.debug2;

import app.util6.AppMarketHelper;

/**
 * 应用市场打开失败时，回到应用内的升级处理。
 */
class UpgradeFailCallback implements AppMarketHelper.FailCallback {
  final SettingInfoFragment fragment;
  final String action;

  UpgradeFailCallback(SettingInfoFragment fragment, String action) {
    this.fragment = fragment;
    this.action = action;
  }

  @Override
  public void onFail() {
    SettingInfoFragment.handleUpgradeCallback(fragment, action);
  }
}
