package com.iqiyi.basepay.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Pay-side helpers for the pay pages.
 */
public class PayBaseUtil {

    private PayBaseUtil() {
    }

    /**
     * Reads the intent's extras once, so that a page opened by another app with extras that can't
     * be read (an unknown or broken parcel) gets none instead of failing in onCreate.
     */
    public static void checkIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.size();
            }
        } catch (RuntimeException e) {
            intent.replaceExtras((Bundle) null);
        }
    }
}
