package com.velreren.video.child.pingback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.CartoonCommonUtils;

import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackParameters;
import org.velreren.context.QyContext;
import app.globals.AppContext;
import org.velreren.context.mode.ModeContext;

/**
 * Supplies the pingback library with its context values: session id, device ids, application
 * context, mode, user id, hu, dfp, key, MAC address, client version, p1, language and GPS text.
 * The class holds no fields. Apart from getLang, which returns a fixed value, each getter asks a
 * global helper on every call. The values therefore follow the current login and app state rather
 * than a snapshot taken at construction.
 */
public class CartoonPingbackContext implements PingbackContext {

    @Override
    public String getSid() {
        return QyContext.getSid();
    }

    @Override
    public String getQiyiId() {
        // Obtains the context from AppContext here, while the other context-based getters use
        // CartoonGlobalContext.
        return QyContext.getQiyiId(AppContext.getAppContext());
    }

    @Override
    public Context getContext() {
        return CartoonGlobalContext.getAppContext();
    }



    @Override
    public String getMode() {
        return ModeContext.getPingbackMode();
    }

    @Override
    public String getUid() {
        return CartoonPassportUtils.getUserId();
    }

    @Override
    public String getHu() {
        return CartoonCommonUtils.getHu();
    }

    @Override
    public String getDfp() {
        // getDfp and getGpsString both go through getContext(), so they use whatever context
        // CartoonGlobalContext returns.
        return PingbackParameters.getDfp(getContext());
    }

    @Override
    @NonNull
    public String getParamKeyPhone() {
        return APPConfiguration.getKEY();
    }

    @Override
    public String getQyIdV2() {
        return QyContext.getQiyiIdV2(CartoonGlobalContext.getAppContext());
    }

    @Override
    public String getMacAddress() {
        return QyContext.getMacAddress(CartoonGlobalContext.getAppContext());
    }

    @Override
    public String getClientVersion() {
        return QyContext.getClientVersion(CartoonGlobalContext.getAppContext());
    }

    @Override
    public String getP1() {
        return APPConfiguration.getPingbackP1();
    }

    @Override
    public String getLang() {
        // Fixed language tag; it does not follow the English-mode preference that
        // PingBackUtils.resolveRpage reads.
        return "zh_CN";
    }

    @Override
    public String getGpsString() {
        return PingbackParameters.getGpsString(getContext());
    }
}
