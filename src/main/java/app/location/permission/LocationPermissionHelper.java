/*
 * Reads cached latitude and longitude strings from a named preferences file, and reports whether
 * the process holds fine or coarse location permission. hasLocationPermission goes through
 * checkPermission with the application context, which asks that Context about the current process
 * id and user id.
 */
package app.location.permission;

import android.content.Context;
import android.os.Process;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

public class LocationPermissionHelper {

    @Deprecated public static String getLatitude(Context context) {
        String lati = SharedPrefs.getFileString(context, "BI_LOCATION_LATI", "", "bi4sdk");
        return lati;
    }

    @Deprecated public static String getLongitude(Context context) {
        String logti = SharedPrefs.getFileString(context, "BI_LOCATION_LONGTI", "", "bi4sdk");
        return logti;
    }

    public static boolean hasLocationPermission(Context context) {
        // both permissions are always checked
        return context != null && context.getApplicationContext() != null && ((checkPermission(context.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) | (checkPermission(context.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION")));
    }

    protected static boolean checkPermission(Context context, String str) {
        int checkPermission = -1;
        if (context == null || str == null) {
            return false;
        }
        try {
            checkPermission = context.checkPermission(str, Process.myPid(), Process.myUid());
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
        // A result of 0 (PERMISSION_GRANTED) means granted. A null argument returns false early,
        // and a RuntimeException is logged and leaves the -1 default, so the answer is false.
        return checkPermission == 0;
    }

}
