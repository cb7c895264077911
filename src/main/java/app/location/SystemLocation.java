/*
 * Resolves the device location through a lazily created singleton, in a fixed order: licensing
 * gate, location permission, optional cached values read from preferences, the best provider's
 * last known fix, and finally a single live update guarded by a timeout. Synchronous outcomes are
 * both returned and passed to the callback; the live-update path returns null and reports only
 * through the callback later. Every system fix is written back to the same preference keys the
 * cache step reads, so later calls with a cache policy can answer without the system. The live
 * listener and its timeout share one flag so exactly one of them reports a result.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.location2.LocationCache;
import logging.DebugLog;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import privacy.PrivacyApi2;

public class SystemLocation {
    private static String TAG = "SystemLocation";
    /**
     * Holder idiom: INSTANCE is built when getInstance first touches Holder, and JVM class
     * initialisation guarantees it is built once.
     */
    static class Holder {
        private final static SystemLocation INSTANCE = new SystemLocation();
    }
    public static SystemLocation getInstance() {
        return Holder.INSTANCE;
    }

    private LocationListener locationListener;

    /**
     * 第一步 根据策略从缓存获取定位，成功则返回
     * 第二步 注册定位返回事件，定位有返回则回调结果，否则走超时
     * @param context
     * @param policy 定位策略
     * @param timeoutMs 超时时间，单位ms
     * @param accuracyType 精度类型（2:高精度，其他:低精度）
     * @return 已获取到的位置，异步定位或失败时为null
     */
    public LocationInfo getLocationFromCacheOrSystem(Context context, int policy, long timeoutMs
            , int accuracyType, LocationCallback locationCallback) {
        DebugLog.logParts(TAG,"getQYLocationFromCacheOrSystemInner, policy=", policy, ", accuracyType=", accuracyTypeName(accuracyType));
        // Licensing is checked before anything else; when it fails no permission, cache or system
        // work runs and the method returns null.
        if(!PrivacyApi2.isLicensedByProvider()){
            if(null != locationCallback) {
                locationCallback.onLocationResult(false, "NOT Licensed", null);
            }
            return null;
        }
        // Fails only when both coarse and fine permissions are missing; either one alone lets the
        // lookup continue.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if(null != locationCallback) {
                locationCallback.onLocationResult(false, "NO Location Permission", null);
            }
            return null;
        }

        //第一步 根据策略从缓存获取定位，成功则返回
        if(policy == 1 || policy == 3) { //从缓存获取
            // Missing keys fall back to "-1", which parses to -1.0; a missing accuracy is "",
            // which fails to parse and becomes 0f.
            String lo = SharedPrefs.getFileString(context, "key_privacy_system_location_longitude", "-1", "qy_private_policy");
            String la = SharedPrefs.getFileString(context, "key_privacy_system_location_latitude", "-1", "qy_private_policy");
            String provider = SharedPrefs.getFileString(context, "key_privacy_system_location_provider", LocationManager.GPS_PROVIDER, "qy_private_policy");
            String acc = SharedPrefs.getFileString(context, "key_privacy_system_location_accuracy", "", "qy_private_policy");
            double l = parseDoubleOr(lo, -1d);
            double lar = parseDoubleOr(la, -1d);
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setProvider(provider);
            locationInfo.setLongitude(l);
            locationInfo.setLatitude(lar);
            locationInfo.setAccuracy(parseFloatOr(acc, 0f));
            // Policy 1 reports success even with nothing stored, e.g. longitude and latitude both
            // -1.0 from the defaults.
            if(policy == 1){ //已从缓存值返回，直接返回，不在走后续流程
                if(null != locationCallback) {
                    locationCallback.onLocationResult(true, "get From cache_1," + policyName(policy),locationInfo);
                }

                return locationInfo;
            }else {
                // Both coordinates must be positive, e.g. 116.4 and 39.9 pass; a missing entry
                // (-1) or any negative stored coordinate falls through to the system lookup.
                boolean isValidLoc = l > 0 && lar > 0;
                if (isValidLoc) { //已从缓存值返回，直接返回，不在走后续流程
                    if(null != locationCallback) {
                        locationCallback.onLocationResult(true, "get From cache_2," + policyName(policy),locationInfo);
                    }
                    return locationInfo;
                }
            }
        }

        // getSystemService can yield null, which is reported as a failure instead of dereferenced.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null) {
            if(null != locationCallback) {
                locationCallback.onLocationResult(false, "LocationManager is NULL",null);
            }
            return null;
        }

        // Accuracy follows accuracyType while power is kept low and cost allowed; getBestProvider
        // with enabledOnly true answers only with an enabled provider, or null or empty when none
        // fits.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(getCriteriaAccuracy(accuracyType));
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        String provider = locationManager.getBestProvider(criteria, true);
        DebugLog.logMessage("PrivacyPermission", "getBestProvider is:" + provider);
        if(TextUtils.isEmpty(provider)){
            if(null != locationCallback) {
                locationCallback.onLocationResult(false, "No Location Provider",null);
            }
            return null;
        }

        // The provider's most recent stored fix is used without waiting; when present it is cached
        // and reported synchronously and no live request is made.
        Location loc = locationManager.getLastKnownLocation(provider);
        if (loc != null) {
            double longitude = loc.getLongitude();
            double latitude = loc.getLatitude();
            String pdd = loc.getProvider();
            float accuracy = loc.getAccuracy();
            cacheLocation(context, longitude, latitude, pdd, accuracy);
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setProvider(pdd);
            locationInfo.setLatitude(latitude);
            locationInfo.setLongitude(longitude);
            locationInfo.setAccuracy(accuracy);
            if(null != locationCallback) { //已获取到位置，直接返回
                locationCallback.onLocationResult(true, "success," + policyName(policy) + ", getLastKnownLocation:" + loc,locationInfo);
            }
            return locationInfo;
        }
        else {
            //第二步 注册定位返回事件，定位有返回则回调结果，否则走超时
            final boolean[] running = {true};
            final LocationManager immutableLocationManager = locationManager;
            // Created per request, so each call's fix reaches its own callback and flag.
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location locationSystem) { //回调事件
                        // Removing itself first stops further updates, and clearing the flag turns
                        // the pending timeout into a no-op, so a delivered fix is never followed
                        // by a timeout report.
                        immutableLocationManager.removeUpdates(this); //结束更新
                        running[0] = false;
                        double longitude = locationSystem.getLongitude();
                        double latitude = locationSystem.getLatitude();
                        String pdd = locationSystem.getProvider();
                        float accuracy = locationSystem.getAccuracy();
                        LocationInfo locationInfo = new LocationInfo();
                        locationInfo.setProvider(pdd);
                        locationInfo.setLatitude(latitude);
                        locationInfo.setLongitude(longitude);
                        locationInfo.setAccuracy(accuracy);
                        if(null != locationCallback) { //已获取到位置，直接返回
                            locationCallback.onLocationResult(true, "success," + policyName(policy) + ", onLocationChanged:" + locationSystem, locationInfo);
                        }

                        //缓存位置
                        cacheLocation(context, longitude, latitude, pdd, accuracy);
                    }
                };

            // When the chosen provider reports disabled, no request or timeout is set up and the
            // failure names the provider.
            boolean enable = locationManager.isProviderEnabled(provider);
            if (enable) {
                try {
                    // A null looper asks for the callback on the calling thread's looper.
                    locationManager.requestSingleUpdate(provider,listener, null);
                    Looper looper = Looper.myLooper();
                    // Threads without a looper fall back to the main looper so the timeout can
                    // still be posted.
                    if (looper == null) looper = Looper.getMainLooper();
                    // Zero or negative timeouts use 3000 ms, e.g. timeoutMs 0 waits 3000 ms while
                    // 5000 waits 5000 ms.
                    long delay = timeoutMs > 0 ? timeoutMs : 3000;
                    new Handler(looper).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Still running means no fix arrived within the delay, so the listener
                            // is removed and a timeout failure is reported once.
                            if (running[0]) {
                                immutableLocationManager.removeUpdates(listener);
                                if(null != locationCallback) {
                                    locationCallback.onLocationResult(false, "timeout", null);
                                }
                            }
                        }
                    }, delay);
                } catch (Exception e) { // requestSingleUpdate(provider,locationListener, null)抛出异常
                    // Because requestSingleUpdate comes first in the try, an exception from it
                    // means no timeout is posted; only this failure callback is sent.
                    ExceptionLogger.log(e);
                    if(null != locationCallback) {
                        locationCallback.onLocationResult(false, "requestLocationUpdates exception:" + e.getMessage(), null);
                    }
                }
            } else {
                if(null != locationCallback) {
                    locationCallback.onLocationResult(false, "Location Provider is NOT Enabled:" + provider, null);
                }
            }


        }
        // Reached only on the live-update path, whether it started or failed; any result there
        // arrives through the callback alone.
        return null;
    }

    //持久化存储
    private void cacheLocation(Context context, double longitude, double latitude, String provider, float accuracy) {
        // A null context skips caching entirely, so nothing is stored for the next cache lookup.
        if(context == null) {
            return;
        }
        // Writes all four values as strings to the same file and keys the cache branch reads, then
        // mirrors longitude and latitude into LocationCache.
        SharedPrefs.putFileStringCommit(context, "key_privacy_system_location_longitude", String.valueOf(longitude), "qy_private_policy", true);
        SharedPrefs.putFileStringCommit(context, "key_privacy_system_location_latitude", String.valueOf(latitude), "qy_private_policy", true);
        SharedPrefs.putFileStringCommit(context, "key_privacy_system_location_provider", provider, "qy_private_policy", true);
        SharedPrefs.putFileStringCommit(context, "key_privacy_system_location_accuracy", String.valueOf(accuracy), "qy_private_policy", true);
        LocationCache.setSystemLocation(String.valueOf(longitude), String.valueOf(latitude));
    }

    /**
     * Null or non-numeric text is logged and replaced by the default, e.g. "-1" gives -1.0 and
     * "abc" gives defaultValue.
     */
    private double parseDoubleOr(String str, double defaultValue) {
        try {
            return Double.parseDouble(str);
        }catch (Exception e){
            ExceptionLogger.log(e);
        }
        return defaultValue;
    }


    /**
     * Same fallback as parseDoubleOr, e.g. the empty accuracy default "" throws, is logged, and
     * yields defaultValue.
     */
    private float parseFloatOr(String str, float defaultValue) {
        try {
            return Float.parseFloat(str);
        }catch (Exception e){
            ExceptionLogger.log(e);
        }
        return defaultValue;
    }

    /**
     * 获取定位策略对应的名称
     */
    private String policyName(int policy) {
        // Names appear only in callback reason strings; 2 gets its own name, yet the lookup treats
        // 2 like any value other than 1 or 3.
        if(policy == 1) {
            return "Location_policy_only_cache";
        }
        if(policy == 2) {
            return "Location_policy_only_call_system";
        }
        if(policy == 3) {
            return "Location_policy_first_cache_then_system";
        }
        return "Location_policy_unkown";
    }


    /**
     *
     * @param accuracyType 2: 高精度，其他: 低精度
     * @return Criteria.ACCURACY_FINE / Criteria.ACCURACY_COARSE
     */
    private int getCriteriaAccuracy(int accuracyType) {
        // Only 2 maps to fine; 1, 0 and any other value give coarse.
        int result = (accuracyType == 2)
                ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE;
        DebugLog.logParts(TAG, "getCriteriaAccuracy, accuracyType=", accuracyTypeName(accuracyType), ", criteriaAccuracy=", result);
        return result;
    }

    private String accuracyTypeName(int accuracyType) {
        // Log label only: 2 is FINE, 1 is COARSE, anything else shows its number, e.g. 5 gives
        // "UNKNOWN(5)" while still mapping to coarse.
        if (accuracyType == 2) return "FINE";
        if (accuracyType == 1) return "COARSE";
        return "UNKNOWN(" + accuracyType + ")";
    }

    /**
     * Private so that Holder creates the only instance.
     */
    private SystemLocation() {
    }

}
