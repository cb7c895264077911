/*
 * Declares what a host can call on an ad view: visibility, start, pause, stop, playing state,
 * event reporting, results, parameters and release.
 */
package ad.view;

public interface AdCallback {

    void setAdVisible(boolean isVisible);

    void onStart();

    void onStop();

    void setPlaying(boolean isPlaying);

    void reportEvent(String pingbackType, String pingbackParamStr, boolean async);

    void onPause();

    boolean isReady();

    void release();

    void onResult(boolean isVideo, int type, int result, Object obj);

    void setParam(String key, String value);
}
