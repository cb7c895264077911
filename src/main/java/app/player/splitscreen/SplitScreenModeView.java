/*
 * Puts the player into a side-by-side layout: the video shrinks to the left while a right-hand
 * panel, 320dp wide plus the status bar height on screens with a cutout, slides in and hosts a
 * caller-supplied fragment view. showSplitScreen inflates the container into the target view's
 * parent the first time, saves the backgrounds it overwrites, moves the fragment into the panel
 * and starts animateSplit, whose 300ms animator resizes the panel and the video surface on every
 * frame. While split, taps on the video and the close icon ask the presenter to exit, but only
 * when no animation is running; hideSplitScreen then runs the same animation in reverse and, when
 * it ends, restores backgrounds and layout params and empties the panel. The animating flag,
 * targetView and the saved backgrounds and layout params are shared between these paths, so
 * opening has to come before closing.
 */
package app.player.splitscreen;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.NumberRatio;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.splitscreenmode.MySplitRightRelativeLayout;
import com.iqiyi.videoview.playerpresenter.gesture.PlayerContext;

import java.util.HashMap;

import gesture.SplitGestureListener;
import app.res2.DrawableIdsSetA;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import app.brivolio.MixInterceptors;
import app.brivolio.BrivoLioUtils;
import logging.Logger2;
import app.player11.PlayTools;
import player.panel.LayoutSizes;
import ui.immersive.ImmersiveUiHelper;
import ui.immersive.NotchUtils;
import logging.DebugLog;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.basecore.aeanimation.QYIcon;
import org.velreren.context.font.FontUtils;

class SplitScreenModeView implements AudioAuthDialog, SplitGestureListener.Callback, PlayerContext {
    private final Activity activity;
    private final SplitScreenController presenter;
    private final GestureDetector gestureDetector;
    private final SplitGestureListener gestureListener;
    /**
     * Set once, the first time initView succeeds, so later showSplitScreen calls reuse the
     * inflated container instead of adding another one.
     */
    private volatile boolean initialized;
    /**
     * True from the start of animateSplit until its animator ends; while set, double tap, single
     * tap and the close icon do not request an exit.
     */
    private volatile boolean animating;
    private View containerView;
    private RelativeLayout splitLayout;
    private TextView titleView;
    private View secondaryView;
    private MySplitRightRelativeLayout splitRightLayout;
    /**
     * The target view's and its parent's backgrounds as they were before showSplitScreen replaced
     * them; they are put back when the closing animation ends.
     */
    private Drawable savedBackground;
    private Drawable savedParentBackground;
    private View targetView;
    /**
     * A copy of the target view's params taken when opening starts, because the animation changes
     * the live params object; restoreLayoutParams applies it after closing.
     */
    private ViewGroup.LayoutParams savedLayoutParams;

