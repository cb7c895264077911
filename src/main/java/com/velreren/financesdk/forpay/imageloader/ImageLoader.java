/*
 * Static facade that sends every image-load, pause and raw-bitmap call to one lazily created
 * NormalImageLoaderImpl, built over an ImageMemoryCache(5, true) and wired to the shared tracker.
 * The ImageView overloads take the URL from the view's tag, may set a default image first, and
 * then all pass into the six-argument Context overload. The getBitmapRawData variants call a
 * different impl method that takes a FetchLevel. The static Fresco switch is a hook that
 * ImageLoaderTracker reads when it reports statistics.
 */
package com.velreren.financesdk.forpay.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.velreren.financesdk.forpay.imageloader.impl.NormalImageLoaderImpl;

import java.util.Map;

/**
 * 基于接口的 ImageLoader 封装 增加了 Fresco 接入
 */
public class ImageLoader {
    /**
     * Created on the first getInstance call and never replaced after that; creation is guarded by
     * instanceLock.
     */
    private static ImageLoader instance = null;
    private static final Object instanceLock = new Object();
    /**
     * May stay null. The tracker checks for null before calling sendStatistic or updateStatistic,
     * so without a switch no statistics are reported.
     */
    private static IGetFrescoSwitch frescoSwitch = null;

    public static IGetFrescoSwitch getIGetFrescoSwitch() {
        return frescoSwitch;
    }

    public static void setIGetFrescoSwitch(IGetFrescoSwitch enableFresco) {
        ImageLoader.frescoSwitch = enableFresco;
    }

    /**
     * The constructor hands this one tracker to the implementation, so every load through this
     * facade is counted in the same place.
     */
    final static public ImageLoaderTracker sImageLoaderTracker = new ImageLoaderTracker();
    // 使用一个类 来判断 ImageLoader 的处理情况

    public interface IGetFrescoSwitch {
        /**
         * 包括无网络在内的设置
         *
         * @return
         */
        boolean frescoEnabled();

        boolean shareMemoryWithFresco();

        /**
         * 统计信息的接口
         */
        void sendStatistic();

        /**
         * @param timeElapsed ,task completed use time
         */
        void updateStatistic(long timeElapsed);

        Map<String, Object> getClientInfo();
    }

    /**
     * All public static methods delegate to this instance and never touch it directly otherwise.
     */
    private final AbstractImageLoader imageLoaderImpl;

    private ImageLoader() {
        ImageMemoryCache mImageMemoryCache = new ImageMemoryCache(5, true);
        imageLoaderImpl = new NormalImageLoaderImpl(mImageMemoryCache);
        imageLoaderImpl.setImageLoaderTracker(sImageLoaderTracker);
    }

