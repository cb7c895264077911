/*
 * Answers the image pipeline's request for a URL suffix with an empty string, whatever the URL.
 */
package net.lorralin;

import android.util.LruCache;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

public class AppendValueProvider implements DefaultCacheKeyFactory.IUrlAppendAcquirer {

    LruCache<String, String> appendCache = new LruCache<>(20);

    @Override
    public String getAppendValue(String imageFullUrl) {
        return "";
    }
}
