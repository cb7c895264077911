/*
 * Supplies the PingbackContext values for the app by delegating to QyContext, PingbackParameters,
 * DeviceUtils and AppConstants. Every getter that needs an Android Context takes it from
 * getContext(), which is the static QyContext.sAppContext, so all lookups share one application
 * context.
 */
package org.velreren.android.pingback.context;

import android.content.Context;
import android.support.annotation.NonNull;

import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.utils.DeviceUtils;

public class PingbackContextBaselineImpl implements PingbackContext {
    @Override
    public String getSid() {
        return QyContext.getSid();
    }

    @Override
    public String getQiyiId() {
        // This getter takes the context from QyContext.getAppContext() rather than from
        // getContext().
        return QyContext.getQiyiId(QyContext.getAppContext());
    }

    @NonNull
    @Override
    public Context getContext() {
        return QyContext.sAppContext;
    }

    @Override
    public String getMode() {
        // PingbackParameters.getMod turns a null mode into "", so this never returns null.
        return PingbackParameters.getMod();
    }

    @Override
    public String getUid() {
        return PingbackParameters.getUid();
    }

    @Override
    public String getHu() {
        return PingbackParameters.getHu();
    }

    @Override
    public String getDfp() {
        // Passes the application context; getDfp returns "" when the fingerprint module is absent.
        return PingbackParameters.getDfp(getContext());
    }

    @NonNull
    @Override
    public String getParamKeyPhone() {
        return AppConstants.param_mkey_phone;
    }

    @Override
    public String getQyIdV2() {
        return DeviceUtils.getQyIdV2(getContext());
    }

    @Override
    public String getMacAddress() {
        return QyContext.getMacAddress(getContext());
    }

    @Override
    public String getClientVersion() {
        return QyContext.getClientVersion(getContext());
    }

    @Override
    public String getP1() {
        // The result depends on whether the client is a pad and on the installed package; see
        // PingbackParameters.getP1.
        return PingbackParameters.getP1(getContext());
    }

    @Override
    public String getLang() {
        return PingbackParameters.getLang(getContext());
    }

    @Override
    public String getGpsString() {
        return PingbackParameters.getGpsString(getContext());
    }
}
