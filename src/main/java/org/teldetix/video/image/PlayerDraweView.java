/*
 * A Fresco drawee view whose setImageURI overloads each hand the view itself to the shared
 * ImageLoadTool, which forwards the call to its current loader. Every overload does nothing when
 * the URL is empty or the view holds no context. Exceptions thrown while drawing are swallowed.
 */
package org.teldetix.video.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.image.view.FrescoDraweeView;
import logging.DebugLog;

public class PlayerDraweView extends FrescoDraweeView {

    /**
     * Context from construction, passed to ImageLoadTool.getInstance. The first such call creates
     * the shared tool, which builds its loader from PlayerGlobalStatus.playerGlobalContext rather
     * than from this value.
     */
    private final Context context;

    public PlayerDraweView(Context context) {
        super(context);
        this.context = context;
    }


    @TargetApi(21)
    public PlayerDraweView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @TargetApi(21)
    public PlayerDraweView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Returning early skips the loader entirely, so a listener gets no callback for an empty URL.
     */
    public void setImageURI(String url,ImageResultListener listener){
        if(StringUtils.isEmpty(url) || context == null){
            return;
        }
        ImageLoadTool.getInstance(context).setImageUrl(this,url,listener);
    }

   public void setImageURI(String url,ImageResultListener listener, boolean isCircle, int round, boolean border){
       if(StringUtils.isEmpty(url) || context == null){
           return;
       }
       ImageLoadTool.getInstance(context).setImageUrl(this,url,listener,isCircle,round,border);
   }


    /**
     * The loader reads the extra parameters by position; FrescoLoader takes an optional Boolean
     * cache flag, then placeholder and failure drawables.
     */
    public void setImageURI(String url, Object... ortherParams){
        if(StringUtils.isEmpty(url) || context == null){
            return;
        }
        ImageLoadTool.getInstance(context).setImageUrl(this,url,ortherParams);
    }

    public void setImageURI(String url, Drawable placeHolder, Drawable failImg){
        if(StringUtils.isEmpty(url) || context == null){
            return;
        }
        ImageLoadTool.getInstance(context).setImageUrl(this,url,placeHolder,failImg);
    }


    public void setImageURI(String url, ImageResultListener listener, Drawable placeHolder, Drawable failImg){
        if(StringUtils.isEmpty(url) || context == null){
            return;
        }
        ImageLoadTool.getInstance(context).setImageUrl(this,url, listener,placeHolder,failImg);
    }

    public void setImageURI(String url, ImageResultListener listener, float[] cornersRadii){
        if(StringUtils.isEmpty(url) || context == null){
            return;
        }
        ImageLoadTool.getInstance(context).setImageUrl(this,url, listener,cornersRadii);
    }
    /**
     * Any exception from the superclass draw is caught, so one failing image does not break the
     * draw pass; it is logged only when debug logging is on.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            if(DebugLog.isDebug()) {
                DebugLog.e("PlayerDraweView",e.toString());
            }
        }
    }
}
