package org.teldetix.video.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.teldetix.video.image.listener.ImageResultListener;

public class BaseImageLoader {

    protected Context mContext;
    
    /**
     * Only the first call stores a context and runs init(). Later calls with another context
     * change nothing.
     */
    public void isInit(Context context){
        if(mContext == null){
            mContext = context;
            init();
        }
    }

    /**
     * 初始化方法
     */
    public void init(){

    };


    /**
     * 图片加载，使用默认listener
     * @param imageView
     * @param url
     * @param ortherParams
     */
    public void setImageUrl(PlayerDraweView imageView, String url, Object... ortherParams) {
        // Any extra params are dropped here; only the listener overload below is reached.
        setImageUrl(imageView, url, new DefaultResultListener(this));
    }

    /**
     * 基础图片加载绑定listener处理
     * @param imageView
     * @param url
     * @param listener
     */
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener) {

        // Every subclass must override this overload, because all the other base overloads end up
        // calling it.
        throw new RuntimeException("请实现 setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener)");

    }

    /**
     * 图片圆角，圆形加载,bind listener
     * @param imageView
     * @param url
     * @param listener
     */
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener, boolean isCircle, int round, boolean border) {
        setImageUrl(imageView, url, new RoundedImageListener(this, isCircle, imageView, border, round, listener));
    }

    /**
     *image圆角，固定四个角弧度
     * @param imageView  imageView
     * @param url image url
     * @param listener 监听返回
     * @param cornersRadii 各个角的弧度
     */
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener, float[] cornersRadii ) {
        // In this base class the corner radii are ignored and the image loads without rounding.
        setImageUrl(imageView, url, listener);
    }

    /**
     * 基础图片加载绑定drawable处理
     * @param imageView
     * @param url
     * @param placeHolderImg
     * @param failImg
     */
    public void setImageUrl(PlayerDraweView imageView, String url, Drawable placeHolderImg, Drawable failImg) {
        // The placeholder is shown at once, before the request starts. A null placeholder keeps
        // whatever the view already shows.
        if (placeHolderImg != null) {
            imageView.setImageDrawable(placeHolderImg);
        }
        setImageUrl(imageView, url, new FallbackImageListener(this, imageView, failImg));
    }

    /**
     * 基础图片加载,bind liestener,有drawable处理
     * @param imageView
     * @param url
     * @param listener
     * @param placeHolderImg
     * @param failImg
     */
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener, Drawable placeHolderImg, Drawable failImg) {
        if (placeHolderImg != null) {
            imageView.setImageDrawable(placeHolderImg);
        }
        setImageUrl(imageView, url, new PlaceholderListener(this, listener, failImg, imageView));
    }



    /**
     * 暂停加载线程
     */
    public void cancel() {

    }

    public void onDestroy() {

    }




}
