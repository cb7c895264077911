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
import org.velreren.android.bizexception.QYExceptionReporterProxy;

import pingback.filter.PingbackInterceptor;

import errorreport.ReportHandler;

public class PingbackInitializer {

    /**
     * Reports the network name and availability to the pingback SDK, using 3000 as the argument to
     * both calls.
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


    /**
     * Must run after the SDK is built in initPingback. Values registered with b() are computed on
     * each read, while values registered with a() are fixed at registration time.
     */
    private static void registerPingbackParams() {
        org.velreren.android.pingback.com5.p(new PingbackSwitchFilter());
        org.velreren.android.pingback.com5.b("language", new ValueProvider() {
            @Override
            public String get() {
                return PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false) ? "1" : "0";
            }
        });
        org.velreren.android.pingback.com5.a("iscache", "0");
        org.velreren.android.pingback.com5.a("r_switch", "1");
        org.velreren.android.pingback.com5.a("re", DeviceUtils2.getDeviceGuid());
        // Concatenates the serial with the current time in milliseconds, so this value changes
        // with each initialization.
        org.velreren.android.pingback.com5.a("unico", DeviceUtils2.getDeviceSerial() + System.currentTimeMillis());
        org.velreren.android.pingback.com5.a("term", DeviceInfo.getDeviceInfoJson());

        org.velreren.android.pingback.com5.b("dftgender", new ValueProvider() {
            @Override
            public String get() {
                UsercontrolDataNew.ChildData data = UserControlDataOperator.getInstance().getCurrentChild();
                if (data != null) {
                    return "" + data.gender;
                }
                return "";
            }
        });
        org.velreren.android.pingback.com5.b("dftbirth", new ValueProvider() {
            @Override
            public String get() {
                UsercontrolDataNew.ChildData data = UserControlDataOperator.getInstance().getCurrentChild();
                if (data != null) {
                    return "" + data.birthday;
                }
                return "";
            }
        });
        org.velreren.android.pingback.com5.a("is_fold", DeviceUtils2.isSupportedDevice() + "");
        org.velreren.android.pingback.com5.a("low_dev", DeviceUtils2.getForcedFlag() ? "1" : "0");
    }


    private static void initReporter() {
        QYExceptionReporterProxy.initReporter(new org.velreren.android.bizexception.com1() {
            @Override
            public void a(Throwable throwable, String s) {
                PingbackService.getInstance().report(throwable, s, "", "2", null);
            }
        });
    }

    /**
     * Any failure during SDK setup is reported rather than thrown, so app startup continues
     * without pingbacks.
     */
    public static void initPingback(Context context) {
        initReporter();


        // init pingback sdk
        ReportHandler reportHandler = new ReportHandler() {

            @Override
            public void report(String s, String s1, Throwable throwable, boolean b, int i) {
                org.velreren.android.bizexception.com5.c()
                        .h("analytics")
                        .g(2)
                        .j(s)
                        .i(i, 100)
                        .f(s1)
                        .k(throwable, b)
                        .d();
            }
        };
        try {
            // The package name serves as the business key for the SDK.
            String bizkey = context.getPackageName();
            org.velreren.android.pingback.com5.n(bizkey);
            org.velreren.android.pingback.com4 sdk = new org.velreren.android.pingback.com4(context, bizkey, new PingbackParamsProvider())
                    .h(new LogAdapter())
                    .j(new NetworkProbe())
                    .g(DebugLog.isDebug())
                    .i(true)
                    .f(false)
                    .e(reportHandler)
                    .b(new MbdPingbackInterceptor())
                    .b(new PingbackMonitorInterceptor());
            if (DebugLog.isDebug()) {
                // The debug interceptor is added only in debug builds, and a failure to create it
                // is only logged.
                try {
                    sdk.b((PingbackInterceptor) CartoonDebugPingBackInterceptor.class.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sdk.c();

            registerPingbackParams();


        } catch (Throwable t) {
            PingbackService.getInstance().report(t, "pingback", "init", "2", null);
        }

    }
}
