/*
 * Builds and drives the bottom control bar of a vertical player screen: it inflates its layout
 * into the parent and wires up the play button, a Lottie pause animation, three seek bars, time
 * labels and a danmaku entry. It shows or hides each piece according to single bits of a
 * function-config mask. initComponent must run first, because it stores the normalized mask in
 * functionFlags and then looks up the views that the other methods use. The presenter
 * (PlayerControl) supplies position, duration and play state. seekTo pushes position and duration
 * into the labels and bars, and setFullScreen switches the play icon. Clicks go back to the
 * presenter and to an optional DataListener.
 */
package app.player.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.widgets.MultiModeSeekBar;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.qyui.component.QYControlTextView;

import com.velreren.video.child.R;
import app.res2.Dimens;
import app.res2.DrawableIds;
import app.res2.LayoutIds;

import app.talritia.TalriTiaHelper;
import logging.DebugLog;
import app.player.capability.PassportHelper2;
import app.player.util.DeviceUtils2;
import app.player11.FontLoader;
import app.player11.PlayTools;
import app.player11.SwitchUtils;
import app.pelravo.ComponentDescriptions;
import app.pelravo.ComponentMasks;
import app.pelravo.ComponentTypeMask1;

import player.component.BaseComponent;
import player.component.DataListener;

