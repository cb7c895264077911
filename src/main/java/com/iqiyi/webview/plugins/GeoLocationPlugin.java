/*
 * Answers web page location requests in three ways. getLocation without a scene returns a cached
 * fix younger than three minutes. Otherwise it registers one shared LocationUpdateListener on the
 * GPS provider, which resolves the call with the next fix, caches it and unregisters itself. With
 * a scene, locateWithScene hands checking and locating to PrivacyPermissionHelper.
 * getCachedLocation returns stored coordinates and device values without locating, and the
 * locating paths build their answer with buildResult, which adds a CryptoFacade token and version
 * to the coordinates.
 */
package com.iqiyi.webview.plugins;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.velreren.baselib.privacy.permission.LocationConfig;
import com.velreren.baselib.privacy.permission.PrivacyPermissionHelper;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.location.LocationInfo;
import app.location.permission.LocationPermissionHelper;
import pay.crypto.CryptoFacade;

import org.velreren.context.QyContext;

@WebViewPlugin(name = "GeoLocation")
public class GeoLocationPlugin extends Plugin {

    private LocationManager locationManager;
    private LocationUpdateListener updateListener;
    /**
     * Three minutes is 180000 ms; a cached fix this old or older counts as stale.
     */
    private static final long cacheMaxAgeMillis = TimeUnit.MINUTES.toMillis(3);
    /**
     * Static, so a fix cached by one plugin instance serves every instance in the process; its
     * methods are synchronized because of this sharing.
     */
    private static final LocationCache locationCache = new LocationCache();

    private static class LocationCache {
        private Location location;
        /**
         * Zero until the first setLocation; isFresh also requires a non-null location, so the
         * initial state is never fresh.
         */
        private long timeMillis = 0;

        private synchronized void setLocation(Location location) {
            this.location = location;
            timeMillis = System.currentTimeMillis();
        }

        synchronized Location getFreshLocation(long cacheMaxAgeMillis) {
            return isFresh(cacheMaxAgeMillis) ? location : null;
        }

        /**
         * Example: a fix stored at t=1000 ms is still fresh at t=180999 (179999 < 180000) and
         * stale at t=181000.
         */
        synchronized boolean isFresh(long cacheMaxAgeMillis) {
            long now = System.currentTimeMillis();
            return location != null && (now - timeMillis) < cacheMaxAgeMillis;
        }
    }

    /**
     * Holds the application context rather than the plugin; one instance is reused, and
     * setPendingCall swaps in the call waiting for the next fix.
     */
    private static class LocationUpdateListener implements LocationListener {
        Context appContext;
        PluginCall pendingCall;
        public LocationUpdateListener(Context appContext, PluginCall call) {
            this.appContext = appContext;
            this.pendingCall = call;
        }

