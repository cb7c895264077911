/*
 * Holds the Context to use for a benefit request. When the caller passes null it falls back to the
 * application context from AppContextHolder, and the timeout defaults to 1000.
 */
package com.iqiyi.valdetro.request;

import android.content.Context;

import paycontext.AppContextHolder;

public class ActBenefitRequest2 {
    private Context context;
    private int timeout = 1000;

    public ActBenefitRequest2(Context context) {
        if (context != null) {
            this.context = context;
        } else {
            this.context = AppContextHolder.getInstance().appContext;
        }
    }
}
