/*
 * Builds and drives the portrait player's bottom control bar: play/pause with a Lottie transition,
 * next, seek bar, current and remaining time, magnify/zoom, shrink and an optional divider.
 * initComponent reduces the component flag to featureFlags, then createViews inflates the layout
 * into the parent and wires listeners. A task posted 10 ms later runs refreshViews and
 * updateDurationText, and the flag bits decide which controls are visible. The PlayerControl
 * presenter supplies playback state and receives user actions, while clickListener gets each
 * action keyed by the same flag bit that gates that control. setPresenter must come before that
 * task runs for the refresh to happen; release clears the presenter and listeners and detaches the
 * bar.
 */
package app.player.portrait;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.widgets.MultiModeSeekBar;
import com.iqiyi.videoview.widgets.QYVideoViewSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.ViewPoint;
import org.velreren.basecore.aeanimation.QYIcon;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.context.QyContext;

import logging.DebugLog;
import app.player11.FontLoader;
import app.player11.FontSizeUtils;
import app.player11.IconStyles;
import app.player11.Logger2;
import app.player11.PlayTools;
import app.player11.ViewFinder;
import app.player4.PlayerConfig;
import app.pelravo.ComponentDescriptions;
import app.pelravo.ComponentMaskBuilder6;
import app.pelravo.ComponentMasks;
import app.res2.Dimens;
import app.res2.DrawableIdsSetA;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.settings2.PlayerEvent;
import playback.stats.PingbackSender;
import player.component.BaseComponent;
import player.component.ComponentMarker;
import player.component.DataListener;

public class BottomControlComponent extends BaseComponent<PlayerControl> implements ComponentView<PlayerControl>, View.OnClickListener {
    /**
     * Cleared by release; updatePlayIcon does nothing once it is null.
     */
    protected Context context;
    /**
     * Set by setPresenter; show, onMovieStart, togglePlayPause and updateTime call it without a
     * null check, so it must be set before they run.
     */
    protected PlayerControl presenter;
    protected RelativeLayout parentLayout;
    /**
     * Optional sink for user actions; every send is skipped while it is null. Keys come from
     * ComponentMasks.withPortraitType with the acting control's flag bit.
     */
    private DataListener clickListener;
    protected LottieAnimationView playAnimView;
    protected QYIcon playButton;
    protected QYIcon nextButton;
    protected TextView currentTimeText;
    protected QYVideoViewSeekBar seekBar;
    protected TextView durationText;
    protected QYIcon magnifyButton;
    protected QiyiDraweeView zoomView;
    protected QYIcon shrinkButton;
    protected TextView replayText;
    protected ImageView pipIcon;
    /**
     * Set in addBottomDivider from bit 8192; when false dividerView may be null, so show and hide
     * touch it only behind this flag, except show's hidden branch, which checks null instead.
     */
    protected boolean dividerEnabled;
    /**
     * Payload bits from convertState; each control's visibility is read from one bit here. Zero
     * after release.
     */
    protected long featureFlags;
    protected RelativeLayout rootLayout;
    protected View dividerView;
    protected RelativeLayout controlLayout;

    /**
     * Seek bar progress when a drag begins, compared on release to tell a backward drag from a
     * forward one.
     */
    private int progressAtStart;

    public BottomControlComponent(Context context, RelativeLayout parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
    }

    /**
     * The button's spoken description follows the state: the pause text while playing, the play
     * text otherwise. Does nothing before the button is bound.
     */
    private void updateContentDescription(boolean isPlaying) {
        if (this.playButton != null) {
            if (isPlaying) {
                View view = this.playButton;
                view.setContentDescription(QyContext.getAppContext().getString(R.string.pause_description));
                return;
            }
            View view2 = this.playButton;
            view2.setContentDescription(QyContext.getAppContext().getString(R.string.play_description));
        }
    }

    /**
     * False without a presenter, so callers need no null check of their own.
     */
    private boolean isPipAvailable() {
        PlayerControl playerControl = this.presenter;
        return playerControl != null && playerControl.isPipAvailable();
    }

