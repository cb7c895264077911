/*
 * Builds an episode-info panel over the player that lines up with an anchor view, or with a
 * visible view found by id in the activity content. addAnchoredLayout measures the anchor, or a
 * visible promote layout near it, relative to popPanelRoot. It fills missing sizes from sizeCache
 * or fixed dp defaults and adds a clipped container whose bottom meets the anchor's bottom. show
 * then stacks into that container a title bar with a close button, the content area it returns, a
 * bottom footer, a mask strip above the footer and a dismissable container whose callbacks slide
 * the panel out and back. The weak references and promoteView keep the views from the latest
 * build.
 */
package app.panel2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.brivolio.widget.MixContainerRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.context.QyContext;
import org.velreren.video.module.api.qynavigation.INavigationApi;
import org.velreren.video.module.v2.ModuleManager;

import app.bubble.BubbleParams;
import app.bubble.BubbleTip;
import logging.DebugLog;
import app.brivolio.MixInterceptors;
import app.res2.DrawableIds;
import com.velreren.video.child.R;
import org.teldetix.video.resource.PlayerResourceUtils;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import app.util9.ResourceLookup;
import app.util9.ScreenUtils;

public class IntroAndEpisodePanelBuilder extends BubbleTip {
    /**
     * Id assigned to the footer container that show attaches at the bottom of the anchored layout.
     */
    public static final int contentViewId = R.id.panelFooterId;
    // last known anchor geometry, keyed by activity class and orientation
    private Map<String, Integer> sizeCache = new ConcurrentHashMap<>();
    /**
     * Weak references to views built in show and addAnchoredLayout, so this builder alone does not
     * keep those views reachable.
     */
    private WeakReference<RelativeLayout> footerRef;
    private WeakReference<View> anchorRef;
    private WeakReference<RelativeLayout> panelRef;
    /**
     * Visible promote layout found by the last addAnchoredLayout, or null; show uses it to decide
     * the bottom padding and the dismiss callbacks toggle it.
     */
    private View promoteView;
    /**
     * Set to 60 dp in show and applied to the panel only when a promote view was found.
     */
    private int bottomPadding;

    public IntroAndEpisodePanelBuilder() {
        super();
    }

