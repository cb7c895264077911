package org.teldetix.video.cartoon.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wi-Fi scan results: keeps each access point's frequency by BSSID, which getCurrentWifiFrequency
 * reads to tell a 5 GHz network.
 */
final class ScanResultsReceiver extends BroadcastReceiver {
    private final DlnaViewMgr mgr;

    ScanResultsReceiver(DlnaViewMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        if (results == null) {
            return;
        }
        Map<String, Integer> frequencies = new HashMap<>();
        for (ScanResult result : results) {
            frequencies.put(result.BSSID, result.frequency);
        }
        mgr.bssidFrequencies = frequencies;
    }
}