    SplitScreenModeView(Activity activity, SplitScreenPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        gestureListener = new SplitGestureListener(this);
        gestureDetector = new GestureDetector(activity, gestureListener);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The click pingback is sent even during an animation, with a seat chosen by whether the
        // player is currently playing; only the exit itself is blocked.
        sendClickPingback(presenter.isPlaying() ? "shuangjizt" : "shuangjibf");
        if (!animating) {
            presenter.exitSplitScreen(null);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The keyboard is dismissed before the tap is handled, so a tap on the video also clears
        // any text input focus in the panel.
        hideSoftKeyboard();
        if (!animating) {
            presenter.onSingleTap();
            presenter.exitSplitScreen(null);
        }
        return true;
    }

    /**
     * Builds the panel's close button, either from a drawable resource or as a tinted animated
     * icon, and pins it to the panel's top-right corner.
     */
    private void addCloseIcon(RelativeLayout parent, String seat, boolean useResIcon) {
        Context context = parent.getContext();
        QYIcon closeIconView = new QYIcon(context);
        if (useResIcon) {
            closeIconView.setImageResource(DrawableIdsSetA.splitCloseIcon);
        } else {
            closeIconView.loadAnimationWithColor("base_close", Color.parseColor("#B3FFFFFF"));
        }
        closeIconView.setTag("player_mask_layer_vip_common_land_split_right_close");
        // Ignored while animating; otherwise it exits split mode, records a click with the
        // caller's seat and tells the presenter the close came from this icon.
        closeIconView.setOnClickListener(v -> {
            if (!animating) {
                presenter.exitSplitScreen(null);
                sendClickPingback(seat);
                presenter.onCloseClick(2);
            }
        });

        int buttonSize;
        int rightMargin;
        int topMargin;
        int originalWidth = 30;
            // The resource icon is a fixed 30dp; the animated icon starts at 18dp and grows with
            // the system font size: at density 3, 18dp is 54px, LARGE gives 59px (the compound
            // assignment truncates 59.4) and EXTRALARGE or SUPERLARGE give 64px.
            if (useResIcon) {
                buttonSize = DensityUtil.dpToPx(context, originalWidth);
            } else {
                FontUtils.FontSizeType fontSizeType = FontUtils.getFontSizeType();
                buttonSize = DensityUtil.dpToPx(context, 18);
                switch (fontSizeType) {
                    case LARGE:
                        buttonSize *= 1.1f;
                        break;
                    case EXTRALARGE:
                    case SUPERLARGE:
                        buttonSize *= 1.2f;
                        break;
                }
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            topMargin = DensityUtil.dpToPx(context, useResIcon ? 10 : 15);
            rightMargin = DensityUtil.dpToPx(context, 10);


            layoutParams.topMargin = topMargin;
            // On cutout screens the panel is wider by the status bar height, so the icon is pushed
            // in by the same amount to stay clear of the cutout area.
            layoutParams.rightMargin = NotchUtils.hasCutout(activity) ? rightMargin + DensityUtil.getStatusBarHeight(activity) : rightMargin;

            parent.addView(closeIconView, layoutParams);
    }

    @Override
    public boolean isAudioOnly() {
        return false;
    }

    /**
     * Layers an extra view on top of the panel's content and slides it in from the panel's right
     * edge over 300ms; it does nothing before the panel has been inflated.
     */
    @Override
    public void addSplitView(View dialogView) {
        if (dialogView != null && splitRightLayout != null) {
            ViewParent parent = dialogView.getParent();
            // A view can have only one parent, so it is detached first; adding a view that is
            // still attached would throw IllegalStateException.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(dialogView);
            }
            splitRightLayout.addView(dialogView);
            dialogView.setTranslationX(splitRightLayout.getWidth());
            dialogView.animate()
                    .translationX(0)
                    .setDuration(300L)
                    .start();
        }
    }

    /**
     * Copies the params through the most specific constructor available, so margins (and the rules
     * of RelativeLayout params) survive in the copy; the copy is independent of the object the
     * animation later changes.
     */
    private void saveLayoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            savedLayoutParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            savedLayoutParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        } else {
            savedLayoutParams = new ViewGroup.LayoutParams(lp);
        }
    }



    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getTimeText(long position) {
        return null;
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
    }

    @Override
    public void onProgressChanged(long position) {
    }

    @Override
    public void onSplitStateChanged(boolean isSplit) {
    }

    /**
     * Re-lays out the shrunk video when the stream's size changes; it does nothing during an
     * animation, because the animator is already laying out every frame.
     */
    @Override
    public void onVideoSizeChanged(int changeType, int width, int height) {
        DebugLog.debug("SPLIT_SCREEN_LOG_TAG", " onVideoSizeChangedInSplitScreenMode ");
        if (!this.animating) {
            if (presenter.isInSplitScreen() && targetView != null) {

                int screenWidth =  ScreenUtil.getDisplayWidth(activity);
                int screenHeight = ScreenUtil.getDisplayHeight(activity);


                int statusBar = NotchUtils.hasCutout(activity) ? DensityUtil.getStatusBarHeight(activity) : 0;
                int rightMargin = statusBar + DensityUtil.dpToPx(activity, 320);
                // Passing 0 as the animated value means the fully open state: the progress is (W -
                // 0) / W = 1 inside layoutVideoForSplit, so the final margins are used.
                layoutVideoForSplit(targetView, 0, rightMargin, rightMargin, screenWidth, screenHeight, statusBar, width, height);

                QYVideoView qyVideoView = presenter.getQYVideoView();
                // After the relayout, the render view's on-screen position and its actual render
                // size are gathered into a bundle and posted as an event to the video view.
                int[] arrayOfInt = new int[2];
                if (qyVideoView != null && qyVideoView.getRenderView() != null) {
                    qyVideoView.getRenderView().getView().getLocationOnScreen(arrayOfInt);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("open", true);
                    bundle.putBoolean("start", false);
                    int x = arrayOfInt[0];
                    int y = arrayOfInt[1];
                    bundle.putInt("x", x);
                    bundle.putInt("y", y);
                    height = qyVideoView.getRenderView().getRenderHeight();
                    width = qyVideoView.getRenderView().getRenderWidth();
                    bundle.putInt("w", width);
                    bundle.putInt("h", height);
                    DebugLog.info("SplitScreenModeView", "onVideoSizeChangedInSplitScreenMode   x:", x,
                            " y:", y, " w:", width, " h:", height, "");
                    qyVideoView.postEvent(18, -99, bundle);
                }

            }
        }
    }
    /**
     * Shows or hides the split UI without animation; despite its name, isSmall chooses between
     * restoring the split layout (true) and returning the video to full size (false).
     */
    @Override
    public void setSplitVisible(boolean isSmall) {
        if (isSmall) {
            if (containerView != null) {
                containerView.setVisibility(View.VISIBLE);
                // Posted so that the relayout runs after the container becomes visible; it is
                // skipped if the activity is finishing or the device is neither in landscape nor a
                // pad.
                containerView.post(new Runnable() {
                    public void run() {
                        if (activity != null && !activity.isFinishing()
                                && targetView != null && (ScreenUtil.isLandscape(activity) || BrivoLioUtils.detectPad(activity))) {
                            applyWindowFlags(activity);
                            boolean hasNotch = NotchUtils.hasCutout(activity);
                            int statusHeight = DensityUtil.getStatusBarHeight(activity);
                            if (!hasNotch) {
                                statusHeight = 0;
                            }
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
                            // Restores only the right margin for the panel width (320dp plus the
                            // status bar height on cutout screens); the other margins stay as they
                            // are.
                            lp.rightMargin = statusHeight + DensityUtil.dpToPx(activity, 320);
                            targetView.requestLayout();
                        }
                    }
                });
                return;
            }
        } else {
            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }
            if (targetView != null) {
                // Every margin of the target view is cleared and the immersive window flags are
                // undone, so the video fills its parent again.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
                clearWindowFlags(activity);
                lp.bottomMargin = 0;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                lp.topMargin = 0;
                targetView.requestLayout();
                return;
            }
        }
    }


    @Override
    public boolean isAnimating() {
        return this.animating;
    }

    @Override
    public boolean isScreenLocked() {
        return false;
    }

    @Override
    public boolean isTouchLocked() {
        return false;
    }


    @Override
    public int getDisplayMode() {
        return 1;
    }

    @Override
    public int getFontSizeType() {
        return 0;
    }

    /**
     * Entry point for opening: it prepares the container, backgrounds, panel content and close
     * icon, then animates the video into the split position; a null target view, or a failed first
     * initView, does nothing.
     */
    @Override
    public void showSplitScreen(View targetView, View fragmentView, String config, String blockName,
                                String closeIconSeat, boolean disableCloseIcon, boolean useban, boolean useResCloseIcon) {
        if (targetView != null) {
            if (!initialized && initView(targetView)) {
                initialized = true;
            }
            if (initialized) {
                if (splitLayout != null) {
                    // The presenter decides whether the split layout is hidden entirely and, if it
                    // is shown, whether the title and its extra view appear.
                    if (presenter.isSplitLayoutHidden()) {
                        ViewUtils.goneView(splitLayout);
                    } else {
                        ViewUtils.visibleView(splitLayout);
                        if (presenter.isShowTitle()) {
                            ViewUtils.visibileViews(titleView, secondaryView);
                        } else {
                            ViewUtils.goneViews(titleView, secondaryView);
                        }
                    }
                }
                // Both backgrounds are captured before being changed so the closing animation can
                // put them back; the target's own background is cleared only when the parent gets
                // the drawable background.
                savedBackground = targetView.getBackground();
                ViewParent parent = targetView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) parent;
                    savedParentBackground = parentView.getBackground();
                    if (presenter.useBlackBackground()) {
                        parentView.setBackgroundColor(Color.parseColor("#FF000000"));
                    } else {
                        parentView.setBackgroundResource(DrawableIdsSetA.splitBackground);
                        targetView.setBackground(null);
                    }
                    // A non-empty config replaces the parent background again, either with an
                    // image loaded from a URL or with a color.
                    if (!TextUtils.isEmpty(config)) {
                        setBackgroundImage(parentView, config);
                    }
                }
                updateTitle();
                containerView.setVisibility(View.VISIBLE);
                // The panel stays invisible until the animation starts, so it does not flash at
                // its final position before the first frame moves it off screen.
                ViewUtils.invisibleView(splitRightLayout);
                parent = fragmentView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(fragmentView);
                }
                // -1 is MATCH_PARENT, so the fragment fills the panel.
                splitRightLayout.addView(fragmentView, new RelativeLayout.LayoutParams(-1, -1));
                if (useban) {
                    splitRightLayout.setBackgroundResource(LayoutSizes.getTextSizeRes());
                } else {
                    // Adds 1dp of left padding (rounded to pixels) to the panel, alongside the
                    // default panel background.
                    int right = (int) (DensityUtil.dpToPx(activity, 1.0f) + 0.5f);
                    splitRightLayout.setPadding(right, 0, 0, 0);
                    splitRightLayout.setBackgroundResource(DrawableIdsSetA.splitRightBackground);
                }
                if (!disableCloseIcon) {
                    addCloseIcon(splitRightLayout, closeIconSeat, useResCloseIcon);
                }
                onPlayStateChanged(presenter.isPlaying());
                // Animation starts last, after the panel is filled, so the panel slides in with
                // its content.
                animateSplit(true, null, targetView);
                sendShowPingback(blockName);
                return;
            }
            return;
        }
    }

    @Override
    public void hideSplitScreen(SplitScreenAnimationListener listener) {
        animateSplit(false, listener, targetView);
    }

    @Override
    public RelativeLayout getSplitRightLayout() {
        return splitRightLayout;
    }

    @Override
    public QYVideoView getQYVideoView() {
        return presenter.getQYVideoView();
    }

    /**
     * Inflates the split container into the target view's parent and looks up its parts; it
     * returns false, and the caller keeps initialized false, when the target has no ViewGroup
     * parent.
     */
    private boolean initView(View targetView) {
        if (targetView == null) {
            return false;
        }
        ViewParent parent = targetView.getParent();
        if (!(parent instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parentViewGroup = (ViewGroup) parent;
        Logger2.log("SPLIT_SCREEN_LOG_TAG", " SplitScreenModeView initView ");
        // attachToRoot is false so that the MATCH_PARENT params passed to addView below are the
        // ones applied.
        containerView = LayoutInflater.from(activity).inflate(DrawableIdsSetB.splitScreenLayout, parentViewGroup, false);
        splitLayout = containerView.findViewById(R.id.splitLayout);
        titleView = containerView.findViewById(R.id.splitTitle);
        secondaryView = containerView.findViewById(R.id.splitTitleExtra);
        splitRightLayout = containerView.findViewById(R.id.splitRightLayout);
        // On a pad the panel width is set to 320dp explicitly.
        if (BrivoLioUtils.isPadCurrent()) {
            MixInterceptors.setViewWidth(splitRightLayout, DensityUtil.dpToPx((Context) null, 320.0f));
        }
        parentViewGroup.addView(containerView, new RelativeLayout.LayoutParams(-1, -1));
        return true;
    }


    @Override
    public void updateTitle() {
        if (presenter.isShowTitle() && titleView != null) {
            titleView.setText(presenter.getTitleText());
        }
    }

    /**
     * Sends a click pingback (t=20) for the given seat; it quietly does nothing when there is no
     * video view or no player info yet.
     */
    private void sendClickPingback(String rSeat) {
        QYVideoView qyVideoView = presenter.getQYVideoView();
        if (qyVideoView == null) {
            return;
        }
        PlayerInfo playerInfo = qyVideoView.getNullablePlayerInfo();
        if (playerInfo == null) {
            return;
        }
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        int cid = PlayerInfoUtils.getCid(playerInfo);
        HashMap params = new HashMap(9);
        params.put("t", "20");
        params.put("rpage", "branch_full_ply");
        params.put("block", "bokonglan2");
        params.put("rseat", rSeat);
        params.put("r", tvId);
        params.put("c1", cid + "");
        params.put("qpid", tvId);
        params.put("aid", albumId);
        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo != null) {
            params.put("ht", videoInfo.getHt());
        }
        params.putAll(buildPingbackExtras());
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, params);
    }

    /**
     * Sends two pingbacks for the shown split screen: t=21 carrying the block name and t=22
     * without a block; both are skipped when the video view or player info is missing.
     */
    private void sendShowPingback(String block) {
        QYVideoView qyVideoView = presenter.getQYVideoView();
        if (qyVideoView != null) {
            PlayerInfo playerInfo = qyVideoView.getNullablePlayerInfo();
            if (playerInfo != null) {
                String tvId = PlayerInfoUtils.getTvId(playerInfo);
                String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
                int cid = PlayerInfoUtils.getCid(playerInfo);
                HashMap params2 = new HashMap(9);
                params2.put("t", "21");
                params2.put("rpage", "branch_full_ply");
                params2.put("block", block);
                params2.put("r", tvId);
                params2.put("c1", cid + "");
                params2.put("qpid", tvId);
                params2.put("aid", albumId);
                PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
                if (videoInfo != null) {
                    params2.put("ht", videoInfo.getHt());
                }
                params2.putAll(buildPingbackExtras());
                PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, params2);
                HashMap params1 = new HashMap(9);
                params1.put("t", "22");
                params1.put("rpage", "branch_full_ply");
                params1.put("r", tvId);
                params1.put("c1", cid + "");
                params1.put("qpid", tvId);
                params1.put("aid", albumId);
                if (videoInfo != null) {
                    params1.put("ht", videoInfo.getHt());
                }
                params1.putAll(buildPingbackExtras());
                PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, params1);
            }
        }
    }

    /**
     * Adds three extra fields only when the player info's extra map has "is_jd" set to "1"; both
     * callers have already checked that the video view and its player info are non-null.
     */
    private HashMap<String, String> buildPingbackExtras() {
        HashMap<String, String> extraMap = new HashMap(3);
        PlayerInfo playerInfo = presenter.getQYVideoView().getNullablePlayerInfo();
        if (playerInfo.getExtraInfo() != null && playerInfo.getExtraInfo().getExtraMap() != null &&
                "1".equals(playerInfo.getExtraInfo().getExtraMap().get("is_jd"))) {
            extraMap.put("s2", "half_ply");
            extraMap.put("s3", "jiedangplay_auto");
            extraMap.put("s4", "0");
        }
        return extraMap;
    }

    // The source is either a network image URL or a color given as an integer string
    private void setBackgroundImage(final ViewGroup targetView, String source) {
        // URLs load asynchronously through Fresco's pipeline, decoded as ARGB_8888; anything else
        // is treated as a color integer.
        if (URLUtil.isNetworkUrl(source)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(source)).setImageDecodeOptions(ImageDecodeOptions.newBuilder().setBitmapConfig(Bitmap.Config.ARGB_8888).build()).build();
            Fresco.getImagePipeline().fetchDecodedImage(imageRequest, targetView.getContext()).subscribe(new BaseBitmapDataSubscriber() {
                protected void onFailureImpl(DataSource dataSource) {
                }

                protected void onNewResultImpl(Bitmap bitmap) {
                    // The result is dropped if split mode ended while loading. The bitmap is
                    // copied because the pipeline's bitmap may be released once this callback
                    // returns.
                    if (presenter.isInSplitScreen() && bitmap != null) {
                        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                        if (copy != null) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(targetView.getResources(), copy);
                            targetView.setBackground(bitmapDrawable);
                        }
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
            return;
        }
        try {
            // The string is a signed decimal ARGB value, for example "-16777216" is 0xFF000000,
            // opaque black; a non-numeric string is logged and the background is left unchanged.
            targetView.setBackgroundColor(Integer.parseInt(source));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the 300ms open (isSmall true) or close animation; W below is 320dp plus the status bar
     * height on cutout screens. Opening animates the value from W to 0 and closing from 0 to W;
     * each frame sets the panel's right margin to minus the value and lays out the video for that
     * value.
     */
    private void animateSplit(final boolean isSmall, SplitScreenAnimationListener listener, View targetView) {
        final RelativeLayout splitRightLayout = this.splitRightLayout;
        if (splitRightLayout != null && targetView != null) {
            this.targetView = targetView;
            // Set before any checks so that taps are blocked at once; every early return below
            // clears it again, and in that case the listener is never called.
            this.animating = true;
            if (this.activity != null && !this.activity.isFinishing()) {
                // Opening is refused unless the player is in a full-screen viewport mode; closing
                // always proceeds.
                if (!PlayTools.isFullScreenType(presenter.getPlayViewportMode()) && isSmall) {
                    this.animating = false;
                    return;
                }
                if (isSmall) {
                    // Saved only when opening, so the params restored on close are the ones from
                    // before the split.
                    saveLayoutParams(targetView);
                }
                final int viewWidth = 320;
                boolean hasNotch = NotchUtils.hasCutout(activity);
                boolean isLandscape = ScreenUtil.isLandscape(activity);
                // Width and height are taken as the long and short sides of the display, whatever
                // the current orientation, so the split is always computed for a landscape layout.
                final int screenWidth = isLandscape ? ScreenUtil.getDisplayWidth(activity) : ScreenUtil.getDisplayHeight(activity);
                final int screenHeight = isLandscape ? ScreenUtil.getDisplayHeight(activity) : ScreenUtil.getDisplayWidth(activity);
                int statusHeight = !hasNotch ? 0 : DensityUtil.getStatusBarHeight(activity);
                int statusBar = statusHeight;
                final int viewLayoutWidth = statusBar + DensityUtil.dpToPx(activity, viewWidth);
                Logger2.log("SPLIT_SCREEN_LOG_TAG", "SplitScreenModeView, hasCutout = ", hasNotch, " statusHeight = ", statusBar,
                        " screenWidth = ", screenWidth, " screenHeight = ", screenHeight, " landScape = ", isLandscape, " open = ", isSmall);
                final int finalStatusBar = statusBar;
                ValueAnimator animator = isSmall ? ValueAnimator.ofInt(viewLayoutWidth, 0) : ValueAnimator.ofInt(0, viewLayoutWidth);
                animator.setDuration(300L);
                final boolean originSplit = presenter.isShowTitle();
                animator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationRepeat(Animator animation) {

                    }
                    public void onAnimationStart(Animator animation) {
                        onSplitStateChanged(false);
                        presenter.onSplitScreenAnimationStart(isSmall);
                        if (isSmall) {
                            // Moves the panel fully off to the right (margin -W) before the first
                            // frame, so it slides in from off screen.
                            setLayoutSize(viewLayoutWidth, -viewLayoutWidth);
                            // While split, every touch on the video goes to the gesture detector
                            // and is consumed, so the video view's own touch handling does not
                            // receive it; closing removes the listener.
                            targetView.setOnTouchListener(new View.OnTouchListener() {
                                @SuppressLint({"ClickableViewAccessibility"})
                                public boolean onTouch(View v, MotionEvent event) {
                                    gestureDetector.onTouchEvent(event);
                                    return true;
                                }
                            });
                        } else {
                            targetView.setOnTouchListener(null);
                        }
                        ViewUtils.visibleView(splitRightLayout);
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    // Closing restores state in this order: surface centering, the panel's corners
                    // and children, both backgrounds, the container's visibility and finally the
                    // saved layout params. The presenter and listener are told before animating is
                    // cleared.
                    public void onAnimationEnd(Animator animation) {
                        if (isSmall) {
                            applyRoundCorners(splitRightLayout, 14.0f);
                        } else {
                            resetSurfaceLayout();
                            clearRoundCorners(splitRightLayout);
                            splitRightLayout.removeAllViews();
                            targetView.setBackground(savedBackground);
                            ViewParent parent = targetView.getParent();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).setBackground(savedParentBackground);
                            }
                            if (containerView != null) {
                                containerView.setVisibility(View.GONE);
                            }
                            restoreLayoutParams(targetView);
                        }
                        presenter.onSplitScreenAnimationEnd(isSmall);
                        if (listener != null) {
                            listener.onSplitAnimationEnd(isSmall);
                        }
                        animating = false;
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Example with W = 1000: on open, a value of 500 gives the panel a margin
                        // of -500 and a progress of 0.5 in layoutVideoForSplit.
                        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        setLayoutSize(viewLayoutWidth, -intValue);
                        layoutVideoForSplit(targetView, intValue, viewLayoutWidth, viewLayoutWidth, screenWidth, screenHeight, finalStatusBar, -1, -1);
                        presenter.onAnimationUpdate(isSmall, intValue, viewLayoutWidth);
                    }
                });
                animator.start();
                return;
            }
            this.animating = false;
            return;
        }
    }

    /**
     * Restores the system UI that applyWindowFlags had changed; a null activity is ignored.
     */
    private void clearWindowFlags(Activity activity) {
        if (activity == null) {
            return;
        }
        ImmersiveUiHelper.restoreUi(activity);
    }

    private void applyWindowFlags(Activity activity) {
        if (activity == null) {
            return;
        }
        ImmersiveUiHelper.setImmersiveUiSafe(activity);
    }



    /**
     * Undoes the vertical-centering rule and side margins that layoutVideoForSplit puts on the
     * video surface, centering it in its parent again; passing 0 to addRule removes that rule.
     */
    private void resetSurfaceLayout() {
        QYVideoView qyVideoView = getQYVideoView();
        if (qyVideoView != null) {
            ViewGroup.LayoutParams lp = qyVideoView.getSurfaceLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.leftMargin = 0;
                params.rightMargin = 0;
            }
        }
    }

    /**
     * Hides the soft keyboard only when an input method is accepting text and some view has focus;
     * returns whether it hid it.
     */
    private boolean hideSoftKeyboard() {
        if (this.activity != null) {
            InputMethodManager gestureView = (InputMethodManager) this.activity.getSystemService("input_method");
            if (gestureView.isAcceptingText()) {
                View focusView = this.activity.getCurrentFocus();
                if (focusView != null) {
                    focusView.clearFocus();
                    gestureView.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    return true;
                }
            }
        }
        return false;
    }

    private void restoreLayoutParams(View view) {
        if (savedLayoutParams != null) {
            view.setLayoutParams(savedLayoutParams);
            view.requestLayout();
        }
    }

    /**
     * Lays out the target view and video surface for one state between full screen and fully
     * split. rightMargin is the animated value (W to 0 when opening), and splitWidth and
     * originSplitWidth are both W in the calls shown.
     */
    private void layoutVideoForSplit(View targetView, int rightMargin, int splitWidth, int originSplitWidth,
                                     int screenWidth, int screenHeight, int statusBarHeight, int videoWidth, int videoHeight) {
        int spacing = (int) (DensityUtil.dpToPx(activity, 10.0f) + 0.5f);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();

        // 1.0 when the split panel is fully open, 0.0 when it is closed
        float progress = (originSplitWidth - rightMargin) * 1.0f / originSplitWidth;
        // Example: screen 2400x1080, W = 1000, 10dp = 30px and a 40px status bar, fully open
        // (progress 1): the right margin is 1000, topMarginCurrent is 70 and bottomMarginCurrent
        // is 30.
        int splitRightMarginCurrent = (int) (splitWidth * progress + 0.5f);
        int topMarginCurrent = (int) ((spacing + statusBarHeight) * progress + 0.5f);
        int bottomMarginCurrent = (int) (spacing * progress + 0.5f);
        boolean originSplit = this.presenter.isShowTitle();
        boolean isPortraitVideo = false;
        int targetVideoWidth;
        int targetVideoHeight;
        int leftMargin;

        lp.rightMargin = splitRightMarginCurrent;
        QYVideoView qyVideoView = this.getQYVideoView();
        if (qyVideoView != null) {
            // Continuing the example: 1400px remains left of the panel, giving a video width of
            // 1400 - 70 - 30 = 1300 and, at the 16:9 default, a height of 731.
            leftMargin = screenWidth - splitRightMarginCurrent;
            targetVideoWidth = leftMargin - topMarginCurrent - bottomMarginCurrent;
            targetVideoHeight = Math.min((int) (targetVideoWidth / 1.7777778f + 0.5f), screenHeight);
            QYVideoInfo videoInfo = qyVideoView.getVideoInfo();
            if (videoInfo != null) {
                int vw = videoInfo.getWidth();
                int vh = videoInfo.getHeight();
                // Sizes passed in by the caller take priority over the ones in the video info; -1
                // from the animator keeps the video info's values.
                if (videoWidth > 0 && videoHeight > 0) {
                    vw = videoWidth;
                    vh = videoHeight;
                }
                if (vw > 0 && vh > 0) {
                    float videoRatio = (vw * 1.0f) / (vh * 1.0f);
                    targetVideoHeight = Math.min((int) (targetVideoWidth / videoRatio + 0.5f), screenHeight);
                    isPortraitVideo = vw < vh;
                    if (isPortraitVideo) {
                        // Portrait video is fitted to the screen height minus twice
                        // bottomMarginCurrent, and the width follows from the aspect ratio.
                        targetVideoHeight = screenHeight - bottomMarginCurrent * 2;
                        targetVideoWidth = (int) (targetVideoHeight * videoRatio + 0.5f);
                    } else {
                        NumberRatio screenRatio = new NumberRatio(screenWidth, screenHeight);
                        NumberRatio videoPlayRatio = new NumberRatio(vw, vh);
                        // Landscape video narrower than the screen shows side bars at full screen,
                        // so both side margins move from the bar width at progress 0 to the split
                        // spacing at progress 1.
                        if (screenRatio.compareTo(videoPlayRatio) > 0) {
                            // Example: 2400x1080 screen with 4:3 video gives a bar of (2400 -
                            // 4*1080/3)/2 = 480; at progress 0 both margins are 480 and the width
                            // is 2400 - 960 = 1440, which matches the full-screen picture.
                            topMarginCurrent = (int) ((spacing + statusBarHeight) + ((((screenWidth - (vw * screenHeight / vh)) / 2) - (spacing + statusBarHeight)) * (1.0f - progress)));
                            bottomMarginCurrent = (int) (spacing + ((((screenWidth - (vw * screenHeight / vh)) / 2) - spacing) * (1.0f - progress)));
                            targetVideoWidth = leftMargin - topMarginCurrent - bottomMarginCurrent;
                            targetVideoHeight = Math.min((int) (targetVideoWidth / videoRatio + 0.5f), screenHeight);
                        }
                    }
                }
            }
            qyVideoView.doChangeVideoSizeForSplit(targetVideoWidth, targetVideoHeight, 2, 0, true);
            ViewGroup.LayoutParams surfaceLay = qyVideoView.getSurfaceLayoutParams();
            if (surfaceLay instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceLay;
                // The values held in topMarginCurrent and bottomMarginCurrent become the surface's
                // left and right margins for landscape video; portrait video is simply centered.
                if (isPortraitVideo) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                } else {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.leftMargin = topMarginCurrent;
                    params.rightMargin = bottomMarginCurrent;
                    DebugLog.info("SplitScreenModeView", " left:", topMarginCurrent,
                            " right:", bottomMarginCurrent, "");
                }
            }
            if (originSplit && titleView != null) {
                ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).leftMargin = spacing + statusBarHeight;
            }
            if (originSplit) {
                presenter.onVideoLayoutChanged(targetVideoWidth, targetVideoHeight, topMarginCurrent, bottomMarginCurrent, isPortraitVideo);
            }
        }
        targetView.requestLayout();
    }

    /**
     * Clips to a rounded rectangle the size of the view's visible area, with its corner at the
     * origin; the radius is given in dp, so 14dp is 42px at density 3.
     */
    private void updateOutline(View view, Outline outline, float radius) {
        if (Build.VERSION.SDK_INT > 21) {
            int padding = 0;
            float betterTradius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                    activity.getResources().getDisplayMetrics());
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int leftMargin = 0;
            outline.setRoundRect(new Rect(leftMargin, padding, rect.right - rect.left, rect.bottom - rect.top), betterTradius);
        } else {
            return;
        }
    }

    /**
     * Sets the panel's width and right margin. animateSplit passes minus the animated value, so on
     * open the margin runs from -W to 0 and on close from 0 to -W, which slides the panel by its
     * full width.
     */
    private void setLayoutSize(int width, int rightMargin) {
        if (this.splitRightLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.splitRightLayout.getLayoutParams();
        layoutParams.rightMargin = rightMargin;
        layoutParams.width = width;
        this.splitRightLayout.requestLayout();
    }

    /**
     * The outline provider is computed again whenever the outline is invalidated, so the rounded
     * clip follows the panel's current visible size.
     */
    private void applyRoundCorners(View view, float radius) {
        if (Build.VERSION.SDK_INT > 21) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                public void getOutline(View view, Outline outline) {
                    updateOutline(view, outline, radius);
                }
            });
            view.setClipToOutline(true);
        }
    }



    /**
     * Removes the rounded clip applied at the end of opening, so a later open starts from square
     * corners during the slide.
     */
    private void clearRoundCorners(View view) {
        if (Build.VERSION.SDK_INT > 21) {
            view.setOutlineProvider(null);
            view.setClipToOutline(false);
        }
    }

}