import org.velreren.context.QyContext;
import org.velreren.video.module.danmaku.exbean.DanmakuExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class VerticalBaseBottomComponent extends BaseComponent<PlayerControl> implements PlayerViewContract<PlayerControl>, View.OnClickListener
{
    // Layouts
    protected Context context;
    protected RelativeLayout parentLayout;
    protected RelativeLayout rootLayout;
    protected RelativeLayout normalModeLayout;
    protected RelativeLayout hintLayout;
    protected RelativeLayout previewLayout;
    protected RelativeLayout cleanModeLayout;

    // Controls
    private FrameLayout controlContainer;
    private boolean hasShadowView;
    protected View shadowView;
    protected ImageButton playButton;
    protected TextView currentTimeText;
    protected TextView remainingTimeText;
    protected QYControlTextView previewCurrentText;
    protected QYControlTextView previewDurationText;
    /**
     * Horizontal and vertical values passed to setProgressHeight. The normal pair goes with the
     * 4dp bar and the expanded pair with the 12dp bar in applySeekBarStyle. They are converted to
     * pixels once, when the class loads.
     */
    private static int normalSeekPaddingH = PlayTools.dpToPxInt(3);
    private static int expandedSeekPaddingH = PlayTools.dpToPxInt(12);
    private static int normalSeekPaddingV = PlayTools.dpToPxInt(4);
    private static int expandedSeekPaddingV = PlayTools.dpToPxInt(12);
    /**
     * seekTo gives all three bars the same progress and max; only mainSeekBar is restyled by
     * setSeekBarsExpanded.
     */
    protected MultiModeSeekBar progressSeekBar;
    protected MultiModeSeekBar mainSeekBar;
    protected MultiModeSeekBar miniSeekBar;
    protected TextView currentTimeMiniText;
    protected TextView remainingTimeMiniText;

    // State
    protected PlayerControl presenter;
    /**
     * onClick ignores every click while this is false, and show then draws the paused icon
     * whatever the player is doing.
     */
    protected boolean isActive;
    protected boolean needsInit = true;
    protected boolean cleanMode = false;
    /**
     * Last play state applied by setFullScreen. It starts true, so a first call with false counts
     * as a change and runs the pause animation on supported devices.
     */
    protected boolean isPlaying = true;
    /**
     * Payload bits of the normalized config; every visibility check in this class tests one bit of
     * it.
     */
    protected long functionFlags;
    /**
     * When true, the next onMovieStart returns mainSeekBar to its normal style and clears the
     * flag.
     */
    protected boolean seekBarPending = false;
    private int pendingIndex = -1;
    /**
     * Optional; when null, play and danmaku clicks reach only the presenter.
     */
    private DataListener clickListener;
    protected TextView danmakuEntryText;
    protected LottieAnimationView pauseAnim;

    public VerticalBaseBottomComponent(Context context, RelativeLayout parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
    }

    /**
     * Order matters here. The shadow is added before the layout is inflated, so the bar, added
     * later, draws above it. Any earlier bottomComponentRoot is removed first, so the findViewById
     * calls below resolve to the newly inflated views rather than an old copy.
     */
    private void initViews() {
        initShadowView();
        View rootView = parentLayout.findViewById(R.id.bottomComponentRoot);
        if (rootView != null) {
            parentLayout.removeView(rootView);
        }
        rootLayout = (RelativeLayout) createComponentView();
        normalModeLayout = (RelativeLayout) parentLayout.findViewById(R.id.normalModeLayout);
        cleanModeLayout = (RelativeLayout) parentLayout.findViewById(R.id.cleanModeLayout);
        playButton = (ImageButton) parentLayout.findViewById(R.id.playButton);
        controlContainer = (FrameLayout) parentLayout.findViewById(R.id.playButtonContainer);
        pauseAnim = (LottieAnimationView) parentLayout.findViewById(R.id.pauseAnimation);
        // initPlayButton needs playButton and pauseAnim looked up first, and it reads
        // functionFlags, which initComponent sets before calling initViews.
        initPlayButton();
        String pauseAnimName = getPauseAnimationName();
        if (!TextUtils.isEmpty(pauseAnimName)) {
            pauseAnim.setAnimation(pauseAnimName);
        }
        currentTimeText = (TextView) parentLayout.findViewById(R.id.currentTime);
        remainingTimeText = (TextView) parentLayout.findViewById(R.id.remainingTime);
        progressSeekBar = (MultiModeSeekBar) parentLayout.findViewById(R.id.progressSeekBar);
        // Touch dragging on each bar is enabled only when TalriTiaHelper.isTalriTia() returns
        // true.
        progressSeekBar.setTouchEnabled(TalriTiaHelper.isTalriTia());
        mainSeekBar = (MultiModeSeekBar) parentLayout.findViewById(R.id.mainSeekBar);
        mainSeekBar.setTouchEnabled(TalriTiaHelper.isTalriTia());
        hintLayout = (RelativeLayout) parentLayout.findViewById(R.id.hintLayout);
        miniSeekBar = (MultiModeSeekBar) parentLayout.findViewById(R.id.miniSeekBar);
        miniSeekBar.setTouchEnabled(TalriTiaHelper.isTalriTia());
        Typeface typeface = FontLoader.getTypeface(QyContext.getAppContext(), "IQYHT-Medium");
        currentTimeMiniText = (TextView) parentLayout.findViewById(R.id.miniCurrentTime);
        currentTimeMiniText.setTypeface(typeface);
        remainingTimeMiniText = (TextView) parentLayout.findViewById(R.id.miniRemainingTime);
        remainingTimeMiniText.setTypeface(typeface);
        
        hintLayout.setVisibility(View.GONE);
        // On devices that are not low-end, and with the switch on, the bars pull progress while
        // drawing instead of waiting for seekTo. Progress is position * max / duration: 30000 ms
        // into a 120000 ms video with max 120000 gives 30000. A missing presenter or a duration of
        // 0 or less yields 0, which avoids dividing by zero.
        if (!DeviceUtil.isLowEndDevice(this.context) && SwitchUtils.isProgressOnDrawRefreshEnabled()) {
            mainSeekBar.setProgressProvider(() -> {
                if (presenter == null) {
                    return 0;
                }

                long duration = presenter.getDuration();
                if (duration <= 0.0D) {
                    return 0;
                }
                // The position is a long, so the product is computed as a long and does not
                // overflow int before the division.
                return (int) (presenter.getCurrentPosition() * mainSeekBar.getMax() / duration);
            });
            miniSeekBar.setProgressProvider(() -> {
                if (presenter == null) {
                    return 0;
                }
                
                long duration = presenter.getDuration();
                if (duration <= 0.0D) {
                    return 0;
                }
                return (int) (presenter.getCurrentPosition() * mainSeekBar.getMax() / duration);
            });
        }
        mainSeekBar.setSecondaryColor(true, Color.parseColor("#4CFFFFFF"));
        miniSeekBar.setSecondaryColor(true, Color.parseColor("#4CFFFFFF"));
        danmakuEntryText = (TextView) this.parentLayout.findViewById(R.id.danmakuEntry);
        danmakuEntryText.setOnClickListener(this);
        // The text is set once here; hideControls refreshes it later.
        updateDanmakuText();
        applyInitialVisibility();
        updateVisibilityByFlags();
    }

    /**
     * Picks one of three texts. The entry is highlighted only when the presenter's isLoading() and
     * isMoviePrepared() are both true. Then a logged-in user sees the danmaku module's string, or
     * a resource hint if that is empty, and a logged-out user sees a login hint. Otherwise the
     * default entry text is shown in the normal color.
     */
    private void updateDanmakuText() {
        if (danmakuEntryText != null && presenter != null) {
            boolean isLogin = PassportHelper2.isLogin();
            boolean buffering = presenter.isLoading();
            boolean isReady = presenter.isMoviePrepared();

            String danmakuText;
            SpannableString spannable = null;
            boolean highlight = false;

            if (isReady && buffering) {
                highlight = true;
                if (isLogin) {
                    danmakuText = (String) ModuleManager.getInstance().getDanmakuModule()
                            .getDataFromModule(DanmakuExBean.obtain(108));
                    if (TextUtils.isEmpty(danmakuText)) {
                        danmakuText = context.getString(R.string.danmakuInputHint);
                    }
                    // When the presenter reports completion, spannable stays null and the module
                    // text is shown without the colored prefix.
                    if (!hasPresenterFlag()) {
                        String prefix = context.getString(R.string.danmakuInputPrefix) + danmakuText;
                        spannable = new SpannableString(prefix);
                        // setSpan throws if the text is shorter than the span end, so the combined
                        // prefix text must be at least 4 characters long.
                        spannable.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#00E038")),
                                0,
                                4,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                } else {
                    spannable = new SpannableString(context.getString(R.string.danmakuLoginHint));
                    // Same rule as above: the login hint must be at least 2 characters long.
                    spannable.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#00E038")),
                            0,
                            2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    danmakuText = "";
                }
            } else {
                danmakuText = context.getString(R.string.danmakuEntryDefault);
            }

            // A spannable, when built, takes precedence over danmakuText.
            danmakuEntryText.setText(spannable != null ? spannable : danmakuText);
            danmakuEntryText.setTextColor(
                    ContextCompat.getColor(context, highlight ? R.color.danmakuEntryHighlight : R.color.danmakuEntryNormal)
            );
        }
    }

    /**
     * True only when a presenter exists and its isCompleted() returns true.
     */
    private boolean hasPresenterFlag() {
        return presenter != null && presenter.isCompleted();
    }

    /**
     * Shows or hides each of five views by its own bit. controlContainer follows the same 2L bit
     * that initPlayButton and setFullScreen test. This runs after init and whenever modifyConfig
     * changes the mask, and it assumes initViews has already found all five views.
     */
    private void updateVisibilityByFlags() {
        boolean show = ComponentDescriptions.hasFlag(functionFlags, 8388608L);
        currentTimeText.setVisibility(show ? View.VISIBLE : View.GONE);
        show = ComponentDescriptions.hasFlag(functionFlags, 16777216L);
        remainingTimeText.setVisibility(show ? View.VISIBLE : View.GONE);
        show = ComponentDescriptions.hasFlag(functionFlags, 8589934592L);
        progressSeekBar.setVisibility(show ? View.VISIBLE : View.GONE);
        show = ComponentDescriptions.hasFlag(functionFlags, 2L);
        controlContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        show = ComponentDescriptions.hasFlag(functionFlags, 2147483648L);
        danmakuEntryText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * With the 2L bit set, the button gets this class as its click handler. The animation listener
     * hides the button while the animation runs, then restores it with the icon matching
     * presenter.isPlaying(). Without the bit the button is gone.
     */
    private void initPlayButton() {
        if (ComponentDescriptions.hasFlag(functionFlags, 2L)) {
            playButton.setOnClickListener(this);
            pauseAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // With no presenter, the end callback does nothing, so the animation view
                    // stays visible and the button stays invisible.
                    if (presenter != null) {
                        updatePlayIcon(presenter.isPlaying());
                        playButton.setVisibility(View.VISIBLE);
                        pauseAnim.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    playButton.setVisibility(View.INVISIBLE);
                    pauseAnim.setVisibility(View.VISIBLE);
                }
            });
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        // In both branches the animation view starts gone; onAnimationStart makes it visible.
        pauseAnim.setVisibility(View.GONE);
    }

    /**
     * Asset name handed to the Lottie view; if a subclass returns an empty name, the view gets no
     * animation.
     */
    protected String getPauseAnimationName() {
        return "player_pause_to_play_anim_v2.json";
    }

    protected void setSeekBarsExpanded(boolean expanded) {
        if ((mainSeekBar != null)) {
            applySeekBarStyle(mainSeekBar, expanded);
        }
    }

    /**
     * Expanded uses 6dp corners, a 12dp height, the expanded padding pair, external progress and
     * the expanded thumb; normal uses 2dp, 4dp and the normal pair instead.
     */
    protected void applySeekBarStyle(MultiModeSeekBar bar, boolean expanded) {
        if (expanded) {
            bar.setCornerRadius(DeviceUtils2.dpToPx(6));
            bar.getLayoutParams().height = PlayTools.dpToPxInt(12);
            bar.setProgressHeight(expandedSeekPaddingH, expandedSeekPaddingV);
        } else {
            bar.setCornerRadius(DeviceUtils2.dpToPx(2));
            bar.getLayoutParams().height = PlayTools.dpToPxInt(4);
            bar.setProgressHeight(normalSeekPaddingH, normalSeekPaddingV);
        }
        bar.setUseExternalProgress(expanded);
        bar.setThumb(context.getResources().getDrawable(expanded ? DrawableIds.seekBarThumbExpanded : DrawableIds.seekBarThumb));
    }

    @Override
    public void setPresenter(PlayerControl presenter) {
        // The presenter is stored both as the base-class owner and in the local field that this
        // class reads.
        super.setOwner(presenter);
        this.presenter = presenter;
    }

    @Override
    public void setLocked(boolean locked) {
    }

    protected void setPreviewVisible(boolean visible) {
        if (visible) {
            ViewUtils.visibleView(previewLayout);
        } else {
            ViewUtils.goneView(previewLayout);
        }
    }

    /**
     * Removes any existing bottomShadow view. Then, only when bit 8192 is set, it adds a
     * full-width view of bottomShadowHeight pinned to the parent's bottom (rule 12 is
     * ALIGN_PARENT_BOTTOM). It gets the same id, so the next call finds and removes it.
     */
    public void initShadowView() {
        shadowView = parentLayout.findViewById(R.id.bottomShadow);
        if (shadowView != null) {
            parentLayout.removeView(shadowView);
        }

        hasShadowView = ComponentDescriptions.hasFlag(functionFlags, 8192L);
        if (hasShadowView) {
            shadowView = new View(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, this.context.getResources().getDimensionPixelSize(Dimens.bottomShadowHeight));
            lp.addRule(12);
            parentLayout.addView(shadowView, lp);
            shadowView.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.bottomShadowBackground));
            shadowView.setId(R.id.bottomShadow);
        }
    }

    /**
     * If the layout has no preview section, both preview labels stay null, and updateTimeLabels
     * checks for that.
     */
    protected void initPreviewViews() {
        previewLayout = parentLayout.findViewById(R.id.previewLayout);
        if (previewLayout != null) {
            previewCurrentText = previewLayout.findViewById(R.id.previewCurrentTime);
            previewDurationText = previewLayout.findViewById(R.id.previewDuration);
        }
    }

    protected void updatePlayIcon(boolean isPlaying) {
        if(context != null) {
            Drawable icon = isPlaying ? context.getResources().getDrawable(DrawableIds.iconPlaying) : context.getResources().getDrawable(DrawableIds.iconPaused);
            playButton.setImageDrawable(icon);
        }
    }

    /**
     * Hook called at the end of every seekTo with the values just shown; it does nothing here.
     */
    protected void onTimeUpdated(int positionMs, int durationMs, String positionText, String remainingText) {
    }

    /**
     * The argument is used as a playback position in ms. It updates the bars and main labels
     * through seekTo and the preview labels through updateTimeLabels.
     */
    @Override
    public void setOrientation(int position) {
        seekTo(position);
        updateTimeLabels(position);
    }

    /**
     * Returns early until initViews has run. The entry is shown, and its text refreshed, only when
     * its bit is set, a presenter exists and audio mode is off.
     */
    @Override
    public void hideControls() {
        if (danmakuEntryText == null) {
            return;
        }

        boolean show = ComponentDescriptions.hasFlag(functionFlags, 2147483648L);
        if (presenter != null && show && !presenter.isAudioMode()) {
            danmakuEntryText.setVisibility(View.VISIBLE);
            updateDanmakuText();
        } else {
            danmakuEntryText.setVisibility(View.GONE);
        }
    }

    public void updateTimeLabels(int position) {
        long duration = presenter.getDuration();
        // The duration label changes only for a positive duration; the position label changes on
        // every call.
        if (duration > 0 && previewDurationText != null) {
            previewDurationText.setText(StringUtils.formatDuration(duration));
        }

        if (previewCurrentText != null) {
            previewCurrentText.setText(StringUtils.formatPosition(position));
        }
    }

    @Override
    public void setPanelVisible(boolean visible) {
    }

    /**
     * The parameter is the new play state. On supported devices, a change from the stored state
     * plays the transition: forward with resumeAnimation for playing, and backward with a negated
     * speed and playAnimation for paused. A speed of -1.5 becomes 1.5 or -1.5. The same state, or
     * an unsupported device, only swaps the static icon.
     */
    @Override
    public void setFullScreen(boolean isPlaying) {
        if (!ComponentDescriptions.hasFlag(functionFlags, 2L)) {
            return;
        }

        if (PlayTools.isSupportedDevice()) {
            if (pauseAnim != null && playButton != null && isPlaying ^ this.isPlaying) {
                float speed = Math.abs(pauseAnim.getSpeed());
                pauseAnim.setSpeed(isPlaying ? speed : -speed);
                playButton.setVisibility(View.INVISIBLE);
                pauseAnim.setVisibility(View.VISIBLE);
                if (isPlaying) {
                    pauseAnim.resumeAnimation();
                } else {
                    pauseAnim.playAnimation();
                }
            } else {
                updatePlayIcon(isPlaying);
            }
        } else {
            updatePlayIcon(isPlaying);
        }
        // Recorded on every path past the flag check, so the next call compares against this
        // value.
        this.isPlaying = isPlaying;
    }

    /**
     * Subclasses return true to show the blocked toast instead of opening danmaku.
     */
    protected boolean shouldBlockDanmaku() {
        return false;
    }


    @Override
    public void hide(boolean animate) {
        ViewUtils.goneView(rootLayout);
        if (hasShadowView) {
            ViewUtils.goneView(shadowView);
        }
    }


    @Override
    public void seekTo(long position) {
        // true is passed as formatDuration's second argument once the duration reaches 3600000 ms
        // (one hour).
        boolean animate = false;
        int duration = 0;
        if (presenter != null) {
            // The duration is narrowed to int; it stays 0 without a presenter.
            duration = (int) presenter.getDuration();
        }

        if (duration >= 3600000) {
            animate = true;
        }

        int positionMs = (int) position;
        String positionText = PlayTools.formatDuration(positionMs, animate);
        currentTimeText.setText(positionText);
        currentTimeMiniText.setText(positionText);
        mainSeekBar.setProgress(positionMs);
        progressSeekBar.setProgress(positionMs);
        miniSeekBar.setProgress(positionMs);

        // Remaining time is clamped at zero. A duration of 90000 with a position of 95000 gives 0,
        // not -5000.
        long remainingMs = duration - position;
        if (remainingMs <= 0) {
            remainingMs = 0;
        }

        String remainingText = PlayTools.formatDuration((int) remainingMs, animate);
        remainingTimeText.setText(remainingText);
        remainingTimeMiniText.setText(remainingText);
        mainSeekBar.setMax(duration);
        progressSeekBar.setMax(duration);
        miniSeekBar.setMax(duration);

        onTimeUpdated(positionMs, duration, positionText, remainingText);
    }

    @Override
    public void initComponent(long functionConfig) {
        // Normalizes the mask, builds the views, finds the preview views, then runs the
        // onInitialized hook. Calling again re-inflates the layout, because initViews removes the
        // previous root.
        this.functionFlags = normalizeFunctionConfig(functionConfig);
        initViews();
        initPreviewViews();
        onInitialized();
    }

    private long normalizeFunctionConfig(long functionConfig) {
        // Logs the decoded config only when debug logging is on. The result keeps just the payload
        // bits, so functionFlags never holds the type bits.
        if(DebugLog.isDebugEnabled()) {
            DebugLog.log("PLAY_UI", "VerticalBaseBottomComponent", ComponentDescriptions.describe(functionConfig));
        }
        // Configs whose type bits don't match fall back to the default mask
        return ComponentMasks.payloadBits(ComponentMasks.typeBits(functionConfig) != 864691128455135232L ? ComponentTypeMask1.DEFAULT_MASK : functionConfig);
    }

    @Override
    public boolean isCleanMode() {
        return cleanMode;
    }


    @Override
    public boolean isShowing() {
        return ViewUtils.isViewVisible(rootLayout);
    }

    /**
     * Leaves the root as it is only when the property config is absent or visible-at-init, and no
     * ad is showing (a null presenter counts as no ad). In every other case the root is set GONE
     * (8).
     */
    protected void applyInitialVisibility() {
        if (propertyConfig == null || propertyConfig.isVisibleAtInit()) {
            if (presenter == null || !presenter.isAdShowing()) {
                return;
            }
        }
        rootLayout.setVisibility(8);
    }


    @Override
    public void modifyConfig(long config) {
        long normalized = normalizeFunctionConfig(config);
        // An unchanged mask does nothing. A changed one recomputes visibility and reruns
        // onInitialized, but it does not redo the shadow or play-button wiring.
        if (functionFlags == normalized) {
            return;
        }
        this.functionFlags = normalized;
        updateVisibilityByFlags();
        onInitialized();
    }

    protected void onInitialized() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onClick(View v) {
        // Play-button clicks toggle playback. Danmaku-entry clicks either show the blocked toast,
        // or pass the listener the 8589934592L bit wrapped by withLandscapeType with a null
        // payload and then call presenter.resume().
        if (!isActive) return;

        if (v == playButton) {
            togglePlayPause();
        } else if (v == danmakuEntryText) {
            if (shouldBlockDanmaku()) {
                org.velreren.basecore.widget.ToastUtils.showToast(context, R.string.danmakuBlocked);
            } else {
                if (clickListener != null) {
                    long functionConfig = ComponentMasks.withLandscapeType(8589934592L);
                    clickListener.onData(functionConfig, null);
                }
                if (presenter != null) {
                    presenter.resume();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onMovieStart() {
        // A pending expanded style is cleared when playback starts, and the preview section is
        // always hidden.
        if (seekBarPending) {
            setSeekBarsExpanded(false);
            seekBarPending = false;
        }
        setPreviewVisible(false);
    }

    /**
     * Reads the current state and requests the opposite. The listener then gets the 2L bit wrapped
     * by withVerticalType and the requested state as a Boolean.
     */
    protected void togglePlayPause() {
        if (presenter != null) {
            boolean shouldPlay = !presenter.isPlaying();
            presenter.playOrPause(shouldPlay);
            if (clickListener != null) {
                long functionConfig = ComponentMasks.withVerticalType(2L);
                clickListener.onData(functionConfig, shouldPlay);
            }
        }
    }


    @Override
    public void release() {
        // Detaches the shadow and root from whatever parent holds them. Only rootLayout is nulled;
        // after release, isShowing reads a null root.
        if (shadowView != null) {
            ViewGroup shadowViewParent = (ViewGroup) shadowView.getParent();
            if (shadowViewParent != null) {
                shadowViewParent.removeView(shadowView);
            }
        }

        if (rootLayout != null) {
            ViewGroup viewGroupParent = (ViewGroup) rootLayout.getParent();
            if (viewGroupParent != null) {
                viewGroupParent.removeView(rootLayout);
            }
            rootLayout = null;
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        clickListener = listener;
    }

    @Override
    public void show(boolean isCleanMode, boolean fullScreen) {
        // The icon shows playing only when the component is active and the presenter reports
        // playing.
        boolean isPlaying = (isActive && presenter != null && presenter.isPlaying());
        updatePlayIcon(isPlaying);

        long position = presenter != null ? presenter.getCurrentPosition() : 0;
        seekTo(position);
        ViewUtils.visibleView(rootLayout);
        if (hasShadowView) {
            ViewUtils.visibleView(shadowView);
        }

        // If either mode layout is missing, this returns before needsInit and cleanMode are set,
        // so isCleanMode keeps its previous value.
        if (normalModeLayout == null || cleanModeLayout == null) {
            return;
        }

        if (isCleanMode) {
            ViewUtils.visibleView(cleanModeLayout);
            ViewUtils.goneView(normalModeLayout);
        } else {
            ViewUtils.goneView(cleanModeLayout);
            ViewUtils.visibleView(normalModeLayout);
        }
        needsInit = false;
        cleanMode = isCleanMode;
    }


    protected View createComponentView() {
        // Inflating with attachToRoot true returns the parent, not the new root, so the root is
        // looked up by id afterwards.
        LayoutInflater.from(PlayerCommonParameterHelper.getOriginalContext(context)).inflate(LayoutIds.verticalBottomComponent, parentLayout, true);
        return parentLayout.findViewById(R.id.bottomComponentRoot);
    }

}
