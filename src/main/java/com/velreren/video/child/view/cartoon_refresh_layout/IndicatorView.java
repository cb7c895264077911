/*
 * ImageView used as the pull indicator of CartoonRefreshLayout. hide only sets the view GONE and
 * ignores its layout argument, so removing the view is left to the caller, as
 * CartoonRefreshLayout.removeIndicator does right after calling it.
 */
package com.velreren.video.child.view.cartoon_refresh_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IndicatorView extends ImageView {

    public IndicatorView(@NonNull Context context) {
        super(context);
        initIndicator(context);
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initIndicator(context);
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIndicator(context);
    }

    private void initIndicator(Context context){
    }

    public void hide(CartoonRefreshLayout cartoonRefreshLayout){
        setVisibility(View.GONE);
    }
}
