package com.iqiyi.passportsdk.model;

import android.content.Context;

/**
 * The passport model's own context slot, read by PassportBridge.getContext as its second choice
 * after the saved app context; while nothing has placed a context here the bridge goes on to the
 * global app context.
 */
public class Activity2 {

    public static Context context;

    private Activity2() {
    }
}
