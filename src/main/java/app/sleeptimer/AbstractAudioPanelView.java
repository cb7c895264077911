/*
 * Drives an audio-mode overlay for the player: a blurred background, album art with a spinning
 * cover and a note image, and close and time-off buttons. The constructor binds views and then
 * loads animations. bindViews does nothing until a subclass has set rootView, and initAnimations
 * then reads containerView, coverImage and noteImage, so a subclass must inflate rootView in its
 * bindViews override before calling super. updateControls shows the panel or slides it out, the
 * animation listeners chain slide-in, note and spinning-cover animations, and hidePanel recomputes
 * every size from the screen width.
 */
package app.sleeptimer;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.BlurUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;

import app.player11.PlayTools;
import app.player4.PlayerController;
import app.player4.PlayerViewCallback;
import app.res2.AnimationIds;
import app.res2.DrawableIdsSetA;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import player.state2.PlayerFlagsRepo;
import ui.immersive.NotchUtils;

import org.teldetix.video.adapter.sdk.image.PlayerDraweViewNew;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.context.QyContext;

public abstract class AbstractAudioPanelView implements AudioPanelView, View.OnClickListener {
    protected AudioBuyVipDialog audioAuthDialog;
    protected PlayerControl controller;
    protected RelativeLayout rootView;
    protected Activity activity;
    protected PlayerViewCallback videoHost;
    protected View containerView;
    protected PlayerDraweViewNew backgroundImage;
    protected TextView titleText;
    protected ViewGroup tipsContainer;
    protected TextView subtitleText;
    protected ViewGroup closeButton;
    protected TextView timeOffText;
    protected ViewGroup timeOffButton;
    protected RelativeLayout albumContainer;
    protected PlayerDraweViewNew albumImage;
    protected PlayerDraweViewNew coverImage;
    protected ImageView noteImage;
    protected LinearLayout controlsLayout;
    /**
     * Reused for every cover load; showPanel overwrites the same two keys each time before handing
     * the map to coverImage.
     */
    private HashMap pingbackParams = new HashMap();
    private Animation.AnimationListener animationListener;
    private Animation hideAnimation;
    private Animation showAnimation;
    private Animation loopAnimation;
    private Animation slideOutAnimation;
    private Animation slideInAnimation;
    /**
     * Last isLandscape value passed to updateControls, so a slide-out runs only on a change from
     * shown to hidden.
     */
    private boolean wasVisible;
    /**
     * Duration the show animation was loaded with, kept because showWithAnimation can set it to 0
     * and hideProgress must restore it.
     */
    private long showAnimationDuration;

    public AbstractAudioPanelView(Activity activity, PlayerControl controller, PlayerViewCallback videoHost) {
        this.activity = activity;
        this.controller = controller;
        this.videoHost = videoHost;
        bindViews();
        initAnimations();
    }

