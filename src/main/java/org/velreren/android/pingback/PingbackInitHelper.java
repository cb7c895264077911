/*
 * Sets up pingback reporting at startup. It first fills the shared parameter registry with a
 * default URL, a default common-parameter appender that is also bound to the two act paths, and a
 * network-security appender. It then builds and runs a PingbackInitializer with a context, logger,
 * debug flag, interceptor and exception reporter. The registry is filled before init, so the
 * appenders are in place when sending starts. Any exception thrown while building or initialising
 * is logged and not rethrown.
 */
package org.velreren.android.pingback;

import android.content.Context;

import logging.DebugLog;
import org.velreren.android.pingback.baseline.interceptor.BaselineInterceptor;
import org.velreren.android.pingback.baseline.logger.BaselinePingbackLogger;
import org.velreren.android.pingback.baseline.params.LongyuanActCommonParameter;
import org.velreren.android.pingback.baseline.params.NetworkSecurityParameters;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextBaselineImpl;

public class PingbackInitHelper {
    private PingbackInitHelper() {
    }

    public static void initPingbackManager(Context context) {
        // Passes a null context, which selects PingbackContextBaselineImpl below.
        initPingbackManager(context, null);
    }

    /**
     * @param pingbackContext custom pingbackContext; null uses PingbackContextBaselineImpl
     */
    public static void initPingbackManager(Context context, PingbackContext pingbackContext) {
        ClubRequestCallback requestCallback = new ClubRequestCallback();
        LongyuanActCommonParameter actParameter = new LongyuanActCommonParameter();
        PingbackParameterRegistry registry = PingbackParameterRegistry.getInstance();
        registry.registerDefaultUrl("http://msg.pingback.example/v5/alt/act");
        registry.registerDefaultCommonParameterAppender(actParameter);
        registry.registerNetworkSecurityParameterAppender(new NetworkSecurityParameters());
        // One appender instance serves both act paths and the empty-key default, so all three
        // lookups share the same object.
        registry.registerCommonParameterAppender("/v5/alt/act", actParameter);
        registry.registerCommonParameterAppender("/v5/mbd/act", actParameter);
        PingbackContext realContext = pingbackContext == null ? new PingbackContextBaselineImpl() : pingbackContext;
        try {
            new PingbackInitializer(context)
                    .setPingbackContext(realContext)
                    .setLogger(new BaselinePingbackLogger())
                    .setDebugMode(DebugLog.isDebug())
                    .addInterceptor(new BaselineInterceptor())
                    .setBizExceptionReporter(requestCallback)
                    .init();
        } catch (Exception e) {
            DebugLog.e("PingbackInitHelper", e);
        }
    }
}
