/*
 * Builds and shows a scrollable story map inside a caller-supplied container, with a loading
 * header, a progress bar, a locate button and a close button. show() or showLoadingState()
 * inflates the layout once, and show() then waits for a laid-out root view before buildMap()
 * converts the graph's relative rectangles into pixel-positioned child views over a single
 * route-drawing view. Node views are not clickable: the viewport reports a point, handleTap()
 * finds the topmost node rectangle holding it, and notifyNodeClick() throttles and filters the tap
 * before calling the listener. Everything rests on fields set by inflateView(), density above all,
 * so buildMap() must run after it, and reset() clears that state for reuse.
 */
package org.teldetix.video.cartoon.interact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.teldetix.video.cartoon.interact.InteractGraph;
import org.teldetix.video.cartoon.interact.StoryNodeStates;

import utils.DeviceUtils;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.condition.CutoutPadding;
import app.condition.ViewUtils2;
import app.util9.SeekBarUtils;

/**
 * One instance owns a single inflated map at a time. Its view fields stay null until inflateView()
 * runs and go back to null in reset().
 */
public class InteractMapController {
    private final ViewGroup container;
    private View rootView;
    private FrameLayout mapContainer;
    private InteractMapViewport mapViewport;
    private InteractGraph mapData;
    private MapListener listener;
    /**
     * Pixel rectangle of the node whose status is CURRENT, recorded by buildMap() and used by
     * scrollToCurrent(). It is all zeros when no such node exists.
     */
    private int currentX;
    private int currentY;
    private int currentWidth;
    private int currentHeight;
    /**
     * Display density cached in inflateView(). Every conversion from graph units to pixels uses
     * it, for layout, hit testing and route drawing alike.
     */
    private float density;
    /**
     * Wall-clock time of the last tap that passed the selectUnable check. It drives the one-second
     * throttle in notifyNodeClick().
     */
    private long lastClickTime;
    private View headerView;

    /**
     * 构造交互地图控制器。
     *
     * @param container 地图展示容器
     */
    public InteractMapController(ViewGroup container) {
        this.container = container;
    }

    /**
     * 显示图谱数据。
     *
     * @param graph    图谱数据
     * @param listener 监听器
     */
    public void show(InteractGraph graph, MapListener listener) {
        // An empty node list is rejected, so buildMap() always has at least one node entry to lay
        // out.
        if (this.container == null || graph == null || graph.nodes.isEmpty()) {
            return;
        }
        this.mapData = graph;
        this.listener = listener;
        // The layout is inflated again only when the map is not visibly attached. A hidden
        // container therefore gets a fresh root view, and inflateView() removes the old one.
        if (!this.isShowing()) {
            this.inflateView();
        }
        // The graph is always rebuilt, even when the view was already showing. This is how a
        // loading state opened earlier by showLoadingState() turns into the finished map.
        this.buildMapWhenLaidOut();
    }

    /**
     * 打开地图并展示头部加载态。
     *
     * @param listener 监听器
     */
    public void showLoadingState(MapListener listener) {
        if (this.container == null) {
            return;
        }
        this.listener = listener;
        if (!this.isShowing()) {
            this.inflateView();
        }
        // The map opens with the loading header visible and the viewport and overlays hidden.
        // show() reverses this once buildMap() completes.
        this.updateVisibility(true);
    }

    /**
     * 判断地图是否展示中。
     *
     * @return 是否展示中
     */
    public boolean isShowing() {
        // All three conditions are needed: after reset() the root view is null, and a root view
        // can stay attached while the container itself is hidden.
        return this.rootView != null && this.rootView.getParent() != null && this.container.getVisibility() == View.VISIBLE;
    }

    /**
     * 将地图置于最前。
     */
    public void bringViewToFront() {
        if (this.container != null && this.container.getVisibility() == View.VISIBLE) {
            this.container.bringToFront();
        }
    }

    /**
     * 重置控制器状态。
     */
    public void reset() {
        // The fields are nulled after the views are detached. Runnables and layout callbacks that
        // are still pending check rootView or mapViewport for null, so they turn into no-ops.
        if (this.headerView != null) {
            this.headerView.setVisibility(View.GONE);
        }
        if (this.container != null) {
            this.container.removeAllViews();
            // Restores the transparent background replacing the opaque black one set by
            // inflateView().
            this.container.setBackgroundColor(0);
            this.container.setVisibility(View.GONE);
        }
        this.rootView = null;
        this.headerView = null;
        this.mapContainer = null;
        this.mapViewport = null;
        this.listener = null;
        this.mapData = null;
        this.currentX = 0;
        this.currentY = 0;
        this.currentWidth = 0;
        this.currentHeight = 0;
        this.lastClickTime = 0L;
    }

