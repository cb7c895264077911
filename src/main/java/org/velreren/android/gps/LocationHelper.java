/*
 * Static helpers for location: they request a fix through the GpsLocByBaiduSDK singleton, report
 * whether location providers are enabled and permission is granted, and open system settings
 * screens. The three request methods all call requestMyLoc with a distinct tag string. They differ
 * in how the caller's ILocationCallBack is attached: a set method with an AnyTime wrapper,
 * setBDLocationListener, or addBDLocationListener. The settings helpers return silently on a null
 * activity or context or an empty package name, and they log launch exceptions without rethrowing
 * them. getGpsState builds on isGpsOPen to sort the state into 1, 2 or 3.
 */
package org.velreren.android.gps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import logging.DebugLog;
import cupid.platform.PermissionUtil;
import org.velreren.basecore.utils.ExceptionUtils;

public class LocationHelper {
    private static final String TAG = "LocationHelper";
    /**
     * This tag is passed to requestMyLoc only by the preferBI false branch of requestLocation. The
     * other request methods use literal tags of their own.
     */
    private static final String PLUGIN_LOCATION_FROM = "LocationHelper_preferBI";

    /**
     * The constructor throws whenever it is invoked, so no instance can ever be created.
     */
    private LocationHelper() {
        throw new IllegalStateException("Utility class");
    }

    public interface ILocationCallBack {
        /**
         * Callers must accept any argument count. The branches shown here pass either one string
         * or no arguments at all.
         */
        void onPostExecuteCallBack(Object... objects);
    }
    
    /**
     * 获取gps地址
     */
    public static String getGPSLocationStr(Context context, String position){
    	String locationStr = GpsLocByBaiduSDK.getInstance(context).getGPSLocationStr(position);
    	return locationStr;
    }

    public static void requestLocation(Context context, final ILocationCallBack callback, boolean preferBI){
        if(preferBI) {
            //返回百度定位信息
            String gpslocationStrForPlugin = GpsLocByBaiduSDK.getInstance(context).getGPSLocationStrForPlugin();
            callback.onPostExecuteCallBack(gpslocationStrForPlugin);
            DebugLog.d(TAG, "requestLocation, preferBI: ", gpslocationStrForPlugin);
        }
        else {
            // Only fine location permission is checked here, so a coarse-only grant also takes
            // this early return. The callback then runs with an empty argument array.
            if(!PermissionUtil.hasPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)) {
                DebugLog.d(TAG,"requestLocation no location permission , return");
                callback.onPostExecuteCallBack();
                return;
            }
            try {
                GpsLocByBaiduSDK locationByBaiduSDKInstance = GpsLocByBaiduSDK.getInstance(context);
                // The wrapper is set before requestMyLoc, so it is already in place when the
                // request is issued.
                locationByBaiduSDKInstance.setmAbsOnAnyTimeCallBack(new AnyTimeLocationCallBack(callback));
                locationByBaiduSDKInstance.requestMyLoc(PLUGIN_LOCATION_FROM);
            } catch (Exception e) {
                // The stack trace is printed only in debug builds. The catch block does not call
                // the callback, so a failure here leaves the caller without a reply.
                if(DebugLog.isDebug()) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }
    }

    public static void requestLocation(Context context, final ILocationCallBack callback) {
        // Unlike the preferBI overload, this overload does no permission check and always prints
        // failures.
        try{
            GpsLocByBaiduSDK locationByBaiduSDKInstance = GpsLocByBaiduSDK.getInstance(context);
            locationByBaiduSDKInstance.setBDLocationListener(new BDLocationListenerCallBack(callback));
            locationByBaiduSDKInstance.requestMyLoc("LocationHelper_requestLocation");
        }catch (Exception e){
            ExceptionUtils.printStackTrace(e);
        }
    }

