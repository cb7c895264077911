/*
 * On-demand (VOD) variant of the overlay. It inflates immersive_overlay_normal and adds an add
 * button, a progress bar, an indicator view, a bottom bar and an action layout. updateLayout
 * decides bottom-bar visibility and action gravity from its flags and from the current visibility
 * of the volume and add buttons, so its result depends on calls to updateVolumeButton and
 * setAddButtonVisible made before it. Collapsing scales the cover to 0.7 about its bottom centre.
 * Add-button clicks go to onAddClick, and other clicks are handled by the base class.
 */
package com.iqiyi.webcontainer.nativewidget.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velreren.video.child.R;

// ========== 点播水印层子类 ==========
// 包含点播特有的控件和布局逻辑（如 loadingView, progressBar, addButton, bottomBar, actionLayout），
// 重载抽象方法实现布局和动画。
public class ImmersiveOverlayViewNormal extends ImmersiveOverlayView {

    // 点播特有控件
    private View loadingView;
    private ProgressBar progressBar;
    private ImageView addButton;
    private View bottomBar;
    private LinearLayout actionLayout;


    public ImmersiveOverlayViewNormal(Context context) {
        super(context);
    }

    public ImmersiveOverlayViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs); // 调用父类的初始化
    }

    public ImmersiveOverlayViewNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initChildViews() {
        // 子视图初始化
        loadingView = findViewById(R.id.indicator_view);
        progressBar = findViewById(R.id.progress_bar);
        addButton = findViewById(R.id.add_button);
        bottomBar = findViewById(R.id.bottom_bar);
        actionLayout = findViewById(R.id.action_layout);
        // 点播特有按钮样式初始化
        addButton.setBackground(createVolumeBackground());
        setIconFromResource(addButton, "vector_base_addition");
        tintIcon(addButton, -1);
        // Registered here because the base class wires only the volume button and the button bar.
        addButton.setOnClickListener(this);  // 直接在子类绑定点击事件
    }

    @Override
    protected int getLayoutId() {
        return R.layout.immersive_overlay_normal;
    }

    @Override
    public void updateLayout(boolean showBottomBar, boolean showAddButton, boolean needShare) {
        // 点播特有实现
        if (showBottomBar) {
            // 音量与添加按钮都不可见时隐藏底栏并居中
            if (volumeButton.getVisibility() == View.GONE && addButton.getVisibility() == View.GONE) {
                bottomBar.setVisibility(View.GONE);
                actionLayout.setGravity(Gravity.CENTER);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                actionLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
        } else if (needShare) {
            volumeButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            actionLayout.setGravity(Gravity.CENTER);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void snapCover(boolean collapsed) {
        applyCoverScale(collapsed, false);
    }

    @Override
    public void animateCover(boolean collapsed) {
        applyCoverScale(collapsed, true);
    }

    @Override
    public void setLoadingVisible(boolean show) {
        // The two views toggle in opposition: the progress bar shows while the indicator view is
        // hidden, and the reverse.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void applyCoverScale(boolean collapsed, boolean animate) {
        // Collapsed means 0.7 scale, a 27dp downward shift and a faded title.
        float scale = collapsed ? 0.7f : 1f;
        float translationY = collapsed ? scaleDp(27f) : 0f;
        float titleAlpha = collapsed ? 0f : 1f;

        // Before layout, the pivot width falls back to the measured width, and the height falls
        // back to coverHeight and then to the measured height; the pivot sits at the bottom
        // centre.
        int pivotW = coverView.getWidth();
        if (pivotW <= 0) {
            pivotW = coverView.getMeasuredWidth();
        }
        int pivotH = coverView.getHeight();
        if (pivotH <= 0) {
            pivotH = coverHeight;
        }
        if (pivotH <= 0) {
            pivotH = coverView.getMeasuredHeight();
        }
        coverView.setPivotX(pivotW / 2f);
        coverView.setPivotY(pivotH);

        coverView.animate().cancel();
        titleView.animate().cancel();

        if (animate) {
            // Unlike the live variant, neither path runs an end action.
            coverView.animate().scaleX(scale).scaleY(scale).translationY(translationY).setDuration(300L).start();
            titleView.animate().alpha(titleAlpha).setDuration(300L).start();
        } else {
            coverView.setScaleX(scale);
            coverView.setScaleY(scale);
            coverView.setTranslationY(translationY);
            titleView.setAlpha(titleAlpha);
        }
    }

    @Override
    public void setProgress(float progress) {
        float p = progress;
        // Progress is clamped to [0, 1] and then scaled to the bar's max; for example, with max
        // 100, 0.25 gives 25 and 1.7 gives 100.
        if (p < 0) p = 0;
        if (p > 1) p = 1;
        progressBar.setProgress(Math.round(p * progressBar.getMax()));
    }


    // 点播特有：添加按钮可见控制
    @Override
    public void setAddButtonVisible(boolean show, boolean isForOrientationClick) {

        // Clickability follows visibility. The orientation variant uses a different icon with the
        // tint cleared so its own colours show, while the default icon is re-tinted.
        addButton.setVisibility(show ? View.VISIBLE : View.GONE);
        addButton.setClickable(show);
        if (isForOrientationClick) {
            setIconFromResource(addButton, "vector_base_addition_on_dark");
            addButton.setImageTintList(null);  // 清除默认 tint
        } else {
            setIconFromResource(addButton, "vector_base_addition");
            tintIcon(addButton, -1);
        }
    }

    // 点播特有：处理添加按钮点击
    @Override
    public void onClick(View v) {
        // Add-button taps need a listener to have any effect; every other view falls through to
        // the base handler.
        if (v == addButton) {
            if (clickListener != null) {
                clickListener.onAddClick();
            }
        } else {
            // 其他通用控件点击，调用父类处理
            super.onClick(v);
        }
    }
}
