/*
 * Base for turbos that mix cellular and dual-wifi links. acquireNetwork only forwards to the
 * subclass's selectNetwork, which decides which of the two child turbos to use. Subclasses keep
 * their pick in currentNetwork. It is volatile so that a replacement made in a cellular listener
 * callback is seen by later callers of acquireNetwork.
 */
package com.velreren.multilink.turbo;

import android.content.Context;

import api.Turbo;
import app.turbo.TurboNetworkManager;

import com.velreren.multilink.bean.TurboNetwork;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseMixTurbo implements Turbo {

    protected static final String TAG = TurboNetworkManager.TAG;
    protected Context context;
    protected DualWifiTurbo dualWifiTurbo;
    protected CelluarTurbo celluarTurbo;
    protected volatile TurboNetwork currentNetwork;
    protected boolean inited;
    private AtomicInteger requestCounter = new AtomicInteger();
    private AtomicInteger retryCounter = new AtomicInteger();

    public BaseMixTurbo(Context context) {
        this.context = context;
    }

    protected abstract TurboNetwork selectNetwork();

    @Override
    public TurboNetwork acquireNetwork() {
        return selectNetwork();
    }

    /**
     * Creates new cellular and dual-wifi turbos from the stored context. Both fields stay null
     * until this runs, so subclasses call it from init before touching either.
     */
    public void initTurbos() {
        celluarTurbo = new CelluarTurbo(context);
        dualWifiTurbo = new DualWifiTurbo(context);
    }
}
