package org.teldetix.video.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.teldetix.video.image.adapter.FrescoLoader;
import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.mode.PlayerGlobalStatus;

/**
 * @description 图片加载工具类，可以通过extends BaseImageLoader实现对应的图片加载逻辑
 */
public class ImageLoadTool {
    /**
     * Created on the first call and shared afterwards.
     */
    private static  ImageLoadTool instance ;
    private BaseImageLoader loader ;


    public static ImageLoadTool getInstance(Context context){
        if(instance == null){
            instance = new ImageLoadTool(context);
        }
        return instance;
    }

    /**
     * The context argument is not used. The Fresco loader is built from
     * PlayerGlobalStatus.playerGlobalContext instead.
     */
    private ImageLoadTool(Context context){
        loader = new FrescoLoader(PlayerGlobalStatus.playerGlobalContext);
        loader.init();
    }

    /**
     * 用于绑定第三方图片处理，默认使用FrescoLoader
     * @param loader  extends BaseImageLoader
     */
    public void bindAdapter(BaseImageLoader loader, int type){
        // The old loader is destroyed before the new one is installed. Passing null therefore
        // leaves no loader, and every call below silently does nothing.
        if(this.loader != null){
            this.loader.onDestroy();
            this.loader = null;
        }
        if(loader != null){
            this.loader = loader;
            this.loader.init();
        }
    }

    /**
     * 图片加载
     * @param imageView
     * @param url
     * @param ortherParams 可填充Boolean--是否使用cache, Drawable--chance Drawable(placeHolder & error)
     */
    public void setImageUrl(PlayerDraweView imageView, String url,Object... ortherParams) {
        // Each overload is a no-op while no loader is bound.
        if(loader != null){
            loader.setImageUrl(imageView,url,ortherParams);
        }
    }

    /**
     * 图片加载,bind listener
     * @param imageView
     * @param url
     * @param listener
     */
    public void setImageUrl(PlayerDraweView imageView, String url,ImageResultListener listener) {
        if(loader != null){
            loader.setImageUrl(imageView,url,listener);
        }
    }

    /**
     * 图片加载,bit listener, control round
     * @param imageView
     * @param url
     * @param listener
     * @param isCircle
     * @param round
     * @param border
     */

    public void setImageUrl(PlayerDraweView imageView, String url,ImageResultListener listener, boolean isCircle, int round, boolean border) {
        if(loader != null){
            loader.setImageUrl(imageView,url,listener,isCircle,round,border);
        }
    }


    /**
     * image圆角，固定四个角弧度
     * @param imageView imageView
     * @param url image url
     * @param listener 监听返回
     * @param cornersRadii 各个角的弧度
     */
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener, float[] cornersRadii ) {
        if(loader!=null) {
            loader.setImageUrl(imageView, url, listener, cornersRadii);
        }
    }

    /**
     * 图片加载
     * @param imageView
     * @param url
     * @param placeHolder
     * @param failImg
     */
    public void setImageUrl(PlayerDraweView imageView, String url, Drawable placeHolder, Drawable failImg) {
        if(loader != null){
          loader.setImageUrl(imageView,url,placeHolder,failImg);
        }
    }

    /**
     * 图片加载,bind listener
     * @param imageView
     * @param url
     * @param listener
     */
    public void setImageUrl(PlayerDraweView imageView, String url,ImageResultListener listener, Drawable placeHolder, Drawable failImg) {
        if(loader != null){
            loader.setImageUrl(imageView,url,listener,placeHolder,failImg);
        }
    }

    /**
     * 暂停加载线程
     */
    public void cancel() {
        if(loader != null){
            loader.cancel();
        }
    }
}
