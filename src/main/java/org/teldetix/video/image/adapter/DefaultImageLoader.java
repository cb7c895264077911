/*
 * Adapter that routes every load to DefaultLoader. It first stores the URL as the view's tag and,
 * in the listener forms, wraps the caller's listener with that URL. The placeholder forms show the
 * placeholder before loading starts.
 */
package org.teldetix.video.image.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.teldetix.video.image.BaseImageLoader;
import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.defautimage.DefaultLoader;
import org.teldetix.video.image.listener.ImageResultListener;

/**
 * 默认图片加载处理方案的适配器
 */
public class DefaultImageLoader extends BaseImageLoader {
    /**
     * Because mContext is set here, BaseImageLoader.isInit would never call init again; init does
     * nothing anyway.
     */
    public DefaultImageLoader(Context context){
        mContext = context;
    }
    @Override
    public void init() {

    }


    /**
     * The extra parameters are ignored, and the URL reaches DefaultLoader only through the tag set
     * on the view.
     */
    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, Object... otherParams) {
        imageView.setTag(url);
        DefaultLoader.loadImage(imageView);
    }

    /**
     * This is also reached through BaseImageLoader's corner-radii overload, which is not
     * overridden here, so those radii have no effect with this loader.
     */
    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener) {
        imageView.setTag(url);
        DefaultLoader.loadImage(imageView,new TaggedResultListener(this,listener,url),false);
    }

    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener, boolean isCircle, int round, boolean border) {
        imageView.setTag(url);
        DefaultLoader.loadImage(imageView,new TaggedRoundedListener(this, isCircle, imageView, border, round, listener, url),false);
    }

    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, Drawable placeHolder, Drawable failImg) {
        imageView.setTag(url);
        imageView.setImageDrawable(placeHolder);
        DefaultLoader.loadImage(imageView,new TaggedFallbackListener(this,imageView,failImg),false);
    }

    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener,
                            Drawable placeHolder,
                            Drawable failImg) {
        imageView.setTag(url);
        imageView.setImageDrawable(placeHolder);
        DefaultLoader.loadImage(imageView,new TaggedPlaceholderListener(this,listener,imageView,placeHolder,url),false);
    }



    /**
     * Pausing is the only effect of cancel, and onDestroy releases nothing.
     */
    @Override
    public void cancel() {
        DefaultLoader.setPauseWork(true);
    }

    @Override
    public void onDestroy() {

    }


}