    private void inflateView() {
        Context context = this.container.getContext();
        // Density is read here rather than in buildMap(), so the conversions in handleTap() and
        // buildMap() stay consistent for the lifetime of this root view.
        this.density = context.getResources().getDisplayMetrics().density;
        int layoutId = DeviceUtils.isLargeScreen() ? R.layout.interact_map_large : R.layout.interact_map;
        // Inflated with attachToRoot false, so the view is added explicitly below, after the old
        // children are cleared.
        this.rootView = LayoutInflater.from(context).inflate(layoutId, this.container, false);
        this.headerView = this.rootView.findViewById(R.id.mapLoading);
        this.mapContainer = this.rootView.findViewById(R.id.mapContent);
        this.mapViewport = this.rootView.findViewById(R.id.mapViewport);
        ProgressBar progressBar = this.rootView.findViewById(R.id.mapProgressBar);
        progressBar.setProgressDrawable(ProgressDrawables.createProgress(
                context,
                context.getResources().getColor(R.color.progressStart),
                context.getResources().getColor(R.color.progressEnd)
        ));
        // The viewport's onPan callback is routed to hit testing, and its coordinates are compared
        // against node rectangles in map-content pixels.
        this.mapViewport.setViewportListener(new InteractMapViewport.OnViewportMoveListener() {
            @Override
            public void onPan(float x, float y) {
                InteractMapController.this.handleTap(x, y);
            }
        });
        this.rootView.findViewById(R.id.mapClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, closing is left to the listener's onClose(). Without one, the
                // controller resets itself so the map does not stay on screen.
                if (listener != null) {
                    listener.onClose();
                } else {
                    reset();
                }
            }
        });
        ImageView currentButton = this.rootView.findViewById(R.id.mapLocate);
        currentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractMapController.this.scrollToCurrent();
            }
        });
        // Expanding the touch area is posted so it runs after the current layout pass. The null
        // check covers a reset() that happens before the runnable executes.
        currentButton.post(new Runnable() {
            @Override
            public void run() {
                if (rootView == null) {
                    return;
                }
                SeekBarUtils.expandTouchArea(currentButton, rootView.getResources().getDimensionPixelSize(R.dimen.locateTouchExtra));
            }
        });
        ViewUtils2.enableHardwareLayer(this.rootView);
        // The container is opaque black while the map is shown, and reset() sets it back to
        // transparent.
        this.container.setBackgroundColor(0xFF000000);
        this.container.removeAllViews();
        this.container.addView(this.rootView);
        this.container.setVisibility(View.VISIBLE);
        CutoutPadding.applyCutoutPadding(this.rootView, this.rootView.findViewById(R.id.mapHeader), "map header");
    }

    private void buildMapWhenLaidOut() {
        if (this.rootView == null) {
            return;
        }
        // A root view that has already been measured is built at once. Otherwise building waits
        // for the first global layout.
        if (this.rootView.getWidth() > 0 && this.rootView.getHeight() > 0) {
            this.buildMap();
            return;
        }
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rootView == null) {
                    return;
                }
                // The listener removes itself before building, so one layout pass triggers exactly
                // one build for this call.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                buildMap();
            }
        });
    }

    private void buildMap() {
        if (this.rootView == null || this.mapContainer == null || this.mapData == null) {
            return;
        }
        // Map size is clamped to at least one pixel, so a zero or negative relative size still
        // yields a valid layout size.
        int width = Math.max(1, InteractGraph.toPixelSize(this.mapData.relativeWidth, this.density));
        int height = Math.max(1, InteractGraph.toPixelSize(this.mapData.relativeHeight, this.density));
        FrameLayout.LayoutParams mapParams = new FrameLayout.LayoutParams(width, height);
        mapParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.mapContainer.setLayoutParams(mapParams);
        if (this.mapViewport != null) {
            // The viewport transform is reset before children are replaced, so the new content is
            // fitted from a known starting state.
            this.mapViewport.reset();
        }
        this.mapContainer.setClipChildren(false);
        this.mapContainer.setClipToPadding(false);
        this.mapContainer.setClickable(false);
        this.mapContainer.setMotionEventSplittingEnabled(false);
        this.mapContainer.removeAllViews();
        // The route view is added first and spans the whole map. FrameLayout draws children in
        // insertion order, so lines and arrows sit beneath icons and nodes.
        this.mapContainer.addView(new RouteArrowView(this.rootView.getContext(), this.mapData, this.density), new FrameLayout.LayoutParams(width, height));
        for (InteractGraph.IconData iconData : this.mapData.icons) {
            this.addImageOverlay(iconData.imageUrl, iconData.relative, iconData.alpha, ScalingUtils.ScaleType.FIT_XY);
        }
        // The current-node rectangle is cleared before scanning. A rebuild without any CURRENT
        // node therefore leaves scrollToCurrent() with zero width and height.
        this.currentX = 0;
        this.currentY = 0;
        this.currentWidth = 0;
        this.currentHeight = 0;
        boolean hasCurrent = false;
        for (InteractGraph.NodeData nodeData : this.mapData.nodes) {
            // A node without a rectangle is neither drawn here nor hit-tested in handleTap(), so
            // it can never be tapped.
            if (nodeData.nodeRelative == null) {
                continue;
            }
            FrameLayout nodeLayout = new FrameLayout(this.rootView.getContext());
            nodeLayout.setClipChildren(false);
            nodeLayout.setClipToPadding(false);
            FrameLayout.LayoutParams nodeParams = new FrameLayout.LayoutParams(
                    Math.max(1, InteractGraph.toPixelSize(nodeData.nodeRelative.width, this.density)),
                    Math.max(1, InteractGraph.toPixelSize(nodeData.nodeRelative.height, this.density))
            );
            nodeParams.leftMargin = InteractGraph.toPixelSize(nodeData.nodeRelative.left, this.density);
            nodeParams.topMargin = InteractGraph.toPixelSize(nodeData.nodeRelative.top, this.density);
            // When more than one node is CURRENT, the last one in list order sets the rectangle
            // that scrollToCurrent() centres on.
            if ("CURRENT".equalsIgnoreCase(nodeData.status)) {
                this.currentX = nodeParams.leftMargin;
                this.currentY = nodeParams.topMargin;
                this.currentWidth = nodeParams.width;
                this.currentHeight = nodeParams.height;
                hasCurrent = true;
            }
            // Every child is non-clickable, so none of them consumes touch events. Taps are
            // resolved geometrically in handleTap() instead.
            nodeLayout.setClickable(false);
            this.mapContainer.addView(nodeLayout, nodeParams);
            if (!TextUtils.isEmpty(nodeData.backgroundUrl)) {
                // The background fills the whole node box. Story art and labels are positioned
                // relative to the node, because they are children of nodeLayout.
                this.addImageView(nodeLayout, nodeData.backgroundUrl, new FrameLayout.LayoutParams(nodeParams.width, nodeParams.height), nodeData.backgroundAlpha, ScalingUtils.ScaleType.FIT_XY);
            }
            if (!TextUtils.isEmpty(nodeData.storyUrl) && nodeData.storyRelative != null) {
                this.addImageView(nodeLayout, nodeData.storyUrl, this.createLayoutParams(nodeData.storyRelative), nodeData.storyAlpha, ScalingUtils.ScaleType.CENTER_INSIDE);
            }
            if (!TextUtils.isEmpty(nodeData.labelText) && nodeData.labelRelative != null) {
                TextView labelView = new TextView(this.rootView.getContext());
                labelView.setText(nodeData.labelText);
                labelView.setMaxLines(1);
                labelView.setGravity(Gravity.CENTER);
                labelView.setIncludeFontPadding(false);
                // A positive labelFont is converted like every other graph unit. Zero or negative
                // falls back to the dimension resource.
                int textSize = nodeData.labelFont > 0
                        ? InteractGraph.toPixelSize(nodeData.labelFont, this.density)
                        : this.rootView.getResources().getDimensionPixelSize(R.dimen.labelTextSize);
                int availableWidth = Math.max(1, InteractGraph.toPixelSize(nodeData.labelRelative.width, this.density));
                // Shrinks the font until the text fits the label width on one line, before
                // ellipsizing is set as a last resort.
                fitTextSize(labelView, nodeData.labelText, textSize, availableWidth);
                labelView.setClickable(false);
                labelView.setEllipsize(TextUtils.TruncateAt.END);
                // A colour of 0 means unset, and the TextView keeps its default text colour.
                if (nodeData.labelColor != 0) {
                    labelView.setTextColor(nodeData.labelColor);
                }
                nodeLayout.addView(labelView, this.createLayoutParams(nodeData.labelRelative));
            }
            for (InteractGraph.IconData iconData : nodeData.corners) {
                this.addImageView(nodeLayout, iconData.imageUrl, this.createLayoutParams(iconData.relative), iconData.alpha, null);
            }
        }
        // Progress is set before the overlays are made visible, so the bar never shows a stale
        // value.
        this.updateProgress(this.mapData.visitedNum, this.mapData.totalNum);
        this.scheduleViewportFit(hasCurrent);
        this.updateVisibility(false);
    }

    private void scheduleViewportFit(boolean hasCurrent) {
        if (this.mapViewport == null || this.mapContainer == null) {
            return;
        }
        // Fitting is posted because the new children are only measured on a later layout pass.
        this.mapContainer.post(new Runnable() {
            // Counts retries for this one post chain. The check allows five reposts, so there are
            // at most six runs, after which fitting is dropped without notice.
            private int attempts;

            @Override
            public void run() {
                if (mapViewport == null || mapContainer == null) {
                    return;
                }
                if (mapContainer.getWidth() > 0 && mapContainer.getHeight() > 0 && mapViewport.getWidth() > 0 && mapViewport.getHeight() > 0) {
                    // Fitting runs first, and centring on the current node is then applied on top
                    // of the fitted scale.
                    mapViewport.fitContent();
                    if (hasCurrent) {
                        InteractMapController.this.scrollToCurrent();
                    }
                } else if (this.attempts++ < 5) {
                    mapContainer.post(this);
                }
            }
        });
    }

    /**
     * 滚动地图到当前节点。
     */
    private void scrollToCurrent() {
        // This returns only when both the width and the height are non-positive, because && binds
        // tighter than ||. The centre point passed in is the middle of the node.
        if (this.mapViewport == null || this.currentWidth <= 0 && this.currentHeight <= 0) {
            return;
        }
        // Integer division picks the node centre. For example, a node at left 100 with width 51
        // gives an x of 100 + 25 = 125.
        this.mapViewport.centerOn(this.currentX + this.currentWidth / 2, this.currentY + this.currentHeight / 2);
    }

    private void notifyNodeClick(InteractGraph.NodeData nodeData) {
        // Maps marked selectUnable ignore taps entirely and do not touch the throttle timestamp.
        if (this.mapData != null && this.mapData.selectUnable) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - this.lastClickTime < 1000L) {
            return;
        }
        // The timestamp is updated before the null, ELEMENT and blocked checks. A tap on a blocked
        // node at 0 ms therefore still suppresses a tap on an open node at 500 ms.
        this.lastClickTime = now;
        if (nodeData == null || "ELEMENT".equalsIgnoreCase(nodeData.nodeType) || StoryNodeStates.isBlocked(nodeData.status)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onNodeClick(nodeData);
        }
    }

    /**
     * Gets its result by converting each node rectangle with the same density used in buildMap()
     * and testing containment of the given map-content point.
     */
    private void handleTap(float x, float y) {
        if (this.mapData == null) {
            return;
        }
        // The list is scanned from the end because later nodes were added later and draw on top.
        // Where nodes overlap, the visible one wins.
        for (int i = this.mapData.nodes.size() - 1; i >= 0; i--) {
            InteractGraph.NodeData nodeData = this.mapData.nodes.get(i);
            if (nodeData != null && nodeData.nodeRelative != null) {
                float left = InteractGraph.toPixelSize(nodeData.nodeRelative.left, this.density);
                float top = InteractGraph.toPixelSize(nodeData.nodeRelative.top, this.density);
                float width = InteractGraph.toPixelSize(nodeData.nodeRelative.width, this.density);
                float height = InteractGraph.toPixelSize(nodeData.nodeRelative.height, this.density);
                float right = left + width;
                float bottom = top + height;
                // Rectangles are half-open, so a point on the shared edge of two adjacent nodes
                // belongs only to the right or lower one.
                if (x >= left && x < right && y >= top && y < bottom) {
                    this.notifyNodeClick(nodeData);
                    return;
                }
            }
        }
    }

    private void addImageOverlay(String imageUrl, InteractGraph.RelativeRect relativeRect, float alpha, ScalingUtils.ScaleType scaleType) {
        // Overlay icons are added straight to the map container, above the route view, and are
        // placed in map coordinates.
        this.addImageView(this.mapContainer, imageUrl, this.createLayoutParams(relativeRect), alpha, scaleType);
    }

    private void addImageView(ViewGroup parent, String imageUrl, ViewGroup.LayoutParams layoutParams, float alpha, ScalingUtils.ScaleType scaleType) {
        // A null layoutParams comes from createLayoutParams() when the rectangle is missing, so
        // such icons are skipped quietly.
        if (parent == null || TextUtils.isEmpty(imageUrl) || layoutParams == null || this.rootView == null) {
            return;
        }
        FrescoImageView imageView = new FrescoImageView(this.rootView.getContext());
        // Transparent placeholder and failure drawables, together with a zero fade, mean the slot
        // stays invisible until the image loads and then appears at once.
        imageView.getHierarchy().setPlaceholderImage(new ColorDrawable(0));
        imageView.getHierarchy().setFailureImage(new ColorDrawable(0));
        imageView.getHierarchy().setFadeDuration(0);
        // A null scale type keeps the hierarchy's default, which is how corner icons are added.
        if (scaleType != null) {
            imageView.getHierarchy().setActualImageScaleType(scaleType);
        }
        imageView.setClickable(false);
        imageView.setFocusable(false);
        setViewAlpha(imageView, alpha);
        parent.addView(imageView, layoutParams);
        // Alpha and layout are applied before the URL is set, so the image is never shown at the
        // wrong opacity or position.
        imageView.setImageUrl(imageUrl);
    }

    private static void setViewAlpha(View view, float alpha) {
        // A non-positive alpha counts as unset and becomes fully opaque. For example, 0 becomes
        // 1.0 and 0.5 stays 0.5.
        if (alpha > 0.0F) {
            view.setAlpha(alpha);
        } else {
            view.setAlpha(1.0F);
        }
    }

    private FrameLayout.LayoutParams createLayoutParams(InteractGraph.RelativeRect relativeRect) {
        if (relativeRect == null) {
            return null;
        }
        // Size is clamped to at least one pixel while the margins are not, so a rectangle with
        // negative left or top can extend past the parent's edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                Math.max(1, InteractGraph.toPixelSize(relativeRect.width, this.density)),
                Math.max(1, InteractGraph.toPixelSize(relativeRect.height, this.density))
        );
        layoutParams.leftMargin = InteractGraph.toPixelSize(relativeRect.left, this.density);
        layoutParams.topMargin = InteractGraph.toPixelSize(relativeRect.top, this.density);
        return layoutParams;
    }

    private static void fitTextSize(TextView textView, String text, int preferredSize, int maxWidth) {
        // The loop steps down one pixel at a time until the measured width fits or the size
        // reaches 1. A preferred size of 0 or less skips the loop and yields 1 px.
        int fittedSize = Math.max(1, preferredSize);
        Paint paint = textView.getPaint();
        while (fittedSize > 1) {
            paint.setTextSize(fittedSize);
            if (paint.measureText(text) <= maxWidth) {
                break;
            }
            fittedSize--;
        }
        // The size is set in raw pixels, because fittedSize was measured in pixels with the view's
        // own Paint.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedSize);
    }

    /**
     * When prepareState is true, the loading header shows and the map, locate button and progress
     * views are hidden. When it is false, the reverse holds.
     */
    private void updateVisibility(boolean prepareState) {
        if (this.headerView != null) {
            this.headerView.setVisibility(prepareState ? View.VISIBLE : View.GONE);
        }
        if (this.mapViewport != null) {
            // INVISIBLE rather than GONE keeps the viewport laid out while loading, so it has a
            // size when scheduleViewportFit() checks it.
            this.mapViewport.setVisibility(prepareState ? View.INVISIBLE : View.VISIBLE);
        }
        if (this.rootView != null) {
            int overlayVisibility = prepareState ? View.INVISIBLE : View.VISIBLE;
            View currentButton = this.rootView.findViewById(R.id.mapLocate);
            View progressText = this.rootView.findViewById(R.id.mapProgressText);
            View progressBar = this.rootView.findViewById(R.id.mapProgressBar);
            if (currentButton != null) {
                currentButton.setVisibility(overlayVisibility);
            }
            if (progressText != null) {
                progressText.setVisibility(overlayVisibility);
            }
            if (progressBar != null) {
                progressBar.setVisibility(overlayVisibility);
            }
        }
    }

    private void updateProgress(int visitedNum, int totalNum) {
        // This assumes rootView is non-null, and its only caller, buildMap(), has already checked
        // that.
        ProgressBar progressBar = this.rootView.findViewById(R.id.mapProgressBar);
        TextView progressText = this.rootView.findViewById(R.id.mapProgressText);
        // Integer percentage, truncated. For example, 3 visited of 8 gives 300 / 8 = 37. A zero or
        // negative total gives 0 instead of dividing by zero.
        int percent = totalNum <= 0 ? 0 : visitedNum * 100 / totalNum;
        progressBar.setProgress(percent);
        String prefix = this.rootView.getResources().getString(R.string.mapProgressPrefix);
        String percentText = percent + "%";
        SpannableString spannableString = new SpannableString(prefix + percentText);
        // The span covers only the percentage text that follows the prefix, so only that part is
        // recoloured and, on small screens, made bold.
        int start = prefix.length();
        int end = start + percentText.length();
        spannableString.setSpan(new ForegroundColorSpan(this.rootView.getResources().getColor(R.color.progressHighlight)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!DeviceUtils.isLargeScreen()) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        progressText.setText(spannableString);
    }

    /**
     * 地图节点监听器。
     */
    public interface MapListener {
        /**
         * 节点点击回调。
         *
         * @param nodeData 节点数据
         */
        void onNodeClick(InteractGraph.NodeData nodeData);

        /**
         * 关闭回调。
         */
        void onClose();
    }

/**
 * Immutable bundle of one route's precomputed line and arrow paths, plus the colour and dash style
 * used to draw them.
 */
private static final class RouteSegment {
        final Path linePath;
        final Path arrowPath;
        final int color;
        final boolean dashed;

    RouteSegment(Path linePath, Path arrowPath, int color, boolean dashed) {
            this.linePath = linePath;
            this.arrowPath = arrowPath;
            this.color = color;
            this.dashed = dashed;
        }
    }

    /**
     * Full-map view that draws every route line and its arrowhead. All geometry is built once in
     * the constructor, so onDraw() only switches paint settings and draws.
     */
    private static final class RouteArrowView extends View {
        private final Paint strokePaint;
        private final Paint fillPaint;
        private final DashPathEffect dashEffect;
        private final List<RouteSegment> segments;

        RouteArrowView(Context context, InteractGraph graph, float density) {
            super(context);
            this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.segments = new ArrayList<>();
            this.setClickable(false);
            float arrowHeight = context.getResources().getDimension(R.dimen.arrowSize);
            // Arrow overshoot is five graph units, converted with the same density as the route
            // points.
            float arrowExtraLength = InteractGraph.toPixelSize(5, density);
            float dashLength = context.getResources().getDimension(R.dimen.dashLength);
            float dashGap = context.getResources().getDimension(R.dimen.dashGap);
            int defaultColor = context.getResources().getColor(R.color.routeDefault);
            this.dashEffect = new DashPathEffect(new float[] { dashLength, dashGap }, 0.0F);

            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.routeStrokeWidth));
            this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.buildSegments(graph, density, arrowHeight, arrowExtraLength, defaultColor);
        }

        private void buildSegments(InteractGraph graph, float density, float arrowHeight, float arrowExtraLength, int defaultColor) {
            if (graph == null) {
                return;
            }
            // Lines are sorted on a copy, so the graph's own list keeps its order.
            // Collections.sort is stable, so lines of equal rank keep their relative order.
            List<InteractGraph.LineData> orderedLines = new ArrayList<>(graph.lines);
            Collections.sort(orderedLines, new Comparator<InteractGraph.LineData>() {
                @Override
                public int compare(InteractGraph.LineData left, InteractGraph.LineData right) {
                    // Ascending rank puts lines with other statuses first, PASS next and ONLINE
                    // last, so ONLINE routes are drawn on top.
                    return getStatusRank(left.status) - getStatusRank(right.status);
                }
            });
            for (InteractGraph.LineData lineData : orderedLines) {
                // A line needs at least two points, both to draw anything and for the arrow to
                // have a previous point.
                if (lineData.relatives.size() < 2) {
                    continue;
                }
                Path linePath = new Path();
                // Each point is the left and top of its relative rectangle, so the route passes
                // through those corners.
                InteractGraph.RelativeRect firstPoint = lineData.relatives.get(0);
                linePath.moveTo(
                        InteractGraph.toPixelSize(firstPoint.left, density),
                        InteractGraph.toPixelSize(firstPoint.top, density)
                );
                for (int i = 1; i < lineData.relatives.size(); i++) {
                    InteractGraph.RelativeRect relativeRect = lineData.relatives.get(i);
                    linePath.lineTo(
                            InteractGraph.toPixelSize(relativeRect.left, density),
                            InteractGraph.toPixelSize(relativeRect.top, density)
                    );
                }
                InteractGraph.RelativeRect endRect = lineData.relatives.get(lineData.relatives.size() - 1);
                InteractGraph.RelativeRect previousRect = lineData.relatives.get(lineData.relatives.size() - 2);
                float endX = InteractGraph.toPixelSize(endRect.left, density);
                float endY = InteractGraph.toPixelSize(endRect.top, density);
                float startX = InteractGraph.toPixelSize(previousRect.left, density);
                float startY = InteractGraph.toPixelSize(previousRect.top, density);
                // Only the sign of each axis is kept, so the arrow points along one of eight
                // directions. For example, from (0,0) to (100,30) the tip moves +5 units on both
                // axes, a 45-degree heading.
                int deltaX = endX - startX > 0 ? 1 : (endX - startX < 0 ? -1 : 0);
                int deltaY = endY - startY > 0 ? 1 : (endY - startY < 0 ? -1 : 0);
                // If the last two points coincide, the tip equals the end point, atan2(0, 0)
                // returns 0, and the arrow points to the right.
                float arrowEndX = deltaX > 0 ? endX + arrowExtraLength : (deltaX < 0 ? endX - arrowExtraLength : endX);
                float arrowEndY = deltaY > 0 ? endY + arrowExtraLength : (deltaY < 0 ? endY - arrowExtraLength : endY);
                Path arrowPath = buildArrow(endX, endY, arrowEndX, arrowEndY, arrowHeight);
                segments.add(new RouteSegment(
                        linePath,
                        arrowPath,
                        lineData.color == 0 ? defaultColor : lineData.color,
                        lineData.dot
                ));
            }
        }

        /**
         * A null status ranks 0, because equalsIgnoreCase(null) returns false.
         */
        static int getStatusRank(String status) {
            if ("ONLINE".equalsIgnoreCase(status)) {
                return 2;
            }
            if ("PASS".equalsIgnoreCase(status)) {
                return 1;
            }
            return 0;
        }

        // Arrow head sides are spread by pi/8 on each side of the line direction.
        private static Path buildArrow(float startX, float startY, float endX, float endY, float distance) {
            float angle = (float) Math.atan2(endY - startY, endX - startX);
            Path arrowPath = new Path();
            arrowPath.moveTo(endX, endY);
            arrowPath.lineTo(
                    (float) (endX - distance * Math.cos(angle - 0.3926991F)),
                    (float) (endY - distance * Math.sin(angle - 0.3926991F))
            );
            arrowPath.lineTo(
                    (float) (endX - distance * Math.cos(angle + 0.3926991F)),
                    (float) (endY - distance * Math.sin(angle + 0.3926991F))
            );
            arrowPath.close();
            return arrowPath;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (int i = 0; i < this.segments.size(); i++) {
                RouteSegment segment = this.segments.get(i);
                // The path effect is reset for every segment because one Paint is shared, so a
                // solid line never inherits the dashes of the previous segment.
                this.strokePaint.setPathEffect(segment.dashed ? this.dashEffect : null);
                this.strokePaint.setColor(segment.color);
                canvas.drawPath(segment.linePath, strokePaint);
                this.fillPaint.setColor(segment.color);
                canvas.drawPath(segment.arrowPath, fillPaint);
            }
        }
    }
}
