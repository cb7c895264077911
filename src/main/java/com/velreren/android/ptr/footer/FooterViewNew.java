/*
 * Load-more footer that inflates a plugin-resource layout with an arrow image and a hint text, and
 * switches them between the four numbered states. The pull layout drives it through the
 * PtrUIHandler callbacks. Reset and prepare go to state 0, refresh begin goes to 2, and completion
 * goes to 3 or shows a custom message. Position changes toggle between 0 and 1 by comparing the
 * pull distance with the load-more offset. setState ignores a repeated state, so each visual
 * change is applied once per transition.
 */
package com.velreren.android.ptr.footer;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ptr.internal.PtrAbstractLayout;
import com.velreren.android.ptr.internal.PtrAbstractLayout$PtrStatus;
import com.velreren.android.ptr.internal.PtrIndicator;
import com.velreren.android.ptr.internal.PtrUIHandler;

import org.velreren.android.corejar.PtrHintText;
import org.velreren.basecore.utils.ResourceUtils;
import org.velreren.basecore.utils.StringUtils2;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Footer View
 *
 * Status: <br/>
 * 0 - 未到达开始刷新点 <br/>
 * 1 - 拖动经过开始刷新点 <br/>
 * 2 - 刷新状态 <br/>
 * 3 - 刷新成功 <br/>
 *
 */
public class FooterViewNew extends LinearLayout implements PtrUIHandler {
    private ImageView arrowImage;
    private TextView hintText;
    private View footerView;
    /**
     * Holds the last value applied by setEnabled, so the height is rewritten only on a real
     * change; it starts true because the layout is inflated with wrap-content height.
     */
    private boolean enabledFlag = true;

    /**
     * Starting at 0 means an initial setState(0) is ignored, so the first arrow and hint come from
     * the inflated layout.
     */
    private int state = 0;

    public FooterViewNew(Context context) {
        super(context);
        init(context);
    }

    public FooterViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ResourcesToolForPlugin mResourceTool = ContextUtils.getResourceTool(context);
        // Inflated without a parent, so layout params are set explicitly before the view is added.
        footerView = LayoutInflater.from(ContextUtils.getResourceContext(context)).inflate(mResourceTool.getResourceIdForLayout("pulltorefresh_footer"), null);
        footerView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView);

        hintText = (TextView) footerView.findViewById(mResourceTool.getResourceIdForID("footer_hint_text"));
        arrowImage = (ImageView) footerView.findViewById(mResourceTool.getResourceIdForID("footer_arrow"));
    }

    @Override
    public void setEnabled(boolean enabled) {
        ViewGroup.LayoutParams lp = footerView.getLayoutParams();
        // Hides the footer by collapsing its height to 0 instead of changing visibility; acts only
        // when layout params exist and the flag actually differs.
        if (lp != null && enabledFlag != enabled) {
            if(!enabled) {
                lp.height = 0;
            } else {
                lp.height = LayoutParams.WRAP_CONTENT;
            }
            footerView.setLayoutParams(lp);
            enabledFlag = enabled;
        }
    }

    public void setState(int newState) {
        // Returns early on a repeated state or when the views were not found, so the state field
        // changes only together with the visuals.
        if (newState == state || arrowImage == null || hintText == null) {
            return;
        }
        arrowImage.setVisibility(View.VISIBLE);
        // State 2 swaps the arrow for the animated progress drawable; every other state shows the
        // hint and clears the arrow's view animation.
        if (newState == 2) {
            arrowImage.clearAnimation();
            startProgressAnimation();
        } else {
        	hintText.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
        }
        switch (newState) {
            case 0:
            	arrowImage.setImageResource(ResourceUtils.getDrawableId("ic_pulltorefresh_arrow_up"));
                hintText.setText(PtrHintText.initHint);
                break;
            case 1:
                if (state != 1) {
                    arrowImage.setImageResource(ResourceUtils.getDrawableId("ic_pulltorefresh_arrow"));
                    hintText.setText(PtrHintText.prepareHint);
                }
                break;
            case 2:
                hintText.setText(PtrHintText.loadingHint);
                break;
            case 3:
                arrowImage.setImageResource(ResourceUtils.getDrawableId("ic_pulltorefresh_complete"));
                hintText.setText(PtrHintText.completeHint);
                break;
        }

        state = newState;
    }

    private void startProgressAnimation() {
        // Loads the progress drawable by resource id and starts it; the cast requires that
        // drawable to implement Animatable.
        Drawable drawable = getResources().getDrawable(ResourceUtils.getDrawableId("pulltorefresh_progress_image"));
        arrowImage.setImageDrawable(drawable);
        Drawable dr = arrowImage.getDrawable();
        ((Animatable) dr).start();
    }

    @Override
    public void onUIReset(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        setState(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        setState(0);
    }

    @Override
    public void onUIRefreshBegin(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        setState(2);
    }

    @Override
    public void onUIRefreshComplete(PtrAbstractLayout ptrLayout, String semsg, PtrIndicator ptrIndicator) {
        // An empty message shows standard state 3. Otherwise the arrow is hidden and the message
        // replaces the hint, while the state field keeps its previous value, for example 2.
        if (StringUtils2.isEmpty(semsg)) {
            setState(3);
        } else {
            arrowImage.setVisibility(View.GONE);
            hintText.setText(semsg);
        }
    }

    @Override
    public void onUIPositionChange(boolean isUnderTouch, PtrAbstractLayout$PtrStatus status, PtrIndicator indicator) {
        // Reacts only while pulled into the load-more side and before loading begins; states 2 and
        // 3 are left to the refresh callbacks.
        if (!indicator.isInLoadMorePosition() || state >= 2) {
            return;
        }
        // The position is negative when pulled up, so negating it gives the pull distance. For
        // example, position -120 with offset 100 gives 120 > 100, which is state 1. A distance
        // exactly equal to the offset changes nothing.
        if (-indicator.getCurrentPos() > indicator.getLoadMoreOffset()) {
            setState(1);
        } else if (-indicator.getCurrentPos() < indicator.getLoadMoreOffset()) {
            setState(0);
        }
    }

}
