/*
 * Runs a single-activity flow for a TV dongle feature, where each screen is a fragment swapped
 * into one container and pushed onto the back stack under a name equal to its tag. Fragment
 * callbacks (wifi config, add, found, navigation) route to show* methods or to popFragmentUntil.
 * onBackPressed picks how far to unwind by the top entry's name. onStart registers receivers and
 * binds QimoService, and onStop undoes both. onSaveInstanceState snapshots tags and arguments into
 * two parallel lists, and resumeFragmentStack rebuilds the stack from them. The floating icon
 * popup is shown or hidden from the service's current device and video.
 */
package com.velreren.plugin.qimo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentManager.BackStackEntry;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * 机顶盒业务主Activity
 *
 */
@TargetApi(11)
public class QimoActivity extends Activity implements
        OnRequestPermissionsResultCallback,
        ConfigWifiListener,
        AddDonglesListener,
        FoundDonglesListener,
        QimoNavigationListener,
        QimoStatusProvider,
        QimoFragmentHost {

    /**
     * Created in onCreate, so it posts to the thread that runs the activity's lifecycle callbacks;
     * icon bitmap updates are posted through it.
     */
    Handler handler; // 主线程Handler

    /**
     * Floating icon window; displayQimoIcon shows it at the bottom-right of the decor view, and
     * onStop and displayQimoIcon dismiss it when its conditions fail.
     */
    PopupWindow qimoIconPopup;

    /**
     * Uuid and name of a newly added dongle; checkAndConnectNewDongle connects to it and clears
     * both only when connectDongle returns true, so a failed attempt keeps them for another try.
     */
    String freshDongleUuid;
    String freshDongleName;

    /**
     * Reset to the current wall-clock time every time the add-dongles fragment is pushed,
     * including when resumeFragmentStack replays it.
     */
    long addDonglesStartTime;

    /**
     * BSSID to frequency lookup; while it is null, getCurrentWifiFrequency reports 0 instead of
     * looking anything up.
     */
    Map<String, Integer> bssidFrequencies;

    /**
     * Image target created in onCreate; loadQimoIcon loads the device icon URL into it through
     * imageLoader.
     */
    private ImageView qimoIconView;

    private ImageLoader imageLoader;

    private boolean testConnectHotspot = false;

    private boolean testSearchServerDevices = false;

    /**
     * Each receiver has a flag so that onStart never registers it twice and onStop only
     * unregisters what is registered; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean connectivityRegistered = false;

    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
            this);

    private boolean scanResultsRegistered = false; // wifi scan

    private BroadcastReceiver scanResultsReceiver = new ScanResultsReceiver(
            this);

    /**
     * Unlike the two receivers above, this one and auxReceiver are not registered in onStart;
     * onStop unregisters them only if their flag was set to true.
     */
    boolean extraRegistered = false;

    BroadcastReceiver extraReceiver = new ExtraReceiver(this);

    boolean auxRegistered = false;

    BroadcastReceiver auxReceiver = new AuxReceiver(this);

    /**
     * Stays null until assigned; loadQimoIcon and displayQimoIcon check for null before use.
     */
    QimoService qimoService = null;

    private ServiceConnection serviceConnection = new QimoServiceConnection(
            this);

    /**
     * Parallel to fragmentArguments: index i in both lists describes the same back-stack entry,
     * ordered from bottom to top.
     */
    List<String> fragmentTags = new ArrayList<String>(10);

    List<Bundle> fragmentArguments = new ArrayList<Bundle>(10);

    /**
     * Sets up the handler, content view, icon view and the shared ImageLoader; loadQimoIcon
     * depends on imageLoader being set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QimoLog.i("Qimo.Activity", "onCreate #");
        handler = new Handler();
        setContentView(LayoutResources.activityQimo);
        qimoIconView = new ImageView(this);

        // on-screen icon
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Built from the application context so the process-wide loader does not keep this
        // activity alive; 100 * 1024 * 1024 gives a 104,857,600-byte disk cache, and the weak
        // memory cache lets bitmaps be reclaimed under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();

        // The singleton must be initialised before getInstance is used for displayImage.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Registration here is paired with the unregistration in onStop, so the receivers only run
     * while the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        QimoLog.i("Qimo.Activity", "onStart # scan wifi at showConfigWifi");
        if (!connectivityRegistered) {
            connectivityRegistered = true;
            registerReceiver(connectivityReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (!scanResultsRegistered) {
            scanResultsRegistered = true;
            registerReceiver(scanResultsReceiver, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        // ---------- 启动后台服务 ----------
        Intent service = new Intent(this, QimoService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; the matching
        // unbindService is in onStop.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        // Each flag is reset before its receiver is unregistered, keeping flag and registration in
        // step for the next onStart.
        super.onStop();
        QimoLog.i("Qimo.Activity", "onStop #");

        if (connectivityRegistered) {
            connectivityRegistered = false;
            unregisterReceiver(connectivityReceiver);
        }
        if (scanResultsRegistered) {
            scanResultsRegistered = false;
            unregisterReceiver(scanResultsReceiver);
        }
        if (extraRegistered) {
            extraRegistered = false;
            unregisterReceiver(extraReceiver);
        }
        if (auxRegistered) {
            auxRegistered = false;
            unregisterReceiver(auxReceiver);
        }
        // Hides the popup so it is not left over the screen while the activity is stopped.
        if(qimoIconPopup.isShowing()) qimoIconPopup.dismiss();

        unbindService(serviceConnection);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        QimoLog.i("Qimo.Activity", "onSaveInstanceState #");
        // Records the back stack into fragmentTags and fragmentArguments before the framework
        // saves state; the stack itself is left alone, and resumeFragmentStack later replays the
        // lists.
        clearFragmentStack();
        super.onSaveInstanceState(outState);
    }

    /**
     * Unwinds by the name of the top back-stack entry, and the bottom entry is never popped by the
     * fragment manager here.
     */
    @TargetApi(14)
    @Override
    public void onBackPressed() {
        FragmentManager frmMgr = getFragmentManager();
        int N = frmMgr.getBackStackEntryCount();
        String top = "";
        if (N > 0) top = frmMgr.getBackStackEntryAt(N - 1).getName();
        QimoLog.i("Qimo.Activity", "onBackPressed # fragments: " + N + ", top=" + top);
        // With zero or one entry left, back closes the activity instead of emptying the container.
        if (N <= 1) {
            QimoLog.i("Qimo.Activity", "onBackPressed # finish");
            finish();
        } else if (top != null && top.equals("found")) {
            // From the found screen, back skips add and wifi and returns to the dongle guide
            // entry.
            popFragmentUntil("dongleGuide");
        } else if ((top != null && top.equals("push"))
                || top.equals("controller") || top.equals("dongleGuide")) {
            QimoLog.i("Qimo.Activity",
                    "onBackPressed # It's push|controller|dongle, pop all fragments - "
                            + N);
            // Pops N - 1 entries so only the bottom one remains; for example, with N = 4 the loop
            // runs for i = 4, 3 and 2, three pops.
            for (int i = N; i > 1; --i)
                frmMgr.popBackStack();
        } else {
            QimoLog.i("Qimo.Activity", "onBackPressed # normal, there're " + N + " fragments");
            // Any other top entry gets the default behaviour, which pops one back-stack entry.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackAtConfigWifi() {
        QimoLog.i("Qimo.Activity", "onBackAtConfigWifi #");
        // Treated exactly like the hardware back key, so the rules in onBackPressed apply.
        onBackPressed();
    }

    // ConfigWiFi => AddDongles
    @Override
    public void onNext(CharSequence ssid, CharSequence pwd) {
        QimoLog.i("Qimo.Activity", "onNext # " + ssid + ", ***");
        // Each call pushes a new add entry, so the ssid and password reach the next screen through
        // its arguments.
        showAddDongles(ssid, pwd);
    }

    @Override
    public void onCancelAddDongles() {
        QimoLog.i("Qimo.Activity", "onCancelAddDongles # ");
        onBackPressed();
    }

    // AddDongles => FoundDongles
    @Override
    public void onTimeoutAddDongles() {
        QimoLog.i("Qimo.Activity", "onTimeoutAddDongles # ");
        // A timeout still moves on to the found screen, with an empty uuid and name.
        showFoundDongles("", "");
    }

    // FoundDongles => DongleGuide
    @Override
    public void onBackAtFoundDongles() {
        QimoLog.i("Qimo.Activity", "onBackAtFoundDongles # ");
        // If no entry is named dongleGuide, popFragmentUntil pops nothing.
        popFragmentUntil("dongleGuide");
    }

    // FoundDongles => DongleGuide
    @Override
    public void onDoneAtFoundDongles() {
        QimoLog.i("Qimo.Activity", "onDoneAtFoundDongles # ");
        popFragmentUntil("dongleGuide");
    }

    // FoundDongles => AddDongles
    @Override
    public void retryAtFoundDongles(CharSequence ssid, CharSequence pwd) {
        QimoLog.i("Qimo.Activity", "retryAtFoundDongles # " + ssid + ", ***");
        // Retry pushes a fresh add screen on top of found instead of popping back to the earlier
        // one.
        showAddDongles(ssid, pwd);
    }

    // ===== QimoNavigationListener =====
    @Override
    public void onShowConfigWifi() {
        // Goes through the location permission check before the wifi screen is pushed.
        requestConfigWifi();
    }

    @Override
    public void onShowFragmentDongleSettings() {
        showFragmentDongleSettings();
    }

    @Override
    public void onShowPushHelper() {
        showPushHelperFragment();
    }

    @Override
    public void onShowTVController() {
        showTVControllerFragment();
    }

    @Override
    public void onShowDongleGuide() {
        showDongleFragment();
    }

    @Override
    public void onClose() {
    }

    /**
     * Searches from the top of the stack down for the newest entry with the given name and pops
     * every entry above it, leaving that entry on top. For example, with names [dongleGuide, wifi,
     * add, found], N = 4, the match is at i = 0 and 4 - 1 - 0 = 3 pops follow. With no match, i
     * ends at -1 and nothing is popped.
     */
    @TargetApi(14)
    private void popFragmentUntil(String tag) {
        boolean found = false;
        FragmentManager frmMgr = getFragmentManager();
        int N = frmMgr.getBackStackEntryCount();
        int i = N - 1;
        while (i >= 0) {
            BackStackEntry entry = frmMgr.getBackStackEntryAt(i);
            if (tag.equals(entry.getName())) {
                found = true;
                break;
            } else {
                --i;
            }
        }
        QimoLog.i("Qimo.Activity", "popFragmentUntil # tag=" + tag + ", result: found=" + found
                + ", discard " + (N - i - 1));
        if (found) {
            for (int total = N - 1 - i; total > 0; --total) {
                frmMgr.popBackStack();
            }
        }
    }

    /**
     * The back-stack entry name equals the fragment tag, which clearFragmentStack relies on when
     * it calls findFragmentByTag(entry.getName()); commitAllowingStateLoss lets the push happen
     * even after state has been saved, as during resumeFragmentStack.
     */
    private void showFragment(Fragment fragment, String tag) {
        QimoLog.i("Qimo.Activity", "showFragment # " + tag);
        FragmentManager frmMgr = getFragmentManager();
        FragmentTransaction trans = frmMgr.beginTransaction();
        trans.replace(IdResources.container, fragment, tag);
        trans.addToBackStack(tag);
        trans.commitAllowingStateLoss();
        // Commit runs asynchronously, so the logged count may not include the entry just added.
        QimoLog.i("Qimo.Activity", "showFragment # count=" + frmMgr.getBackStackEntryCount());
    }

    private void showFragmentGuide() {
        QimoLog.i("Qimo.Activity", "showFragmentGuide # ");
        showFragment(new FragmentQimoGuide(), "guide");
    }

    /**
     * The push, controller and dongle guide screens use the same fragment class, told apart only
     * by WorkMode 1, 2 or 3 and by tag; onBackPressed treats these three tags as roots.
     */
    final void showPushHelperFragment() {
        QimoLog.i("Qimo.Activity", "showPushHelperFragment # ");
        Fragment fragment = new FragmentQimoDevices();
        Bundle args = new Bundle();
        args.putInt("WorkMode", 1);
        fragment.setArguments(args);
        showFragment(fragment, "push");
    }

    final void showTVControllerFragment() {
        QimoLog.i("Qimo.Activity", "showTVControllerFragment # ");
        Fragment fragment = new FragmentQimoDevices();
        Bundle args = new Bundle();
        args.putInt("WorkMode", 2);
        fragment.setArguments(args);
        showFragment(fragment, "controller");
    }

    final void showDongleFragment() {
        QimoLog.i("Qimo.Activity", "showDongleFragment # ");
        Fragment fragment = new FragmentQimoDevices();
        Bundle args = new Bundle();
        args.putInt("WorkMode", 3);
        fragment.setArguments(args);
        showFragment(fragment, "dongleGuide");
    }

    public void showFragmentDongleSettings() {
        QimoLog.i("Qimo.Activity", "showFragmentDongleSettings # ");
        showFragment(new FragmentDongleSettings(), "settings");
    }

    /**
     * Reads the service's current device for uuid and name; with no current device, only a warning
     * is logged and the stack is unchanged.
     */
    public void showFragmentDongleRename() {
        QimoLog.i("Qimo.Activity", "showFragmentDongleRename # ");
        QimoDevice dev = qimoService.getCurrentDevice();
        if (dev != null) {
            Fragment fragment = FragmentDongleRename.newInstance(dev.uuid,
                    dev.name);
            showFragment(fragment, "rename");
        } else {
            QimoLog.w("Qimo.Activity", "showFragmentDongleRename # there's no connected device");
        }
    }

    private void requestConfigWifi() {
        // A new empty bundle each time, so a fresh wifi screen carries no earlier arguments.
        Bundle extra = new Bundle();
        showConfigWifi(extra);
    }

    /**
     * Without ACCESS_FINE_LOCATION it shows a toast and requests the permission, and no fragment
     * is pushed until onRequestPermissionsResult retries. With the permission it starts a wifi
     * scan, whose results reach scanResultsReceiver registered in onStart, then pushes the wifi
     * screen.
     */
    private void showConfigWifi(Bundle extra) {
        int permission = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            QimoLog.i("Qimo.Activity", "showConfigWifi # request permission");
            String tip = "请打开\"定位\"授权,确保电视果Wi-Fi配置顺利进行";
            Toast.makeText(this, tip, Toast.LENGTH_LONG).show();

            // This request code must match case 101 in onRequestPermissionsResult, or the grant is
            // never acted on.
            final int REQUEST_LOCATION = 101;
            ActivityCompat.requestPermissions(this,
                    new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION);
        } else {
            QimoLog.i("Qimo.Activity", "showConfigWifi # with permission");
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            wifi.startScan();

            FragmentConfigWifi fragment = new FragmentConfigWifi();
            fragment.setArguments(extra);
            showFragment(fragment, "wifi");
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // A grant retries through requestConfigWifi with a fresh bundle, while a denial or a
        // cancelled request (empty arrays) finishes the whole activity.
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    QimoLog.i("Qimo.Activity", "onRequestPermissionsResult # true");
                    requestConfigWifi();
                } else {
                    QimoLog.i("Qimo.Activity", "onRequestPermissionsResult # false");
                    finish();
                }
                return;
            }
            default: {
                // Other request codes are only logged.
                QimoLog.i("Qimo.Activity", "unknow request code: " + requestCode + ", permission: "
                        + permissions);
            }
        }
    }

    private void showAddDongles(CharSequence ssid, CharSequence pwd) {
        QimoLog.i("Qimo.Activity", "showAddDongles # ssid=" + ssid + ", pwd=***");
        Fragment fragment = new FragmentAddDongles();
        Bundle args = new Bundle();
        // Both values travel as plain Strings in the fragment arguments, which clearFragmentStack
        // can later capture for replay.
        args.putString("ssid", ssid.toString());
        args.putString("password", pwd.toString());
        // The int form from WifiInfo is stored as is, and it is 0 when no connection info is
        // available.
        int ipAddr = getWifiIpAddress();

        args.putInt("ip", ipAddr);
        showAddDonglesWithArgs(args);
    }

    /**
     * Shared by the normal path and by resumeFragmentStack, so a replay also resets
     * addDonglesStartTime.
     */
    private void showAddDonglesWithArgs(Bundle extra) {
        QimoLog.i("Qimo.Activity", "showAddDongles # with bundle");
        FragmentAddDongles fragment = new FragmentAddDongles();
        fragment.setArguments(extra);
        showFragment(fragment, "add");
        addDonglesStartTime = System.currentTimeMillis();
    }

    private void showFoundDongles(String uuid, String name) {
        QimoLog.i("Qimo.Activity", "showFoundDongles # uuid=" + uuid + ", name=" + name);
        Fragment fragment = new FragmentFoundDongles();
        Bundle args = new Bundle();
        // Passing empty strings, as the timeout path does, still produces valid arguments for the
        // found screen.
        args.putString("uuid", uuid);
        args.putString("name", name);
        showFoundDonglesWithArgs(args);
    }

    private void showFoundDonglesWithArgs(Bundle extra) {
        QimoLog.i("Qimo.Activity", "showFoundDongles # with bundle");
        FragmentFoundDongles fragment = new FragmentFoundDongles();
        fragment.setArguments(extra);
        showFragment(fragment, "found");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus; displayQimoIcon checks hasWindowFocus, so losing
        // focus dismisses the popup.
        loadQimoIcon();
    }

    private boolean isWifiNetwork(Context context) {
        return NetworkStatus.WIFI == NetworkUtils.getNetworkType(context);
    }

    // -----------------------------------------------------------------

    public QimoService getQimoService() {
        return qimoService;
    }

    /**
     * Returns 0 when the connection info is null; otherwise it returns the raw int that WifiInfo
     * reports.
     */
    public int getWifiIpAddress() {
        int wifiAddress = 0;
        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        if (info != null) {
            wifiAddress = info.getIpAddress();
        }
        return wifiAddress;
    }

    @Override
    public String getCurrentWifiSSID() {
        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        String ssid;
        WifiInfo info = manager.getConnectionInfo();
        if (info == null) {
            QimoLog.i("Qimo.Activity", "getCurrentWifiSSID # can't get WifiInfo");
            ssid = "";
        } else {
            ssid = info.getSSID();
            QimoLog.i("Qimo.Activity", "getCurrentWifiSSID # ssid:" + ssid);
            if (ssid.startsWith("\"")) ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * ==================================================
     * <p>
     * return value
     * <p>
     * 0: have NOT info about wifi-AP
     * <p>
     * -1: have NOT actived wifi-AP
     */
    @Override
    public int getCurrentWifiFrequency() {
        // Returns 0 when no BSSID map exists, -1 when there is no connection info or the current
        // BSSID is missing from the map, and otherwise the mapped frequency.
        int freq = -1;
        if (null == bssidFrequencies) {
            QimoLog.i("Qimo.Activity", "getCurrentWifiFrequency # have NOT info about wifi-AP");
            freq = 0;
        } else {
            WifiManager manager = (WifiManager) getSystemService(WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            if (info == null) {
                QimoLog.i("Qimo.Activity", "getCurrentWifiFrequency # have NOT actived wifi-AP");
            } else {
                Integer obj = bssidFrequencies.get(info.getBSSID());
                freq = obj == null ? -1 : obj.intValue();
            }
        }
        return freq;
    }

    /**
     * Acts only when freshDongleUuid is non-empty, and connects only if that uuid is present in
     * the service's current device queue.
     */
    final void checkAndConnectNewDongle() {
        QimoLog.i("Qimo.Activity", "checkAndConnectNewDongle # fresh dongle: "
                + freshDongleUuid + "/" + freshDongleName);
        if (!TextUtils.isEmpty(freshDongleUuid)) { // 确实添加了一个新设备
            QimoLog.i("Qimo.Activity", "checkAndConnectNewDongle # try to connect");

            BlockingQueue<QimoDevice> devices = qimoService.getDevices();
            boolean matched = false;
            // The for-each loop walks the BlockingQueue through its iterator without taking
            // elements out of it.
            for (QimoDevice dev : devices) {
                QimoLog.i("Qimo.Activity", "checkAndConnectNewDongle # try " + dev.uuid);
                if (dev.uuid.equals(freshDongleUuid)) {
                    matched = true;
                    break;
                }
            }
            if (matched) {
                QimoLog.i("Qimo.Activity", "checkAndConnectNewDongle # connect " + freshDongleUuid
                        + "/" + freshDongleName);
                // A null second argument is passed to connectDongle; only a true result clears the
                // fresh dongle fields.
                boolean rst = qimoService.connectDongle(freshDongleUuid, null);
                if (rst) {
                    freshDongleUuid = null;
                    freshDongleName = null;
                }
            }
        }
    }

    private void setQimoIconBitmap(Bitmap bitmap) {
        QimoLog.i("Qimo.Activity", "loadQimoIconOnResult # bitmap=" + bitmap);
        handler.post(new QimoIconBitmapRunnable(this,bitmap));

    }

    /**
     * With a service and a current device, it starts loading the device icon URL and returns,
     * leaving any later display step to the listener. Otherwise it calls displayQimoIcon directly,
     * which dismisses the popup in that case.
     */
    final void loadQimoIcon() {

        ImageLoadingListener listener = new QimoIconLoadingListener(this);

        QimoLog.i("Qimo.Activity", "loadQimoIcon # service=" + qimoService);
        if (null != qimoService) {
            final QimoDevice dev = qimoService.getCurrentDevice();
            QimoLog.i("Qimo.Activity", "loadQimoIcon # dev=" + dev);
            if (null != dev) {
                final String url = dev.iconUrl;
                QimoLog.i("Qimo.Activity", "loadQimoIcon # url=" + url);
                imageLoader.displayImage(url, qimoIconView, listener);
                return;
            }
        }
        displayQimoIcon();

    }

    final void displayQimoIcon() {
        // Any failed precondition sets dismiss, and all of them are checked before the popup is
        // touched.
        boolean dismiss = false;

        final int version = android.os.Build.VERSION.SDK_INT;
        // HONEYCOMB is API level 11.
        if (version < Build.VERSION_CODES.HONEYCOMB) {
            QimoLog.i("Qimo.Activity", "displayQimoIcon # DON'T show it, version=" + version);
            dismiss = true;
        }

        if (!hasWindowFocus()) {
            QimoLog.i("Qimo.Activity", "displayQimoIcon # DON'T show it, NOT hasWindowFocus");
            dismiss = true;
        }

        QimoDevice dev = null;
        QimoVideoInfo info = null;
        if (null == qimoService) {
            QimoLog.i("Qimo.Activity", "displayQimoIcon # DON'T show it, service is null");
            dismiss = true;
        } else {
            dev = qimoService.getCurrentDevice();
            info = qimoService.getCurrentVideo();
            // Both a current device and current video info are needed before the icon can show.
            if (null == dev || null == info) {
                QimoLog.i("Qimo.Activity", "displayQimoIcon # DON'T show it, dev=" + dev + ", video="
                        + info);
                dismiss = true;
            }
        }

        if (dismiss) {
            if (qimoIconPopup.isShowing()) qimoIconPopup.dismiss();
        } else {
            QimoLog.i(
                    "Qimo.Activity",
                    "displayQimoIcon # dev: " + (dev == null ? "null" : dev.name) + ", video: "
                            + info.toString());
            // The popup stays hidden unless the video state is none of 100, 3 or 4 and the video
            // has a non-empty url or title.
            boolean flag = true;
            if (null != dev // 已连接设备
                    && ((100 != info.state) && (3 != info.state) && (4 != info.state))
                    && (!TextUtils.isEmpty(info.url) || !TextUtils.isEmpty(info.title))) {
                flag = false;
            }
            if (flag) {
                QimoLog.i("Qimo.Activity", "displayQimoIcon # dismiss it");
                if (qimoIconPopup.isShowing()) qimoIconPopup.dismiss();
            } else {
                QimoLog.i("Qimo.Activity", "displayQimoIcon # show it");
                // Offsets are in density-independent units converted to pixels and measured from
                // the right and bottom edges because of the gravity; at density 2.0 that is x = 10
                // and y = 310 pixels.
                if (!qimoIconPopup.isShowing()) {
                    QimoLog.i("Qimo.Activity", "displayQimoIcon # show it ...");
                    float density = getResources().getDisplayMetrics().density;
                    int x = Math.round(5f * density);
                    int y = Math.round(155f * density);
                    View rootView = getWindow().getDecorView();
                    qimoIconPopup.showAtLocation(rootView, Gravity.RIGHT | Gravity.BOTTOM, x, y);
                }
            }
        }
    }

    // -----------------------------------------------------------------

    @TargetApi(14)
    private void clearFragmentStack() {
        // Records every back-stack entry's name and its fragment's argument Bundle, from bottom to
        // top, without popping anything. The Bundle reference is stored, not copied.
        fragmentTags.clear();
        fragmentArguments.clear();
        FragmentManager frmMgr = getFragmentManager();
        final int N = frmMgr.getBackStackEntryCount();
        for (int i = 0; i < N; ++i) {
            BackStackEntry entry = frmMgr.getBackStackEntryAt(i);
            String tag = entry.getName();
            fragmentTags.add(tag);
            Fragment fragment = frmMgr.findFragmentByTag(tag);
            Bundle arg = fragment.getArguments();
            fragmentArguments.add(arg);
            QimoLog.i("Qimo.Activity", "clearFragmentStack # " + (i + 1) + "/" + N + ": " + tag + ", arg: "
                    + (arg == null ? "null" : arg.toString()));
        }
    }

    /**
     * Pops every entry, then pushes screens again in the saved order by calling the same show
     * methods. Only the wifi, add and found tags reuse their saved arguments, while the rest are
     * built fresh and rename rereads the service's current device. Unknown tags are skipped.
     */
    final void resumeFragmentStack() {
        QimoLog.i("Qimo.Activity", "resumeFragmentStack # pop");
        FragmentManager frmMgr = getFragmentManager();
        // popBackStack calls queue and run asynchronously, ahead of the transactions that
        // showFragment commits below.
        for (int i = frmMgr.getBackStackEntryCount(); i > 0; --i) {
            frmMgr.popBackStack();
        }
        QimoLog.i("Qimo.Activity", "resumeFragmentStack # resume");
        int N = fragmentTags.size();
        for (int i = 0; i < N; ++i) {
            String tag = fragmentTags.get(i);
            Bundle arg = fragmentArguments.get(i);
            QimoLog.i("Qimo.Activity", "resumeFragmentStack # " + (i + 1) + "/" + N + ": " + tag + ", arg: "
                    + (arg == null ? "null" : arg.toString()));
            if (tag.equals("guide")) {
                showFragmentGuide();
            } else if (tag.equals("push")) {
                showPushHelperFragment();
            } else if (tag.equals("controller")) {
                showTVControllerFragment();
            } else if (tag.equals("dongleGuide")) {
                showDongleFragment();
            } else if (tag.equals("wifi")) {
                // Replaying the wifi screen rechecks the permission, so it may request the
                // permission instead of pushing the fragment.
                showConfigWifi(arg);
            } else if (tag.equals("add")) {
                showAddDonglesWithArgs(arg);
            } else if (tag.equals("found")) {
                showFoundDonglesWithArgs(arg);
            } else if (tag.equals("settings")) {
                showFragmentDongleSettings();
            } else if (tag.equals("rename")) {
                showFragmentDongleRename();
            }
        }
        // Clearing both lists afterwards means a second call replays nothing until
        // clearFragmentStack records the stack again.
        fragmentTags.clear();
        fragmentArguments.clear();
    }

}
