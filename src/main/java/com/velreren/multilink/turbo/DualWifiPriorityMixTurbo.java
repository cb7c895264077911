/*
 * Hands out a network with dual wifi preferred and cellular as the fallback, keeping the pick in
 * currentNetwork so later calls reuse it. A listener on the cellular turbo updates a cellular or
 * empty pick but leaves a wifi pick untouched. init must run before acquireNetwork, since it
 * creates the child turbos and registers the listener.
 */
package com.velreren.multilink.turbo;

import android.content.Context;

import com.velreren.multilink.bean.TurboNetwork;

import thread.turbo.TurboLog;

public class DualWifiPriorityMixTurbo extends BaseMixTurbo {

    public DualWifiPriorityMixTurbo(Context context) {
        super(context);
        TurboLog.logInfo(TAG, "daul wifi mix turbo");
    }

    /**
     * Example: the current pick is cellular (1) and the link is lost, so it becomes null and the
     * next acquireNetwork rescans. When the current pick is wifi (2), cellular changes are only
     * logged.
     */
    private void bindNetworkListener() {
        celluarTurbo.addListener(new CelluarTurbo.NetworkListener() {
            @Override
            public void onNetworkChanged(TurboNetwork network) {
                if (currentNetwork != null) {//防止空指针
                    // 2 = wifi, 1 = celluar
                    if (currentNetwork.getNetType() == 2) {
                        TurboLog.logInfo(TAG, "daul wifi mix turbo,ignore celluar network change on turbo wifi");
                    } else if (currentNetwork.getNetType() == 1) {
                        currentNetwork = network;
                        TurboLog.logInfo(TAG, "daul wifi mix turbo,replace cur network to " + (currentNetwork == null ? "null" : currentNetwork.toString()));
                    }
                } else {
                    currentNetwork = network;
                    TurboLog.logInfo(TAG, "daul wifi mix turbo,change cur network to " + (currentNetwork == null ? "null" : currentNetwork.toString()));
                }
            }
        });
    }

    @Override
    public void init() {
        if (inited) {
            TurboLog.logInfo(TAG, "daul wifi mix turbo already inited");
            return;
        }
        // Runs once; initTurbos comes before bindNetworkListener because the listener is added to
        // celluarTurbo, which initTurbos creates.
        inited = true;
        TurboLog.logInfo(TAG, "daul wifi mix turbo init async");
        super.initTurbos();
        bindNetworkListener();
    }

    @Override
    protected TurboNetwork selectNetwork() {
        return chooseNetwork();
    }

    /**
     * A stored pick is returned unchanged. Otherwise dual wifi is scanned first, which does not
     * wait on the system. Only when that finds nothing is cellular requested, which can wait up to
     * about one second. A found network is stored, and null is returned if neither is available.
     */
    private TurboNetwork chooseNetwork() {
        //优先双wifi
        if (currentNetwork != null) {//防止空指针
            TurboLog.logError(TAG, "dualwifi mix turbo,reuse network:" + currentNetwork.toString());
            return currentNetwork;
        }

        TurboNetwork dualWifiNetwork = dualWifiTurbo.acquireNetwork();
        if (dualWifiNetwork == null) {
            TurboLog.logInfo(TAG, "dualwifi mix turbo,dual wifi network is empty");
            //兜底切蜂窝
            TurboNetwork celluarNetwork = celluarTurbo.acquireNetwork();

            if (celluarNetwork == null) {
                TurboLog.logInfo(TAG, "dualwifi mix turbo,celluar network is empty");
            } else {
                currentNetwork = celluarNetwork;
                TurboLog.logInfo(TAG, "dualwifi mix turbo,find celluar network:" + celluarNetwork.toString());
            }
        } else {
            currentNetwork = dualWifiNetwork;
            TurboLog.logInfo(TAG, "dualwifi mix turbo,find dual wifi network:" + dualWifiNetwork.toString());
        }

        return currentNetwork;
    }

    /**
     * Only the cellular turbo is disconnected, releasing its request. Clearing currentNetwork
     * makes the next call choose again.
     */
    @Override
    public void disconnect() {
        currentNetwork = null;
        celluarTurbo.disconnect();
        TurboLog.logInfo(TAG, "dual wifi priority turbo disconnect");
    }

}
