package com.baidu.duersdk.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where the SDK's screens get their resources (strings, drawables, layouts) from the host app. The
 * SDK picks an implementation when it starts; the Null one stands when the host has none.
 */
public interface UIResourceInterface {

    boolean isAvailable();

    Drawable getBaseDrawable(Context context, String name);

    AssetManager getAssets(Context context);

    Resources getResources(Context context);

    String getString(Context context, int id);

    Drawable getDrawable(Context context, int id);

    LayoutInflater getInflater(Context context);

    View inflate(Context context, int id, ViewGroup root);

    View inflate(Context context, int id, ViewGroup root, boolean result);

    void destory();
}
