/*
 * Sets up analytics reporting at startup through initPingback. It first routes business exceptions
 * to PingbackService. It then creates the pingback SDK with a parameter provider, log adapter,
 * network probe and interceptors, and initializes it. Last, it registers global parameters and the
 * privacy filter. Every step after the exception reporter runs in one try block, so a failure
 * skips the remaining steps, including parameter registration, and is reported with the pingback
 * and init tags.
 */
package app.pingback3;

import android.content.Context;

import app.mode.PrefsStore;
import app.params.ValueProvider;
import app.ui.resource.TipTextProvider;
import app.util6.DeviceInfo;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;

import pingback.PingbackService;

import app.globals.AppContext;

import logging.DebugLog;

import org.teldetix.video.debug.debugview.CartoonDebugPingBackInterceptor;
import org.velreren.android.bizexception.ExceptionReporter;
import org.velreren.android.bizexception.QYExceptionReporterProxy;
import org.velreren.android.bizexception.SimpleExceptionReporter;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.PingbackSDK;

import pingback.filter.PingbackInterceptor;

import app.pingback.PingbackDelegate;

public class PingbackInitializer {

    /**
     * Supplies the current network name, and reports itself enabled only when network information
     * for the context can be found.
     */
    private static class NetworkProbe implements TipTextProvider {
        @Override
        public String getText(Context context) {
            return NetworkUtils2.getNetworkName(context, 3000);
        }

        @Override
        public boolean isEnabled(Context context) {
            return NetworkUtils2.getNetworkInfoByType(context, 3000) != null;
        }
    }


    private static void registerPingbackParams() {
        PingbackManager.setPreventor(new PingbackSwitchFilter());
        // Listener values are computed on each request, so language follows the English mode
        // preference as it changes. Plain params are fixed at the moment this method runs.
        PingbackManager.addListener("language", new ValueProvider() {
            @Override
            public String get() {
                return PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false) ? "1" : "0";
            }
        });
        PingbackManager.setParam("iscache", "0");
        PingbackManager.setParam("r_switch", "1");
        PingbackManager.setParam("re", DeviceUtils2.getDeviceGuid());
        // unico joins the device serial with the current time, so its value differs on every
        // initialization.
        PingbackManager.setParam("unico", DeviceUtils2.getDeviceSerial() + System.currentTimeMillis());
        PingbackManager.setParam("term", DeviceInfo.getDeviceInfoJson());

        PingbackManager.addListener("dftgender", new ValueProvider() {
            @Override
            public String get() {
                // Gender and birthday come from the currently selected child, and are empty when
                // getCurrentChild returns null.
                UsercontrolDataNew.ChildData data = UserControlDataOperator.getInstance().getCurrentChild();
                if (data != null) {
                    return "" + data.gender;
                }
                return "";
            }
        });
        PingbackManager.addListener("dftbirth", new ValueProvider() {
            @Override
            public String get() {
                UsercontrolDataNew.ChildData data = UserControlDataOperator.getInstance().getCurrentChild();
                if (data != null) {
                    return "" + data.birthday;
                }
                return "";
            }
        });
        PingbackManager.setParam("is_fold", DeviceUtils2.isSupportedDevice() + "");
        PingbackManager.setParam("low_dev", DeviceUtils2.getForcedFlag() ? "1" : "0");
    }


    private static void initReporter() {
        // Exceptions from the proxy go to PingbackService.report with the message as tag, an empty
        // third argument and "2", matching the init failure call.
        QYExceptionReporterProxy.initReporter(new ExceptionReporter() {
            @Override
            public void reportException(Throwable throwable, String s) {
                PingbackService.getInstance().report(throwable, s, "", "2", null);
            }
        });
    }

    public static void initPingback(Context context) {
        initReporter();


        // init pingback sdk
        PingbackDelegate reportHandler = new PingbackDelegate() {

            @Override
            public void report(String s, String s1, Throwable throwable, boolean b, int i) {
                // Delegate reports go to the analytics module at level 2, with the int argument
                // used as the proportion over 100.
                SimpleExceptionReporter.prepare()
                        .setModule("analytics")
                        .setLevel(2)
                        .setTag(s)
                        .setProportion(i, 100)
                        .setDetail(s1)
                        .setThrowable(throwable, b)
                        .report();
            }
        };
        try {
            String bizkey = context.getPackageName();
            PingbackManager.setBizKey(bizkey);
            app.util3.PingbackManager.setDelegate(reportHandler);
            // The package name serves as the biz key for both the manager and the SDK.
            // Interceptors are added in order: mbd, then monitor, then the debug one.
            PingbackSDK sdk = new PingbackSDK(context, bizkey, new PingbackParamsProvider())
                    .setLogListener(new LogAdapter())
                    .setErrorListener(new NetworkProbe())
                    .setLogEnabled(DebugLog.isDebug())
                    .setStorageEnabled(true)
                    .setCloudControlEnabled(false)
                    .addInterceptor(new MbdPingbackInterceptor())
                    .addInterceptor(new PingbackMonitorInterceptor());
            if (DebugLog.isDebug()) {
                try {
                    // The debug interceptor is created reflectively, and only when debug logging
                    // is on. If creation fails, the trace is printed and setup goes on without it.
                    sdk.addInterceptor((PingbackInterceptor) CartoonDebugPingBackInterceptor.class.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sdk.init();

            // Runs only when init returned without throwing.
            registerPingbackParams();


        } catch (Throwable t) {
            PingbackService.getInstance().report(t, "pingback", "init", "2", null);
        }

    }
}