    /**
     * Returns the container that every panel view is added to. When no anchor can be found, the
     * container keeps this class's bubble width and height and gets no margins.
     */
    private RelativeLayout addAnchoredLayout(Activity activity, RelativeLayout popPanelRoot, View anchor) {
        RelativeLayout container = new RelativeLayout(activity);
        container.setClipChildren(true);
        container.setClipToOutline(true);

        DensityUtil.dpToPx(activity, 70.5F);
        int maxHeight;
        // The height cap uses the real display height: 70% in portrait, 80% otherwise.
        if (ScreenUtil.isPortraitScreen()) {
            maxHeight = (int) ((float) ScreenUtil.getRealDisplayHeight(activity) * 0.7F);
        } else {
            maxHeight = (int) ((float) ScreenUtil.getRealDisplayHeight(activity) * 0.8F);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.getBubbleWidth(activity), this.getBubbleHeight(activity));
        if (anchor == null) {
            anchor = this.findEpisodeInfoAnchor(activity);
        }

        if (anchor != null) {
            // Must be stored before findPromoteView, which walks up the tree from anchorRef.
            this.anchorRef = new WeakReference(anchor);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int h = anchor.getHeight();
            int[] rootPanelLocation = new int[2];
            popPanelRoot.getLocationOnScreen(rootPanelLocation);
            this.promoteView = this.findPromoteView();
            if (this.promoteView != null) {
                // When a promote layout is visible, its position and height replace the anchor's,
                // so the panel aligns with it; the width still comes from the anchor.
                this.promoteView.getLocationOnScreen(location);
                h = this.promoteView.getHeight();
                this.promoteView.setElevation(100.0F);
            }

            // Positions are made relative to popPanelRoot because the margins apply inside it.
            int top = location[1] - rootPanelLocation[1];
            int leftMargin = location[0] - rootPanelLocation[0];
            // The top margin lets the container end at the anchor's bottom without exceeding
            // maxHeight, and never starts it above 92 dp. Example: top 1500, h 200 and maxHeight
            // 1680 give 20, so the 92 dp floor (184 px at density 2) wins.
            int topMargin = Math.max(top + h - maxHeight, DensityUtil.dpToPx(activity, 92.0F));
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = topMargin;
            layoutParams.width = anchor.getWidth();
            // Each key combines the activity class name, the measured quantity and the landscape
            // flag, so every screen and orientation keeps its own values.
            String anchorViewWidthKey = activity.getClass().getName() + "_anchorViewWidth_" + ScreenUtil.isLandscapeScreen();
            int width = layoutParams.width;
            // A zero width, as from an anchor not yet laid out, falls back to the cached width and
            // then to getContentWidth; the final width is cached for the next call.
            if (width <= 0) {
                if (this.sizeCache.containsKey(anchorViewWidthKey)) {
                    width = this.sizeCache.get(anchorViewWidthKey);
                }

                if (width <= 0) {
                    width = this.getContentWidth();
                }
                layoutParams.width = width;
            }

            this.sizeCache.put(anchorViewWidthKey, layoutParams.width);
            String anchorViewLeftMarginKey = activity.getClass().getName() + "_anchorViewLeftMargin_" + ScreenUtil.isLandscapeScreen();
            // Only a non-positive left margin is replaced from the cache; the final value is
            // cached whether or not it changed.
            if (layoutParams.leftMargin <= 0 && this.sizeCache.containsKey(anchorViewLeftMarginKey)) {
                layoutParams.leftMargin = this.sizeCache.get(anchorViewLeftMarginKey);
            }

            this.sizeCache.put(anchorViewLeftMarginKey, layoutParams.leftMargin);
            String anchorViewHeightKey = activity.getClass().getName() + "_anchorViewHeight_" + ScreenUtil.isLandscapeScreen();
            // A non-positive height falls back to the cached value, then to 86.5 dp.
            if (h <= 0) {
                if (this.sizeCache.containsKey(anchorViewHeightKey)) {
                    h = this.sizeCache.get(anchorViewHeightKey);
                }

                if (h <= 0) {
                    h = (int) ScreenUtils.dipToPx(86.5F);
                }
            }

            this.sizeCache.put(anchorViewHeightKey, h);
            String anchorTopRelativeToRootKey = activity.getClass().getName() + "_anchorTopRelativeToRoot_" + ScreenUtil.isLandscapeScreen();
            // A top at or above the root's top edge falls back to the cached value, then to a
            // fixed dp default for each orientation.
            if (top <= 0) {
                if (this.sizeCache.containsKey(anchorTopRelativeToRootKey)) {
                    top = this.sizeCache.get(anchorTopRelativeToRootKey);
                }

                if (top <= 0) {
                    if (ScreenUtil.isLandscapeScreen()) {
                        top = (int) ScreenUtils.dipToPx(598.5F);
                    } else {
                        top = (int) ScreenUtils.dipToPx(836.0F);
                    }
                }
            }

            this.sizeCache.put(anchorTopRelativeToRootKey, top);
            // Recomputed because top and h may have been replaced by fallbacks after the first
            // calculation. The height then spans from topMargin down to the anchor's bottom: in
            // the example, 1500 + 200 - 184 = 1516.
            topMargin = Math.max(top + h - maxHeight, DensityUtil.dpToPx(activity, 92.0F));
            layoutParams.topMargin = topMargin;
            layoutParams.height = top + h - topMargin;
        }

        popPanelRoot.addView(container, layoutParams);
        // MixInterceptors receives the final width only after the container is attached.
        MixInterceptors.setViewWidth(container, layoutParams.width);
        return container;
    }

    /**
     * Depth-first search that returns the first view with targetId that passes isVisibleOnScreen.
     * A matching view that is not visible is skipped, but its children are still searched.
     */
    private View findVisibleViewById(View view, int targetId) {
        if (view.getId() == targetId && this.isVisibleOnScreen(view)) {
            return view;
        } else {
            View result;
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    View childView = parent.getChildAt(i);
                    result = this.findVisibleViewById(childView, targetId);
                    if (result != null) {
                        return result;
                    }
                }
            }