    public static void requestLocationForOnce(Context context, final ILocationCallBack callback) {
        try{
            GpsLocByBaiduSDK locationByBaiduSDKInstance = GpsLocByBaiduSDK.getInstance(context);
            // This method attaches its wrapper with addBDLocationListener, not with a set method,
            // and it sends its own request tag.
            locationByBaiduSDKInstance.addBDLocationListener(new OnceLocationListenerCallBack(callback));
            locationByBaiduSDKInstance.requestMyLoc("LocationHelper_requestLocationForOnce");
        }catch (Exception e){
            ExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * 判断是否打开了GPS，不包含仅网络定位的方式
     */
    public static boolean isGPSOpenOnly(Context context) {
        // The method returns false for a null context, a missing LocationManager or any exception.
        // It queries the GPS provider without checking permission.
        boolean isOpen = false;
        try {
            if (context != null) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
            isOpen = false;
        }

        return isOpen;

    }

    /**
     * 仅仅判断是否打开了基于手机网络的定位
     */
    public static boolean isAGPSOpen(Context context) {
        // The method follows the same null and exception rules as isGPSOpenOnly but queries only
        // the network provider.
        boolean isOpen = false;
        try {
            if (context != null) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    isOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
            isOpen = false;
        }

        return isOpen;

    }

    /**
     * 跳转到系统的GPS设置界面
     */
    public static void jumpToSystemGpsSetting(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // If no activity can handle the intent, or the launch fails in any other way, the
        // exception is printed and ignored.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    public static void jumpToSystemGpsSettingForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            // requestCode comes back to this activity's onActivityResult once the settings screen
            // closes.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * 跳转到App设置界面
     */
    public static void jumpToAppGpsSetting(Context context) {
        if (context == null) {
            return;
        }

        // The method delegates with this app's own package name, so it opens this app's details
        // page.
        jumpToCustomAppGpsSetting(context, context.getPackageName());
    }

    public static void jumpToCustomAppGpsSetting(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" scheme URI selects which installed app's details page the settings screen
        // shows.
        Uri uri = Uri.parse("package:" + packageName);
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }


    public static void jumpToAppGpsSettingForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        // This is the for-result counterpart of jumpToAppGpsSetting and uses the activity's own
        // package name.
        jumpToCustomAppGpsSettingForResult(activity, activity.getPackageName(), requestCode);
    }


    public static void jumpToCustomAppGpsSettingForResult(Activity activity, String packageName, int requestCode) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + packageName);
        intent.setData(uri);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }

    }


    /**
     * 定位权限是否打开
     */
    public static boolean hasLocationPermission(Context context) {
        // There is no null guard here: a null context fails on getApplicationContext. Either
        // permission alone is enough to return true.
        boolean fineLocationAllowed = PermissionUtil.hasPermission(context.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarseLocationAllowed = PermissionUtil.hasPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return fineLocationAllowed || coarseLocationAllowed;
    }

    /**
     * GPS 打开情况：未开启返回1；已开启但 gpsStr 为空或为 "0.0,0.0" 返回2；已开启且有位置返回3。
     */
    public static int getGpsState(Context context, String gpsStr) {
        // For example: providers off gives 1 whatever gpsStr holds; providers on with "" or
        // "0.0,0.0" gives 2; providers on with any other non-empty string gives 3.
        boolean isOpen = isGpsOPen(context);
        if (isOpen) {
            if (!TextUtils.isEmpty(gpsStr) && !"0.0,0.0".equals(gpsStr)) {
                return 3;
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    /**
     * 判断是否开启了 手机定位
     */
    public static boolean isGpsOPen(Context context){
        try{
            LocationManager locationManager
                    = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // Permission decides which providers get queried. Fine permission checks both GPS and
            // network, coarse permission checks only network, and neither permission leaves both
            // false even if providers are on.
            boolean fineLocationAllowed = PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            boolean coarseLocationAllowed = PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

            boolean gpsOpen =  false;
            boolean agpsOpen = false;
            if (locationManager != null) {
                if (fineLocationAllowed) {
                    gpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    agpsOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } else if (coarseLocationAllowed) {
                    agpsOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
            }
            // The result is true when either provider is enabled, so network-only location also
            // counts as open.
            if (!gpsOpen && !agpsOpen){
                return false;
            }else {
                return true;
            }
        }catch(Throwable ex){
            ExceptionUtils.printStackTrace(ex);
        }
        return false;
    }
   

}
