/*
 * Wraps a LoadingDrawable in a centred, parent-filling ImageView and ties its animation to the
 * view's visibility and window attachment. Each constructor calls initAttributes after super,
 * which reads an optional stroke width and adds the image view. setVisibility, onAttachedToWindow
 * and onDetachedFromWindow then start or stop the drawable, so it animates only while visible and
 * attached, or when it is made visible.
 */
package com.iqiyi.videoview.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;

import org.velreren.basecore.widget.tips.LoadingDrawable;

public class VideoCircleLoadingView extends RelativeLayout {
    private LoadingDrawable loadingDrawable;
    private int loadingSize;

    public VideoCircleLoadingView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        // Reads through getContext() rather than the context parameter; a null attrs set yields
        // only defaults, so loadingSize stays 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VideoCircleLoadingView,
                defStyleAttr, defStyleRes);
        if (typedArray != null) {
            loadingSize = typedArray.getDimensionPixelSize(R.styleable.VideoCircleLoadingView_loadingSize, 0);
            typedArray.recycle();
        }

        ImageView imageView = new ImageView(getContext());
        loadingDrawable = new LoadingDrawable();
        // A size of 0 or below keeps the drawable's own stroke width.
        if (loadingSize > 0)
            loadingDrawable.setStrokeWidth(loadingSize);

        imageView.setImageDrawable(loadingDrawable);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The rule has no visible effect while both dimensions are MATCH_PARENT, since the image
        // view already fills the layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView, params);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the animation is stopped; it starts again on re-attach or when the view is
        // set visible.
        if (loadingDrawable.isRunning())
            loadingDrawable.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An attach while hidden leaves the animation stopped until setVisibility(VISIBLE).
        if (getVisibility() == View.VISIBLE)
            loadingDrawable.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // loadingDrawable is null until initAttributes runs, so a call made before then only
        // changes the view's visibility.
        if (loadingDrawable != null) {
            if (visibility == View.VISIBLE)
                loadingDrawable.start();
            else if (loadingDrawable.isRunning())
                loadingDrawable.stop();
        }
    }

    public VideoCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public VideoCircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }
}