    protected void onInitViews() {
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    /**
     * Reapplies every flag-driven visibility once views exist; runs from the deferred task in
     * createViews and from modifyConfig when flags change. Bits 8388608, 16777216 and 8 gate
     * current time, remaining time and seek bar; 0 is View.VISIBLE and 8 is View.GONE. Ends by
     * notifying the presenter, which must be non-null.
     */
    private void refreshViews() {
        bindViews();
        if (ComponentDescriptions.hasFlag(this.featureFlags, 8388608L)) {
            this.currentTimeText.setVisibility(0);
        } else {
            this.currentTimeText.setVisibility(8);
        }
        updateMagnifyVisibility();
        if (ComponentDescriptions.hasFlag(this.featureFlags, 16777216L)) {
            this.durationText.setVisibility(0);
        } else {
            this.durationText.setVisibility(8);
        }
        if (ComponentDescriptions.hasFlag(this.featureFlags, 8L)) {
            this.seekBar.setVisibility(0);
        } else {
            this.seekBar.setVisibility(8);
        }
        // Right padding is 16 dp under the super-large font setting and 10 dp otherwise; left
        // stays 6 dp and top and bottom 4 dp.
        this.seekBar.setPadding(PlayTools.dpToPxInt(6), PlayTools.dpToPxInt(4), PlayTools.dpToPxInt(FontSizeUtils.isSuperLargeFont() ? 16 : 10), PlayTools.dpToPxInt(4));
        updatePipButton();
        this.presenter.onViewsRefreshed();
    }

    /**
     * Hook for subclasses; called only when a time string's length changes, with the new length.
     */
    protected void updateTextWidth(TextView textView, int len) {
        ViewUtils.updateTxtViewWidthWithQy(textView, len);
    }

    @Override
    public void onSeekProgress(int progress, long bufferLength) {
    }

    /**
     * Starts true. While false, onProgressChanged forwards nothing, whatever the source of the
     * change.
     */
    private boolean seekEnabled = true;

    @Override
    public void setSeekEnabled(boolean enabled) {
        // Stored even before the seek bar is built; touch is switched only on a bar that already
        // exists.
        this.seekEnabled = enabled;
        QYVideoViewSeekBar qYVideoViewSeekBar = this.seekBar;
        if (qYVideoViewSeekBar != null) {
            qYVideoViewSeekBar.setTouchEnabled(enabled);
        }
    }

    protected boolean isControlsEnabled() {
        return true;
    }

    /**
     * Logs a description when debug logging is on, then keeps only payload bits. A flag with zero
     * type bits passes its own payload through; any nonzero type yields DEFAULT_MASK's payload
     * instead.
     */
    private long convertState(long componentFlag) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("PLAY_UI", "{PortraitBaseBottomComponent}", ComponentDescriptions.describe(componentFlag));
        }
        // A flag carrying a type falls back to the default mask
        long type = ComponentMasks.typeBits(componentFlag);
        if (type != 0) {
            componentFlag = ComponentMaskBuilder6.DEFAULT_MASK;
        }
        return ComponentMasks.payloadBits(componentFlag);
    }

    /**
     * Without a property config, or with one visible at init, the bar always shows; otherwise it
     * shows only when the presenter does not ask to hide controls.
     */
    protected boolean shouldShow() {
        VideoViewPropertyConfig videoViewPropertyConfig = this.propertyConfig;
        if (videoViewPropertyConfig == null || videoViewPropertyConfig.isVisibleAtInit()) {
            return true;
        }
        return !this.presenter.shouldHideControls();
    }

    /**
     * Wires the play button only when bit 2 is set, else hides it. The animator listener is added
     * on every call, and release removes all of them at once.
     */
    private void bindViews() {
        if (ComponentDescriptions.hasFlag(this.featureFlags, 2L)) {
            this.playButton.setOnClickListener(this);
            this.playAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                // After the transition, the static icon is set to the current play state and takes
                // the animation's place; skipped once release has cleared the presenter.
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (BottomControlComponent.this.presenter != null) {
                        BottomControlComponent.this.updatePlayIcon(BottomControlComponent.this.presenter.isPlaying());
                        BottomControlComponent.this.playButton.setVisibility(0);
                        BottomControlComponent.this.playAnimView.setVisibility(8);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // INVISIBLE rather than GONE keeps the button's layout space, so neighbouring
                    // controls don't shift while the animation shows.
                    BottomControlComponent.this.playButton.setVisibility(4);
                    BottomControlComponent.this.playAnimView.setVisibility(0);
                }
            });
            this.playButton.setVisibility(0);
            PlayerControl playerControl = this.presenter;
            if (playerControl != null) {
                updateContentDescription(playerControl.isPlaying());
            }
        } else {
            this.playButton.setVisibility(8);
        }
        // The animation view ends hidden in both branches; it is shown only while a transition
        // runs.
        this.playAnimView.setVisibility(8);
    }

    /**
     * Length of the last current-time string, cached so updateTextWidth runs only when the length
     * changes; the initial 0 makes the first non-empty update resize.
     */
    private int lastTimeLength = 0;

    /**
     * Same cache for the remaining-time label, shared by updateTime and updateDurationText.
     */
    private int lastDurationLength = 0;

    /**
     * toPause is true when the player is not playing, and that value goes to playOrPause and to
     * the listener. On supported devices with both views bound, the animation view replaces the
     * button when Lottie is used. The listener key uses bit 2, the play button's gate.
     */
    private void togglePlayPause() {
        boolean toPause = !this.presenter.isPlaying();
        this.presenter.playOrPause(toPause);
        if (PlayTools.isSupportedDevice() && this.playButton != null && this.playAnimView != null) {
            if (useLottieAnimation()) {
                this.playButton.setVisibility(4);
                this.playAnimView.setVisibility(0);
            } else {
                this.playButton.setVisibility(0);
                this.playAnimView.setVisibility(4);
            }
        }
        if (this.clickListener != null) {
            long position = ComponentMasks.withPortraitType(2L);
            this.clickListener.onData(position, Boolean.valueOf(toPause));
        }
    }

    /**
     * Shared by drag start, progress and drag end; progressAtStart, set at the start, is read
     * again at the end.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Nothing is forwarded while seeking is disabled or after release.
            if (BottomControlComponent.this.seekEnabled && BottomControlComponent.this.presenter != null) {
                BottomControlComponent.this.presenter.onProgressChanged(seekBar, progress, fromUser);
                // Only user drags move the time labels here; updateTime's own setProgress arrives
                // with fromUser false, so it does not recurse into updateTime.
                if (fromUser) {
                    if (BottomControlComponent.this.presenter != null) {
                        BottomControlComponent.this.presenter.onUserSeeking(progress);
                    }
                    BottomControlComponent.this.updateTime((long) progress);
                }
                // Buffered extent is drawn as secondary progress: position plus buffer length,
                // e.g. 60000 + 15000 gives 75000 on a bar whose max is the duration in ms.
                int secondProgress = (int) BottomControlComponent.this.presenter.getCurrentPosition();
                seekBar.setSecondaryProgress(secondProgress + (int) BottomControlComponent.this.presenter.getBufferLength());
                ObjectAnimator.ofFloat(BottomControlComponent.this.playButton, "translationX", 0.0f);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (BottomControlComponent.this.presenter != null) {
                Logger2.debug("AbsCommonControlPresenter", "onStartTrackingTouch is called");
                // Recorded before anything else so onStopTrackingTouch can compare against it.
                BottomControlComponent.this.progressAtStart = seekBar.getProgress();
                // Cleared for the drag; onProgressChanged redraws it from the presenter as
                // progress moves.
                seekBar.setSecondaryProgress(0);
                BottomControlComponent.this.presenter.onStartTrackingTouch(BottomControlComponent.this.progressAtStart);
                if (BottomControlComponent.this.clickListener != null) {
                    PlayerEvent event = new PlayerEvent(0, 3, seekBar.getProgress(), BottomControlComponent.this.presenter.isLandscape());
                    // Key uses bit 8, the same bit that gates the seek bar.
                    long sentinel = ComponentMasks.withPortraitType(8L);
                    BottomControlComponent.this.clickListener.onData(sentinel, event);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (BottomControlComponent.this.presenter != null) {
                Logger2.debug("AbsCommonControlPresenter", "onStopTrackingTouch is called");
                seekBar.setSecondaryProgress(0);
                BottomControlComponent.this.presenter.onStopTrackingTouch(seekBar.getProgress());
                if (BottomControlComponent.this.clickListener != null) {
                    int currentProgress = seekBar.getProgress();
                    int previousProgress = BottomControlComponent.this.progressAtStart;
                    // Drag direction: ending below the start, e.g. 5000 to 3000, gives 2; ending
                    // equal or further gives 1.
                    boolean prev = currentProgress < previousProgress;
                    PlayerEvent event = new PlayerEvent(prev ? 2 : 1, 4, currentProgress, BottomControlComponent.this.presenter.isLandscape());
                    long sentinel = ComponentMasks.withPortraitType(8L);
                    BottomControlComponent.this.clickListener.onData(sentinel, event);
                }
            }
        }
    };

    /**
     * Hook for subclasses; createViews calls it and ignores the result.
     */
    protected ComponentMarker getProgressHelper() {
        return null;
    }

    /**
     * Requires featureFlags to be set already, because addBottomDivider reads bit 8192. Any
     * earlier bar with the root id is removed first, so re-init does not leave a duplicate.
     * Children are looked up in parentLayout, where inflateLayout attached the new root. A null
     * root ends setup with no views bound.
     */
    private void createViews() {
        RelativeLayout relativeLayout = this.parentLayout;
        if (relativeLayout != null) {
            addBottomDivider();
            this.rootLayout = (RelativeLayout) ViewFinder.find(this.parentLayout, R.id.bottom_control_root);
            RelativeLayout relativeLayout2 = this.rootLayout;
            if (relativeLayout2 != null) {
                this.parentLayout.removeView(relativeLayout2);
            }
            this.rootLayout = (RelativeLayout) inflateLayout();
            RelativeLayout relativeLayout3 = this.rootLayout;
            if (relativeLayout3 == null) {
                return;
            }
            this.controlLayout = (RelativeLayout) relativeLayout3.findViewById(R.id.bottom_control_layout);
            this.playButton = (QYIcon) ViewFinder.find(this.parentLayout, R.id.btn_play);
            this.nextButton = (QYIcon) ViewFinder.find(this.parentLayout, R.id.btn_next);
            IconStyles.applyIconStyle(this.nextButton, "base_skip_next", isAnimationEnabled());
            this.playAnimView = (LottieAnimationView) ViewFinder.find(this.parentLayout, R.id.play_pause_anim);
            // Read now but applied in the deferred task below.
            final String animFile = getPlayAnimationFile();
            this.currentTimeText = (TextView) ViewFinder.find(this.parentLayout, R.id.current_time);
            this.magnifyButton = (QYIcon) ViewFinder.find(this.parentLayout, R.id.btn_magnify);
            IconStyles.applyIconStyle(this.magnifyButton, "base_magnify", isAnimationEnabled());
            this.magnifyButton.setOnClickListener(this);
            this.zoomView = (QiyiDraweeView) ViewFinder.find(this.parentLayout, R.id.zoom_view);
            QiyiDraweeView qiyiDraweeView = this.zoomView;
            if (qiyiDraweeView != null) {
                qiyiDraweeView.setOnClickListener(this);
            }
            this.durationText = (TextView) ViewFinder.find(this.parentLayout, R.id.duration_time);
            this.seekBar = (QYVideoViewSeekBar) ViewFinder.find(this.parentLayout, R.id.seek_bar);
            this.seekBar.setThumb(this.context.getResources().getDrawable(FontSizeUtils.getSeekThumbRes()));
            this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
            this.shrinkButton = (QYIcon) this.parentLayout.findViewById(R.id.btn_shrink);
            IconStyles.applyIconStyle(this.shrinkButton, "base_shrink_view", isAnimationEnabled());
            this.replayText = (TextView) this.parentLayout.findViewById(R.id.replay_text);
            this.shrinkButton.setOnClickListener(this);
            this.replayText.setOnClickListener(this);
            this.nextButton.setOnClickListener(this);
            getProgressHelper();
            updateAdVisibility();
            // Deferred by 10 ms; the task does nothing if the presenter is still unset or has been
            // cleared by release.
            this.rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BottomControlComponent.this.presenter == null) {
                        return;
                    }
                    BottomControlComponent.this.playAnimView.setAnimation(animFile);
                    BottomControlComponent.this.refreshViews();
                    BottomControlComponent.this.updateDurationText();
                }
            }, 10L);
            // Both time labels share one loaded typeface; each is set only if its view was found.
            Typeface imp = FontLoader.load(this.context, "IQYHT-Medium");
            if (this.currentTimeText != null) {
                this.currentTimeText.setTypeface(imp);
            }
            if (this.durationText != null) {
                this.durationText.setTypeface(imp);
            }
        }
    }

    /**
     * Magnify shows only when bit 33554432 is set and bit 131072 is not; with both set it is GONE.
     */
    private void updateMagnifyVisibility() {
        boolean hasMagnify = ComponentDescriptions.hasFlag(this.featureFlags, 33554432L);
        boolean hasDlna = ComponentDescriptions.hasFlag(this.featureFlags, 131072L);
        this.magnifyButton.setVisibility((!hasMagnify || hasDlna) ? 8 : 0);
    }

    protected void onLayoutReady() {
    }

    /**
     * Animates only when the caller asks and shouldAnimate allows; onVisibilityChanged(false) then
     * fires from the callback when the animation ends rather than at once. Does nothing before the
     * root exists.
     */
    @Override
    public void hide(boolean shouldAnimate) {
        if (this.rootLayout != null) {
            if (shouldAnimate && shouldAnimate()) {
                BaseComponent.VisibilityCallback callback = new BaseComponent.VisibilityCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onHide() {
                        BottomControlComponent.this.onVisibilityChanged(false);
                    }
                };
                BaseComponent.animateVisibility(this.rootLayout, false, false, callback);
                if (this.dividerEnabled) {
                    BaseComponent.animateVisible(this.dividerView, false);
                    return;
                }
                return;
            }
            this.rootLayout.setVisibility(8);
            onVisibilityChanged(false);
            if (this.dividerEnabled) {
                this.dividerView.setVisibility(8);
            }
        }
    }

    /**
     * Sets the current and remaining labels and the seek position from a position in ms. Durations
     * of an hour (3600000 ms) or more format with hours: duration 4000000 and time 100000 give
     * remaining 3900000, both with hours. Once remaining reaches zero or below, the remaining
     * label keeps its last text. Widths are recomputed only when a string's length changes.
     */
    @Override
    public void updateTime(long time) {
        int half;
        int ms = (int) this.presenter.getDuration();
        int half2 = 3600000;
        if (ms >= 3600000) {
            half = 1;
        } else {
            half = 0;
        }
        int pos = (int) time;
        String playedTimeStr = PlayTools.formatDuration(pos, half != 0);
        if (this.currentTimeText != null) {
            this.currentTimeText.setText(playedTimeStr);
            TextView textView = this.currentTimeText;
            if (textView != null) {
                textView.setContentDescription(QyContext.getAppContext().getString(R.string.current_time_description, PlayTools.formatDurationHms(time)));
            }
        }
        if (this.seekBar != null) {
            // Triggers onProgressChanged with fromUser false, which does not call back into
            // updateTime.
            this.seekBar.setProgress(pos);
        }
        if (this.lastTimeLength != playedTimeStr.length()) {
            this.lastTimeLength = playedTimeStr.length();
            updateTextWidth(this.currentTimeText, this.lastTimeLength);
        }
        int remainMS = (int) (ms - time);
        if (ms < 3600000) {
            half2 = 0;
        }
        String reaminTimeStr = PlayTools.formatDuration(remainMS, half2 != 0);
        if (remainMS > 0) {
            if (this.durationText != null) {
                this.durationText.setText(reaminTimeStr);
                TextView textView2 = this.durationText;
                if (textView2 != null) {
                    textView2.setContentDescription(QyContext.getAppContext().getString(R.string.remaining_time_description, PlayTools.formatDurationHms(remainMS)));
                }
            }
            if (this.lastDurationLength != reaminTimeStr.length()) {
                this.lastDurationLength = reaminTimeStr.length();
                updateTextWidth(this.durationText, this.lastDurationLength);
            }
        }
    }

    /**
     * Sets the seek bar max to the duration and shows remaining time from the presenter's
     * position; unlike updateTime it writes the label even when the remainder is zero or negative.
     * Returns quietly without a presenter.
     */
    public void updateDurationText() {
        int half;
        PlayerControl playerControl = this.presenter;
        if (playerControl == null) {
            return;
        }
        int duration = (int) playerControl.getDuration();
        if (duration >= 3600000) {
            half = 1;
        } else {
            half = 0;
        }
        int remaining = (int) (duration - this.presenter.getCurrentPosition());
        if (this.seekBar != null) {
            this.seekBar.setMax(duration);
            // Secondary progress is reset; onProgressChanged redraws it later.
            this.seekBar.setSecondaryProgress(0);
        }
        String durationString = PlayTools.formatDuration(remaining, half != 0);
        if (this.durationText != null) {
            this.durationText.setText(durationString);
            this.durationText.setContentDescription(QyContext.getAppContext().getString(R.string.remaining_time_description, PlayTools.formatDurationHms(remaining)));
        }
        if (this.lastDurationLength != durationString.length()) {
            this.lastDurationLength = durationString.length();
            updateTextWidth(this.durationText, this.lastDurationLength);
        }
    }

    /**
     * With includeMagnifyChange the shrink button is hidden and magnify depends on mode: in pip
     * mode it follows the flags, out of pip with pip available it is hidden, otherwise it follows
     * the flags. Without includeMagnifyChange, shrink and magnify both follow their flags.
     */
    @Override
    public void updateControls(boolean includeMagnifyChange, boolean pipMode) {
        if (includeMagnifyChange) {
            View view = this.shrinkButton;
            if (view != null) {
                view.setVisibility(8);
            }
            if (pipMode) {
                if (this.magnifyButton != null) {
                    updateMagnifyVisibility();
                    return;
                }
                return;
            } else if (isPipAvailable()) {
                if (this.magnifyButton != null) {
                    this.magnifyButton.setVisibility(8);
                    return;
                }
                return;
            } else if (this.magnifyButton != null) {
                updateMagnifyVisibility();
                return;
            } else {
                return;
            }
        }
        updatePipButton();
        if (this.magnifyButton != null) {
            updateMagnifyVisibility();
        }
    }

    /**
     * Shrink shows only with bit 268435456 set and a presenter reporting shrink enabled; every
     * call that leaves it visible sends a show pingback, so repeated refreshes send it again.
     */
    protected void updatePipButton() {
        boolean visible = false;
        if (ComponentDescriptions.hasFlag(this.featureFlags, 268435456L)) {
            PlayerControl playerControl = this.presenter;
            if (playerControl != null && playerControl.isShrinkEnabled()) {
                visible = true;
            }
        }
        this.shrinkButton.setVisibility(visible ? 0 : 8);
        if (visible) {
            PingbackSender.sendShowPingback("half_ply", "customizepip_half_screen");
        }
    }

    /**
     * Changes opacity only; visibility is untouched, so isShowing still reports true while alpha
     * is 0.
     */
    @Override
    public void setViewAlpha(boolean isHide) {
        if (this.rootLayout == null) {
            return;
        }
        if (isHide) {
            this.rootLayout.setAlpha(0.0f);
        } else {
            this.rootLayout.setAlpha(1.0f);
        }
    }

    /**
     * Ignored unless bit 2 enables the play button. On supported devices with both views bound,
     * the Lottie path runs one clip forwards when playing and backwards when paused; otherwise
     * only the static icon is swapped.
     */
    @Override
    public void onPlayStateChanged(boolean playing) {
        if (!ComponentDescriptions.hasFlag(this.featureFlags, 2L)) {
            return;
        }
        if (PlayTools.isSupportedDevice() && this.playButton != null && this.playAnimView != null) {
            if (useLottieAnimation()) {
                // abs drops the sign left by the previous call, e.g. speed -1.5 after a pause
                // becomes 1.5 when playing and -1.5 again on the next pause.
                float speed = Math.abs(this.playAnimView.getSpeed());
                this.playAnimView.setSpeed(!playing ? -speed : speed);
                this.playAnimView.setVisibility(0);
                this.playButton.setVisibility(4);
                if (playing) {
                    this.playAnimView.resumeAnimation();
                } else {
                    this.playAnimView.playAnimation();
                }
            } else {
                updatePlayIcon(playing);
                this.playButton.setVisibility(0);
                this.playAnimView.setVisibility(8);
            }
            updateContentDescription(playing);
            return;
        }
        updatePlayIcon(playing);
    }

    /**
     * Subclasses return false to keep only the static play and pause icons.
     */
    protected boolean useLottieAnimation() {
        return true;
    }

    /**
     * Hides the bar when a property config says it is not visible at init, or when the presenter
     * reports an ad showing; otherwise leaves it as is. createViews calls it, possibly before a
     * presenter is set.
     */
    protected void updateAdVisibility() {
        VideoViewPropertyConfig videoViewPropertyConfig = this.propertyConfig;
        if (videoViewPropertyConfig == null || videoViewPropertyConfig.isVisibleAtInit()) {
            PlayerControl playerControl = this.presenter;
            if (!(playerControl != null) || !playerControl.isAdShowing()) {
                return;
            }
        }
        this.rootLayout.setVisibility(8);
    }

    /**
     * featureFlags must be set before createViews reads them; then the two subclass hooks run on
     * the built views.
     */
    @Override
    public void initComponent(long componentFlag) {
        this.featureFlags = convertState(componentFlag);
        createViews();
        onInitViews();
        onLayoutReady();
    }

    protected boolean isAnimationEnabled() {
        return true;
    }

    /**
     * Lottie asset loaded into playAnimView by the deferred task in createViews; subclasses may
     * return another.
     */
    protected String getPlayAnimationFile() {
        return "player_pause_to_play_anim_v2.json";
    }

    /**
     * Inflates with the context from getOriginalContext and attaches to parentLayout, then returns
     * the root found by id; null without a parent.
     */
    protected View inflateLayout() {
        if (this.parentLayout == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(PlayerCommonParameterHelper.getOriginalContext(this.context));
        inflater.inflate(DrawableIdsSetB.portrait_bottom_control, this.parentLayout, true);
        View view = (View) ViewFinder.find(this.parentLayout, R.id.bottom_control_root);
        return view;
    }

    /**
     * Resyncs icon, labels and seek bar max from the presenter, which must be set.
     */
    @Override
    public void onMovieStart() {
        updatePlayIcon(this.presenter.isPlaying());
        updateTime(this.presenter.getCurrentPosition());
        updateDurationText();
    }

    /**
     * Entering pip mode hides the pip icon and zoom view; leaving it shows the pip icon again.
     */
    @Override
    public void onPipModeChanged(boolean inPipMode) {
        updatePipVisibility(!inPipMode, true);
    }

    /**
     * No effect unless bit 131072 is set. Showing restores only pipIcon, while hiding also removes
     * zoomView.
     */
    public void updatePipVisibility(boolean visible, boolean animLandscape) {
        if (!ComponentDescriptions.hasFlag(this.featureFlags, 131072L)) {
            return;
        }
        if (visible) {
            ViewUtils.visibleView(this.pipIcon);
        } else {
            ViewUtils.goneViews(this.pipIcon, this.zoomView);
        }
    }

    /**
     * Skipped after release clears context.
     */
    protected void updatePlayIcon(boolean playing) {
        String iconName;
        if (this.context != null) {
            if (playing) {
                iconName = "base_pause";
            } else {
                iconName = "base_play";
            }
            IconStyles.applyIconStyle(this.playButton, iconName, isAnimationEnabled());
            updateContentDescription(playing);
        }
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void setSeekMode(int seekMode) {
        if (this.seekBar != null) {
            this.seekBar.setMode(seekMode);
        }
    }

    /**
     * Null resets the bar to mode 0 unless it is in mode 5. Otherwise each ViewPoint's start and
     * end become a Snippet and mode 2 is set, even for an empty list.
     */
    @Override
    public void setViewPoints(List<ViewPoint> list) {
        if (list == null) {
            if (this.seekBar.getMode() != 5) {
                this.seekBar.setMode(0);
                return;
            }
            return;
        }
        List<MultiModeSeekBar.Snippet> snippets = new ArrayList<>();
        for (ViewPoint vp : list) {
            snippets.add(new MultiModeSeekBar.Snippet(vp.getSp(), vp.getEp()));
        }
        this.seekBar.setSnippetSources(snippets);
        this.seekBar.setMode(2);
    }

    @Override
    public void setSeekPoints(List<MultiModeSeekBar.MultiModePoint> list) {
        if (this.seekBar != null) {
            this.seekBar.setTitleTailSources(list);
        }
    }

    /**
     * Drops presenter, context and flags, stops the animation, unhooks listeners and detaches the
     * root. A deferred task from createViews that runs afterwards sees the null presenter and
     * returns.
     */
    @Override
    public void release() {
        this.context = null;
        this.presenter = null;
        this.featureFlags = 0L;
        if (this.playAnimView != null) {
            this.playAnimView.cancelAnimation();
            this.playAnimView.removeAllAnimatorListeners();
        }
        if (this.playButton != null) {
            this.playButton.setOnClickListener(null);
        }
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(null);
        }
        if (this.magnifyButton != null) {
            this.magnifyButton.setOnClickListener(null);
        }
        if (this.replayText != null) {
            this.replayText.setOnClickListener(null);
        }
        if (this.shrinkButton != null) {
            this.shrinkButton.setOnClickListener(null);
        }
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(null);
        }
        if (this.rootLayout != null) {
            ViewGroup parent = (ViewGroup) this.rootLayout.getParent();
            if (parent != null) {
                parent.removeView(this.rootLayout);
            }
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        this.clickListener = listener;
    }

    /**
     * Needs a presenter and a built root. When isControlsEnabled is false, the seek bar and both
     * times are hidden again after every show. The accessibility announcement is made in every
     * branch, including when the bar stays hidden.
     */
    @Override
    public void show(boolean shouldAnimate) {
        updatePlayIcon(this.presenter.isPlaying());
        if (shouldShow()) {
            if (shouldAnimate && shouldAnimate()) {
                BaseComponent.VisibilityCallback callback = new BaseComponent.VisibilityCallback() {
                    @Override
                    public void onShow() {
                        BottomControlComponent.this.onVisibilityChanged(true);
                    }

                    @Override
                    public void onHide() {
                    }
                };
                BaseComponent.animateVisibility(this.rootLayout, true, false, callback);
                if (this.dividerEnabled) {
                    BaseComponent.animateVisible(this.dividerView, true);
                }
            } else {
                this.rootLayout.setVisibility(0);
                onVisibilityChanged(true);
                if (this.dividerEnabled) {
                    this.dividerView.setVisibility(0);
                }
            }
        } else {
            this.rootLayout.setVisibility(8);
            onVisibilityChanged(false);
            if (this.dividerView != null) {
                this.dividerView.setVisibility(8);
            }
        }
        if (!isControlsEnabled()) {
            this.seekBar.setVisibility(8);
            this.currentTimeText.setVisibility(8);
            this.durationText.setVisibility(8);
        }
        this.rootLayout.announceForAccessibility(QyContext.getAppContext().getString(R.string.controls_shown_description));
    }

    /**
     * Reads visibility only; alpha set by setViewAlpha is not considered.
     */
    @Override
    public boolean isShowing() {
        if (this.rootLayout == null) {
            return false;
        }
        return this.rootLayout.getVisibility() == 0;
    }

    /**
     * Removes any view with the divider id, then, with bit 8192, adds a new full-width view (-1 is
     * MATCH_PARENT) of the dimen height, aligned to the parent's bottom (rule 12,
     * ALIGN_PARENT_BOTTOM).
     */
    protected void addBottomDivider() {
        RelativeLayout relativeLayout = this.parentLayout;
        if (relativeLayout != null) {
            this.dividerView = (View) ViewFinder.find(relativeLayout, R.id.bottom_divider);
            View view = this.dividerView;
            if (view != null) {
                this.parentLayout.removeView(view);
            }
            this.dividerEnabled = ComponentDescriptions.hasFlag(this.featureFlags, 8192L);
            if (this.dividerEnabled) {
                this.dividerView = new View(this.context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
                        this.context.getResources().getDimensionPixelSize(Dimens.bottom_divider_height));
                layoutParams.addRule(12);
                this.parentLayout.addView(this.dividerView, layoutParams);
                View view2 = this.dividerView;
                view2.setBackgroundDrawable(this.context.getResources().getDrawable(DrawableIdsSetA.bottom_divider_background));
                // Reusing the id lets the next call find and remove this divider before adding
                // another.
                this.dividerView.setId(R.id.bottom_divider);
            }
        }
    }

    @Override
    public boolean isFeatureEnabled(int flag) {
        return false;
    }

    @Override
    public void resetViews() {
    }

    /**
     * Registers the presenter as owner with BaseComponent and keeps the typed reference used
     * throughout.
     */
    @Override
    public void setPresenter(PlayerControl presenter) {
        super.setOwner(presenter);
        this.presenter = presenter;
    }

    @Override
    public void onAdStateChange(int state) {
    }

    /**
     * Refreshes only when the converted flags differ, so a new flag that reduces to the current
     * payload changes nothing. The divider is built only in createViews, so changes to bit 8192
     * are not applied here.
     */
    @Override
    public void modifyConfig(long componentFlag) {
        long featureFlags = convertState(componentFlag);
        if (this.featureFlags != featureFlags) {
            this.featureFlags = featureFlags;
            refreshViews();
            onLayoutReady();
        }
    }

    /**
     * Play toggles playback, magnify and zoom share one path, and shrink requests half_screen
     * mode. Next and replay have this listener but no branch here.
     */
    @Override
    public void onClick(View view) {
        if (view == this.playButton) {
            togglePlayPause();
        } else if (view == this.magnifyButton || view == this.zoomView) {
            VideoViewConfig videoViewConfig = this.presenter.getVideoViewConfig();
            if (videoViewConfig != null) {
                PlayerConfig config = videoViewConfig.getPlayerFunctionConfig();
                // A player function config with auto-rate off swallows the click before the
                // presenter or listener sees it.
                if (config != null && !config.isAutoRate()) {
                    return;
                }
            }
            if (this.presenter != null) {
                this.presenter.onMagnifyClick();
            }
            if (this.clickListener != null) {
                // Key uses bit 33554432, the same bit that gates magnify.
                long sentinel = ComponentMasks.withPortraitType(33554432L);
                this.clickListener.onData(sentinel, null);
            }
        } else if (view == this.shrinkButton) {
            switchMode("half_screen");
        }
    }

    /**
     * Forwards the mode to the presenter, then reports it keyed by bit 268435456, the shrink
     * button's gate.
     */
    protected void switchMode(String action) {
        this.presenter.switchMode(action);
        if (this.clickListener != null) {
            long nextValue = ComponentMasks.withPortraitType(268435456L);
            this.clickListener.onData(nextValue, null);
        }
    }
}