    /**
     * Needs bindViews to have set containerView and coverImage and bindSecondaryViews to have set
     * noteImage, because each animation is loaded with a view's context. The slide-in ends by
     * starting the endless cover spin, and the slide-out ends by removing the panel from layout.
     */
    private void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(containerView.getContext(), AnimationIds.slideIn);
        loopAnimation = AnimationUtils.loadAnimation(coverImage.getContext(), AnimationIds.loop);
        // Linear interpolation keeps the cover spin at a constant speed with no easing at each
        // loop boundary.
        loopAnimation.setInterpolator(new LinearInterpolator());
        setupAnimations(controller.getCurrentPosition());
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (coverImage != null) {
                    coverImage.startAnimation(loopAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideOutAnimation = AnimationUtils.loadAnimation(containerView.getContext(), AnimationIds.slideOut);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                    // After the slide-out, controls are hidden unless the video config reports
                    // valid audio auth. With no player controller or no config the check is false,
                    // so controls are hidden.
                    boolean isAudioAuthValid = isAudioAuthValid();
                    if (controller != null && !isAudioAuthValid) {
                        controller.hideControls();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Picks landscape or portrait show and hide animations for the note from
     * PlayTools.isFullScreenWidgetSupported(screenType). It also wires the hide animation so the
     * cover starts spinning once the note has hidden. It runs at construction and again from
     * setProgress, and each call replaces both animations.
     */
    private void setupAnimations(int screenType) {
        if (PlayTools.isFullScreenWidgetSupported(screenType)) {
            showAnimation = AnimationUtils.loadAnimation(noteImage.getContext(), AnimationIds.showLandscape);
            hideAnimation = AnimationUtils.loadAnimation(noteImage.getContext(), AnimationIds.hideLandscape);
        } else {
            showAnimation = AnimationUtils.loadAnimation(noteImage.getContext(), AnimationIds.showPortrait);
            hideAnimation = AnimationUtils.loadAnimation(noteImage.getContext(), AnimationIds.hidePortrait);
        }

        this.animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (coverImage != null) {
                    coverImage.startAnimation(loopAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        };

        hideAnimation.setAnimationListener(this.animationListener);
        // Fill-after keeps the note at the animation's end position instead of snapping back when
        // the animation finishes.
        showAnimation.setFillAfter(true);
        showAnimationDuration = showAnimation.getDuration();
        hideAnimation.setFillAfter(true);
    }

    private boolean isAudioAuthValid() {
        PlayerController playerController = videoHost.getPlayerController();
        if (playerController == null) {
            return false;
        }

        PlayerFlagsRepo videoConfig = playerController.getVideoConfig();
        return videoConfig != null && videoConfig.isAudioAuthValid();
    }

    @Override
    public void resetView() {

    }

    /**
     * isLandscape true shows the panel, animated per isCautious, and resizes it. false with
     * isCautious false slides it out only if the previous call had shown it. false with isCautious
     * true hides it at once with no animation. For example, two (false, false) calls in a row
     * slide out once, because the second call sees wasVisible already false.
     */
    @Override
    public void updateControls(boolean isLandscape, boolean isCautious, boolean isUpdateStat) {
        if (rootView == null) {
            return;
        }

        if (isLandscape) {
            showWithAnimation(isCautious);
            hidePanel();
        } else if (!isCautious && wasVisible != isLandscape) {
            startSlideOut();
        } else if (isCautious) {
            rootView.setVisibility(View.GONE);
        }
        wasVisible = isLandscape;
    }

    @Override
    public void showControls() {
        if (noteImage == null) {
            return;
        }
        // Reloads the cover and the sizes, then plays the note's hide animation; that animation's
        // listener starts the cover spinning.
        showPanel();
        clearOverlay();
    }

    @Override
    public void setProgressVisible(boolean isLandscape, boolean isCautious) {

    }

    @Override
    public void hideProgress() {
        // Stops the spin before the note is shown again.
        if (coverImage != null) {
            coverImage.clearAnimation();
        }
        if (noteImage != null) {
            // Restores the loaded duration, because showWithAnimation may have left it at 0 for an
            // instant jump.
            showAnimation.setDuration(showAnimationDuration);
            noteImage.startAnimation(showAnimation);
        }
    }

    @Override
    public void setProgress(int contentType) {
        // Resizes first, then reloads the note animations for the new contentType.
        hidePanel();
        setupAnimations(contentType);
    }

    @Override
    public void release() {

    }

    @Override
    public void showPanel() {
        String imageUrl = getAlbumImageUrl();

        // An empty URL falls back to the bundled default cover drawable.
        if (!StringUtils.isEmpty(imageUrl)) {
            // The page name is resolved from the player id; the block value is fixed.
            pingbackParams.put("rpage", PingbackReporter.resolvePageName(videoHost.getPlayerId()));
            pingbackParams.put("block", "bofangqi2");
            coverImage.setPingbackInfoExpand(pingbackParams);
            coverImage.setImageURI(imageUrl);
        } else {
            coverImage.setImageResource(DrawableIdsSetA.defaultAudioCover);
        }

        // Sizes are recomputed after every cover change.
        hidePanel();
    }

    @Override
    public void setPanelVisible(boolean isLandscape, boolean isCautious) {

    }

    // Sizes the album art and the note image relative to the usable screen width
    @Override
    public void hidePanel() {
        // Starts from the full display width; each adjustment below only shrinks it.
        int widgetWidth = ScreenUtil.getDisplayWidth(activity);
        int margin = DensityUtil.getStatusBarHeight(activity);
        PlayerViewCallback videoView = videoHost;
        if (videoView != null && videoView.isSidePanelShowing()) {
            // Width taken by a visible side panel, 320 dp converted to pixels, is removed.
            widgetWidth -= DensityUtil.dpToPx(QyContext.getAppContext(), 320.0f);
        }

        boolean isFullScreenSupported = controller != null && PlayTools.isFullScreenWidgetSupported(controller.getCurrentPosition());
        // Only on fullscreen-capable positions: a fold screen in landscape loses one status-bar
        // height per side, and a notched screen loses one height.
        if (isFullScreenSupported) {
            if (PlayTools.isFoldScreenLandscape(activity)) {
                widgetWidth -= margin * 2;
            } else if (NotchUtils.hasNotch(activity)) {
                widgetWidth -= margin;
            }
        }

        ViewGroup.MarginLayoutParams albumLayout = (ViewGroup.MarginLayoutParams) albumContainer.getLayoutParams();
        // Worked example with a usable width of 2000 px: the album is 600 by 600 with a right
        // margin of 160, cover padding is 120, the album image is 570 by 570, and the note is 600
        // by 450 with left margin 420, bottom margin 75 and right margin 160 + 600 - 420 - 600 =
        // -260.
        albumLayout.width = (int) (widgetWidth * 0.30f);
        albumLayout.height = albumLayout.width;
        albumLayout.rightMargin = (int) (widgetWidth * 0.08f);
        if (isFullScreenSupported && (NotchUtils.hasNotch(activity) || PlayTools.isFoldScreenLandscape(activity))) {
            // The album moves away from the cutout or fold edge by the same status-bar height that
            // was taken off the width.
            albumLayout.rightMargin += margin;
        }

        albumContainer.setLayoutParams(albumLayout);
        // margin is reused here: cover padding is 20 percent of the album width on every side.
        margin = (int) (albumLayout.width * 0.2f);
        coverImage.setPadding(margin, margin, margin, margin);

        ViewGroup.LayoutParams albumImageLayout = albumImage.getLayoutParams();
        albumImageLayout.width = (int) (albumLayout.width * 0.95f);
        albumImageLayout.height = albumImageLayout.width;
        albumImage.setLayoutParams(albumImageLayout);

        ViewGroup.MarginLayoutParams noteLayout = (ViewGroup.MarginLayoutParams) noteImage.getLayoutParams();
        noteLayout.width = albumLayout.width;
        noteLayout.height = (int) (noteLayout.width * 3.0f / 4.0f);
        noteLayout.leftMargin = (int) (albumLayout.width * 0.7f);
        // Centres the note vertically against the square album, using half the height difference
        // between the two.
        noteLayout.bottomMargin = (int) ((albumLayout.width - noteLayout.height) / 2.0f);
        noteLayout.rightMargin = (int) (albumLayout.rightMargin + albumLayout.width - (albumLayout.width * 0.7) - noteLayout.width);
        noteImage.setLayoutParams(noteLayout);
    }

    @Override
    public void setLockVisible(boolean isLandscape) {

    }

    @Override
    public void clearOverlay() {
        if (noteImage != null) {
            // The hide always runs for 500 ms, and its listener is set again so the cover spin
            // follows this hide.
            hideAnimation.setDuration(500);
            hideAnimation.setAnimationListener(animationListener);
            noteImage.startAnimation(hideAnimation);
        }
    }

    /**
     * Slides in the whole container; the slide-in's end listener then starts the cover spin.
     */
    public void startShowAnimation() {
        if (containerView != null) {
            containerView.startAnimation(slideInAnimation);
        }
    }

    @Override
    public void onActivityPause() {

    }

    /**
     * Stops the cover spin first, then slides the container out; the panel becomes GONE only when
     * that animation ends.
     */
    public void startSlideOut() {
        if (coverImage != null) {
            coverImage.clearAnimation();
        }

        if (containerView != null) {
            containerView.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Returns an empty string when the controller, player info or album info is missing; otherwise
     * returns the album's audio-mode image.
     */
    protected String getAlbumImageUrl() {
        if (controller != null) {
            PlayerInfo playerInfo = controller.getPlayerInfo();
            return playerInfo != null && playerInfo.getAlbumInfo() != null ? playerInfo.getAlbumInfo().getAudioModeAlbumImg() : "";
        }
        return "";
    }

    /**
     * Does nothing until rootView exists. While an ad plays, the note is aligned to the cover's
     * bottom edge. It ends with showPanel, so the cover is loaded and sized during construction,
     * before initAnimations runs.
     */
    public void bindSecondaryViews() {
        if (rootView == null) {
            return;
        }
        albumContainer = (RelativeLayout) rootView.findViewById(R.id.audioAlbumLayout);
        albumImage = (PlayerDraweViewNew) rootView.findViewById(R.id.audioAlbumImage);
        coverImage = (PlayerDraweViewNew) rootView.findViewById(R.id.audioCover);
        noteImage = (ImageView) rootView.findViewById(R.id.audioNote);
        controlsLayout = (LinearLayout) rootView.findViewById(R.id.audioControls);

        if (controller.isAdPlaying()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noteImage.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, coverImage.getId());
            noteImage.setLayoutParams(layoutParams);
        }

        showPanel();
    }

    /**
     * Called from the base constructor. It returns early unless a subclass has already inflated
     * rootView, and in that case every view field stays null.
     */
    public void bindViews() {
        if (rootView == null) {
            return;
        }

        containerView = rootView.findViewById(R.id.audioContainer);
        backgroundImage = (PlayerDraweViewNew) rootView.findViewById(R.id.audioBackground);
        titleText = (TextView) rootView.findViewById(R.id.audioTitle);
        tipsContainer = (ViewGroup) rootView.findViewById(R.id.audioTips);
        subtitleText = (TextView) rootView.findViewById(R.id.audioSubtitle);
        closeButton = (ViewGroup) rootView.findViewById(R.id.audioClose);
        closeButton.setOnClickListener(this);
        timeOffText = (TextView) rootView.findViewById(R.id.audioTimeOffText);
        timeOffButton = (ViewGroup) rootView.findViewById(R.id.audioTimeOff);
        timeOffButton.setOnClickListener(this);

        // Returning false leaves the touch unconsumed, so it still reaches the rest of the view
        // tree; a press only reports a blank-area tap.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && controller != null) {
                    controller.notifyStateChanged(PlayTools.isFullScreenType(controller.getCurrentPosition()), "audio_mode_blank");
                }
                return false;
            }
        });

        // Secondary views are bound before the blur calls, because albumImage is one of the blur
        // targets.
        bindSecondaryViews();
        BlurUtils.showUrlBlur(backgroundImage, getAlbumImageUrl(), 4, 20);
        BlurUtils.showUrlBlur(albumImage, getAlbumImageUrl(), 4, 20);
    }

    /**
     * Makes the panel visible, then picks one way to start. A set muted flag is cleared and the
     * full slide-in plays. Otherwise the cover spins at once when the call is not animated or the
     * player is playing. An animated call while paused snaps the note to its shown position with a
     * zero-length show animation. The controller's video config must not be null.
     */
    protected void showWithAnimation(boolean animated) {
        if (controller == null) {
            return;
        }

        PlayerFlagsRepo videoConfig = controller.getVideoConfig();
        rootView.setVisibility(View.VISIBLE);
        if (videoConfig.getMuted()) {
            videoConfig.setMuted(false);
            startShowAnimation();
            return;
        }

        if (!animated) {
            if (coverImage != null) {
                coverImage.startAnimation(loopAnimation);
            }
        } else if (controller.isPlaying()) {
            if (coverImage != null) {
                coverImage.startAnimation(loopAnimation);
            }
        } else if (noteImage != null) {
            showAnimation.setDuration(0);
            noteImage.startAnimation(showAnimation);
        }
    }

    @Override
    public void setFullScreenState(boolean isFullScreen) {

    }

    /**
     * Stops both the cover spin and any running note animation.
     */
    @Override
    public void showSettings() {
        if (coverImage != null) {
            coverImage.clearAnimation();
        }

        if (noteImage != null) {
            noteImage.clearAnimation();
        }
    }
}
