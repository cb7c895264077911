/*
 * Probes once, through reflection on vendor classes, which HDR formats the system display
 * supports, and caches the answer in a static bitmask. Callers use isSupportHdrVivid, and
 * isHarmony decides whether the probe runs at all.
 */
package com.norvabex.player.nativemediaplayer.internal;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;

public class VenderAppHdrManager {
    /**
     * -1 means the probe has not run yet. Afterwards, value 1 marks Hdr10 and value 2 marks
     * HdrVivid, so a type string that lists both gives 3.
     */
    private static int support_sys_hdr_vivid = -1;

    private static synchronized boolean isHarmony() {
        try {
            @SuppressLint("PrivateApi") Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object buildExObjectVersion      = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            if (buildExObjectVersion != null) {
                // Returns true only when the brand string matches the literal, ignoring case. A
                // missing class or method falls through to false.
                return "harmony".equalsIgnoreCase(buildExObjectVersion.toString());
            }
        } catch (Throwable ignore) {

        }
        return false;
    }

    public static synchronized int isSupportHdrVivid() {
        if (support_sys_hdr_vivid == -1) {
            // Set to 0 before probing, so a failed probe is cached as well and never retried.
            support_sys_hdr_vivid = 0;
            if (isHarmony()) {
                try {
                    @SuppressLint("PrivateApi") Class<?> DisplayEngineInterfaceManager = Class.forName("com.huawei.displayengine.DisplayEngineInterface");
                    Object manager = DisplayEngineInterfaceManager.newInstance();
                    Method method = DisplayEngineInterfaceManager.getDeclaredMethod("getEffect", String.class, String.class, Bundle.class);

                    BaseBundle bundle = new Bundle();
                    Object invoke = method.invoke(manager, "FEATURE_HDR", "EFFECT_TYPE_HDR", bundle);
                    if ((int) invoke == 0) {
                        // If the bundle lacks this key, getString returns null and contains
                        // throws. The catch then leaves the result at 0.
                        String string = bundle.getString("SupportHdrType");

                        support_sys_hdr_vivid |= (string.contains("Hdr10") ? 1 : 0);
                        support_sys_hdr_vivid |= (string.contains("HdrVivid") ? 2 : 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("demo_app", "isSupportHdrVivid " +  support_sys_hdr_vivid);
        return support_sys_hdr_vivid;
    }
}
