// Stand-in for the vendor connect SDK's per-package service (the vendor SDK is not available
// here): it only keeps the context and the package it was made for.
package service;

import android.content.Context;

public class PackageService {

    private final Context context;
    private final String packageName;

    private PackageService(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public static PackageService create(Context context, String packageName) {
        return new PackageService(context, packageName);
    }
}