    /**
     * The null check and the creation both run inside the lock, so concurrent first calls build
     * only one ImageLoader and one implementation.
     */
    private static ImageLoader getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ImageLoader();
            }
        }
        return instance;
    }

    /**
     * 配置日志输出级别：
     * 为了方便测试，在ILog 里预埋了多个日志输出级别，包括：
     * android.util.Log.VERBOSE
     * android.util.Log.DEBUG
     * android.util.Log.INFO
     * android.util.Log.WARN
     * android.util.Log.ERROR
     * android.util.Log.ASSERT
     * <p>
     * 当设置为ILog.DISABLE（-1）时，所有预埋日志都不输出
     */
    public static void setLogLevel(int level) {
        ILog.setLogLevel(level);
    }

    public static void loadImage(ImageView imageView) {
        // -1 means no default image, because the next overload applies only positive resource ids.
        loadImage(imageView, -1);
    }

    /**
     * 加载图片接口
     *
     * @param imageView
     * @param defaultImgRes 默认背景图
     */
    public static void loadImage(ImageView imageView, int defaultImgRes) {

        if (imageView == null) {
            return;
        }

        // A zero or negative id leaves the view's current drawable alone; e.g. -1 skips
        // setImageResource and goes straight to the load with no listener and no placeholder.
        if (defaultImgRes > 0) {
            imageView.setImageResource(defaultImgRes);
        }
        loadImage(imageView, null, false);
    }

    /**
     * @param imageView
     * @param imageType 决定当前的图片数据  被 fresco 或者 imageLoader 公用 <br>
     *                  {@link com.velreren.financesdk.forpay.imageloader.AbstractImageLoader.ImageType}
     * @param listener
     */
    public static void loadImage(ImageView imageView,
                                 AbstractImageLoader.ImageType imageType,
                                 AbstractImageLoader.ImageListener listener,
                                 boolean usePlaceHolder) {

        if (imageView == null) {
            return;
        }

        String url = null;

        // 获取 URL
        if (imageView.getTag() instanceof String) {
            url = (String) imageView.getTag();
        } else {
            url = "";
        }
        final Context ctx = imageView.getContext();
        loadImage(ctx, url, imageType, imageView, listener, usePlaceHolder);
    }

    /**
     * @param imageView
     * @param listener
     */
    public static void loadImage(ImageView imageView, final AbstractImageLoader.ImageListener listener,
                                 boolean usePlaceHolder) {
        loadImage(imageView, null, listener, usePlaceHolder);
    }

    /**
     * @param ctx      Context
     * @param imgURL   URL
     * @param listener ImageListener
     */
    public static void loadImage(Context ctx, String imgURL,
                                 final AbstractImageLoader.ImageListener listener) {
        loadImage(ctx, imgURL, listener, false);
    }

    public static void loadImage(Context ctx, String imgURL,
                                 final AbstractImageLoader.ImageListener listener, boolean usePlaceHolder) {
        loadImage(ctx, imgURL, null, null, listener, usePlaceHolder);
    }

    /**
     * @param ctx       Context
     * @param imgURL    URL
     * @param imageType ImageType
     * @param listener  ImageListener
     */
    public static void loadImage(Context ctx, String imgURL,
                                 AbstractImageLoader.ImageType imageType,
                                 ImageView imageView,
                                 final AbstractImageLoader.ImageListener listener,
                                 boolean usePLaceHolder) {
        ILog.v("ImageLoader", "ImageLoader.loadImage called, url=", imgURL);
        // Every loadImage overload ends here. imageType, imageView and listener may be null,
        // depending on which overload started the call.
        getInstance().imageLoaderImpl.loadImage(ctx, imageView, imgURL, imageType, listener, usePLaceHolder);
    }

    /**
     * 暂停图片下载接口
     *
     * @param pause
     */
    public static void setPauseWork(boolean pause) {
        // Passes the pause flag to the implementation's network pause switch.
        getInstance().imageLoaderImpl.setPauseNetwork(pause);
    }

    /**
     * @param ctx
     * @param url
     * @param listener
     * @param fetchBitmap 是否需要返回 bitmap to listener
     */
    public static void getBitmapRawData(Context ctx, String url, boolean fetchBitmap,
                                        final AbstractImageLoader.ImageListener listener) {
        // The source is fixed to FetchLevel.NETWORK_ONLY. fetchBitmap goes into the same boolean
        // slot that the other overload fills with usePlaceHolder.
        getInstance().imageLoaderImpl.loadImage(ctx, url, null, listener, fetchBitmap,
                AbstractImageLoader.FetchLevel.NETWORK_ONLY);
    }

    /**
     * @param ctx
     * @param url
     * @param usePlaceHolder true, show placeholder when fetching the image
     * @param listener
     * @param fetchLevel     获取图片的来源级别
     */
    public static void getBitmapRawData(Context ctx, String url,
                                        boolean usePlaceHolder, final AbstractImageLoader.ImageListener listener,
                                        AbstractImageLoader.FetchLevel fetchLevel) {
        // Unlike the overload above, the caller chooses the source level here.
        getInstance().imageLoaderImpl.loadImage(ctx, url, null, listener, usePlaceHolder, fetchLevel);
    }
}
