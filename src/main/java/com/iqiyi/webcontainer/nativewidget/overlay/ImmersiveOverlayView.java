/*
 * Abstract frame for an immersive video overlay. Each constructor inflates the subclass layout
 * from getLayoutId() into this view and looks up the shared poster, gradient, cover, title, volume
 * and button-bar views, then styles them. It then calls initChildViews() and updateLayout(false,
 * false, true) so the subclass can find its own views and set its starting layout. Callers feed
 * data through setPosterUrl, bindCover, setTitle and the colour setters, and collapse or expand
 * the cover through snapCover or animateCover. Clicks on the volume button and the button bar go
 * to one OverlayClickListener, and resetState puts transforms and visibility back to their
 * starting state.
 */
package com.iqiyi.webcontainer.nativewidget.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import org.velreren.basecore.widget.QiyiDraweeView;

import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util9.ScreenUtils;
import ui.GradientRoundRectDrawable;

// ========== ImmersiveOverlayView 抽象基类 ==========
// 定义父类不变的逻辑（点击事件、渐变设置、单个控件状态、获取 ButtonBar 等）
// 父类通过抽象方法获取布局和控件，子类实现具体的布局和切换
public abstract class ImmersiveOverlayView extends FrameLayout implements View.OnClickListener {

    // 通用控件
    private WebVideoPosterView posterView;
    private ImmersiveGradientView topGradient;
    private ImmersiveGradientView bottomGradient;

    private ImmersiveGradientView backgroundGradient;
    protected QiyiDraweeView coverView;
    protected TextView titleView;
    protected ImageView volumeButton;

    private ImmersiveButtonBarView buttonBar;

    protected OverlayClickListener clickListener;
    protected int coverHeight;

    /**
     * Packed ARGB base colour for the backdrop gradient; setBackdropColor replaces it and
     * re-applies that gradient.
     */
    private int backgroundColor = -15068150;
    private int gradientColor = Color.BLACK;

    public ImmersiveOverlayView(Context context) {
        super(context);
        initViews();
    }

    public ImmersiveOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImmersiveOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs once during construction; after that each colour setter re-applies only its own half.
     */
    private void applyGradients() {
        applyPosterGradients();
        applyBackgroundGradient();
    }

    /**
     * Three stops built from one colour with alpha factors 0, 0.9 and 1 at positions 0, 0.8 and 1,
     * so most of the gradient's length is spent going from clear to nearly solid.
     */
    private void applyBackgroundGradient() {
        int solid = backgroundColor;
        int transparent = OverlayUtils.applyAlpha(solid, 0f);
        int translucent = OverlayUtils.applyAlpha(solid, 0.9f);
        backgroundGradient.setColors(new int[]{transparent, translucent, OverlayUtils.applyAlpha(solid, 1f)}, new float[]{0f, 0.8f, 1f});
    }

    /**
     * Top gradient goes from alpha factor 1 to 0.5 and bottom from 0.5 to 0, both derived from
     * gradientColor.
     */
    private void applyPosterGradients() {
        int gradient = gradientColor;

        int[] topColors = new int[]{
                OverlayUtils.applyAlpha(gradient, 1f),
                OverlayUtils.applyAlpha(gradient, 0.5f)
        };
        topGradient.setColors(topColors, new float[]{0f, 1f});

        int[] bottomColors = new int[]{
                OverlayUtils.applyAlpha(gradient, 0.5f),
                OverlayUtils.applyAlpha(gradient, 0f)
        };
        bottomGradient.setColors(bottomColors, new float[]{0f, 1f});
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this frame and the
        // findViewById calls below search them; the layout must contain the volume button, button
        // bar and gradients, because these are used without null checks.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        posterView = findViewById(R.id.poster_view);
        topGradient = findViewById(R.id.top_gradient);
        bottomGradient = findViewById(R.id.bottom_gradient);
        backgroundGradient = findViewById(R.id.background_gradient);
        coverView = findViewById(R.id.cover_image);
        titleView = findViewById(R.id.title_text);
        volumeButton = findViewById(R.id.volume_button);
        buttonBar = findViewById(R.id.button_bar);
        // The volume button starts with the "off" icon and the same default tint that
        // updateVolumeButton falls back to when given a tint of 0.
        volumeButton.setBackground(createVolumeBackground());
        setIconFromResource(volumeButton, "vector_base_volume_off");
        tintIcon(volumeButton, 1090519039);
        // The status-bar height can only be read through an Activity; any other context gets a
        // fixed 36dp top gradient.
        if (getContext() instanceof Activity) {
            int statusBarHeight = DensityUtil.getStatusBarHeight((Activity) getContext());
            topGradient.getLayoutParams().height = statusBarHeight;
        } else {
            topGradient.getLayoutParams().height = dpToPx(36);
        }
        // 95dp is the default cover height, and bindCover falls back to the same value when no
        // depth is given.
        coverHeight = dpToPx(95);
        applyGradients();
        // initChildViews must run before updateLayout, because subclass updateLayout code reads
        // views that initChildViews looks up.
        initChildViews();
        setGradientVisible(false);
        updateLayout(false, false, true);
        volumeButton.setOnClickListener(this);
        buttonBar.setOnClickListener(this);
    }

