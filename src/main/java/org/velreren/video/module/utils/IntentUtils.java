/*
 * Wraps reads of intent extras and receiver registration so that failures come back as null or are
 * ignored instead of being thrown.
 */
package org.velreren.video.module.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.Serializable;

public final class IntentUtils {

    /**
     * Any exception is printed and null is returned. Null is also what an absent extra gives, so
     * the caller cannot tell the two cases apart.
     */
    public static Serializable readSerializableExtra(Intent intent, String name) {
        try {
            return intent.getSerializableExtra(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readStringExtra(Intent intent, String name) {
        try {
            return intent.getStringExtra(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver loginReceiver, IntentFilter intentFilter){
        try{
            // From API 33 on, the receiver is registered as not exported, so only this app can
            // send to it; older versions use the two-argument call. Security and argument
            // exceptions are swallowed, so the caller gets no sign that registration failed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(loginReceiver, intentFilter);
            }
        }catch (SecurityException | IllegalArgumentException exception){
            //do nothing
        }

    }

}
