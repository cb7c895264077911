package com.velreren.video.child.pay;

import com.iqiyi.basepay.api.interfaces.IQYPayPingbackInterface;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.CartoonCommonUtils;

import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.DeviceUtils;

/**
 * Feeds statistics values to the pay SDK's pingback interface. Each getter forwards to an app-wide
 * config or context helper and keeps no state of its own. CartoonPayUtils.initPaySDK registers one
 * instance. Key, p1, mode, hu and the session id come from the same sources that
 * CartoonPingbackContext reads.
 */
public class CartoonPayPingbackInterfaceImpl implements IQYPayPingbackInterface {
    @Override
    public String getKey() {
        return APPConfiguration.getKEY();
    }

    @Override
    public String getQiyiIdV2() {
        // Uses DeviceUtils.getQyIdV2 here, while CartoonPingbackContext reads the V2 id through
        // QyContext.getQiyiIdV2 instead.
        return DeviceUtils.getQyIdV2(CartoonGlobalContext.getAppContext());
    }

    @Override
    public String getP1() {
        return APPConfiguration.getPingbackP1();
    }

    @Override
    public String getDe() {
        return QyContext.getSid();
    }

    @Override
    public String getMode() {
        return ModeContext.getPingbackMode();
    }

    @Override
    public String getHu() {
        return CartoonCommonUtils.getHu();
    }

    @Override
    public String getIqid() {
        return CartoonGlobalContext.getIqid();
    }

    @Override
    public String getBIqid() {
        return CartoonGlobalContext.getBIqid();
    }
}
