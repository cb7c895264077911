/*
 * Builds a web page navigation bar on top of WebNavigation. It adds a collect button, a right-hand
 * button cluster, and a left area that shows either an avatar, nickname and follow button or a
 * remote title image, with sizes scaled by the user's font-size level. initRightMenuLayout puts
 * the collect button and the inherited right menu in one horizontal row and may move the close
 * button into it. onMeasure then keeps the left area clear of that row. A lazily created
 * QycTitleController receives clicks, touches and focus changes. Its hasGameId result decides
 * which icon margins apply, so margins are reapplied after bind and after the share button
 * arrives.
 */
package com.iqiyi.webcontainer.interactive;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.webcore.deletate.QYWebCoreDelegateUtil;
import com.iqiyi.webview.widget.WebNavigation;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.qyui.component.QYScaleImageView;
import com.velreren.qyui.component.font.FontSizeUtils;

import app.cupid.DisplayScaler;
import app.screen.DensityUtil;
import app.theme6.DarkModeUtil;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.context.font.FontSizeTextView;
import org.velreren.context.font.FontUtils;

public class QYWebCustomNav extends WebNavigation {

    /**
     * Margins in dp, converted with DisplayScaler. The collect and share constants only apply when
     * the controller has a game id; otherwise every icon gets QYC_ICON_MARGIN_DP on both sides.
     */
    private static final float QYC_COLLECT_RIGHT_MARGIN_DP = 7f;
    private static final float QYC_ICON_MARGIN_DP = 9f;

    private static final float QYC_CLUSTER_END_PADDING_DP = 5f;
    private static final float QYC_SHARE_LEFT_MARGIN_DP = 7f;
    private static final float QYC_SHARE_RIGHT_MARGIN_DP = 5f;

    /**
     * These views are created lazily by the ensure methods. The share button is never created
     * here; it is only stored when onQycShareButtonShown passes it in.
     */
    private ImageView mQycCollectButton;
    private FontSizeTextView mQycNicknameView;
    private FontSizeTextView mQycFollowButton;
    private LinearLayout mQycLeftContentLayout;
    private QiyiDraweeView mQycLeftTitleImageView;
    private QiyiDraweeView mQycLeftAvatarView;
    private ImageView mQycShareButton;
    /**
     * Stays null until bind, appendQycShareButtons or a click on the collect, avatar or follow
     * views creates it, so every event forwarder checks for null first.
     */
    private QycTitleController mQycTitleController;

    public QYWebCustomNav(Context context) {
        super(context);
    }

    @Override
    protected AppCompatImageView createNavigationIcon(Context context) {
        // Icons are QYScaleImageView so that applyIconHorizontalMargin leaves their size alone and
        // only changes their margins.
        return new QYScaleImageView(context);
    }

    @Override
    protected TextView createNavigationTitle(Context context) {
        // Must stay a FontSizeTextView: buildContent casts the title without checking, and
        // setTitleTextSize relies on setFontSizeByKey.
        return new FontSizeTextView(context);
    }

    @Override
    public void showRightMenuIcon(View menuIcon) {
        super.showRightMenuIcon(menuIcon);
        // Applied after super so the icon already has the layout params that super attached.
        applyIconHorizontalMargin(menuIcon);
    }

    @Override
    public void addRightMoreMenuItem(View[] btns, ImageView moreImage) {
        super.addRightMoreMenuItem(btns, moreImage);

        // Every child is visited, including ones handled before; this is harmless because margins
        // are set to absolute values, not added.
        if (mRightMenuLayout != null) {
            for (int idx = 0; idx < mRightMenuLayout.getChildCount(); idx++) {
                applyIconHorizontalMargin(mRightMenuLayout.getChildAt(idx));
            }
        }
    }

