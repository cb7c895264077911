/*
 * Holds the context and the two client interfaces taken from a configuration, so other SDK code
 * can read them after init. The holder class creates the single instance on the first getInstance
 * call. Until init runs, both getters return null and getApplicationContext falls back to the
 * caller's context.
 */
package com.velreren.financesdk.forpay.base.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.basepay.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayPingbackInterface;

public class QYFinanceInjectionImp {

    private IQYPayPingbackInterface pingbackInterface;
    private IQYPayBaseInterface baseInterface;

    private QYFinanceInjectionImp() {}

    // Holder class for the lazily created singleton
    private static class InjectionHolder{
        static final QYFinanceInjectionImp instance = new QYFinanceInjectionImp();
    }
    public static QYFinanceInjectionImp getInstance(){

        return InjectionHolder.instance;
    }


    /**
     * Each call overwrites all three fields, so a later init replaces the values from an earlier
     * one.
     */
    public void init(@NonNull Context context,@NonNull QYFinanceConfigurationForPay qyFinanceConfiguration){
        mContext = context;
        //利用写好的QYFinanceConfigurationForPay 对象qyFinanceConfiguration拿到baseInterface和pingbackInterface
        baseInterface =  qyFinanceConfiguration.getIQYPayBaseInterface();
        pingbackInterface = qyFinanceConfiguration.getIQYPayPingbackInterface();
        return;
    }


    public Context mContext;

    /**
     * Returns the stored context when one is set, or else the application context of the given
     * one. With neither, it throws NullPointerException.
     */
    public Context getApplicationContext(Context actContext) {

        if (mContext != null) {
            return mContext;
        }
        if (actContext == null) {
            throw new NullPointerException("mContext in QYFinanceInjectionImp not null or context not null");
        }
        return actContext.getApplicationContext();
    }

    /**
     * Get IQYPayBaseInterface
     * @return IQYPayBaseInterface
     */
    public IQYPayBaseInterface getIQYPayBaseInterface() {

        return baseInterface;
    }

    public IQYPayPingbackInterface getIQYPayPingbackInterface(){

        return pingbackInterface;
    }

}
