/*
 * Callback that receives the confirmed date as a string.
 */
package com.velreren.video.child.dialog;

public interface DateCallback {

    public void onConfirm(String date);
}