            result = null;
            return result;
        }
    }

    private View findPromoteView() {
        int promoteLayoutId = PlayerResourceUtils.getViewId("play_list_promote_layout");
        // Without a stored anchor, or once it has been collected, the climb is skipped and null is
        // returned.
        View root = this.anchorRef != null ? this.anchorRef.get() : null;
        View promoteView = null;
        if (root != null) {
            // walk up from the anchor until an ancestor contains the promote layout
            while (promoteView == null && root.getParent() instanceof View) {
                root = (View) root.getParent();
                // findViewById covers the ancestor and its whole subtree, so the first ancestor
                // holding the layout ends the climb; reaching the top without a match leaves null.
                promoteView = root.findViewById(promoteLayoutId);
            }
        }

        // A found layout counts only when its own visibility is VISIBLE.
        return promoteView != null && promoteView.getVisibility() == View.VISIBLE ? promoteView : null;
    }

    /**
     * Width for the space beside a 16:9 video fitted to the shorter screen side, clamped to
     * 264..357 dp. Example: 2400 by 1080 gives 607 px of video and (2400 - 607) / 2 = 896; minus
     * 64 px of padding and a 100 px nav width gives 732, capped at 357 dp (714 px at density 2).
     */
    public static int computeMaxWidth(Context context) {
        // getContentWidth passes null, so the application context supplies the display metrics.
        if (context == null) {
            context = QyContext.getAppContext();
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int minCross = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int directRightOfVideo = (Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) - minCross * 9 / 16) / 2;
        int padding = DensityUtil.dpToPx(context, 32.0F);
        // The left navigation width comes from the navigation module and is subtracted as well.
        int navWidth = ModuleManager.getModule("navigation", INavigationApi.class).getLeftNavWidth();
        int candidateWidth = directRightOfVideo - padding - navWidth;
        if (candidateWidth < ScreenUtils.dipToPxInt(264)) {
            candidateWidth = ScreenUtils.dipToPxInt(264);
        } else {
            candidateWidth = Math.min(candidateWidth, ScreenUtils.dipToPxInt(357));
        }

        return candidateWidth;
    }

    /**
     * Creates the overlay container, hidden at first. When it shows, its callbacks slide host left
     * by host's own width; when it is dismissed, they slide host back in, hiding and restoring
     * promoteView to match.
     */
    private MixContainerRelativeLayout createDismissableContainer(Activity context, final RelativeLayout host) {
        MixContainerRelativeLayout container = new MixContainerRelativeLayout(context);
        container.setAnimated(true);
        container.setId(R.id.panelContainerId);
        container.setBackgroundResource(DrawableIds.panelBackground);
        container.setListener(new MixContainerRelativeLayout.VisibilityListener() {
            @Override
            public void onDismiss() {
                // host is made visible first so it can be seen as it animates from off-screen left
                // back to zero translation.
                host.setVisibility(View.VISIBLE);
                float startXTrans = (float) host.getWidth() * -1.0F;
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(host, View.TRANSLATION_X, new float[]{startXTrans, 0.0F});
                showAnimator.start();
                // promoteView is read when the callback runs, so it reflects the most recent
                // addAnchoredLayout.
                if (promoteView != null) {
                    promoteView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onShow() {
                float endXTrans = (float) host.getWidth() * -1.0F;
                ObjectAnimator recordUpdateAnimation = ObjectAnimator.ofFloat(host, View.TRANSLATION_X, new float[]{0.0F, endXTrans});
                recordUpdateAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // GONE is set only after the slide ends, so the exit animation stays
                        // visible.
                        host.setVisibility(View.GONE);
                    }
                });
                recordUpdateAnimation.start();
                if (promoteView != null) {
                    promoteView.setVisibility(View.GONE);
                }

            }
        });
        container.setVisibility(View.GONE);
        return container;
    }

    /**
     * True only for a shown view with a non-empty visible rectangle on screen; null gives false.
     */
    private boolean isVisibleOnScreen(View view) {
        if (view != null && view.isShown()) {
            Rect rect = new Rect();
            return view.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0;
        } else {
            return false;
        }
    }

    @Override
    public RelativeLayout show(Activity activity, RelativeLayout popPanelRoot, View anchor, BubbleParams params) {
        // Returns null when activity or popPanelRoot is null; otherwise returns the content area
        // below the title bar. Children join anchorRoot in drawing order: panel, footer, mask,
        // then the dismissable container on top.
        if (activity == null) {
            DebugLog.log("IntroAndEpisodePanelBuilder", "activity is null");
            return null;
        } else if (popPanelRoot == null) {
            DebugLog.log("IntroAndEpisodePanelBuilder", "popPanelRoot is null");
            return null;
        } else {
            // Set before addAnchoredLayout, but it takes effect only if that call finds a promote
            // view.
            this.bottomPadding = DensityUtil.dpToPx((Context) null, 60.0F);
            RelativeLayout anchorRoot = this.addAnchoredLayout(activity, popPanelRoot, anchor);
            RelativeLayout panelRoot = new RelativeLayout(activity);
            panelRoot.setId(R.id.panelRootId);
            panelRoot.setBackgroundResource(DrawableIds.panelBackground);

            this.panelRef = new WeakReference(panelRoot);
            this.addTitleBar(activity, panelRoot);
            RelativeLayout contentContainer = new RelativeLayout(activity);
            android.widget.RelativeLayout.LayoutParams contentLayoutParams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
            // Rule 3 is BELOW, placing the content under the title bar that addTitleBar gives
            // CONTAINER_ID in the same parent.
            contentLayoutParams.addRule(3, CONTAINER_ID);
            panelRoot.addView(contentContainer, contentLayoutParams);
            // The panel starts INVISIBLE: it keeps its layout space but does not draw until the
            // dismiss callback makes it visible.
            panelRoot.setVisibility(View.INVISIBLE);
            if (this.promoteView != null) {
                // Bottom padding with clipping keeps panel content out of the bottom 60 dp while a
                // promote view is shown.
                panelRoot.setPadding(0, 0, 0, this.bottomPadding);
                panelRoot.setClipToPadding(true);
            }

            anchorRoot.addView(panelRoot, new android.widget.RelativeLayout.LayoutParams(-1, -1));
            RelativeLayout footerContainer = new RelativeLayout(activity);
            footerContainer.setId(contentViewId);
            this.footerRef = new WeakReference(footerContainer);
            android.widget.RelativeLayout.LayoutParams footerLayoutParams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
            // Rule 12 is ALIGN_PARENT_BOTTOM.
            footerLayoutParams.addRule(12);
            anchorRoot.addView(footerContainer, footerLayoutParams);
            View dotView = new View(activity);
            dotView.setBackgroundResource(DrawableIds.footerMask);
            android.widget.RelativeLayout.LayoutParams dotViewLayoutParams = new android.widget.RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(activity, 39.0F));
            // Rule 2 is ABOVE, so the 39 dp mask sits directly over the footer.
            dotViewLayoutParams.addRule(2, footerContainer.getId());
            anchorRoot.addView(dotView, dotViewLayoutParams);
            // Added last, so it draws above the panel; it starts out GONE.
            MixContainerRelativeLayout panelContainer = this.createDismissableContainer(activity, panelRoot);
            anchorRoot.addView(panelContainer, new android.widget.RelativeLayout.LayoutParams(-1, -1));
            return contentContainer;
        }
    }

    @Override
    public int getContentWidth() {
        return computeMaxWidth((Context) null);
    }

    @Override
    public String getText() {
        return "剧集信息";
    }

    /**
     * Uses the DisplayMetrics height, unlike addAnchoredLayout, which caps with the real display
     * height.
     */
    @Override
    public int getBubbleHeight(Activity activity) {
        int screenHeight;
        if (ScreenUtil.isLandscapeScreen()) {
            screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            return (int) ((float) screenHeight * 0.8F);
        } else {
            screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            return (int) ((float) screenHeight * 0.7F);
        }
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 264.0F);
    }

    /**
     * The close button reuses ICON_VIEW_ID and the bar gets CONTAINER_ID, which the content's
     * BELOW rule in show refers to. Rules 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL.
     */
    public void addTitleBar(Activity activity, RelativeLayout panelRoot) {
        RelativeLayout topBar = new RelativeLayout(activity);
        TextView titleView = new TextView(activity);
        titleView.setTextSize(17.0F);
        titleView.setTextColor(-419430401);
        titleView.setText(this.getText());
        android.widget.RelativeLayout.LayoutParams titleViewLayoutParams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        titleViewLayoutParams.leftMargin = DensityUtil.dpToPx(activity, 12.0F);
        titleViewLayoutParams.addRule(15);
        topBar.addView(titleView, titleViewLayoutParams);
        ImageView closeButton = new ImageView(activity);
        closeButton.setId(ICON_VIEW_ID);
        int padding = DensityUtil.dpToPx(activity, 12.0F);
        closeButton.setImageResource(DrawableIds.closeIcon);
        closeButton.setPadding(padding, padding, padding, padding);
        android.widget.RelativeLayout.LayoutParams closeButtonLayoutParams = new android.widget.RelativeLayout.LayoutParams(DensityUtil.dpToPx(activity, 48.0F), DensityUtil.dpToPx(activity, 48.0F));
        closeButtonLayoutParams.addRule(11);
        closeButtonLayoutParams.addRule(15);
        topBar.addView(closeButton, closeButtonLayoutParams);
        topBar.setId(CONTAINER_ID);
        panelRoot.addView(topBar, new ViewGroup.LayoutParams(-1, -2));
    }

    /**
     * Returns the first visible view with that resource id under android.R.id.content, or null
     * when the activity, the content root or a visible match is missing.
     */
    public View findEpisodeInfoAnchor(Activity activity) {
        if (activity != null) {
            ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (rootView != null) {
                return this.findVisibleViewById(rootView, ResourceLookup.getIdResId("middle_episode_info_layout_content"));
            }
        }

        return null;
    }
}
