/*
 * Wraps the EvvivoSDK object and puts a guard in front of every instance call so that nothing
 * reaches it unless the native library is loaded. The loaded flag is static, so one successful
 * initEvvivoSo call covers every instance. A failed load can be retried later through checkEnv.
 * The SDK object is created only in the constructor. If the library is missing at that moment, the
 * instance stays without an SDK for good, and its methods return null, false or nothing. The
 * lifecycle calls onCreate, onResume, onPause and onDestroy are passed straight through to the
 * SDK.
 */
package com.iqiyi.iig.shai.slam;

import android.content.Context;
import android.util.Log;

import com.evvivo.NativeStartupConfiguration;
import com.evvivo.EvvivoSDK;
import com.evvivo.camera.CameraManager;
import com.evvivo.common.permission.PermissionManager;
import com.evvivo.common.plugins.PluginManager;
import com.evvivo.common.util.SDKBuildInformation;
import com.evvivo.common.util.Vector3;
import com.evvivo.rendering.ExternalRendering;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackerConfiguration;
import com.evvivo.tracker.InstantTrackerListener;
import com.evvivo.tracker.InstantTrackingState;
import com.evvivo.tracker.IsPlatformAssistedTrackingAvailableCallback;
import com.evvivo.tracker.SmartAvailability;
import com.evvivo.tracker.TrackerManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlamManager {
    /* Flag for Load Evvivo Library */
    private static boolean libraryLoaded = false;
    private static boolean initAttempted;
    private EvvivoSDK evvivoSdk;

    /**
     * This class sets the field only once, to Initializing, in the constructor. Any later change
     * has to come from outside the class.
     */
    public InstantTrackingState currentTrackingState;

    public static String getSDKVersion() {
        return EvvivoSDK.getSDKVersion();
    }

    /**
     * Returns 0 on success or when already loaded, 1 on any failure. A null or empty argument
     * loads the bundled "evvivo" library by name. Otherwise the argument is JSON like
     * {"files":[{"name":..,"path":..}]} and each path is loaded in array order, so dependencies
     * must come before the libraries that need them.
     */
    public static int initEvvivoSo(String jsonFiles) {
        Log.d("QYAR", "initEvvivoSo initLibrary: " + jsonFiles);
        // The flag is static and shared by all instances, so a second call does no work and
        // reports success.
        if(libraryLoaded ) {
            Log.e("QYAR","initEvvivoSo has init libraray");
            return  0;
        }

        initAttempted = true;
        // With "" the name "evvivo" is resolved through the platform's normal library lookup. On
        // Android that means libevvivo.so in the app's native library directory.
        if (null == jsonFiles || jsonFiles.isEmpty()) {
            try {
                System.loadLibrary("evvivo");
                libraryLoaded = true;
                Log.d("QYAR","initEvvivoSo initLibrary succeed with loadLibrary");
            } catch (Throwable t) {
                t.printStackTrace();
                Log.e("QYAR","initEvvivoSo initLibrary false");
                libraryLoaded = false;
                return 1;
            }

            return 0;
        } else {
            try {
                JSONObject filesJson = new JSONObject(jsonFiles);
                JSONArray pathArray = filesJson.getJSONArray("files");
                for(int i = 0 ; i<pathArray.length();i++) {
                    JSONObject singleFile = pathArray.getJSONObject(i);
                    // The name is used only for logging. An entry without a path is skipped
                    // silently, and an entry with a path but no name is still loaded.
                    if(singleFile.has("path") && singleFile.has("name")){
                        Log.i("QYAR","Try load "+ singleFile.getString("name") + ": " + singleFile.getString("path"));
                    }
                    if(singleFile.has("path")) {
                        System.load(singleFile.getString("path"));
                    }
                }
                // The flag becomes true only after every listed path has loaded. If loading fails
                // partway through the array, the entries before it are already loaded, but 1 is
                // returned and the flag stays false.
                libraryLoaded = true;
                Log.d("QYAR","initEvvivoSo initLibrary succeed");
            } catch (Throwable t) {
                t.printStackTrace();
                Log.e("QYAR"," initEvvivoSo initLibrary false");
                libraryLoaded = false;
                return 1;
            }

            return 0;
        }
    }

    /**
     * If the native library cannot be loaded, evvivoSdk stays null and currentTrackingState
     * stays null; every instance method then returns early or returns null or false.
     */
    public SlamManager(ExternalRendering externalRendering) {
        if(!checkEnv()){
            return ;
        }
        // Only this constructor assigns evvivoSdk. If checkEnv fails here, the later null checks
        // keep this instance inert, even after the library becomes loadable.
        evvivoSdk = new EvvivoSDK(externalRendering);

        currentTrackingState = InstantTrackingState.Initializing;
    }

    public static void deleteRootCacheDirectory(Context context) {
        EvvivoSDK.deleteRootCacheDirectory(context);
    }

    public static PermissionManager getPermissionManager() {
        return EvvivoSDK.getPermissionManager();
    }

    public static SDKBuildInformation getSDKBuildInformation() {
        return EvvivoSDK.getSDKBuildInformation();
    }
    /**
     * Tries a default load on demand, so a manager created before initEvvivoSo can recover
     * later.
     */
    public boolean checkEnv(){
        if(libraryLoaded) {
            return true;
        }

        // Passing "" takes the default-name branch. While loading keeps failing, every guarded
        // call tries System.loadLibrary again.
        return (initEvvivoSo("") == 0);
    }
    public void clearCache() {
        if(!checkEnv()){
            return ;
        }

        // checkEnv can succeed now even though it failed in the constructor, and in that case
        // evvivoSdk is still null.
        if(evvivoSdk != null) {
            evvivoSdk.clearCache();
        }
    }


    public void clonePointCloud(Vector3<Float> points) {
        // The field keeps the caller's reference, so later changes to that Vector3 show through
        // this field.
        this.points = points;
    }

    public Vector3<Float> points;

    public InstantTracker createInstantTracker(InstantTrackerListener instantTrackerListener, InstantTrackerConfiguration configuration) {
        if(!checkEnv()){
            return null;
        }

        if(null == evvivoSdk) {
            return null;
        }

        // getTrackerManager repeats both guards. Because they already passed above, it returns the
        // SDK's tracker manager here.
        return getTrackerManager().createInstantTracker(instantTrackerListener, configuration);
    }

    public CameraManager getCameraManager() {
        if(!checkEnv()){
            return null;
        }

        if(null == evvivoSdk) {
            return null;
        }

        return evvivoSdk.getCameraManager();
    }

    /**
     * Like the other getters, this one returns null when evvivoSdk is null.
     */
    public PluginManager getPluginManager() {
        if(!checkEnv()){
            return null;
        }

        if(null == evvivoSdk) {
            return null;
        }

        return this.evvivoSdk.getPluginManager();
    }

    public TrackerManager getTrackerManager() {
        if(!checkEnv()){
            return null;
        }

        if(null == evvivoSdk) {
            return null;
        }
        return evvivoSdk.getTrackerManager();
    }

    public boolean isPlatformAssistedTrackingSupported() {
        if(!checkEnv()){
            return false;
        }

        if(null == evvivoSdk) {
            return false;
        }
        // A one-element array lets the anonymous callback write the answer, because captured
        // locals must be effectively final.
        final boolean[] supported = {false};
        evvivoSdk.getTrackerManager().isPlatformAssistedTrackingSupported(new IsPlatformAssistedTrackingAvailableCallback() {
            @Override
            public void onAvailabilityChanged(SmartAvailability availability) {
                switch (availability) {
                    case INDETERMINATE_QUERY_FAILED:
                        System.out.print("It could not be determined if the device supports ARCore. Running without platform assisted tracking(ARCore)");
                        break;
                    case UNSUPPORTED:
                        System.out.print("Running without platform assisted tracking(ARCore)");

                        break;
                    // A device that supports the feature but needs an update is counted as
                    // supported, the same as SUPPORTED.
                    case SUPPORTED_UPDATE_REQUIRED:
                    case SUPPORTED:
                        supported[0] = true;
                        break;
                }
            }
        });
        // The value reflects only callback invocations that have happened by the time this line
        // runs. If none have, it is the initial false.
        return supported[0];
    }

    public void onCreate(Context context, Context context2, NativeStartupConfiguration nativeStartupConfiguration) {
        if(!checkEnv()){
            return ;
        }

        if(null == evvivoSdk) {
            return ;
        }
        // Both contexts and the startup configuration are passed unchanged and in the same order.
        evvivoSdk.onCreate(context, context2, nativeStartupConfiguration);
    }

    public void onDestroy() {
        if(!checkEnv()){
            return ;
        }

        if(null == evvivoSdk) {
            return ;
        }
        // evvivoSdk is not cleared here, so calls made after onDestroy still reach the same SDK
        // object.
        evvivoSdk.onDestroy();
    }

    public void onPause() {
        if(!checkEnv()){
            return ;
        }

        if(null == evvivoSdk) {
            return ;
        }

        evvivoSdk.onPause();
    }

    public void onResume() {
        if(!checkEnv()){
            return ;
        }

        if(null == evvivoSdk) {
            return ;
        }
        evvivoSdk.onResume();
    }
}
