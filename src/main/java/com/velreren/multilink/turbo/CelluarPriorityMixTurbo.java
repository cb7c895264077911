/*
 * Hands out a network with cellular preferred and dual wifi as the fallback. The choice is kept in
 * currentNetwork so later acquireNetwork calls reuse it without asking again. A listener on the
 * cellular turbo keeps that choice current as the cellular link comes and goes. init must run
 * first, since it creates the child turbos and registers the listener.
 */
package com.velreren.multilink.turbo;

import android.content.Context;

import com.velreren.multilink.bean.TurboNetwork;

import thread.turbo.TurboLog;

public class CelluarPriorityMixTurbo extends BaseMixTurbo {

    public CelluarPriorityMixTurbo(Context context) {
        super(context);
        TurboLog.logInfo(TAG, "celluar mix turbo");
    }

    /**
     * Cellular updates replace a wifi pick. They also replace a cellular pick unless the update is
     * typed as wifi, and a null update clears either. Example: the current pick is wifi (2) and
     * cellular comes up, so the current pick becomes the cellular network. A pick of any other
     * type is left alone.
     */
    private void bindNetworkListener() {
        celluarTurbo.addListener(new CelluarTurbo.NetworkListener() {
            @Override
            public void onNetworkChanged(TurboNetwork network) {
                if (currentNetwork != null) {
                    // 2 = wifi, 1 = celluar
                    if (currentNetwork.getNetType() == 2) {
                        currentNetwork = network;
                    } else if (currentNetwork.getNetType() == 1) {
                        if (network == null) {
                            currentNetwork = network;
                        } else if (network.getNetType() == 2) {
                            TurboLog.logInfo(TAG, "celluar mix turbo,ignore wifi network change");
                        } else {
                            currentNetwork = network;
                        }
                        TurboLog.logInfo(TAG, "celluar mix turbo,replace cur network to " + (currentNetwork == null ? "null" : currentNetwork.toString()));
                    }
                } else {
                    currentNetwork = network;
                    TurboLog.logInfo(TAG, "celluar mix turbo,change cur network to " + (currentNetwork == null ? "null" : currentNetwork.toString()));
                }
            }
        });
    }

    @Override
    public void init() {
        // Runs once; repeated calls only log. initTurbos must come before bindNetworkListener
        // because the listener is added to celluarTurbo, which initTurbos creates.
        if (inited) {
            TurboLog.logInfo(TAG, "celluar mix turbo already inited");
            return;
        }
        inited = true;

        super.initTurbos();
        bindNetworkListener();
        TurboLog.logInfo(TAG, "celluar mix turbo init async");
    }

    @Override
    protected TurboNetwork selectNetwork() {
        return chooseNetwork();
    }


    /**
     * A stored pick is returned as is. Otherwise the cellular turbo is asked first, which can
     * block for up to about one second while the system brings up the link. Only if that yields
     * null is the dual-wifi scan tried. Whatever is found is stored; if both are null, null is
     * returned and the next call tries again.
     */
    private TurboNetwork chooseNetwork() {
        //优先蜂窝
        if (currentNetwork != null) {//防止空指针
            TurboLog.logError(TAG, "celluar mix turbo,reuse network:" + currentNetwork.toString());
            return currentNetwork;
        }
        TurboNetwork celluarNetwork = celluarTurbo.acquireNetwork();

        if (celluarNetwork == null) {
            TurboLog.logInfo(TAG, "celluar mix turbo,celluar network is empty");
            //兜底切双wifi
            TurboNetwork dualWifiNetwork = dualWifiTurbo.acquireNetwork();
            if (dualWifiNetwork == null) {
                TurboLog.logInfo(TAG, "celluar mix turbo,dual wifi network is empty");
            } else {
                currentNetwork = dualWifiNetwork;
                TurboLog.logInfo(TAG, "celluar mix turbo,find celluar network:" + dualWifiNetwork.toString());
            }
        } else {
            currentNetwork = celluarNetwork;
            TurboLog.logInfo(TAG, "celluar mix turbo,find celluar network:" + celluarNetwork.toString());
        }

        return currentNetwork;
    }

    /**
     * Clearing currentNetwork makes the next acquireNetwork choose afresh. Only the cellular turbo
     * is disconnected, which also releases its system network request.
     */
    @Override
    public void disconnect() {
        currentNetwork = null;
        celluarTurbo.disconnect();
        TurboLog.logInfo(TAG, "celluar priority disconnect");
    }
}
