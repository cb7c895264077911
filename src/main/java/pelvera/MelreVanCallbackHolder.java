/*
 * Keeps one result callback, one event callback and a payload string in static fields behind a
 * singleton INSTANCE. Every caller shares the same values, and a later setter call replaces the
 * earlier value. The payload starts as an empty string, and both callbacks are null until set.
 */
package pelvera;

import com.ss.android.melrevan.api.IMelreVanEventCallback;
import com.ss.android.melrevan.api.IMelreVanResultCallback;

public final class MelreVanCallbackHolder {
    public static final MelreVanCallbackHolder INSTANCE = new MelreVanCallbackHolder();
    
    private static IMelreVanResultCallback resultCallback;
    private static IMelreVanEventCallback eventCallback;
    private static String payload = "";
    
    private MelreVanCallbackHolder() {}
    
    public final String getPayload() {
        return payload;
    }
    
    public final IMelreVanEventCallback getEventCallback() {
        return eventCallback;
    }
    
    public final IMelreVanResultCallback getResultCallback() {
        return resultCallback;
    }
    
    public final void setPayload(String payload) {
        MelreVanCallbackHolder.payload = payload;
    }
    
    public final void setEventCallback(IMelreVanEventCallback callback) {
        eventCallback = callback;
    }
    
    public final void setResultCallback(IMelreVanResultCallback callback) {
        resultCallback = callback;
    }
}
