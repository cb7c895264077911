/*
 * Holds the Context to use for a benefit request. When the caller passes null it falls back to the
 * application context from AppContextHolder, and the timeout defaults to 1000.
 */
package com.iqiyi.valdetro.request;

import android.content.Context;

import paycontext.AppContextHolder;

public class ActBenefitRequest {
    private Context context;
    private int timeout = 1000;

    public ActBenefitRequest(Context context) {
        if (context != null) {
            this.context = context;
        } else {
            this.context = AppContextHolder.getInstance().appContext;
        }
    }
}
