/*
 * Keeps the application Context for the finance SDK. When init receives auth info, it records a
 * pingback event and then sets up SdkState and SdkContextManager, in that order, followed by the
 * log level. Without auth info, only an event is sent.
 */
package evvitec;

import android.content.Context;

import app.context.SdkContextManager;
import finance.pay.SdkParamProvider;
import logging4.Logger2;
import pingback3.PingbackEvents;

public class FinanceManager {

    public Context context;

    /**
     * The instance is created on first use through holder-class loading. The constructor is
     * public, so a separately constructed FinanceManager keeps its own context, apart from this
     * one.
     */
    public static FinanceManager getInstance() {
        return FinanceManager.ManagerHolder.instance;
    }

    public FinanceManager() {
    }


    public void init(Context mContext, SdkInitParams param){

        // A null context returns before any field is written, so a context stored by an earlier
        // call is kept.
        if(mContext == null){
            return;
        }

        this.context = mContext;
        if(param.getAuthInfo() != null){
            PingbackEvents.sendEvent("20","QYFinanceExternalManagerForPay","time_" + timeStamp()
                    ,"authcookie_is_" + param.getAuthInfo().getPlatform());
            // SdkState copies the auth info and config here, before SdkContextManager initialises,
            // so the state is in place by the time that manager starts.
            SdkState.getInstance().init(context, param);
            SdkContextManager.getInstance().init(context, new SdkParamProvider());
            Logger2.initLogLevel();
        }else{
            PingbackEvents.sendEvent("20","QYFinanceExternalManagerForPay","time_" + timeStamp()
                    ,"init_sdk_not_canEntrySDK");
        }
    }

    /**
     * Milliseconds since the epoch as a decimal string, used as the "time_" suffix in both events.
     */
    private static String timeStamp(){
        return System.currentTimeMillis() + "";
    }

    private static class ManagerHolder {
        static final FinanceManager instance = new FinanceManager();
    }

}
