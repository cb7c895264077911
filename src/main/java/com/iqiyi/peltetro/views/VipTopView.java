/*
 * Builds the top header of a membership cashier page from a background image, a user info view and
 * a subtab strip, and keeps the header height in step with them. bind stores the models and resets
 * a running header height to the status bar height. It then adds the user view's height and the
 * tab strip's height, and sizes the container and background to that total, so these steps must
 * run in this order. Clicks from the user and tab views are forwarded to one TopViewListener.
 * While the page scrolls, adjustForScroll compares this header's content with a second
 * VipTopView's tabs to decide whether this one is clipped, translated or hidden.
 */
package com.iqiyi.peltetro.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.peltetro.model.UserModel;
import com.iqiyi.peltetro.model.VipTab;
import com.iqiyi.peltetro.model.VipTitle;

import payment.cashier2.BannerModel;
import payment.cashier2.PayParams;

import pay.info.PayBaseInfoUtils;

import logging.Logger2;

public class VipTopView extends RelativeLayout implements VipUserView.OffsetListener {

    private UserModel userModel;
    private PayParams productInfo;

    private View rootView;
    private View topContainer;
    private ImageView backgroundImage;
    private VipUserView userView;
    private VipTabView tabView;

    private VipTitle title;

    /**
     * Running pixel total of status bar, user view (minus its tip area) and tab strip;
     * setTopHeight applies it to the container and the background.
     */
    private int headerHeight = 0;
    /**
     * 12 dp in pixels; it is the gap kept between the header content and the floating tabs.
     */
    private int defaultMargin;

    public interface TopViewListener {
        void onTabSelected(VipTab tab, int index);

        void onRechargeClick();

        void onLoginClick();

        void onCloseClick();

        void onTipClick(BannerModel bannerModel);
    }

    /**
     * Reused buffers for getLocationInWindow, so scroll handling allocates nothing per frame.
     */
    private int[] viewLocation = new int[2];
    private int[] anchorLocation = new int[2];
    private int[] contentLocation = new int[2];
    private int[] windowLocation = new int[2];
    private Rect clipRect = new Rect();
    private TopViewListener listener;
    /**
     * Latches once the tab has been pinned and clipped, so the clip and translation are computed
     * once per crossing, not on every scroll step.
     */
    private boolean clipped = false;
    /**
     * Passed to the user view's refreshView and mirrored into the tab view's selection style.
     */
    private boolean tabFloating = false;
    protected Context context;

