/*
 * Popup that hosts a stack of DlanPage views for finding dongles, configuring their Wi-Fi and
 * starting casting. A page is shown by pushing it onto pageStack and replacing the FrameLayout's
 * single child, while back-type callbacks pop and release the top page and dismiss the window once
 * the stack is empty. Opening Wi-Fi configuration first needs location permission, requested with
 * code 101 and resumed in onRequestPermissionsResult. Dismissal releases any pages left on the
 * stack, unregisters the receivers flagged as registered, and hides player controls when nothing
 * plays and no data is loaded.
 */
package org.teldetix.video.cartoon.dlna;

import android.Manifest.permission;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velreren.video.child.utils.StatisticsUtils;

import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.player.PlayerScreenHelper;
import org.teldetix.video.ui.PlayerUiManager;
import org.velreren.android.res.LayoutIds;
import org.velreren.android.res.StyleIds;
import logging.DebugLog;
import org.velreren.basecore.utils.LayoutInflaterUtils;

import java.util.Map;
import java.util.Stack;

public class DlanListPopupWindow extends PopupWindow implements
    ActivityCompat.OnRequestPermissionsResultCallback, PopupWindow.OnDismissListener,
    WifiConfigCallback, ContactsFocusListener, DongleCallback,
    AmountTextWatcher, WifiInfoProvider {

  protected Activity activity;
  private FrameLayout contentLayout;
  /**
   * The page that showCurrentPage displays, and goBack resets it to the new top of the stack.
   */
  DlanPage currentPage;

  /**
   * Back stack of the pages shown in this window
   */
  Stack<DlanPage> pageStack = new Stack<>();
  /**
   * Maps an access point BSSID to its frequency, and while it is null getCurrentWifiFrequency
   * reports 0.
   */
  Map<String, Integer> bssidFrequencies;

  /**
   * Each receiver has a flag so unregisterReceivers only unregisters receivers marked as
   * registered, because Android throws IllegalArgumentException for one that is not.
   */
  private boolean wifiReceiverRegistered = false;
  private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
  private boolean scanReceiverRegistered = false;
  private BroadcastReceiver scanReceiver = new ScanResultReceiver(this);
  private boolean connectivityReceiverRegistered = false;
  private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
      this);

  public DlanListPopupWindow(Context context) {
    // The context must be an Activity, which is used for permissions, system services and
    // receivers, and any other Context fails this cast.
    this.activity = (Activity) context;
    initPopup();
  }

  private void initPopup() {
    contentLayout = (FrameLayout) LayoutInflaterUtils
        .inflate(activity, LayoutIds.dlna_list_popup, null);

    setWidth(PlayerScreenHelper.getInstance().getScreenWidth() * 3 / 4);
    setHeight(PlayerScreenHelper.getInstance().getScreenHeight());
    setFocusable(true);
    // Unlike a focus-only popup, touches outside this window dismiss it.
    setOutsideTouchable(true);
    setClippingEnabled(false);
    setBackgroundDrawable(new BitmapDrawable());
    setOnDismissListener(this);
    setAnimationStyle(StyleIds.popup_animation);

    setContentView(contentLayout);
    setOnDismissListener(this);
  }

  private void showCurrentPage() {
    // Removing the old view first keeps exactly one page in the FrameLayout, stretched to fill the
    // window.
    contentLayout.removeAllViews();
    contentLayout.addView(currentPage.getView(),
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
  }

  private void showConfigWifi() {
    // Without fine location permission a toast is shown and the permission is requested with code
    // 101, and a grant later re-enters this method from onRequestPermissionsResult.
    if (ActivityCompat
        .checkSelfPermission(activity, permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      DebugLog.logDebug("Qimo.DlanListPopupWindow",
          "showConfigWifi # request permission");
      Toast.makeText(activity, "请打开\"定位\"授权,确保电视果Wi-Fi配置顺利进行",
          Toast.LENGTH_LONG).show();
      ActivityCompat.requestPermissions(activity,
          new String[]{permission.ACCESS_FINE_LOCATION},
          101);
    } else {
      DebugLog.logDebug("Qimo.DlanListPopupWindow",
          "showConfigWifi # with permission");
      WifiManager wifimgr = (WifiManager) activity
          .getSystemService(Context.WIFI_SERVICE);
      // A Wi-Fi scan is started before the page is pushed and shown.
      wifimgr.startScan();
      pageStack.push(currentPage);
      showCurrentPage();
    }
  }

  private void pushCurrentPage(String ssid, String pwd) {
    pageStack.push(currentPage);
    showCurrentPage();
  }

  private void pushCurrentPageWithCredentials(CharSequence ssid,
      CharSequence pwd) {
    pageStack.push(currentPage);

    showCurrentPage();
  }

  private void goBack() {
    //点击返回
    StatisticsUtils
        .sendClickEvent(0, null, null, null, "tvguo_config_back");
    DebugLog.logDebug("Qimo.DlanListPopupWindow",
        "onBackPressed # " + pageStack.peek().getClass().getName()
            + " Stack popped!");
    // Pops and releases the top page, then either dismisses or shows the new top: a stack of [A,
    // B] releases B and shows A, while [A] releases A and closes the window.
    if (!pageStack.isEmpty()) {
      pageStack.pop().release();
    }

    //防止Stack被清空, 弹出异常
    if (pageStack.isEmpty()) {
      dismiss();
    } else {
      currentPage = pageStack.peek();
      showCurrentPage();
    }
  }

  @Override
  public String getCurrentWifiSSID() {
    WifiManager wifimgr = (WifiManager) activity
        .getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wifimgr.getConnectionInfo();

    String ssid;
    // A missing WifiInfo is reported as an empty SSID.
    if (info == null) {
      DebugLog.logDebug("Qimo.DlanListPopupWindow",
          "getCurrentWifiSSID # can't get WifiInfo");
      ssid = "";
    } else {
      ssid = info.getSSID();
      DebugLog.logDebug("Qimo.DlanListPopupWindow",
          "getCurrentWifiSSID # ssid:" + ssid);
      // WifiInfo.getSSID wraps names in double quotes, so the first and last characters are cut
      // off, turning "\"Home\"" into "Home".
      if (ssid.startsWith("\"")) {
        ssid = ssid.substring(1, ssid.length() - 1);
      }
    }
    return ssid;
  }

  @Override
  public int getCurrentWifiFrequency() {
    // The result is 0 when no BSSID map exists, -1 when there is no connection info or the
    // connected BSSID is not in the map, and otherwise the mapped frequency, such as 5180 for a
    // BSSID mapped to 5180.
    int frequency = -1;

    if (bssidFrequencies == null) {
      frequency = 0;
      DebugLog.logDebug("Qimo.DlanListPopupWindow",
          "getCurrentWifiFrequency # have NOT info about wifi-AP");
    } else {
      WifiManager wifimgr = (WifiManager) activity
          .getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wifimgr.getConnectionInfo();
      if (info == null) {
        DebugLog.logDebug("Qimo.DlanListPopupWindow",
            "getCurrentWifiFrequency # have NOT actived wifi-AP");
      } else {
        Integer freq = bssidFrequencies.get(info.getBSSID());
        if (freq == null) {
          frequency = -1;
        } else {
          frequency = freq;
        }
      }
    }

    return frequency;
  }

  /*---------------------对话框关闭时的回调-----------------------*/

  @Override
  public void onDismiss() {
    // Every remaining page is released before the receivers are unregistered.
    while (!pageStack.isEmpty()) {
      DebugLog.logDebug("Qimo.DlanListPopupWindow",
          "onDismiss # " + pageStack.peek().getClass().getName()
              + " released!");
      pageStack.pop().release();
    }
    unregisterReceivers();
    //如果播放器没有在播放并且没有数据，则隐藏控制栏并刷新界面
    if (!PlayerManager.getInstance().isPlaying() && !PlayerDataManager
        .getInstance().hasData()) {
      PlayerUiManager.getInstance().setControlsVisible(false, 0, false);
      PlayerUiManager.getInstance().refreshUi();
    }
  }

  @Override
  public void dismissWindow() {
    dismiss();
  }

  @Override
  public void backAtConfigWifi() {
    DebugLog.logDebug("Qimo.DlanListPopupWindow",
        "onBackAtConfigWifi #");
    goBack();
  }

  @Override
  public void onNextStep(CharSequence ssid, CharSequence pwd) {
    DebugLog.logDebug("Qimo.DlanListPopupWindow",
        "onNext # Ussid=" + ssid + ";pwd=***");
    pushCurrentPageWithCredentials(ssid, pwd);
  }

  @Override
  public void onClickDongleConfig() {
    DebugLog.logDebug("Qimo.DlanListPopupWindow",
        "onClickDongleConfig #");
    showConfigWifi();
  }

  @Override
  public void onCancelAddDongles() {
    DebugLog.logDebug("Qimo.DlanListPopupWindow",
        "onCancelAddDongles #");
    goBack();
  }

  @Override
  public void onTimeoutAddDongles() {
    DebugLog.logDebug("Qimo.DlanListPopupWindow",
        "onTimeoutAddDongles #");
    // 只保留找到Dongle页的前置页
    while (pageStack.peek() instanceof DonglePage
        || pageStack.peek() instanceof AmountClearClickListener) {
      pageStack.pop().release();
    }
    pushCurrentPage("", "");
  }

  @Override
  public void backAtFoundDongles() {
    DebugLog.logDebug("Qimo.DlanListPopupWindow",
        "onBackAtFoundDongles #");
    goBack();
  }

  @Override
  public void backAtDongleList() {
    DebugLog.logDebug("Qimo.DlanListPopupWindow",
        "onBackAtDongleList #");
    goBack();
  }

  @Override
  public void startCasting() {
    // Every page is released and removed before the dismiss.
    while (!pageStack.isEmpty()) {
      pageStack.pop().release();
    }
    DongleManager.getInstance().resetCasting();
    PlayerUiManager.getInstance().hideAll();
    LayoutInflaterUtils.showToast(activity, "正在为您推送！");
    dismiss();
  }

  @Override
  public void retryAtFoundDongles(CharSequence ssid, CharSequence pwd) {
    DebugLog.logDebug("Qimo.DlanListPopupWindow",
        "retryAtFoundDongles # " + ssid + ", ***");
    pushCurrentPageWithCredentials(ssid, pwd);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // Code 101 matches the request made in showConfigWifi.
      case 101:
        //请求权限成功
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          DebugLog.logDebug("Qimo.DlanListPopupWindow",
              "onRequestPermissionsResult # true");
          showConfigWifi();
        } else {
          DebugLog.logDebug("Qimo.DlanListPopupWindow",
              "onRequestPermissionsResult # false");
          dismiss();
        }
        break;
      default:
        DebugLog.logDebug("Qimo.DlanListPopupWindow",
            "unknow request code: " + requestCode + ", permission: "
                + permissions);
    }
  }

  /**
   * 注销已注册的广播接收器
   */

  private void unregisterReceivers() {
    if (scanReceiverRegistered) {
      // Each flag is cleared before its receiver is unregistered, so a repeated call skips
      // receivers already handled.
      scanReceiverRegistered = false;
      activity.unregisterReceiver(scanReceiver);
    }
    if (wifiReceiverRegistered) {
      wifiReceiverRegistered = false;
      activity.unregisterReceiver(wifiReceiver);
    }
    if (connectivityReceiverRegistered) {
      connectivityReceiverRegistered = false;
      activity.unregisterReceiver(connectivityReceiver);
    }
  }
}
