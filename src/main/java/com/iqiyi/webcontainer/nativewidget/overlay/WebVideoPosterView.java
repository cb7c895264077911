/*
 * Frame holding one centre-cropped drawee image that fills it. setBackgroundFromInfo only stores a
 * colour parsed from the info's poster URL; setStyle paints that colour when the size is marked
 * visible and passes the size's height value to OverlayUtils.setViewWidth for the image.
 * setBackgroundFromInfo therefore has to run before setStyle for its colour to appear.
 */
package com.iqiyi.webcontainer.nativewidget.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.velreren.basecore.widget.QiyiDraweeView;

public class WebVideoPosterView extends FrameLayout {
    private final QiyiDraweeView image;
    /**
     * Packed ARGB default, also used as the fallback whenever no info is given or parsing fails.
     */
    private int backgroundColor = -15068150;

    public WebVideoPosterView(Context context) {
        this(context, null);
    }

    public WebVideoPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebVideoPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        image = new QiyiDraweeView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(image, params);

    }

    public void setStyle(OverlayUtils.ScaledSize size) {
        if (size == null) {
            return;
        }
        // A null size changes nothing; a hidden size clears the frame background entirely.
        if (size.visible) {
            setBackgroundColor(backgroundColor);
        } else {
            setBackground(null);
        }
        OverlayUtils.setViewWidth(image, size.height);
    }

    public void setBackgroundFromInfo(OverlayInfo info) {
        if (info != null) {
            backgroundColor = OverlayUtils.getIntOrDefault(info.getPosterUrl(), -15068150);
        } else {
            backgroundColor = -15068150;
        }
    }
    public void setImageUrl(String posterUrl) {
        // Null or empty URLs clear the image by passing a null URI.
        if (!TextUtils.isEmpty(posterUrl)) {
            image.setImageURI(posterUrl);
        } else {
            image.setImageURI((String) null);
        }
    }
}
