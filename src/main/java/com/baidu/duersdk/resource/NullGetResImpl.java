/*
 * A default UIResourceInterface that reports itself available and serves resources straight from
 * the caller's Context. Strings, drawables, assets and inflated layouts come from
 * context.getResources() and LayoutInflater. getBaseDrawable has no lookup and returns null, and
 * destory has nothing to release.
 */
package com.baidu.duersdk.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NullGetResImpl implements UIResourceInterface {

    public NullGetResImpl(Context context) {
    }

    @Override
    public boolean isAvailable() {
        // true, unlike the no-op offline and scheme implementations, because every call except
        // getBaseDrawable returns real resources.
        return true;
    }

    @Override
    public Drawable getBaseDrawable(Context context, String name) {
        return null;
    }

    @Override
    public AssetManager getAssets(Context context) {
        return context.getResources().getAssets();
    }

    @Override
    public Resources getResources(Context context) {
        return context.getResources();
    }

    @Override
    public String getString(Context context, int id) {
        return getResources(context).getString(id);
    }

    @Override
    public Drawable getDrawable(Context context, int id) {
        // API 21 added the overload that takes a Theme, so themed attributes in the drawable
        // resolve against the context's theme; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= 21)
            return context.getResources().getDrawable(id, context.getTheme());
        else
            return context.getResources().getDrawable(id);
    }

    @Override
    public LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    @Override
    public View inflate(Context context, int id, ViewGroup root) {
        // With a non-null root, the inflated view is attached to root and root is returned; with a
        // null root, the new view itself is returned.
        return LayoutInflater.from(context).inflate(id, root);
    }

    @Override
    public View inflate(Context context, int id, ViewGroup root, boolean result) {
        // result is the attachToRoot flag. With false, root supplies only the layout parameters
        // and the inflated view is returned.
        return LayoutInflater.from(context).inflate(id, root, result);
    }

    @Override
    public void destory() {

    }
}
