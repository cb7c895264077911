/*
 * Holds base URLs for the pay services and the selected build environment. The host fields are
 * public and not final, so any code may reassign them.
 */
package com.velreren.financesdk.forpay.constants;

import android.content.Context;

public class PayHost {

    // 常用的host
    public static String VIP_HOST_SECURE = "https://i.vip.pay-service.example/";

    public static String COMMON_PAY_HOST_SECURE = "https://pay.pay-service.example/";

    public static String WALLET_HOST = "https://wallet.pay-service.example/";

    public static String WALLET_PASSPORT_HOST = "https://passport.pay-service.example/";

    public static String ACCOUNT_HOST_SECURE = "https://account.pay-service.example/";

    public static String IFACE_HOST = "https://iface2.pay-service.example/";



    public static String VIP_ACT_HOST = "https://act.vip.pay-service.example/";

    public static String VIP_SERV_HOST = "https://serv.vip.pay-service.example/";

    @BuidEnvironment.config
    private static int environment;

    /**
     * Stores env, which getCurrentEnv then returns; cxt is not read here.
     */
    public static void setEnvironment(Context cxt, @BuidEnvironment.config int env) {
        PayHost.environment = env;
        switch (PayHost.environment) {
            default:
                break;
        }
    }

    @BuidEnvironment.config
    public static int getCurrentEnv() {
        // Returns 0 until setEnvironment is first called, since the static int starts at 0.
        return PayHost.environment;
    }

    private PayHost(){

    }
}
