/*
 * Holds a Resources object and a package name, taken from a Context or passed in directly; the
 * shown code only stores them.
 */
package org.velreren.android.plugin.api;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesToolForPlugin {

    private Resources resources;
    private String packageName;

    public ResourcesToolForPlugin(Context context) {
        this(context.getResources(), context.getPackageName());
    }

    public ResourcesToolForPlugin(Resources resources, String pkgName) {
        packageName = pkgName;
        this.resources = resources;
    }
}
