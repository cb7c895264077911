/*
 * Hands out a shared Callback2: getCallback returns the stored one, or a do-nothing default while
 * none is stored, so callers never get null.
 */
package org.velreren.basecore.imageloader;

public class CallbackHolder {

    public interface Callback2 {
        void onCallback();
    }

    private static Callback2 callback;
    public static Callback2 getCallback() {
        return callback == null ? defaultCallback : callback;
    }

    private static final Callback2 defaultCallback = new Callback2() {
        @Override
        public void onCallback() {
            //nothing to do.
        }
    };
}