    @Override
    public void setTitleTextSize(int unit, float size) {
        final TextView titleView = getTitleTextView();
        if (titleView == null) {
            return;
        }

        // A 18dp request is routed to a named font-size key so it follows the font-size setting
        // instead of being scaled from pixels.
        if (unit == TypedValue.COMPLEX_UNIT_DIP && size == 18f && titleView instanceof FontSizeTextView) {
            ((FontSizeTextView) titleView)
                    .setFontSizeByKey("base_font_size_4-2");
            return;
        }

        // Other sizes become pixels first, e.g. 16dp at density 3 gives 48px; this is then scaled
        // for the font level and passed as PX so super does not apply density a second time.
        float desiredTextPx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeUtils.INSTANCE.scaleFontSizeDefault(desiredTextPx));
    }

    @Override
    public View buildContent(Context context) {
        View root = super.buildContent(context);
        // Requires super.buildContent to have set layout params. The height is one of four dp
        // values picked by FontUtils.getSizeForType, then converted to px.
        getLayoutParams().height = DensityUtil.dpToPx(context, FontUtils.getSizeForType(40, 43, 46, 49));

        final TextView titleView = getTitleTextView();
        ((FontSizeTextView) titleView).setFontSizeByKey("base_font_size_4-2");
        return root;
    }

    @Override
    public RelativeLayout initRightMenuLayout() {
        // 初始化rightmenu + collectbutton
        if (mRightMenuLayout == null) {
            mRightMenuLayout = new RelativeLayout(getContext());
            LinearLayout rootLayout = new LinearLayout(getContext());
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);

            int rightPadding = DisplayScaler.scale(getContext(), QYC_CLUSTER_END_PADDING_DP);
            rootLayout.setPadding(0, 0, rightPadding, 0);
            FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // END with CENTER_VERTICAL pins the row to the trailing edge, vertically centred.
            rootLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            rootLayout.setLayoutParams(rootLp);

            // The collect button is added before the menu layout so it sits to the left of the
            // menu icons; it starts out GONE.
            ensureQycCollectButton();
            int iconSize = DisplayScaler.scale(getContext(), 22f);
            rootLayout.addView(mQycCollectButton,
                    createIconLayoutParams(iconSize));
            rootLayout.addView(mRightMenuLayout,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            addView(rootLayout);
        }
        // Runs on every call, not only the first, so a close button that exists by a later call
        // still gets moved into the row.
        attachCloseButtonToClusterIfNeeded();
        return mRightMenuLayout;
    }

    // 关闭按钮在右侧时，把它移到右侧按钮组中
    private void attachCloseButtonToClusterIfNeeded() {
        if (!isCloseButtonOnRight() || mCloseButton == null) {
            return;
        }

        if (mRightMenuLayout == null || !(mRightMenuLayout.getParent() instanceof LinearLayout)) {
            return;
        }

        LinearLayout rightContainer = (LinearLayout) mRightMenuLayout.getParent();
        // Already in the row: returning here stops repeated calls from moving it again.
        if (mCloseButton.getParent() == rightContainer) {
            return;
        }

        // A view can have only one parent; addView would throw IllegalStateException if the button
        // were still attached elsewhere.
        if (mCloseButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCloseButton.getParent()).removeView(mCloseButton);
        }

        int iconSize = DisplayScaler.scale(getContext(), 22f);
        // Appended after the menu layout, so the close button becomes the rightmost icon.
        rightContainer.addView(mCloseButton, createIconLayoutParams(iconSize));
    }

    /**
     * isShow is the collected state, not visibility: the button is made visible either way, with
     * the collected or uncollected style.
     */
    void showQycCollectButton(final boolean isShow) {
        if (mRightMenuLayout == null) {
            initRightMenuLayout();
        }
        ensureQycCollectButton();
        // Reapplied on every show because the game-id margins may have changed since the button
        // was created.
        applyIconHorizontalMargin(mQycCollectButton);
        applyQycCollectButtonStyle(isShow);
        mQycCollectButton.setVisibility(View.VISIBLE);
    }

    public void hideQycCollectButton() {
        if (mQycCollectButton != null) {
            mQycCollectButton.setVisibility(View.GONE);
        }
    }

    public void applyQycCollectButtonThemeColor(int color) {
        if (mQycCollectButton == null) {
            return;
        }

        // A selected (collected) button keeps its fixed yellow tint; only the uncollected icon
        // follows the theme color.
        if (mQycCollectButton.isSelected()) {// 已收藏不需设置
            return;
        }
        setImageViewColorFilter(mQycCollectButton, color);
    }

    /**
     * Changes only icons with margin params. A plain ImageView is resized to a square of
     * scaledSize(22). With a game id, the share icon gets 7dp left and 5dp right, and the collect
     * icon 9dp left and 7dp right; every other case gets 9dp on both sides.
     */
    private void applyIconHorizontalMargin(View icon) {
        if (icon == null) {
            return;
        }
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        if (icon instanceof ImageView && !(icon instanceof QYScaleImageView)) {
            int iconSize = scaledSize(22);
            mlp.height = iconSize;
            mlp.width = iconSize;
            ((ImageView) icon).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        boolean hasGame = mQycTitleController != null && mQycTitleController.hasGameId();
        boolean isShare = hasGame && icon == mQycShareButton;
        float leftMarginDp = isShare ? QYC_SHARE_LEFT_MARGIN_DP : QYC_ICON_MARGIN_DP;
        float defaultRightMarginDp = hasGame && icon == mQycCollectButton
                ? QYC_COLLECT_RIGHT_MARGIN_DP : QYC_ICON_MARGIN_DP;
        float rightMarginDp = isShare ? QYC_SHARE_RIGHT_MARGIN_DP : defaultRightMarginDp;
        mlp.leftMargin = DisplayScaler.scale(getContext(), leftMarginDp);
        mlp.rightMargin = DisplayScaler.scale(getContext(), rightMarginDp);
        // Setting the mutated params back is what triggers a new layout pass.
        icon.setLayoutParams(mlp);
    }

    /**
     * Square params with the default 9dp side margins; applyIconHorizontalMargin may override them
     * later.
     */
    private LinearLayout.LayoutParams createIconLayoutParams(int size) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = DisplayScaler.scale(getContext(), QYC_ICON_MARGIN_DP);
        lp.rightMargin = DisplayScaler.scale(getContext(), QYC_ICON_MARGIN_DP);
        return lp;
    }

    void applyQycCollectButtonStyle(boolean isShow) {
        if (mQycCollectButton == null) {
            return;
        }

        // Collected state uses a fixed yellow tint and setSelected(true), which
        // applyQycCollectButtonThemeColor checks. Uncollected state takes the nav icon color.
        if (isShow) {
            mQycCollectButton.setImageResource(R.drawable.collected);
            mQycCollectButton.setColorFilter(Color.parseColor("#FFC71F"));
            mQycCollectButton.setContentDescription("已收藏");
            mQycCollectButton.setSelected(true);
        } else {
            mQycCollectButton.setImageResource(R.drawable.collect);
            setImageViewColorFilter(mQycCollectButton, resolveNavIconColor());
            mQycCollectButton.setContentDescription("收藏");
            mQycCollectButton.setSelected(false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Losing window focus hides the collect guide and disables sharing through the controller;
        // regaining it restores both.
        if (mQycTitleController != null) {
            mQycTitleController.setCollectGuideVisible(hasWindowFocus);
            mQycTitleController.setShareEnabled(hasWindowFocus);
        }
    }

    // 按右侧按钮组的实际宽度调整左侧区域的右边距，宽度变化时重新测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Needs the parent of the right menu, which is the row built in initRightMenuLayout.
        if (mLeftAreaLayout == null || mRightMenuLayout == null
                || !(mRightMenuLayout.getParent() instanceof View)) {
            return;
        }

        View rightCluster = (View) mRightMenuLayout.getParent();
        // Example at density 3: the row measures 150px, so 150+36=186px; the minimum is
        // 48dp=144px, or 90dp=270px when the close button is on the right. The margin is therefore
        // 186px or 270px.
        int minRightMargin = DensityUtil.dpToPx(isCloseButtonOnRight() ? 90f : 48f);
        int rightMargin = Math.max(rightCluster.getMeasuredWidth() + DensityUtil.dpToPx(12f), minRightMargin);
        ViewGroup.LayoutParams lp = mLeftAreaLayout.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) lp;
            // Measures again only when the margin changed, so the left area picks up the new
            // margin without measuring twice on every pass.
            if (frameLp.rightMargin != rightMargin) {
                frameLp.rightMargin = rightMargin;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public void bind(QYWebviewCorePanel mWebCorePanel, String gameId) {
        // Same as the three-argument bind with no saved collect-guide state.
        bind(mWebCorePanel, gameId, null);
    }

    public void bind(QYWebviewCorePanel mWebCorePanel, String gameId, Bundle savedCollectBundle) {
        QycTitleController titleController = ensureQycTitleController();
        titleController.bindPanel(mWebCorePanel, gameId, savedCollectBundle);

        // Must run after bindPanel, because the margin choice reads hasGameId. If the share button
        // has not arrived yet, the call does nothing, and onQycShareButtonShown applies the margin
        // later.
        if (titleController.hasGameId()) {
            applyQycShareButtonEndMargin();
        }
    }

    public void onCollectGuideTouch(MotionEvent event) {
        if (mQycTitleController != null) {
            // Does nothing before a controller exists.
            mQycTitleController.forwardTouch(event);
        }
    }

    /**
     * Returns null without a controller. The result can be passed back as savedCollectBundle in
     * bind.
     */
    public Bundle saveCollectGuide() {
        if (mQycTitleController == null) {
            return null;
        }
        return mQycTitleController.getCollectGuideBundle();
    }

    public void onQycShareButtonShown(ImageView btn) {
        // Stored first so that applyQycShareButtonEndMargin targets this button.
        mQycShareButton = btn;
        if (mQycTitleController != null && mQycTitleController.hasGameId()) {
            applyQycShareButtonEndMargin();
        }
        if (mQycTitleController != null) {
            mQycTitleController.bindShareIcon(btn);
        }
    }

    public void appendQycShareButtons(ShareBean shareBean) {
        // Creates the controller if needed, so sharing works even before bind.
        ensureQycTitleController().share(shareBean);
    }

    public void onQycShareButtonClicked() {
        if (mQycTitleController != null) {
            mQycTitleController.dismissShareGuide();
        }
    }

    /**
     * These getters return null until the matching view has been created or handed in.
     */
    public TextView getQycNicknameView() {
        return mQycNicknameView;
    }

    public TextView getQycFollowButton() {
        return mQycFollowButton;
    }

    public QiyiDraweeView getQycLeftAvatarView() {
        return mQycLeftAvatarView;
    }

    public ImageView getQycCollectButton() {
        return mQycCollectButton;
    }

    public ImageView getQycShareButton() {
        return mQycShareButton;
    }

    /**
     * Hides the shared title and inserts the avatar row, replacing the container's children only
     * when the row is detached. It leaves both custom views hidden; bindQycSubscribeInfo makes the
     * row visible.
     */
    void showQycGameTitle() {
        if (getLeftExtendContainer() == null) {
            return;
        }

        // 展示左侧entend视图前，隐藏左公共title
        View titleView = getTitleTextView();
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }

        setLeftExtendFlexible(true);
        ensureQycLeftContentLayout();
        if (mQycLeftContentLayout != null && mQycLeftContentLayout.getParent() == null) {
            // Clearing the container also removes a title image that may have been added there.
            getLeftExtendContainer().removeAllViews();
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getLeftExtendContainer().addView(mQycLeftContentLayout, lp);
        }

        if (mQycLeftContentLayout != null) {
            mQycLeftContentLayout.setVisibility(View.GONE);
        }
        if (mQycLeftTitleImageView != null) {
            mQycLeftTitleImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a remote image in place of the title. The height is fixed at scaledSize(30) and the
     * width is corrected by the load listener.
     */
    void showQycLeftTitleImage(String url) {
        if (getLeftExtendContainer() == null) {
            return;
        }

        View titleView = getTitleTextView();
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }

        setLeftExtendFlexible(true);
        if (mQycLeftContentLayout != null) {
            mQycLeftContentLayout.setVisibility(GONE);
        }

        ensureQycLeftTitleImageView();
        if (mQycLeftTitleImageView == null) {
            return;
        }

        // Added only when detached; the container is cleared first so the avatar row and the image
        // never show together.
        if (mQycLeftTitleImageView.getParent() == null) {
            getLeftExtendContainer().removeAllViews();
            getLeftExtendContainer()
                    .addView(mQycLeftTitleImageView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, scaledSize(30)));
        }
        mQycLeftTitleImageView.setVisibility(View.VISIBLE);
        loadQycLeftTitleImage(url);
    }

    void applyQycLeftTitleAlign() {
        // Switches the title alignment, then removes the custom left views so the plain title
        // shows.
        setTitleAlign(1);
        resetQycLeftTitleStyle();
    }

    /**
     * Views are removed from their LinearLayout parent so the next show call sees a null parent
     * and adds them again; views without such a parent are only hidden.
     */
    public void resetQycLeftTitleStyle() {
        if (getTitleTextView() != null) {
            getTitleTextView().setVisibility(View.VISIBLE);
        }
        if (mQycLeftContentLayout != null) {
            if (mQycLeftContentLayout.getParent() instanceof LinearLayout) {
                ((LinearLayout) mQycLeftContentLayout.getParent()).removeView(mQycLeftContentLayout);
            } else {
                mQycLeftContentLayout.setVisibility(View.GONE);
            }
        }
        if (mQycLeftTitleImageView != null) {
            if (mQycLeftTitleImageView.getParent() instanceof LinearLayout) {
                ((LinearLayout) mQycLeftTitleImageView.getParent()).removeView(mQycLeftTitleImageView);
            } else {
                mQycLeftTitleImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has no effect on the nickname or avatar until ensureQycLeftContentLayout has created them.
     * An empty avatar URL keeps the previous image. The row becomes visible at the end.
     */
    void bindQycSubscribeInfo(String nickname, String avatarUrl, boolean isSubscribed) {
        if (mQycNicknameView != null) {
            applyQycNicknameFontSize();
            mQycNicknameView.setText(nickname);
        }

        if (mQycLeftAvatarView != null && !StringUtils.isEmpty(avatarUrl)) {
            mQycLeftAvatarView.setImageURI(avatarUrl);
        }
        applyQycFollowButtonStyle(isSubscribed);

        if (mQycLeftContentLayout != null) {
            mQycLeftContentLayout.setVisibility(View.VISIBLE);
        }
    }

    void applyQycFollowButtonStyle(boolean isSubscribed) {
        if (mQycFollowButton == null) {
            return;
        }

        // A new rounded background is built on every call, so nothing is shared between the two
        // states.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(scaledSize(14));
        if (isSubscribed) {
            mQycFollowButton.setText("已关注");
            mQycFollowButton.setTextColor(getResources().getColor(R.color.primaryText));
            mQycFollowButton.setCompoundDrawables(null, null, null, null);
            bg.setColor(getResources().getColor(R.color.followedBackground));
        } else {
            // The green for not-yet-followed depends on dark mode; the same color is used for the
            // text and the plus icon.
            String plusColor = DarkModeUtil.isDarkMode(getContext()) ? "#FF00C452" : "#FF00AB47";
            int color = Color.parseColor(plusColor);
            mQycFollowButton.setText("关注");
            mQycFollowButton.setTextColor(color);
            bg.setColor(getResources().getColor(R.color.followBackground));

            Drawable plusIcon = getResources().getDrawable(R.drawable.followPlus);
            if (plusIcon != null) {
                // mutate before tinting so other users of this drawable resource are not tinted
                // too.
                plusIcon = DrawableCompat.wrap(plusIcon.mutate());
                DrawableCompat.setTint(plusIcon, color);
                int iconSize = scaledSize(12);
                // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds
                // variant, draws with whatever bounds the drawable already has.
                plusIcon.setBounds(0, 0, iconSize, iconSize);
            }
            mQycFollowButton.setCompoundDrawables(plusIcon, null, null, null);
            mQycFollowButton.setCompoundDrawablePadding(DensityUtil.dpToPx(2));
        }
        mQycFollowButton.setBackground(bg);
    }

    /**
     * Lazily creates the single controller shared by all callers in this view.
     */
    private QycTitleController ensureQycTitleController() {
        if (mQycTitleController == null) {
            mQycTitleController = new QycTitleController(this);
        }
        return mQycTitleController;
    }

    /**
     * Created once, hidden, with the uncollected icon and theme tint. A click asks the controller
     * to toggle the collected state.
     */
    private void ensureQycCollectButton() {
        if (mQycCollectButton != null) {
            return;
        }

        mQycCollectButton = new QYScaleImageView(getContext());
        mQycCollectButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mQycCollectButton.setVisibility(View.GONE);
        mQycCollectButton.setImageResource(R.drawable.collect);

        setImageViewColorFilter(mQycCollectButton, resolveNavIconColor());

        mQycCollectButton.setContentDescription("收藏");
        mQycCollectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureQycTitleController().toggleCollectFromMenu();
            }
        });
    }

    // 优先使用关闭按钮tag中记录的颜色，否则取主题文字颜色
    private int resolveNavIconColor() {
        View finishButton = getFinishButton();
        if (finishButton != null && finishButton.getTag() instanceof Integer) {
            return (Integer) finishButton.getTag();
        }
        return QYWebCoreDelegateUtil.getInstance().getQYWebCoreDelegate().getThemeTextColor(getContext());
    }

    // dp转px后再按字体大小档位缩放
    private int scaledSize(float dp) {
        return Math.round(FontSizeUtils.INSTANCE.scaleFontSizeDefault(DensityUtil.dpToPx(getContext(), dp)));
    }

    private void applyQycNicknameFontSize() {
        mQycNicknameView.setFontSizeByKey("qy_custom_font_size_h1_scale02");
    }

    private void applyQycShareButtonEndMargin() {
        applyIconHorizontalMargin(mQycShareButton);
    }

    /**
     * Builds the row once, in this order: circular avatar of scaledSize(18), nickname, follow
     * button of height scaledSize(24). It starts hidden and in the unfollowed style. A tap on the
     * row goes to onAvatarClick and a tap on the button goes to followIfNeeded.
     */
    private void ensureQycLeftContentLayout() {
        if (mQycLeftContentLayout != null) {
            return;
        }

        mQycLeftContentLayout = new LinearLayout(getContext());
        mQycLeftContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        mQycLeftContentLayout.setGravity(Gravity.CENTER_VERTICAL);
        mQycLeftContentLayout.setVisibility(View.GONE);
        mQycLeftContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureQycTitleController().onAvatarClick();
            }
        });

        int avatarSize = scaledSize(18);
        mQycLeftAvatarView = new QiyiDraweeView(getContext());
        mQycLeftAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GenericDraweeHierarchy hierarchy = mQycLeftAvatarView.getHierarchy();
        if (hierarchy != null) {
            // Circle rounding is set on the hierarchy, so the avatar is clipped round no matter
            // what image it loads.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            hierarchy.setRoundingParams(roundingParams);
        }
        LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        avatarLp.rightMargin = DensityUtil.dpToPx(6);
        mQycLeftContentLayout.addView(mQycLeftAvatarView, avatarLp);

        mQycNicknameView = new FontSizeTextView(getContext());
        mQycNicknameView.setSingleLine(true);
        mQycNicknameView.setEllipsize(TextUtils.TruncateAt.END);
        mQycNicknameView.setTextColor(getResources().getColor(R.color.primaryText));
        applyQycNicknameFontSize();
        LinearLayout.LayoutParams nicknameLp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        nicknameLp.rightMargin = DensityUtil.dpToPx(10);
        mQycLeftContentLayout.addView(mQycNicknameView, nicknameLp);

        mQycFollowButton = new FontSizeTextView(getContext());
        mQycFollowButton.setSingleLine(true);
        mQycFollowButton.setFontSizeByKey("qy_custom_font_size_body1_scale02");
        mQycFollowButton.setGravity(Gravity.CENTER);
        mQycFollowButton.setIncludeFontPadding(false);
        int horizontalPadding = scaledSize(10);
        mQycFollowButton.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        mQycFollowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureQycTitleController().followIfNeeded();
            }
        });
        LinearLayout.LayoutParams followLp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, scaledSize(24));
        mQycLeftContentLayout.addView(mQycFollowButton, followLp);
        applyQycFollowButtonStyle(false);
    }

    private void ensureQycLeftTitleImageView() {
        if (mQycLeftTitleImageView != null) {
            return;
        }
        mQycLeftTitleImageView = new QiyiDraweeView(getContext());
        mQycLeftTitleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * An empty URL returns early and leaves any previous image in place.
     */
    private void loadQycLeftTitleImage(String url) {
        if (mQycLeftTitleImageView == null || StringUtils.isEmpty(url)) {
            return;
        }

        int targetHeight = scaledSize(30);
        ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // A zero height would make the aspect ratio divide by zero, so such images keep
                // their current size.
                if (imageInfo == null || imageInfo.getHeight() <= 0) {
                    return;
                }

                // Keeps the aspect ratio at the fixed height, e.g. a height of 90px and a 300x100
                // image give a width of 270px; very tall images can round down to 0 and are
                // skipped.
                int targetWidth = (int) (targetHeight * (imageInfo.getWidth() * 1f / imageInfo.getHeight()));
                if (targetWidth > 0) {
                    ViewGroup.LayoutParams lp = mQycLeftTitleImageView.getLayoutParams();
                    if (lp == null) {
                        lp = new LinearLayout.LayoutParams(targetWidth, targetHeight);
                    } else {
                        lp.width = targetWidth;
                        lp.height = targetHeight;
                    }
                    mQycLeftTitleImageView.setLayoutParams(lp);
                }
            }
        };
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setControllerListener(listener)
                .setOldController(mQycLeftTitleImageView.getController())
                .build();
        mQycLeftTitleImageView.setController(controller);
    }

}
