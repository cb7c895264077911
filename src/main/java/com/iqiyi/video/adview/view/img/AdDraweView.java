package com.iqiyi.video.adview.view.img;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 广告图片控件（Fresco）：在 SimpleDraweeView 之外，可带 AdImageLoaderListener 得知加载结果
 * （成功时给出图片宽高与 url），可按 AdImageConfig 设置圆角（dp）。动图自动播放。
 */
public class AdDraweView extends SimpleDraweeView {
    /** 没有可加载的地址。 */
    public static final int ERROR_EMPTY_URL = 1;
    /** 图片加载失败。 */
    public static final int ERROR_LOAD_FAILED = 2;

    public AdDraweView(Context context) {
        super(context);
    }

    public AdDraweView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdDraweView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageURI(String url, AdImageConfig config) {
        setImageURI(url, null, config);
    }

    public void setImageURI(String url, AdImageLoaderListener listener) {
        setImageURI(url, listener, null);
    }

    public void setImageURI(String url, AdImageLoaderListener listener, AdImageConfig config) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail(ERROR_EMPTY_URL);
            }
            return;
        }
        load(Uri.parse(url), listener, config);
    }

    public void setImageURI(Uri uri, AdImageLoaderListener listener) {
        if (uri == null) {
            if (listener != null) {
                listener.onFail(ERROR_EMPTY_URL);
            }
            return;
        }
        load(uri, listener, null);
    }

    private void load(final Uri uri, final AdImageLoaderListener listener, AdImageConfig config) {
        if (config != null && getHierarchy() != null) {
            int radius = config.getCornersRadius();
            if (radius > 0) {
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                        getResources().getDisplayMetrics());
                getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(px));
            } else {
                getHierarchy().setRoundingParams(null);
            }
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (listener == null) {
                            return;
                        }
                        AdImageInfo.Builder builder = new AdImageInfo.Builder().url(uri.toString());
                        if (imageInfo != null) {
                            builder.width(imageInfo.getWidth()).height(imageInfo.getHeight());
                        }
                        listener.onSuccess(builder.build());
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (listener != null) {
                            listener.onFail(ERROR_LOAD_FAILED);
                        }
                    }
                })
                .build();
        setController(controller);
    }
}
