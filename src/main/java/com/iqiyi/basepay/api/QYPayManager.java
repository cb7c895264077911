package com.iqiyi.basepay.api;

import android.content.Context;

import com.iqiyi.basepay.api.interfaces.IQYPayAutoRenewInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayBaiDuInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayFinanceInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayPingbackInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayTwVipInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayVipInterface;

/**
 * The pay SDK's entry: {@link #init} keeps the application context and the host's
 * {@link QYPayConfiguration}, whose interfaces the SDK then reads. Before init (or for an
 * interface the host did not give) the getters answer null.
 */
public class QYPayManager {

    /** The application context, set by init. */
    public Context mContext;

    private QYPayConfiguration configuration = new QYPayConfiguration();

    private static class Holder {
        static final QYPayManager INSTANCE = new QYPayManager();
    }

    public static QYPayManager getInstance() {
        return Holder.INSTANCE;
    }

    /** A null context leaves the manager as it was; a null configuration gives no interfaces. */
    public void init(Context context, QYPayConfiguration configuration) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        this.configuration = configuration != null ? configuration : new QYPayConfiguration();
    }

    public IQYPayBaseInterface getIQYPayBaseInterface() {
        return configuration.baseInterface;
    }

    public IQYPayPingbackInterface getIQYPayPingbackInterface() {
        return configuration.pingbackInterface;
    }

    public IQYPayAutoRenewInterface getIQYPayAutoRenewInterface() {
        return configuration.autoRenewInterface;
    }

    public IQYPayBaiDuInterface getIQYPayBaiDuInterface() {
        return configuration.baiDuInterface;
    }

    public IQYPayFinanceInterface getIQYPayFinanceInterface() {
        return configuration.financeInterface;
    }

    public IQYPayTwVipInterface getIQYPayTwVipInterface() {
        return configuration.twVipInterface;
    }

    public IQYPayVipInterface getIQYPayVipInterface() {
        return configuration.vipInterface;
    }
}