    public void bindInfo(OverlayInfo info) {
        // 默认实现为空，子类可重写处理额外的info绑定
    }

    /**
     * 控制是否显示视频封面
     *
     * @param show true 显示封面，false 不显示封面
     */
    public void setPosterVisible(boolean show) {
        // GONE removes the poster from layout; hidePoster below uses INVISIBLE, which keeps its
        // space.
        if (posterView != null) {
            posterView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void hidePoster() {
        if (posterView != null) {
            posterView.setVisibility(View.INVISIBLE);
        }
    }

    public void setPosterUrl(String posterUrl) {
        // A null or empty URL hides the poster and loads nothing; any other URL makes it visible
        // before starting the load.
        if (TextUtils.isEmpty(posterUrl)) {
            posterView.setVisibility(View.GONE);
            return;
        }
        posterView.setVisibility(View.VISIBLE);
        posterView.setImageUrl(posterUrl);
    }

    public void setPosterStyle(OverlayUtils.ScaledSize size) {
        if (posterView != null) posterView.setStyle(size);
    }

    public void setPosterBackground(OverlayInfo info) {
        if (posterView != null) posterView.setBackgroundFromInfo(info);
    }

    /**
     * Recomputes only the backdrop gradient; the top and bottom gradients keep their colour.
     */
    public void setBackdropColor(int color) {
        backgroundColor = color;
        applyBackgroundGradient();
    }

    public void setGradientColor(int color) {
        gradientColor = color;
        applyPosterGradients();
    }

    /**
     * Affects only the top and bottom gradients; the backdrop gradient keeps its visibility.
     */
    public void setGradientVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        topGradient.setVisibility(visibility);
        bottomGradient.setVisibility(visibility);
    }

    public ImmersiveButtonBarView getButtonBar() {
        return buttonBar;
    }

    public void updateVolumeButton(boolean visible, boolean volumeOff, int tintColor, boolean clickable) {
        volumeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The button is clickable and enabled only when it is both visible and clickable; for
        // example, visible=true with clickable=false shows the button but ignores taps.
        boolean shouldClick = visible && clickable;
        volumeButton.setClickable(shouldClick);
        volumeButton.setEnabled(shouldClick);

        // The icon is swapped even while hidden so it is correct on the next show, but the tint is
        // applied only when visible, and a tint of 0 selects the default tint.
        String iconName = volumeOff ? "vector_base_volume_off" : "vector_base_volume_on";
        setIconFromResource(volumeButton, iconName);

        if (visible) {
            tintIcon(volumeButton, tintColor == 0 ? 1090519039 : tintColor);
        }
    }

    public void setTitle(String title) {
        // Null and empty titles both clear the text.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }
    }

    /**
     * 初始化子视图，由子类重写以获取特定控件。
     */
    protected void initChildViews() {
        // 默认空实现
    }

    /**
     * Called from the base constructor before any subclass field initializer has run, so it should
     * return a constant resource id.
     */
    protected abstract int getLayoutId();

    /**
     * 更新对应布局样式
     */
    public abstract void updateLayout(boolean hasCover, boolean hasAddButton, boolean hasShareButton);

    /**
     * snapCover applies the collapsed or expanded state at once, while animateCover moves to it
     * over time.
     */
    public abstract void snapCover(boolean collapsed);

    public abstract void animateCover(boolean collapsed);

    /**
     * Hook that resetState also calls with false.
     */
    public void setBottomBarVisible(boolean visible) {
        // 默认空实现，子类重写
    }

    /**
     * 根据 LogoConfig 设置图片 URL、尺寸和宽高比
     * 公共方法，处理logo：加载图片、设置宽高比、尺寸和可见性
     *
     * @param logoConfig 配置对象
     * @param width      宽度配置
     * @param depth      高度配置
     */
    public void bindCover(OverlayConfig.LogoConfig logoConfig, int width, int depth) {
        // 预处理：检查空状态
        if (logoConfig == null || TextUtils.isEmpty(logoConfig.url)) {
            // With no config or URL, the cover is hidden and neither its size nor its controller
            // is touched, so whatever was loaded before stays in the hidden view.
            coverView.setVisibility(View.GONE);
            return;
        }
        // 预处理：基础可见性
        coverView.setVisibility(View.VISIBLE);
        // 预处理：解析宽高比
        int rawHeight = OverlayUtils.parseInt(logoConfig.height);
        // The configured ratio is applied only when both dimensions parse to positive numbers;
        // otherwise the ratio is left as it was until the image loads.
        int rawWidth = OverlayUtils.parseInt(logoConfig.width);
        if (rawHeight > 0 && rawWidth > 0) {
            // The config ratio is width/height, matching the load callback below;
            // e.g. a 200x100 image gives 2.0 here and again once loaded.
            float aspectRatio = rawWidth * 1.0f / rawHeight;
            coverView.setAspectRatio(aspectRatio);
        }
        // 预处理：解析配置尺寸
        coverHeight = dpToPx(depth > 0 ? depth : 95);
        // 预处理：获取布局参数
        ViewGroup.LayoutParams coverLayout = coverView.getLayoutParams();
        // hasPicSize records whether the height is fixed here. With depth 60 and width 0, height
        // is dpToPx(60) and width wraps (true). Width alone fixes only the width and leaves height
        // wrapping (false). With neither value, height is the 95dp default (true).
        boolean hasPicSize = false;
        // 判断是否需要手动调整宽高
        if (depth > 0 && width > 0) {
            coverLayout.height = coverHeight;
            coverLayout.width = dpToPx(width);
            hasPicSize = true;
        } else if (depth > 0) {
            coverLayout.height = coverHeight;
            coverLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            hasPicSize = true;
        } else if (width > 0) {
            // This is the only branch that leaves the height to wrap content, so the final height
            // depends on the aspect ratio set after loading.
            coverLayout.width = dpToPx(width);
            coverLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            coverLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            coverLayout.height = coverHeight;
            hasPicSize = true;
        }
        coverView.setLayoutParams(coverLayout);
        // 通过 Fresco 加载图片，加载完成后按真实宽高比修正
        final boolean hasConfig = hasPicSize;
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();

                // Images reporting no size keep the configured ratio and do not trigger
                // onCoverLoaded.
                if (width <= 0 || height <= 0) {
                    return;
                }
                // The real ratio overrides any configured one; for example, a 300x150 image gives
                // 2.0.
                float realRatio = (float) width / height;
                coverView.setAspectRatio(realRatio);
                // Subclasses are told about the load only in the width-only case, where the loaded
                // ratio changes the cover's height.
                if (!hasConfig) {
                    onCoverLoaded();
                }
            }
        };
        // A new controller is built on each call and replaces the previous one on the cover view.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(logoConfig.url)
                .setControllerListener(controllerListener)
                .build();
        coverView.setController(controller);
    }

    /**
     * 图片加载完成回调
     * 子类可重写此方法在图片加载完成后更新布局
     */
    protected void onCoverLoaded() {
        // 默认空实现
    }

    public void setProgress(float progress) {
        // 默认空实现
    }

    protected void setIconFromResource(ImageView imageView, String iconName) {
        // An id of 0 is treated as not found, and the image view keeps its current drawable.
        int id = OverlayUtils.getDrawableId(getContext(), iconName);
        if (id != 0) imageView.setImageResource(id);
    }

    protected void tintIcon(ImageView imageView, int color) {
        // A single-colour ColorStateList tints the icon the same way in every state.
        imageView.setImageTintList(ColorStateList.valueOf(color));
    }

    protected int dpToPx(int dp) {
        return ScreenUtils.dipToPxInt(dp);
    }

    protected Drawable createVolumeBackground() {
        return new GradientRoundRectDrawable(dpToPx(22), dpToPx(1));
    }

    protected float scaleDp(float dp) {
        // Returns unrounded float pixels from the display density, unlike dpToPx, which returns an
        // int through ScreenUtils.
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * 重置封面与标题的动画和变换状态（位移、透明度、scale等），
     * 并恢复海报、渐变、底栏、进度和 Loading 的初始显示状态。
     */
    public void resetState() {
        // 位移/缩放/透明度等动画和transient changes
        coverView.animate().cancel();
        // The cover animation is cancelled just above, so it cannot keep writing scale or
        // translation over these reset values.
        coverView.setScaleX(1f);
        coverView.setScaleY(1f);
        coverView.setTranslationX(0f);
        coverView.setTranslationY(0f);

        titleView.animate().cancel();
        // The title is made visible and opaque again, because collapsing fades its alpha to 0.
        titleView.setVisibility(View.VISIBLE);
        titleView.setAlpha(1f);

        if (posterView != null) {
            posterView.setVisibility(View.VISIBLE);  // 恢复封面显示
        }

        // Each call below is a subclass hook and does nothing in this class; in the normal
        // variant, setLoadingVisible(false) hides the progress bar and shows the indicator view.
        setGradientVisible(false);

        // 停止 ButtonBar 动画
        buttonBar.stopAnimation();
        setBottomBarVisible(false);

        setProgress(0);
        // 隐藏 Loading
        setLoadingVisible(false);
    }

    public void setLoadingVisible(boolean visible) {
    }

    public void setAddButtonVisible(boolean show, boolean isForOrientationClick) {
        // 默认空实现，子类可重写
    }

    /**
     * onAddClick is not dispatched by this class's onClick; only a subclass that owns an add
     * button calls it.
     */
    public interface OverlayClickListener {
        void onVolumeClick();

        //添加
        void onAddClick();

        void onButtonBarClick();
    }

    public void setClickListener(OverlayClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and a click with no listener set is dropped.
        if (v == volumeButton) {
            if (clickListener != null) clickListener.onVolumeClick();
        } else if (v == buttonBar) {
            if (clickListener != null) clickListener.onButtonBarClick();
        }
    }
}
