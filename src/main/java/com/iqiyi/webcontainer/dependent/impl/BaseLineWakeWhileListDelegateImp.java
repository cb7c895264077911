/*
 * Allows a scheme only when the JS bridge's allowed-host collection exists and contains it. A null
 * collection refuses every scheme.
 */
package com.iqiyi.webcontainer.dependent.impl;

import jsbridge.JsBridgeState;

import com.iqiyi.webcontainer.dependent.WakeWhiteListDelegate;

public class BaseLineWakeWhileListDelegateImp implements WakeWhiteListDelegate {
    @Override
    public boolean isAllowedScheme(String scheme) {
        return JsBridgeState.getAllowedHosts() !=null &&
                JsBridgeState.getAllowedHosts().contains(scheme);
    }
}
