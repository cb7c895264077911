package com.iqiyi.webcontainer.webview;

import android.content.Context;

import java.util.Random;

/**
 * What the page-timing collector (CommonJSCollectorNew) asks its host for: whether a page is to be
 * collected, and the user, app and network values each report carries.
 */
public abstract class IJSCollectorParamsBuilder {

    public abstract String getNetWorkType(Context context);

    public abstract String getQiyiId(Context context);

    public abstract String getUserId();

    public abstract String getVersionName(Context context);

    public abstract boolean needJSCollector(Context context, String url, Random random);

    /** True when the page was served from a cache. */
    public abstract boolean isHitCache(String pageUrl);
}
