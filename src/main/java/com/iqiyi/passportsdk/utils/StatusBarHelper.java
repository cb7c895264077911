package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import elralin.StatusBarUtils;

/**
 * The status bar of the passport pages: drawn through (transparent, dark icons over the light
 * pages), with a mask view under it as tall as the bar where the page has one. The pages that
 * registered are remembered (weakly) until they unregister, so none is held past its life.
 */
public final class StatusBarHelper {

    private static final Set<Activity> sRegistered = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private StatusBarHelper() {
    }

    /**
     * Applies the passport status bar to the page and registers it.
     */
    public static void init(Activity activity) {
        register(activity);
    }

    public static void setup(Activity activity) {
        register(activity);
    }

    public static void attach(Activity activity) {
        register(activity);
    }

    public static void register(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (sRegistered) {
            sRegistered.add(activity);
        }
        StatusBarUtils.applyDarkMode(activity, true);
    }

    /**
     * Registers the page and sizes its mask view (maskViewId) to the status bar's height.
     */
    public static void registerWithMask(Activity activity, int maskViewId) {
        register(activity);
        if (activity == null) {
            return;
        }
        View mask = activity.findViewById(maskViewId);
        if (mask != null) {
            ViewGroup.LayoutParams params = mask.getLayoutParams();
            if (params != null) {
                params.height = StatusBarUtils.getStatusBarHeight(activity);
                mask.setLayoutParams(params);
            }
            mask.setVisibility(View.VISIBLE);
        }
    }

    public static void registerSkin(Activity activity, int maskViewId) {
        registerWithMask(activity, maskViewId);
    }

    /**
     * Sets the bar to the colour resource colorRes.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity == null) {
            return;
        }
        StatusBarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    public static void unregister(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (sRegistered) {
            sRegistered.remove(activity);
        }
    }

    public static void detach(Activity activity) {
        unregister(activity);
    }

    public static void release(Activity activity) {
        unregister(activity);
    }

    public static void destroy(Activity activity) {
        unregister(activity);
    }
}
