/*
 * Runs a multi-screen flow for finding, Wi-Fi-configuring and connecting cast devices by stacking
 * fragments in one container, backed by a bound MQimoService. onStart registers a connectivity
 * receiver and binds the service. Once connected, two more receivers are registered and the first
 * screen is shown, or a saved stack is rebuilt. Broadcasts move the flow forward: a config-done
 * broadcast records the new device and shows the found screen, and an update broadcast tries to
 * connect that device. onStop undoes the registrations and the binding, and onResult launches
 * playback when the service reports success.
 */
package com.velreren.video.child.dlan;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.player.PlayerLauncher;

import org.teldetix.video.cartoon.dlna.QimoWifiUitl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.PingbackReporter;

import com.velreren.video.child.utils.NetworkUtils;

import app.url2.CastStatus;

import logging.DebugLog;

/**
 * Implements the callback interfaces of the four screens and of the service, so every screen
 * reports its user actions back here and the activity alone decides which fragment is pushed or
 * popped.
 */
@TargetApi(14)
public class QimoActivity extends BaseNewActivity implements QimoWifiUitl,
        FragmentQimoDevices.DeviceActionListener,
        FragmentConfigWifi.WifiConfigListener,
        FragmentAddDongles.AddDonglesListener,
        FragmentFoundDongles.FoundDonglesListener,
        MQimoService.ResultCallback,
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Returns the raw int address from the current WifiInfo, or 0 when none is available;
     * showAddDonglesWithCredentials stores this value under "ip".
     */
    public int getWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getIpAddress() : 0;
    }

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected or onStop; receivers
     * check it before touching the service or screens.
     */
    private MQimoService qimoService = null;

    public MQimoService getQimoService() {
        return qimoService;
    }

    private boolean wifiReceiverRegistered = false;
    /**
     * Registered in onStart for connectivity changes. It refreshes the Wi-Fi config screen only
     * when that screen is visible and the service is bound; isWifiOn is used only for the log.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @TargetApi(11)
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isWifiOn = isWifiConnected(context);
            DebugLog.log("Qimo.Activity", "Receiver-Wifi # " + (isWifiOn ? "on" : "off"));
            Fragment fg = getFragmentManager().findFragmentByTag("config_wifi");
            if (fg != null && fg.isVisible()) {
                if (getQimoService() != null) {
                    DebugLog.log("Qimo.Activity", "Receiver-Wifi # update fragment: config_wifi");
                    ((FragmentConfigWifi)fg).updateWifiCondition();
                }
            }
        }
    };

    /**
     * Refreshes the Wi-Fi config screen only when it is the top back stack entry, which works
     * because showFragment names each back stack entry after its fragment tag.
     */
    private boolean scanReceiverEnabled = false;
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @TargetApi(14)
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("Qimo.Activity", "Receiver-Scan # ");
            FragmentManager fragmentManager = getFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 0) {
                int i = count - 1;
                FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
                String name = backStackEntry.getName();
                // isEmpty also covers a null entry name, so the equals call is never made on null.
                if (!TextUtils.isEmpty(name) && name.equals("config_wifi")) {
                    DebugLog.log("Qimo.Activity", "Receiver-Scan # update fragment: config_wifi");
                    FragmentConfigWifi fragmentConfigWifi = (FragmentConfigWifi)fragmentManager.findFragmentByTag("config_wifi");
                    fragmentConfigWifi.updateWifiCondition();
                }
            }
        }
    };

    private boolean qimoUpdatedRegistered = false;
    /**
     * Registered once the service connects. A missing "type" extra counts as 1, and only type 1 is
     * handled: first it tries to connect a freshly configured device, then it refreshes the device
     * list if that screen is on top.
     */
    private BroadcastReceiver qimoUpdatedReceiver = new BroadcastReceiver() {
        @TargetApi(14)
        @Override
        public void onReceive(Context context, Intent intent) {
            MQimoService qimoService = getQimoService();
            if (qimoService == null) {
                DebugLog.error("Qimo.Activity", "Receiver-QimoUpdated # service is NULL");
                return;
            }
            //check extra and take action
            DebugLog.log("Qimo.Activity", "Receiver-QimoUpdated # onReceive ...");
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                notifyQimoUpdated(QimoActivity.this);
                FragmentManager fragmentManager = getFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                // An empty back stack has no screen to refresh; the connect attempt above has
                // already run.
                if (count < 1) {
                    DebugLog.error("Qimo.Activity", "Receiver-QimoUpdated # No fragment ???");
                    return;
                }
                int i = count - 1;
                FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
                String name = backStackEntry.getName();
                DebugLog.log("Qimo.Activity", "Receiver-QimoUpdated # fragmentes: " + count + ", top=" + name);
                if (name.equals("device_list")) {
                    FragmentQimoDevices fragmentQimoDevices = (FragmentQimoDevices) fragmentManager.findFragmentByTag(name);
                    fragmentQimoDevices.updateWifiCondition();
                }
            }
        }
    };

    private boolean configDoneRegistered = false;
    /**
     * Only acts while the add-devices progress screen is visible. It stores the reported uuid and
     * name as the fresh device, so the next type-1 update broadcast can connect it, then pushes
     * the found-devices screen.
     */
    private BroadcastReceiver configDoneReceiver = new BroadcastReceiver() {
        @TargetApi(11)
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("Qimo.Activity", "Receiver-QimoConfig # onReceive ...");
            Fragment fg = getFragmentManager().findFragmentByTag("config_proc");
            if (fg != null && fg.isVisible()) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                String uuid = bundle.getString("uuid");
                String name = bundle.getString("name");
                freshDongleUuid = uuid;
                freshDongleName = name;
                DebugLog.log("Qimo.Activity", "Receiver-QimoConfig # onReceive ... " + uuid + "/" + name);
                showFoundDonglesWithUuid(uuid, name);
            }
        }
    };

    /**
     * The registered flags keep each receiver from being registered twice across repeated
     * connects. On Android 13 and later the config-done receiver is registered as not exported.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            DebugLog.log("Qimo.Activity", "onMQimoServiceConnect #");
            setQimoService(QimoActivity.this, ((MQimoService.LocalBinder) service).getService());
            if (!isQimoUpdatedRegistered(QimoActivity.this)) {
                setQimoUpdatedRegistered(QimoActivity.this, true);
                registerReceiver(getQimoUpdatedReceiver(QimoActivity.this), new IntentFilter("org.velreren.video.QIMO_UPDATED"));
            }

            if (!isConfigDoneRegistered(QimoActivity.this)) {
                setConfigDoneRegistered(QimoActivity.this, true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(getConfigDoneReceiver(QimoActivity.this), new IntentFilter("org.velreren.video.QIMO_CONFIG_DONE"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(getConfigDoneReceiver(QimoActivity.this), new IntentFilter("org.velreren.video.QIMO_CONFIG_DONE"));
                }
            }

            // fragmentTags is non-empty only after onSaveInstanceState saved the stack and no
            // resume has cleared it. Otherwise the device list is shown only when the back stack
            // is empty, so a reconnect does not push a second copy over a live stack.
            if (fragmentTags.isEmpty()) {
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    QimoActivity.showDeviceListOf(QimoActivity.this);
                }
            } else {
                resumeFragmentStackOf(QimoActivity.this);
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            DebugLog.log("Qimo.Activity", "onServiceDisconnected #");
            setQimoService(QimoActivity.this, null);
            if (isQimoUpdatedRegistered(QimoActivity.this)) {
                setQimoUpdatedRegistered(QimoActivity.this, false);
                unregisterReceiver(getQimoUpdatedReceiver(QimoActivity.this));
            }

            if (isConfigDoneRegistered(QimoActivity.this)) {
                setConfigDoneRegistered(QimoActivity.this, false);
                unregisterReceiver(getConfigDoneReceiver(QimoActivity.this));
            }
            DebugLog.warn("Qimo.Activity", "onServiceDisconnected # finish activity");
            finish();
        }
    };

    /**
     * Parallel lists: index i holds the tag and arguments of back stack entry i, bottom first.
     * saveFragmentStack fills them and resumeFragmentStack consumes and clears them.
     */
    List<String> fragmentTags = new ArrayList<>(10);
    List<Bundle> fragmentArguments = new ArrayList<>(10);

    /**
     * Walks the back stack from the bottom up and finds each fragment by its entry name, which
     * relies on showFragment using the same string for tag and entry name. Clearing first keeps
     * repeated saves from appending duplicates.
     */
    private void saveFragmentStack() {
        fragmentTags.clear();
        fragmentArguments.clear();

        FragmentManager fragmentManager = getFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
            String tag = backStackEntry.getName();
            fragmentTags.add(tag);
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            Bundle bundle = fragment.getArguments();
            fragmentArguments.add(bundle);
            DebugLog.log("Qimo.Activity", "clearFragmentStack # " + (i+1) + "/" + count + ": " +
                    tag + ", arg: " + (bundle == null ? "null" : bundle.toString()));
        }
    }

    /**
     * True only for a Wi-Fi connection status; any other status, including mobile data, gives
     * false.
     */
    private boolean isWifiConnected(Context context) {
        NetworkStatus status = NetworkUtils.getNetworkStatus(context);
        return NetworkStatus.WIFI == status;
    }

    /**
     * Searches the service's device list for the fresh uuid and stops at the first match. A
     * successful connect clears both fields so later updates do not reconnect; a failed one keeps
     * them, so the next update broadcast retries. Callers reach this only after checking that
     * qimoService is non-null.
     */
    private void connectFreshDongle() {
        DebugLog.log("Qimo.Activity", "checkAndConnectNewDongle # fresh dongle: " + freshDongleUuid + "/" + freshDongleName);
        if (!TextUtils.isEmpty(freshDongleUuid)) {
            DebugLog.log("Qimo.Activity", "checkAndConnectNewDongle # try to connect");
            for (MQimoService.DeviceDesc desc : qimoService.getDeviceList()) {
                DebugLog.log("Qimo.Activity", "checkAndConnectNewDongle # try " + desc.uuid);
                if (desc.uuid.equals(freshDongleUuid)) {
                    DebugLog.log("Qimo.Activity", "checkAndConnectNewDongle # connect " + freshDongleUuid + "/" + freshDongleName);
                    boolean r = qimoService.connectByUuid(freshDongleUuid, null);
                    if (r) {
                        freshDongleUuid = null;
                        freshDongleName = null;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Counts entries above the nearest entry named tag, scanning from the top, and pops exactly
     * that many so tag ends on top. Example: [device_list, config_wifi, config_proc, config_found]
     * with tag device_list gives discard 3. If tag is absent, nothing is popped.
     */
    private void popFragmentUntil(String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        boolean found = false;
        int discard = 0;
        int count= fragmentManager.getBackStackEntryCount();
        for (int i = count-1; i >= 0; i--) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
            if (tag.equals(backStackEntry.getName())) {
                found = true;
                break;
            }
            discard ++;
        }
        DebugLog.log("Qimo.Activity", "popFragmentUntil # tag=" + tag + ", result: found=" + found + ", discard " + discard);
        if (found) {
            while (discard > 0) {
                fragmentManager.popBackStack();
                discard--;
            }
        }
    }

    // Rebuild the fragment stack saved by saveFragmentStack()
    private void resumeFragmentStack() {
        // Pops every current entry, then pushes each saved tag again in saved order through the
        // matching show method. device_list builds its own arguments, and an unrecognised tag is
        // skipped.
        DebugLog.log("Qimo.Activity", "resumeFragmentStack # pop");
        FragmentManager fragmentManager = getFragmentManager();
        {
            // pop all fragments
            int count = fragmentManager.getBackStackEntryCount();
            while (count > 0) {
                // Each pop is guarded separately, so one failing pop does not stop the rest from
                // being queued.
                try {
                    fragmentManager.popBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                count--;
            }
        }

        DebugLog.log("Qimo.Activity", "resumeFragmentStack # resume");
        {
            int count = fragmentTags.size();
            for (int i = 0; i < count; i++) {
                String tag = fragmentTags.get(i);
                Bundle bundle = fragmentArguments.get(i);
                DebugLog.log("Qimo.Activity", "resumeFragmentStack # " + (i+1) + "/" + count + ": " +
                        tag + ", arg: " + (bundle == null ? "null" : bundle.toString()));

                if (tag.equals("device_list")) {
                    showDeviceList();
                } else if (tag.equals("config_wifi")) {
                    showConfigWifiFragment(bundle);
                } else if (tag.equals("config_proc")) {
                    showAddDongles(bundle);
                } else if (tag.equals("config_found")) {
                    showFoundDongles(bundle);
                }
            }
            // Clearing means a later reconnect takes the device-list path instead of rebuilding a
            // second time.
            fragmentTags.clear();
            fragmentArguments.clear();
        }
    }

    /**
     * Pushes the progress screen under "config_proc", the tag the config-done receiver checks for
     * visibility, and stamps lastConfigTime with the current wall-clock milliseconds.
     */
    private void showAddDongles(Bundle bundle) {
        DebugLog.log("Qimo.Activity", "showAddDongles # with bundle");
        FragmentAddDongles fragmentAddDongles = new FragmentAddDongles();
        fragmentAddDongles.setArguments(bundle);
        showFragment(fragmentAddDongles, "config_proc");
        lastConfigTime = System.currentTimeMillis();
    }

    /**
     * ssid and password must be non-null, since toString is called on both. The bundle also
     * carries the current Wi-Fi address.
     */
    private void showAddDonglesWithCredentials(CharSequence ssid, CharSequence password) {
        DebugLog.log("Qimo.Activity", "showAddDongles # ssid=" + ssid + ", pwd=***");
        FragmentAddDongles fragmentAddDongles = new FragmentAddDongles();
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid.toString());
        bundle.putString("password", password.toString());
        bundle.putInt("ip", getWifiIpAddress());

        showAddDongles(bundle);
    }

    /**
     * The Wi-Fi config screen starts with an empty bundle; arguments come back only through a
     * saved and resumed stack.
     */
    private void showConfigWifi() {
        Bundle bundle = new Bundle();
        showConfigWifiFragment(bundle);
    }

    private void showConfigWifiFragment(Bundle bundle) {
        FragmentConfigWifi fragmentConfigWifi = new FragmentConfigWifi();
        fragmentConfigWifi.setArguments(bundle);
        showFragment(fragmentConfigWifi, "config_wifi");
    }

    /**
     * Replaces the container content and records a back stack entry with the same name as the tag,
     * which every name-based lookup in this class depends on. commitAllowingStateLoss lets service
     * and broadcast callbacks push screens even after state was saved. Exceptions are logged and
     * swallowed, so a failed push leaves the stack unchanged.
     */
    private void showFragment(Fragment fragment, String tag) {
        DebugLog.log("Qimo.Activity", "showFragment # " + tag);
        try {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.push_fragment_container, fragment, tag);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commitAllowingStateLoss();
            DebugLog.log("Qimo.Activity", "showFragment # count=" + fragmentManager.getBackStackEntryCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    String freshDongleUuid;
    /**
     * Set together with freshDongleUuid by the config-done receiver and cleared together after a
     * successful connect.
     */
    String freshDongleName;
    /**
     * Wall-clock milliseconds of the last push of the progress screen.
     */
    long lastConfigTime;

    /**
     * Maps an access point BSSID to its frequency. While null, getCurrentWifiFrequency reports 0.
     */
    private Map<String, Integer> bssidFrequencies;

    /////////////////////////////////////////////////////////////////////////////

    @Override
    public String getCurrentWifiSSID() {
        // Returns "" when there is no WifiInfo. A quoted SSID loses its first and last characters,
        // so "\"Home\"" becomes Home; an unquoted one is returned as is.
        WifiManager mWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifiManager.getConnectionInfo();
        String result;
        if (info == null) {
            DebugLog.log("Qimo.Activity", "getCurrentWifiSSID # can't get WifiInfo");
            result = "";
        } else {
            String ssid = info.getSSID();
            DebugLog.log("Qimo.Activity", "getCurrentWifiSSID # ssid:" + ssid);
            if (ssid.startsWith("\"")) {
                String actualSsid = ssid.substring(1, ssid.length() - 1);
                ssid = actualSsid;
            }
            result = ssid;
        }
        return result;
    }

    @Override
    public int getCurrentWifiFrequency() {
        // Return codes: 0 when no frequency map is held, -1 when there is no connection info or
        // the current BSSID is not in the map, otherwise the mapped frequency.
        if (bssidFrequencies == null) {
            DebugLog.log("Qimo.Activity", "getCurrentWifiFrequency # have NOT info about wifi-AP");
            return 0;
        }

        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo == null) {
            DebugLog.log("Qimo.Activity", "getCurrentWifiFrequency # have NOT actived wifi-AP");
            return -1;
        }

        String bssid = wifiInfo.getBSSID();
        Integer frequency = bssidFrequencies.get(bssid);
        if (frequency == null) return -1;
        return frequency.intValue();
    }

    @Override
    @TargetApi(14)
    public void onBackPressed() {
        // Back rules: with one entry or none the activity closes, so the container is never left
        // empty. From config_found it returns to device_list. With device_list on top it pops down
        // to a single entry. Otherwise the default pops one, e.g. [device_list, config_wifi] goes
        // back to device_list.
        PingbackReporter.sendEvent(0, null, null, null, "tvguo_config_back");
        FragmentManager fragmentManager = getFragmentManager();
        int fragmentCount = fragmentManager.getBackStackEntryCount();
        // Starting from "" and checking for null keep the equals tests safe when there is no entry
        // or the entry has no name.
        String formToptag = "";
        if (fragmentCount > 0) {
            formToptag = fragmentManager.getBackStackEntryAt(fragmentCount - 1).getName();
        }
        DebugLog.log("Qimo.Activity", "onBackPressed # fragments: " + fragmentCount + ", top=" + formToptag);
        if (fragmentCount <= 1) {
            DebugLog.log("Qimo.Activity", "onBackPressed # finish");
            finish();
        } else if (formToptag != null && formToptag.equals("config_found")) {
            popFragmentUntil("device_list");
        } else if (formToptag != null && formToptag.equals("device_list")) {
            DebugLog.log("Qimo.Activity", "onBackPressed # It's push|controller|dongle, pop all fragments - " + fragmentCount);
            while (fragmentCount > 1) {
                fragmentManager.popBackStack();
                fragmentCount--;
            }
        } else {
            DebugLog.log("Qimo.Activity", "onBackPressed # normal, there're " + fragmentCount + " fragments");
            super.onBackPressed();
        }
    }

    @Override
    public void onCloseClicked()
    {
        // Closing the screen ends the whole flow rather than popping one step.
        finish();
    }

    @Override
    public void onShowConfigWifi()
    {
        showConfigWifi();
    }

    /**
     * Both finishing and going back on the found-devices screen return to the device list,
     * skipping the config screens below it.
     */
    @Override
    public void onDoneAtFoundDongles()
    {
        DebugLog.log("Qimo.Activity", "onDoneAtFoundDongles # ");
        popFragmentUntil("device_list");
    }

    @Override
    public void onBackAtFoundDongles()
    {
        DebugLog.log("Qimo.Activity", "onBackAtFoundDongles # ");
        popFragmentUntil("device_list");
    }

    /**
     * Moves from the Wi-Fi config screen to the progress screen with the entered credentials.
     */
    @Override
    public void onNext(CharSequence ssid, CharSequence pwd)
    {
        DebugLog.log("Qimo.Activity", "onNext # " + ssid + ", ***");
        this.showAddDonglesWithCredentials(ssid, pwd);
    }

    /**
     * Uses the same back rules as the system back key.
     */
    @Override
    public void onPrev()
    {
        this.onBackPressed();
    }

    /**
     * Pushes a new progress screen on top of the found screen with the same credentials.
     */
    @Override
    public void retryAtFoundDongles(CharSequence ssid, CharSequence password)
    {
        DebugLog.log("Qimo.Activity", "retryAtFoundDongles # " + ssid + ", ***");
        this.showAddDonglesWithCredentials(ssid, password);
    }

    @Override
    public void onBackAtConfigWifi()
    {
        DebugLog.log("Qimo.Activity", "onBackAtConfigWifi #");
        this.onBackPressed();
    }

    @Override
    public void onCancelAddDongles()
    {
        PingbackReporter.sendEvent(0, null, null, null, "tvguo_config_cancel");
        DebugLog.log("Qimo.Activity", "onCancelAddDongles # ");
        this.onBackPressed();
    }

    @Override
    public void onTimeoutAddDongles()
    {
        // An empty uuid and name tell the found-devices screen that no device reported back,
        // unlike the config-done receiver, which passes real values.
        DebugLog.log("Qimo.Activity", "onTimeoutAddDongles # ");
        showFoundDonglesWithUuid("", "");
    }

    // 被前面几个调用
    private void showFoundDonglesWithUuid(String uuid, String name) {
        // Puts uuid and name into the "uuid" and "name" keys, the same keys the config-done
        // receiver reads from its broadcast.
        DebugLog.log("Qimo.Activity", "showFoundDongles # uuid=" + uuid + ", name=" + name);
        FragmentFoundDongles fragmentAddDongles = new FragmentFoundDongles();
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("name", name);
        showFoundDongles(bundle);
    }

    /**
     * Also used by resumeFragmentStack with a saved bundle; the tag "config_found" is what
     * onBackPressed checks.
     */
    private void showFoundDongles(Bundle bundle) {
        DebugLog.log("Qimo.Activity", "showFoundDongles # with bundle");
        FragmentFoundDongles fragmentAddDongles = new FragmentFoundDongles();
        fragmentAddDongles.setArguments(bundle);
        showFragment(fragmentAddDongles, "config_found");
    }
    /////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is added here; the first screen appears only after the service connects in
        // onStart's binding.
        super.onCreate(savedInstanceState);
        DebugLog.log("Qimo.Activity", "onCreate #");
        // Created on the thread running onCreate, so it is bound to the main looper.
        handler = new Handler();
        setContentView(R.layout.push_livetv_activity);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.log("Qimo.Activity", "onSaveInstanceState #");
        // Records the current stack so the next service connection can rebuild it with the same
        // arguments.
        saveFragmentStack();
        super.onSaveInstanceState(outState);
    }

    Handler handler;

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.log("Qimo.Activity", "onStart # scan wifi at showConfigWifi");

        // The flag pairs with onStop so each onStart registers the connectivity receiver at most
        // once.
        if (!wifiReceiverRegistered) {
            wifiReceiverRegistered = true;
            registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        Intent intent = new Intent(this, MQimoService.class);

        // BIND_AUTO_CREATE starts the service if it is not running; the result is only logged, and
        // screens appear once onServiceConnected runs.
        boolean bindOK = bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        DebugLog.logResult("Qimo.Activity", "connectDlanService #I", bindOK);
        PingbackReporter.sendEvent(0, null, null, null, "dhwbtn_st_totv");
    }

    @Override
    protected void onStop() {
        // Unregisters all three receivers and unbinds here, since unbinding does not call
        // onServiceDisconnected, so that callback's cleanup would not run.
        super.onStop();
        DebugLog.log("Qimo.Activity", "onStop #");
        if (wifiReceiverRegistered) {
            wifiReceiverRegistered = false;
            unregisterReceiver(wifiReceiver);
        }

        if (qimoUpdatedRegistered) {
            qimoUpdatedRegistered = false;
            unregisterReceiver(qimoUpdatedReceiver);
        }

        if (configDoneRegistered) {
            configDoneRegistered = false;
            unregisterReceiver(configDoneReceiver);
        }

        unbindService(this.serviceConnection);
        qimoService = null;
    }

    /**
     * Static accessors that the receivers and the service connection use to read and change this
     * activity's state through the given instance.
     */
    static boolean isConfigDoneRegistered(QimoActivity activity) {
        return activity.configDoneRegistered;
    }

    static boolean isQimoUpdatedRegistered(QimoActivity activity) {
        return activity.qimoUpdatedRegistered;
    }

    static BroadcastReceiver getConfigDoneReceiver(QimoActivity activity) {
        return activity.configDoneReceiver;
    }

    static BroadcastReceiver getQimoUpdatedReceiver(QimoActivity activity) {
        return activity.qimoUpdatedReceiver;
    }

    static MQimoService getQimoServiceOf(QimoActivity activity) {
        return activity.qimoService;
    }

    static void setConfigDoneRegistered(QimoActivity activity, boolean registered) {
        activity.configDoneRegistered = registered;
    }

    static void setQimoUpdatedRegistered(QimoActivity activity, boolean registered) {
        activity.qimoUpdatedRegistered = registered;
    }

    static void setQimoService(QimoActivity activity, MQimoService qimoService) {
        activity.qimoService = qimoService;
    }

    /**
     * Runs the fresh-device connect attempt; the update receiver calls it only after confirming
     * the service is bound.
     */
    static void notifyQimoUpdated(QimoActivity activity) {
        activity.connectFreshDongle();
    }

    static boolean isWifiOn(QimoActivity activity, Context context) {
        return activity.isWifiConnected(context);
    }

    static void resumeFragmentStackOf(QimoActivity activity) {
        activity.resumeFragmentStack();
    }

    static void showFoundDonglesFromReceiver(QimoActivity activity, String freshDongleUuid, String freshDongleName) {
        activity.showFoundDonglesWithUuid(freshDongleUuid, freshDongleName);
    }

    static void showDeviceListOf(QimoActivity activity) {
        activity.showDeviceList();
    }

    /**
     * Pushes the device list with WorkMode 1 under "device_list", the tag that the back rules and
     * popFragmentUntil treat as the root screen.
     */
    private void showDeviceList() {
        DebugLog.log("Qimo.Activity", "showPushHelperFragment # ");
        FragmentQimoDevices fragmentPushDevices = new FragmentQimoDevices();
        Bundle bundle = new Bundle();
        bundle.putInt("WorkMode", 1);
        fragmentPushDevices.setArguments(bundle);
        showFragment(fragmentPushDevices, "device_list");
    }

    @Override
    public void onResult(boolean z, Object... objArr) {
        // On success it takes the last entry of the play-record list from the record module, or
        // fixed fallback ids and title when the list is empty or null, marks casting active,
        // launches the player and closes. On failure it only shows a toast and the activity stays
        // open.
        if (z) {
            List list = (List) ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(PlayRecordExBean.obtain(102));
            String albumId;
            String tvId;
            String title;
            if (list == null || TextHelper.isCollectionEmpty(list)) {
                albumId = "203389801";
                tvId = "513987800";
                title = "Jingle bell";
            } else {
                String str = ((RC) list.get(list.size() - 1)).albumId;
                String str2 = ((RC) list.get(list.size() - 1)).tvId;
                albumId =  str;
                tvId = str2;
                title = ((RC) list.get(list.size() - 1)).videoName;
            }
            CastStatus.setCasting(true);
            ToastUtils.showLongRes(R.string.v_sdk_toast_tip_onphone);
            PlayerLauncher.playViaModule(this, albumId, tvId, title);
            finish();
            return;
        }
        ToastUtils.showLongRes(R.string.v_sdk_toast_tip_nophone);
    }
}
