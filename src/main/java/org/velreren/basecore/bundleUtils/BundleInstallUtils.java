/*
 * Exposes the asset manager and resources for the current bundle through static getters, which
 * fall back to the stored Context's own instances when no bundle-specific one is set.
 */
package org.velreren.basecore.bundleUtils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.util.ArrayList;

import org.velreren.basecore.bundlemodel.BundleFileModel;

public class BundleInstallUtils {
    private static String TAG = "BundleInstallUtils";
    private static Context context;
    private static String BUNDLE_MD5_KEY = "bundle_md5";
    private static AssetManager assetManager;
    private static Resources resources;

    private static ArrayList<BundleFileModel> bundleFiles = new ArrayList<>();
    /**
     * The constructor writes the shared static context field, so every new instance replaces the
     * Context that both getters read.
     */
    public BundleInstallUtils(Context context) {
        this.context = context;
    }

    /**
     * 获取当前bundle的assets
     */
    public static AssetManager getAssets() {
        // Requires a prior constructor call: while the static context is still null and no
        // assetManager is set, this throws NullPointerException.
        return assetManager == null ? context.getAssets() : assetManager;
    }

    /**
     * 获取当前bundle的resources
     */
    public static Resources getResources() {
        return resources == null ? context.getResources() : resources;
    }
}
