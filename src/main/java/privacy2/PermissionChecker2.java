/*
 * Static helpers around Android permissions and telephony state. In adjustNetworkType, an LTE
 * reading on Android 10 or later with READ_PHONE_STATE granted is refined from the ServiceState of
 * the default data subscription. On EMUI devices it takes the vendor network type; elsewhere it
 * reports NR when the state text shows an NR link. hasPermission and closeQuietly absorb failures,
 * returning false or logging.
 */
package privacy2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Logger2;
import passport.util.ExceptionLogger;

public final class PermissionChecker2 {
    /**
     * Returns -1 before API 24, where this lookup is not available; the caller then reads the
     * default service state.
     */
    private static int getDataSubscriptionId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }

    /**
     * False for a null context or permission, or if the check throws a RuntimeException.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            return context != null
                    && permission != null
                    && context.checkPermission(permission,
                    Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        } catch (final RuntimeException e) {
            return false;
        }
    }

    /**
     * Calls the hidden SystemProperties.get through reflection; any non-empty EMUI version
     * property means true. The four caught reflection failures are logged and give false; other
     * runtime exceptions propagate.
     */
    private static boolean isEmuiDevice() {
        boolean result = false;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            String emui = (String) getMethod.invoke(null, "ro.build.version.emui");
            if (!TextUtils.isEmpty(emui)) {
                result = true;
            }
        } catch (NoSuchMethodException e) {
            ExceptionLogger.logException(e);
        } catch (IllegalAccessException e) {
            ExceptionLogger.logException(e);
        } catch (InvocationTargetException e) {
            ExceptionLogger.logException(e);
        } catch (ClassNotFoundException e) {
            ExceptionLogger.logException(e);
        }
        return result;
    }

    /**
     * Matches NR state text inside ServiceState.toString(); NOT_RESTRICTED and CONNECTED both
     * count, and a null or empty string gives false.
     */
    private static boolean isNrConnected(String ss) {
        return !TextUtils.isEmpty(ss)
                && (ss.contains("nrState=NOT_RESTRICTED")
                || ss.contains("nrState=CONNECTED"));
    }

    /**
     * Refines an LTE network type from the service state: the vendor network type
     * on EMUI devices, otherwise NR when the service state reports an NR connection.
     */
    public static int adjustNetworkType(Context context, int value) {
        // context must be non-null because it is used before the try. A non-LTE value, an older
        // SDK or a missing permission returns the input unchanged.
        if (value != TelephonyManager.NETWORK_TYPE_LTE
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return value;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return value;
            }
            int subid = getDataSubscriptionId();
            ServiceState ss;
            if (subid == -1) {
                ss = tm.getServiceState();
            } else {
                ss = null;
                try {
                    // Any reflection failure here is caught as Throwable and leaves ss null.
                    Method method = TelephonyManager.class
                            .getDeclaredMethod("getServiceStateForSubscriber", int.class);
                    method.setAccessible(true);
                    ss = (ServiceState) method.invoke(tm, subid);
                } catch (final Throwable e) {
                    // falls back to the default service state below
                    ss = null;
                }
                if (ss == null) {
                    ss = tm.getServiceState();
                }
            }
            if (Logger2.isDebug()) {
                Logger2.print("PrivacyApi", "getServiceState: ",
                        ss != null ? ss.toString() : "ss is NULL");
            }
            if (ss != null) {
                // On EMUI the NR text check is skipped. Whatever getHwNetworkType returns replaces
                // value, and a null result or a failed call keeps LTE.
                if (isEmuiDevice()) {
                    try {
                        Method getHwNetworkType = ServiceState.class.getMethod("getHwNetworkType");
                        getHwNetworkType.setAccessible(true);
                        Integer hwNetworkType = (Integer) getHwNetworkType.invoke(ss);
                        if (hwNetworkType != null) {
                            value = hwNetworkType;
                        }
                    } catch (Exception e) {
                        ExceptionLogger.logException(e);
                    }
                } else if (isNrConnected(ss.toString())) {
                    // Example: an LTE input whose state text contains nrState=CONNECTED comes back
                    // as NETWORK_TYPE_NR.
                    value = TelephonyManager.NETWORK_TYPE_NR;
                }
            }
        } catch (Throwable t) {
            // Any other failure is reported, and the method returns the input or whatever value
            // was already assigned.
            ExceptionLogger.reportThrowable(t);
        }
        return value;
    }

    /**
     * A null argument is a no-op. IOException and IllegalStateException are logged; other runtime
     * exceptions propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null == closeable) {
            return;
        }
        try {
            closeable.close();
        } catch (final IOException ex) {
            ExceptionLogger.logException(ex);
        } catch (IllegalStateException e) {
            ExceptionLogger.logException(e);
        }
    }
}
