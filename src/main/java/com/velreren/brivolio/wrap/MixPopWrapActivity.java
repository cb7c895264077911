/*
 * Shows one wrapped activity as a sized pop-up panel inside this activity. onCreate reads a top
 * margin and an inner Intent from its own extras, builds a MixWrappedActivityFragment for the
 * inner Intent's component class and places it in pop_container. The panel size comes from width
 * and height extras on the inner Intent, or from screen fractions when either is missing or
 * non-positive, and it is recomputed on every configuration change. Each size update pushes the
 * width/height ratio to the container's views and to the fragments when the ratio has changed. As
 * the fragment's split controller it reports no split, no overlay and no popping, and its push,
 * pop and replace operations do nothing.
 */
package com.velreren.brivolio.wrap;

import com.velreren.video.child.R;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.aspect.AspectRatioDispatcher;
import logging.DebugLog;
import app.brivolio.MixInterceptors;
import app.screen.ScreenUtil;
import app.split.MixSplitController;

public class MixPopWrapActivity extends FragmentActivity implements MixSplitController {

    /**
     * Assigned in attachWrappedFragment when the inner class is accepted.
     */
    private MixWrappedActivityFragment wrapFragment;
    /**
     * -1 means no size was given; updatePopSize then uses screen fractions for both dimensions.
     */
    private int popWidth = -1;
    private int popHeight = -1;
    private View containerView;
    /**
     * Starts at 0, so the first positive ratio computed by updatePopSize is dispatched.
     */
    private float aspectRatio;

    /**
     * Compares floats exactly; a repeated ratio skips both dispatches.
     */
    private void onAspectRatioChange(float aspectRatio) {
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            AspectRatioDispatcher.dispatchToViews(containerView, this.aspectRatio);
            AspectRatioDispatcher.dispatchToFragments(getSupportFragmentManager().getFragments(), this.aspectRatio);
        }
    }


    /**
     * Any failure here, including an unknown class name, is logged and closes this activity, so a
     * bad inner Intent never leaves an empty panel open.
     */
    private void attachWrappedFragment(Intent intent) {
        DebugLog.log("MixPopWrapActivity", "WRAPPED_INTENT: " + intent);
        try {
            Class<MixWrapHost> hostClass = MixWrapHost.class;
            // An Intent with no component makes getComponent() return null; the
            // NullPointerException is caught below and the activity finishes.
            Class<?> clazz = Class.forName(intent.getComponent().getClassName());
            if (!hostClass.isAssignableFrom(clazz)) {
                DebugLog.log("MixPopWrapActivity", "WRAPPED_INTENT: " + clazz.getName() + "need to implement IMixWrappedActivity");
                finish();
                return;
            }
            // The isAssignableFrom check above lets asSubclass succeed here.
            Class<? extends MixWrapHost> wrappedClass = clazz.asSubclass(hostClass);
            wrapFragment = new MixWrappedActivityFragment(this, wrappedClass);
            // Because this activity is the fragment's controller, the wrapped page's push, pop and
            // replace requests reach the no-op methods below.
            wrapFragment.setMixSplitContainer(this);
            wrapFragment.setIntent(intent);
            FragmentTransaction lpt8 = getSupportFragmentManager().beginTransaction();
            // replace clears anything already in pop_container; commit is scheduled rather than
            // run at once.
            lpt8.replace(R.id.pop_container, wrapFragment);
            lpt8.commit();
        } catch (Exception e) {
            DebugLog.log("MixPopWrapActivity", e.getMessage());
            finish();
        }
    }


    @Override public boolean isSplitMode() {
        return false;
    }

    @Override public boolean isOverlay() {
        return false;
    }

    /**
     * Reads back the width that updatePopSize stored with MixInterceptors.setViewWidth.
     */
    @Override public int getRightWidth() {
        return MixInterceptors.getViewWidth(containerView);
    }

    /**
     * Returning false makes MixWrappedActivity.disableBackBtn report true for pages shown here.
     */
    @Override public boolean canPop() {
        return false;
    }

    @Override public void pushFragment(Class<? extends MixWrapHost> activityClass, Intent intent) {

    }

    @Override public void popFragment(MixWrappedActivityFragment fragment) {

    }

    @Override public void replaceFragment(Class<? extends MixWrapHost> activityClass, Intent intent) {

    }

    @Override public MixWrappedActivityFragment getTopFragment() {
        return null;
    }

    /**
     * MixWrappedActivity.getContainerView passes this null on to the wrapped page.
     */
    @Override public View getContainerView() {
        return null;
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // containerView is null until onCreate has found it, so an early configuration change
        // resizes nothing.
        if (containerView != null) {
            // 宽高需要重新计算
            updatePopSize();
        }
    }

    /**
     * setContentView must run before findViewById, and the top margin is applied before the inner
     * Intent is checked, so it holds even when the activity finishes right away.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_pop);
        containerView = findViewById(R.id.pop_container);
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        // 顶部marginTop是一个初始化后就不变的值
        int topMargin = getIntent().getIntExtra("SP_KEY_MARGIN_TOP", 0);
        ((ViewGroup.MarginLayoutParams) containerView.getLayoutParams()).topMargin = topMargin;
        containerView.requestLayout();
        // The inner Intent is stored as an extra of this activity's own Intent; a missing one
        // closes the activity.
        Intent intent = (Intent) getIntent().getExtras().get("SP_KEY_INTENT");
        if (intent == null) {
            finish();
            return;
        }
        attachWrappedFragment(intent);
        // The panel size is read from the inner Intent, not from this activity's Intent.
        popWidth = intent.getIntExtra("MIX_KEY_POP_WIDTH", -1);
        popHeight = intent.getIntExtra("MIX_KEY_POP_HEIGHT", -1);
        updatePopSize();
        // Tapping the area outside the panel closes the whole pop-up.
        findViewById(R.id.pop_outside).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Example: portrait 1080x1920 with no size given gives width 756 and height 1200, ratio 0.63;
     * landscape 1920x1080 gives 960 by 864, ratio about 1.11.
     */
    public void updatePopSize() {
        int width = popWidth;
        int height = popHeight;
        // If either dimension is not positive, both are replaced, so a given width is dropped when
        // the height is missing.
        if (width <= 0 || height <= 0) {
            // popWindow没有给定值时，计算一个默认值
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            if (ScreenUtil.isLandscape(this)) {
                // 横屏
                width = (int) (screenWidth * .5f);
                height = (int) (screenHeight * 0.8f);
            } else {
                width = (int) (screenWidth * .7f);
                height = (int) (screenHeight * 0.625f);
            }
        }
        if (containerView != null) {
            containerView.getLayoutParams().width = width;
            containerView.getLayoutParams().height = height;
            containerView.requestLayout();
            // Stores the width so getRightWidth can report it to the wrapped page.
            MixInterceptors.setViewWidth(containerView, width);
        }
        // The 1f factor forces float division; integer 756 / 1200 would give 0.
        float aspectRatio = 1f * width / height;
        onAspectRatioChange(aspectRatio);
    }
}
