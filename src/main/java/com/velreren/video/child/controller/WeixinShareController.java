/*
 * Keeps the Android Context passed to its constructor and defines no other behavior.
 */
package com.velreren.video.child.controller;

import android.content.Context;

public class WeixinShareController {

    private Context context;

    public WeixinShareController(Context context) {
        this.context = context;
    }


}