    private void initViews() {
        defaultMargin = AppUtils.dpToPx(context, 12F);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.vipTopView, this);
        topContainer = rootView.findViewById(R.id.topContainer);
        backgroundImage = (ImageView) rootView.findViewById(R.id.topBackground);
        userView = (VipUserView) rootView.findViewById(R.id.userView);
        RelativeLayout.LayoutParams userParams = (LayoutParams) userView.getLayoutParams();
        // Pushes the user view below the status bar; the cast requires this view to be created
        // with an Activity context.
        userParams.topMargin = AppUtils.getStatusBarHeight((Activity) getContext());
        userView.setLayoutParams(userParams);
        tabView = (VipTabView) rootView.findViewById(R.id.tabView);
    }

    public VipTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public VipTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VipTopView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Tabs are hidden when the title has no subtitles, and in that case they add nothing to
     * headerHeight.
     */
    private void setupTabs(boolean animation) {
        if (tabView == null) {
            return;
        }
        if (title == null || title.subTitleList == null || title.subTitleList.size() <= 0) {
            tabView.setVisibility(GONE);
        } else {
            tabView.setVisibility(VISIBLE);
            tabView.bindTitle(title, animation);
            tabView.setOnTabSelectedListener(new VipTabView.OnTabSelectedListener() {
                @Override
                public void onTabSelected(VipTab tab, int index) {
                    Logger2.e("VipTopView", "EVENT4:切换subtab");
                    if (VipUserView.isTabAnimEnabled()) {
                        // With tab animation enabled, the container's current height is taken as
                        // the base so that the user view can animate from the height on screen.
                        if (topContainer.getLayoutParams() != null && topContainer.getLayoutParams().height > 0) {
                            headerHeight = topContainer.getLayoutParams().height;
                        }
                        userView.enableAnimation();
                    }
                    // A vipType of "4" selects the dark template, and "0" sets the user view's
                    // second theme flag.
                    applyTopBackground(tab.topBack, "4".equals(tab.vipType));
                    userView.setTheme("4".equals(tab.vipType), "0".equals(tab.vipType));
                    userView.updateTipVisibility();
                    if (listener != null) {
                        listener.onTabSelected(tab, index);
                    }
                }
            });
            // Must run after setupUserView, so that the tab height is added to a total that
            // already includes the user view.
            headerHeight += tabView.getTabHeight();
        }
    }

    private void setupUserView(boolean isVip) {
        if (userView == null) {
            return;
        }
        userView.setVisibility(VISIBLE);
        userView.bindData(context, userModel, productInfo);
        userView.setActionListener(new VipUserView.ActionListener2() {
            @Override
            public void onSignInClicked() {
                if (listener != null) {
                    listener.onLoginClick();
                }
            }

            @Override
            public void onHeaderClicked() {
                if (listener != null) {
                    listener.onRechargeClick();
                }
            }

            @Override
            public void onMoreVipClicked() {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }

            @Override
            public void onTipClicked(BannerModel tip) {
                if (listener != null) {
                    listener.onTipClick(tip);
                }
            }
        });
        userView.refreshView(isVip, tabFloating);
        // UNSPECIFIED in both directions lets the user view report its natural size even before it
        // has been laid out.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        userView.measure(width, height);
        // The tip area is left out of the base height. For example, a status bar of 60, a user
        // view of 400 with a 40 px tip, and tabs of 100 give a headerHeight of 520.
        headerHeight += userView.getMeasuredHeight() - userView.computeTipHeight(false);
    }

    private void applyTopBackground(String topBackgroundUrl, boolean isDarkTemplate) {
        if (backgroundImage != null) {
            setTopHeight(headerHeight);
            // The solid color fills the background while no image URL is given or the image is
            // still loading.
            backgroundImage.setBackground(new ColorDrawable(0xFFFFE48C));
            if (!AppUtils.isNullOrEmpty(topBackgroundUrl)) {
                backgroundImage.setTag(topBackgroundUrl);
                ImageLoader.resetView(backgroundImage);
            }
        }
        // The dark template leaves the tabs with no background; otherwise a vertical gradient
        // fades from transparent to opaque F7F9FC.
        if (isDarkTemplate) {
            tabView.setBackground(null);
        } else {
            DrawableUtil.setVerticalGradientCorners(
                    tabView, 0x00F7F9FC, 0xFFF7F9FC, 0, 0, 0, 0);
        }
    }

    /**
     * The container and the background image are always given the same height so that the image
     * covers the whole header.
     */
    private void setTopHeight(int heightPx) {
        if (topContainer != null) {
            RelativeLayout.LayoutParams containerParams = (LayoutParams) topContainer.getLayoutParams();
            containerParams.height = heightPx;
            topContainer.setLayoutParams(containerParams);

            RelativeLayout.LayoutParams backgroundParams = (LayoutParams) backgroundImage.getLayoutParams();
            backgroundParams.height = heightPx;
            backgroundImage.setLayoutParams(backgroundParams);
        }
    }

    @Override
    public void onOffsetChanged(int offset) {
        // Called by the user view as its height animates. For example, a headerHeight of 520 with
        // an offset of -30 sizes the header to 490.
        setTopHeight(headerHeight + offset);
    }

    public void setListener(TopViewListener l) {
        listener = l;
    }

    /**
     * 根据滚动距离调整吸顶tab的位置和背景的裁剪区域
     */
    public void adjustForScroll(View container, VipTopView floatView, int scrollDistance) {
        // Without visible tabs there is nothing to pin, so the header is simply shown once
        // scrolled and hidden at the top.
        if (tabView == null || !tabView.hasVisibleTabs()) {
            if (scrollDistance > 0) {
                setTabFloating(true);
                AppUtils.showViews(VipTopView.this, backgroundImage, userView);
            } else {
                AppUtils.invisibleViews(VipTopView.this);
            }
            return;
        }
        View contentLayout = userView != null ? userView.getContentLayout() : null;
        View floatTab = floatView.tabView;
        int shift = 0;
        // For members, the container's window Y is subtracted from every position, which makes the
        // comparisons relative to the container.
        if (PayBaseInfoUtils.isVip() && container != null) {
            container.getLocationInWindow(windowLocation);
            shift = windowLocation[1];
        }
        // The 12 dp gap is dropped when the tab view shows its single title.
        int partTwoMargin = defaultMargin;
        if (tabView.isSingleTitleVisible()) {
            partTwoMargin = 0;
        }
        View floatContent = floatView.userView != null ? floatView.userView.getContentLayout() : null;
        // Pinning logic runs only when the page is scrolled and all three reference views exist;
        // otherwise the else branch hides the header.
        if (scrollDistance > 0 && contentLayout != null && floatTab != null && floatContent != null) {
            userView.applyLayoutMode(true);
            floatContent.getLocationInWindow(viewLocation);
            floatTab.getLocationInWindow(anchorLocation);
            contentLayout.getLocationInWindow(contentLocation);
            // maxBottom is the bottom of this header's content plus 12 dp. For example, content at
            // 100 with a height of 300 and a shift of 0 gives 400 + 12 dp.
            int maxBottom = contentLocation[1] - shift + contentLayout.getMeasuredHeight() + AppUtils.dpToPx(context, 12F);
            int bottom = anchorLocation[1] - shift + partTwoMargin;
            // The floating tab's top plus the gap has reached or passed the content bottom, so the
            // tab is pinned there.
            if (bottom <= maxBottom) { // 临界和超过临界
                AppUtils.showViews(VipTopView.this, backgroundImage, userView);
                if (!clipped) {
                    clipped = true;
                    AppUtils.showViews(backgroundImage, userView,tabView);
                    clipRect.top = 0;
                    clipRect.left = 0;
                    clipRect.right = backgroundImage.getRight();
                    // The background is clipped to end at the bottom of the pinned tab strip,
                    // which is the content bottom plus one tab height, less the gap.
                    clipRect.bottom = (maxBottom + tabView.getTabHeight() - partTwoMargin);
                    backgroundImage.setClipBounds(clipRect);
                    setTabFloating(true);
                    // The translation is reset before measuring so that the tab's window Y is its
                    // untranslated position. For example, maxBottom 500, shift 0, gap 36 and tab Y
                    // 200 give a diff of 264.
                    tabView.setTranslationY(0);
                    tabView.getLocationInWindow(windowLocation);
                    int diff = (maxBottom + shift - windowLocation[1]) - partTwoMargin;
                    tabView.setTranslationY(diff);
                }
            } else { // 没到临界
                // Clearing the latch lets the next crossing recompute the clip and the
                // translation.
                clipped = false;
                // The content top is at or above the floating copy's content top, so this header
                // is hidden and its tab returns to normal.
                if (contentLocation[1] <= viewLocation[1]) { // 要消失了
                    AppUtils.invisibleViews(VipTopView.this);
                    setTabFloating(false);
                    tabView.setTranslationY(0);
                } else {
                    AppUtils.showViews(VipTopView.this, backgroundImage, userView);
                    AppUtils.invisibleViews(tabView);
                    clipRect.top = 0;
                    clipRect.left = 0;
                    clipRect.right = backgroundImage.getRight();
                    // Before the crossing, the background is clipped at the content bottom and the
                    // tabs stay invisible.
                    clipRect.bottom = maxBottom;
                    backgroundImage.setClipBounds(clipRect);
                }
            }
        } else {
            AppUtils.invisibleViews(VipTopView.this);
            clipped = false;
        }
    }

    public void bind(UserModel userModel, PayParams productInfo, VipTitle title, boolean isAnim) {
        this.userModel = userModel;
        this.productInfo = productInfo;
        this.title = title;
        // Resetting to the status bar height first makes repeated bind calls start from the same
        // base instead of piling up heights.
        headerHeight = AppUtils.getStatusBarHeight((Activity) getContext());
        setupUserView(title != null && "4".equals(title.vipType));
        setupTabs(isAnim);
        if (title != null) {
            applyTopBackground(title.topBack, "4".equals(title.vipType));
        }
        userView.setTheme(title != null && "4".equals(title.vipType), title != null && "0".equals(title.vipType));
        // The offset callback is registered only when tab animation is enabled, and it then drives
        // onOffsetChanged.
        if (VipUserView.isTabAnimEnabled()) {
            userView.setOffsetListener(this);
        }
    }

    /**
     * The flag is stored before selectTab so that a later setupUserView passes the same floating
     * state to the user view.
     */
    public void setTabFloating(boolean isFloating) {
        tabFloating = isFloating;
        if (tabView != null) {
            tabView.selectTab(isFloating);
        }
    }
}
