package org.teldetix.video.image.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

import playerimage.PlayerImageLoader;

/**
 * 替代使用SimpleDraweeView或者 DraweeView 控件
 */
@Deprecated
public class PlayerDraweView extends FrescoDraweeView {

    public PlayerDraweView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Routes string URIs through PlayerImageLoader rather than Fresco's default loading path.
     */
    @Override
    public void setImageURI(String uriString) {
        PlayerImageLoader.getInstance().loadImage(this, uriString);
    }

    /** Loads the URL with the given rounding (none when null). */
    public void loadImage(String url, RoundingParams rounding) {
        if (rounding != null) {
            getHierarchy().setRoundingParams(rounding);
        }
        setImageURI(url);
    }

    public PlayerDraweView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerDraweView(final Context context) {
        super(context);
    }

}