        public void setPendingCall(PluginCall pendingCall) {
            this.pendingCall = pendingCall;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Only the first update after a call is delivered and cached; updates are then removed
            // until the next call requests them again.
            if(pendingCall != null){
                locationCache.setLocation(location);
                LocationInfo info = new LocationInfo();
                info.setLongitude(location.getLongitude());
                info.setLatitude(location.getLatitude());
                pendingCall.resolve(buildResult(appContext, info));
                pendingCall = null;
            }
            ((LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    private static JSObject buildResult(Context context, LocationInfo info){
        JSObject res = new JSObject();
        res.put("latitude",info.getLatitude());
        res.put("longitude",info.getLongitude());
        // The token is computed from the text "longitude,latitude", for example "116.4,39.9";
        // qyctxver carries the CryptoFacade version only when that token is non-empty.
        String token = CryptoFacade.decryptWithDefaults(context, info.getLongitude() + "," + info.getLatitude());
        String qybdlct = "";
        if(StringUtils.isNotEmpty(token)){
            qybdlct = String.valueOf(CryptoFacade.getVersion());
        }
        res.put("qylct",token);
        res.put("qybdlct",token);
        res.put("qyctxver", qybdlct);
        return res;
    }

    private void locateWithScene(PluginCall pluginCall){
        String scene = pluginCall.getData().getString("scene");
        boolean needFineLocation = pluginCall.getData().getBoolean("accurancy", true);
        Map<String, String> params = new HashMap<>();
        params.put("biz_name", "biz_cinema");
        params.put("module_name","webview");

        // Proceeds only when checkPermissionRequestStatus returns 301 for fine location in this
        // scene; any other status rejects with "no permission".
        if(
            PrivacyPermissionHelper.checkPermissionRequestStatus(
                scene,
                params,
                getContext(),Manifest.permission.ACCESS_FINE_LOCATION) == 301){
            // Configured with a 3000 ms interval and type 3. The listener resolves with the
            // delivered location, rejects with an empty message if access was granted but no
            // location arrived, and rejects with the helper's reason on denial.
            PrivacyPermissionHelper.requestLocation (
                new LocationConfig.Builder(getContext())
                    .scene(scene)
                    .params(params)
                    .interval(3000L)
                    .type(3)
                    .listener((isGranted, reason,loc) -> {
                        if(isGranted){
                            if(loc != null){
                                pluginCall.resolve(buildResult(getContext(), loc));
                            }else{
                                pluginCall.reject("");
                            }
                        }else{
                            pluginCall.reject(reason);
                        }
                    }).build()
            );

        }else{
            pluginCall.reject("no permission");
        }
    }

    @PluginMethod
    public void getCachedLocation(PluginCall pluginCall){
        JSObject res = new JSObject();
        // Reads stored values only; no permission check or location request happens here.
        Context applicationContext = QyContext.getAppContext();
        String qylct = CryptoFacade.getDeviceToken(applicationContext);
        String qybdlct = CryptoFacade.getDeviceId(applicationContext);
        String qyctxver = "";
        // The version is reported when either device value is non-empty.
        if(StringUtils.isNotEmpty(qylct) || StringUtils.isNotEmpty(qybdlct)){
            qyctxver = String.valueOf(CryptoFacade.getVersion());
        }
        res.put("latitude", LocationPermissionHelper.getLatitude(applicationContext));
        res.put("longitude",LocationPermissionHelper.getLongitude(applicationContext));
        res.put("qylct",qylct);
        res.put("qybdlct",qybdlct);
        res.put("qyctxver",qyctxver);
        pluginCall.resolve(res);
    }

    @PluginMethod
    public void getLocation(PluginCall pluginCall){
        String scene = pluginCall.getData().getString("scene");
        boolean needFineLocation = pluginCall.getData().getBoolean("accurancy", true);
        // A null or empty scene takes the direct cache-or-GPS path; any other scene goes to
        // locateWithScene.
        if(TextUtils.isEmpty(scene)){
            final Location location = locationCache.getFreshLocation(cacheMaxAgeMillis);
            if(location != null){
                LocationInfo info = new LocationInfo();
                info.setLatitude(location.getLatitude());
                info.setLongitude(location.getLongitude());
                pluginCall.resolve(buildResult(getContext(), info));
                return;
            }

            int locationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            if(locationPermission == PackageManager.PERMISSION_GRANTED){
                if(locationManager == null){
                    locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                }

                // The single listener is reused, so a second call made before the first fix
                // replaces the pending call and only the latest one receives that fix.
                if(updateListener == null){
                    updateListener = new LocationUpdateListener(getContext().getApplicationContext(), pluginCall);
                }else{
                    updateListener.setPendingCall(pluginCall);
                }

                // GPS updates with a 10000 ms minimum time and 0 m minimum distance; the listener
                // removes itself after the first fix.
                locationManager.requestLocationUpdates("gps",10000,0,updateListener);
                return;
            }else{
                pluginCall.reject("no permission");
                return;
            }
        }else{
            locateWithScene(pluginCall);
        }
    }

}
