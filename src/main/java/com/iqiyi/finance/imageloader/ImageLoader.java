/*
 * Static entry points that send every load through one lazily created NormalImageLoader. That
 * loader is built with a ResourceCache and the shared defaultStatistics. The tag helpers read the
 * URL from the ImageView's String tag and call load. reset and showPlaceholder can set a
 * placeholder image first, then reload from the tag with no listener and with disk cache off.
 */
package com.iqiyi.finance.imageloader;

import android.content.Context;
import android.widget.ImageView;

import app.image.ResourceCache;

import image.loader.NormalImageLoader;

public class ImageLoader {
    public static interface LoaderMarker {
    }
    private final AbstractImageLoader loader;
    private static ImageLoader instance;
    private static final Object lock = new Object();
    public static final LoadStatistics defaultStatistics = new LoadStatistics();

    private ImageLoader() {
        ResourceCache imageFetcher = new ResourceCache(5, true);

        loader = new NormalImageLoader(imageFetcher);

        loader.setStatistics(defaultStatistics);
    }
    
    /**
     * Always returns null. LoadStatistics calls it when statistics are disabled and ignores the
     * result.
     */
    public static LoaderMarker getDiskCache() {
        return null;
    }
    
    /**
     * The lock makes concurrent first calls build only one loader. Once set, instance is never
     * replaced.
     */
    private static ImageLoader getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ImageLoader();
            }
        }

        return instance;
    }
    /**
     * 加载图片
     * @param url 图片链接地址
     * @param type 图片类型
     * @param imageView 要显示图片的ImageView
     */
    public static void load(Context context, String url, AbstractImageLoader.ImageType type,
                            ImageView imageView, AbstractImageLoader.ResponseListener listener, boolean enableDiskCache) {

        getInstance().loader.load(context, imageView, url, type, listener, enableDiskCache);
    }

    /*
     * 按ImageView TAG中的地址重新加载图片
     */
    public static void reset(ImageView imageView) {
        // -1 is not positive, so no placeholder is set and only the reload from the tag happens.
        showPlaceholder(imageView, -1);
    }

    public static void showPlaceholder(ImageView imageView, int placeholderRes) {
        if (imageView != null) {
            if (placeholderRes > 0) {
                imageView.setImageResource(placeholderRes);
            }

            loadFromTag(imageView, null, false);
        }
    }

    /**
     * ImageView TAG里面获取图片地址
     */
    public static void loadFromTag(ImageView imageView, AbstractImageLoader.ResponseListener listener, boolean enableDiskCache) {
        loadFromTagWithType(imageView, null, listener, enableDiskCache);
    }

    /**
     * A null type is passed on unchanged, and handling it is left to doLoad. A tag that is not a
     * String gives an empty URL, which AbstractImageLoader.load reports as -4 when a listener is
     * given.
     */
    public static void loadFromTagWithType(ImageView imageView, AbstractImageLoader.ImageType type,
                                           AbstractImageLoader.ResponseListener listener, boolean enableDiskCache) {
        if (imageView != null) {
            String url = "";
            if (imageView.getTag() instanceof String) {
                url = (String) imageView.getTag();
            }

            load(imageView.getContext(), url, type, imageView, listener, enableDiskCache);
        }
    }
}
