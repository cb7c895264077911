/*
 * Entry point of the SDK: it stores the host context and, when the configuration carries a base
 * interface, copies the configuration into the injection singleton, sets up the HTTP manager and
 * sets the log debug flag.
 */
package com.velreren.financesdk.forpay.base.api;

import android.content.Context;

import com.velreren.financesdk.forpay.base.net.FinanceNetworkManager;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import logging.DbLog;

/**
 * QYFinanceExternalManagerForPay is the entrance of qy_finance_sdk_for_pay
 * QYFinanceExternalManagerForPay 的目的是init初始化
 */

public class QYFinanceExternalManagerForPay {

    public Context mContext;
    private static class ExternalManagerHolder{
        static final QYFinanceExternalManagerForPay instance = new QYFinanceExternalManagerForPay();
    }

    public static QYFinanceExternalManagerForPay getInstance(){
        return ExternalManagerHolder.instance;
    }

    //QYFinanceConfigurationForPay.java用与生成具体 QYFinanceInjectionImp对象
    public void init(Context context,QYFinanceConfigurationForPay qyFinanceConfiguration){

        // A null context returns before anything is stored or read, and the configuration is not
        // touched.
        if(context == null){

            return;
        }

        mContext = context;

        // noInit is true only when a base interface is set; otherwise just mContext is kept and
        // the other setup is skipped.
        boolean noInit = qyFinanceConfiguration.getIQYPayBaseInterface() != null ? true : false;

        if(noInit) {
            QYFinanceInjectionImp.getInstance().init(context, qyFinanceConfiguration);//参数赋值
            FinanceNetworkManager.initHttpManager(context);
            DbLog.setDebug(PayBaseInfoUtils.isDebug());
        }

        return;
    }


}
