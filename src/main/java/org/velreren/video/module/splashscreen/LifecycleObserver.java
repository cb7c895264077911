/*
 * Callbacks an observer implements to receive each event that LifecycleObservable forwards,
 * including permission results.
 */
package org.velreren.video.module.splashscreen;

public interface LifecycleObserver {
    void onCreate();
    void onResume();
    void onPause();
    void onStart();
    void onStop();
    void onDestroy();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
