/*
 * Builds and drives the landscape player's bottom control bar. It inflates the bar into the given
 * parent layout, binds its widgets, and forwards taps and seek-bar drags to the PlayerComponent
 * presenter and to a DataListener as masked click events. A component mask, normalized by
 * convertFeatureFlags, decides which controls appear. initComponent stores the flags and builds
 * the views, and the presenter from setPresenter must exist before that and before the delayed
 * setup calls refreshComponentVisibility. Playback callbacks such as onMovieStart, updateTime and
 * onFeatureFlagsChanged refresh the time, bit rate, audio, speed and danmaku entries, while seek
 * gestures share one ValueAnimator and the seekInProgress, seekHeightChanged and wasBottomShowing
 * flags.
 */
package player.landscape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.IQHimeroAudioAuth;
import com.iqiyi.video.qyplayersdk.player.data.model.SubTitleGson;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.playerpresenter.gesture.AIJumpHighLightUtils;
import com.iqiyi.videoview.widgets.LockScreenSeekBar;
import com.iqiyi.videoview.widgets.MultiModeSeekBar;
import com.iqiyi.videoview.widgets.QYPRelativeLayout;
import com.iqiyi.videoview.widgets.ThumbHandler;
import com.velreren.baselib.utils.CollectionUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.ViewPoint;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.basecore.aeanimation.QYIcon;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.video.module.danmaku.exbean.DanmakuExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleManager;

import audio.AudioLabelSettings;
import player.audio.AudioTrackLabels;
import player.component.BaseComponent;
import player.component.ComponentMarker;
import player.component.DataListener;
import config.PlayerFunctionConfig;
import danmaku.DanmakuStates;
import danmakuhint.DanmakuHintConfig;
import app.screen.DensityUtil;
import app.talritia.TalriTiaHelper;
import event.SeekEvent;
import logging.PlayerLog;
import app.pelravo.ComponentDescriptions;
import app.pelravo.ComponentMasks;
import mask.DefaultComponentMasks;
import com.velreren.video.child.utils.NetworkUtils;
import ui.immersive.NotchUtils;
import presenter.ViewPresenter;
import com.velreren.video.child.R;
import res.DimenIds;
import app.util9.ScreenUtils;
import app.lorlelio.LorleLio;
import app.player11.CurveModeUtils;
import logging.DebugLog;
import app.player11.FontLoader;
import app.player11.FontSizeUtils;
import app.player11.IconStyles;
import app.player11.PlayTools;
import app.player11.FenleNexTexts;
import app.player11.ViewFinder;
import app.player11.ViewHelper;
import app.trace4.PerformanceTracer;
import app.landscape.LandscapeViewPresenter;

/**
 * Bottom control bar of the landscape player: seek bar, play controls, bit rate, audio track,
 * speed and danmaku entries.
 */
public class LandscapeBaseBottomComponent extends BaseComponent<PlayerComponent> implements PlayerSeekBarContract<PlayerComponent>, View.OnClickListener {
    /**
     * Danmaku toggle; applyDanmakuState reloads its icon only when the mode differs from
     * danmakuState, and hides it whenever danmaku is blocked or the config flag is off.
     */
    protected QYIcon danmakuIcon;
    protected QYIcon barrageSetIcon;
    protected ImageView danmakuStateImage;
    protected TextView sendMessageHint;
    protected ImageView sendMessageImage;
    protected RelativeLayout sendMessageLayout;
    protected RelativeLayout bitRateLayout;
    protected LockScreenSeekBar lockScreenSeekBar;
    protected PlayerComponent presenter;
    /**
     * Payload bits of the component mask after convertFeatureFlags; each control reads one bit
     * through ComponentDescriptions.hasFlag, and release resets the value to 0.
     */
    protected long featureFlags;
    protected LottieAnimationView playPauseAnimation;
    /**
     * Created in initViews around progressSeekBar; drag start and drag end post messages to it
     * with a 60 ms delay unless seekPending is set.
     */
    private ThumbHandler progressHandler;
    /**
     * Receives every click and seek event as a mask from ComponentMasks.withLandscapeType plus an
     * optional payload; each send is skipped while it is null.
     */
    private DataListener playerClickListener;
    /**
     * Last bit rate resolved by updateBitRateView; performRateSwitch sends it as the click payload
     * and does nothing else while it is null.
     */
    private FenleNex currentRate;
    /**
     * Seek bar progress captured when a drag starts; the final progress is compared with it to
     * tell forward from backward seeks.
     */
    private int seekStartProgress;
    /**
     * Read from the feature flags in hideCurveView; while false, the show and hide paths leave
     * curveView as it is.
     */
    private boolean curveEnabled;
    /**
     * Set in refreshComponentVisibility; setLockSeekBarVisible ignores every request while it is
     * false.
     */
    private boolean lockScreenSeekEnabled;
    /**
     * While false, drag start and drag end post thumb messages to progressHandler; while true
     * those posts are skipped.
     */
    protected boolean seekPending;
    protected Space startSpace;
    protected Space endSpace;
    protected View curveView;
    protected ViewGroup rootView;
    protected RelativeLayout bottomLayout;
    protected QYIcon minifyIcon;
    protected RelativeLayout progressLayout;
    protected ViewGroup bottomContainer;
    /**
     * Main seek bar; both seek listeners, the animations and the time updates write to it, so most
     * methods assume initViews has bound it.
     */
    protected MultiModeSeekBar progressSeekBar;
    protected TextView percentText;
    protected QYIcon playPauseIcon;
    protected QYIcon nextIcon;
    protected TextView currentTimeText;
    protected TextView remainTimeText;
    protected Space currentTimeSpace;
    protected Space remainTimeSpace;
    protected TextView episodeText;
    protected TextView bitRateText;
    protected TextView audioTrackLabel;
    protected RelativeLayout bitRateContainer;
    protected ImageView bitRateArrow;
    protected View dividerView;
    protected TextView audioTrackButton;
    protected TextView speedText;
    /**
     * Changed through setSeekBarEnabled; while false, both seek listeners ignore progress changes
     * and the lock-screen bar ignores drag start and end.
     */
    private boolean seekBarEnabled = true;
    /**
     * Lengths of the last formatted current and remaining time texts; the text view and its spacer
     * are resized only when a new text has a different length, e.g. a 5-character text followed by
     * a 7-character one.
     */
    protected int currentTimeLength = 0;
    protected int remainTimeLength = 0;
    /**
     * Last danmaku mode drawn on danmakuIcon; the initial -1 matches no mode, so the first
     * applyDanmakuState call always loads an icon.
     */
    private int danmakuState = -1;
    /**
     * Debounces repeated taps on the bit rate button (1.5 seconds).
     */
    private long lastRateClickTime = 0L;
    /**
     * Whether the bottom bar was visible when the seek started.
     */
    private boolean wasBottomShowing = false;
    /**
     * True from showSeekStart until the end animation finishes, or at once on the dimmed end path;
     * while true, showSeekStart ignores further calls.
     */
    private boolean seekInProgress = false;
    /**
     * Whether the running seek used the margin-changing animation rather than only dimming the
     * curve; the main seek listener uses it to pick the matching end animation.
     */
    private boolean seekHeightChanged = false;
    /**
     * Sentinel meaning adjustBottomMargins has not yet captured the layout's own bottom margin.
     */
    private int baseBottomMargin = Integer.MIN_VALUE;

    /**
     * Main seek bar listener: mirrors progress into the bar, forwards changes to the presenter,
     * and brackets each drag with showSeekStart and showSeekEnd.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs before the blocked and disabled checks, so the bar always shows the new
            // progress even when the change is not forwarded.
            setProgressValue(progress, fromUser);
            if (isInteractionBlocked() || !seekBarEnabled) {
                return;
            }
            if (null != presenter) {
                presenter.onProgressChanged(seekBar, progress, fromUser);
            }

            // Only user drags refresh the time texts here; programmatic progress arrives through
            // updateTime, which refreshes them itself.
            if (fromUser) {
                if (null != presenter) {
                    presenter.setVolume(progress);
                }
                updateTime(progress);
            }

            // Secondary progress is position plus buffered length, e.g. 60000 + 15000 = 75000; it
            // is written only when the thumb is past the playback position or the buffer grew
            // beyond the shown value, and only while the network is available.
            if (presenter != null) {
                int currentPos = (int) presenter.getCurrentPosition();
                int secondary = (int) presenter.getBufferLength() + currentPos;
                if ((currentPos < seekBar.getProgress() || secondary > seekBar.getSecondaryProgress()) && !NetworkUtils.isNetworkUnavailable(context)) {
                    seekBar.setSecondaryProgress(secondary);
                    PlayerLog.debug("{LandscapeBaseBottomComponent}", "seekBar setSecondaryProgress: ", secondary);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A blocked component shows SEEK_DISABLED_TIP and skips the whole drag setup,
            // including the animation and the handler message.
            if (isInteractionBlocked()) {
                ToastUtils.showToast(context, R.string.SEEK_DISABLED_TIP);
                return;
            }

            // Stored before anything else so onStopTrackingTouch can compare the final position
            // against it.
            seekStartProgress = seekBar.getProgress();
            if (null != presenter) {
                presenter.setSpeed(seekStartProgress);
            }
            // Posts a message with what 0 and arg1 1 to the ThumbHandler after 60 ms;
            // onStopTrackingTouch posts the matching what 1, arg1 4 message.
            if (!seekPending) {
                Message message = new Message();
                message.what = 0;
                message.arg1 = 1;
                progressHandler.sendMessageDelayed(message, 60L);
            }
            progressSeekBar.enableTouchTrack();
            // The argument is false only when the bar has a curve and no margin-changing seek is
            // running, e.g. a curve with seekInProgress false gives false and only dims the curve;
            // without a curve it is always true.
            showSeekStart(!(progressSeekBar.hasCurve() && (!seekInProgress || !seekHeightChanged)));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            DebugLog.d("PLAY_SDK", "onStopTrackingTouch");

            // When blocked, no seek is applied and no event is sent, matching the toast shown at
            // drag start.
            if (isInteractionBlocked()) {
                return;
            }

            if (null != presenter) {
                int seekToPosition = seekBar.getProgress();
                // The second argument is true only for a strictly forward move; an unchanged
                // position passes false here but is reported as type 1 in the SeekEvent below.
                presenter.updateProgress(seekToPosition, seekToPosition > seekStartProgress);
            }
            if (!seekPending) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = 4;
                progressHandler.sendMessageDelayed(message, 60L);
            }
            if (playerClickListener != null) {
                int seekToPosition = seekBar.getProgress();
                boolean isFwd = seekToPosition >= seekStartProgress;
                // Type 1 marks a forward or unchanged seek and type 2 a backward one, e.g. start
                // 30000 and end 45000 gives type 1 with position 45000; the mask uses value 8, the
                // same bit that shows the seek bar.
                SeekEvent seekData = new SeekEvent(isFwd ? 1 : 2, seekToPosition);
                long landscapeSeekMask = ComponentMasks.withLandscapeType(8L);
                playerClickListener.onData(landscapeSeekMask, seekData);
            }
            // Ends the touch tracking that enableTouchTrack started in onStartTrackingTouch.
            progressSeekBar.resetTouchState();
            showSeekEnd(!(progressSeekBar.hasCurve() && (!seekInProgress || !seekHeightChanged)));

            // Only for offline playback in the default-off mode with drama jump points and no
            // edge-swipe setting, each drag is recorded; when the guide is still needed and seeks
            // are frequent, a LandscapeViewPresenter shows its speed tip.
            if (presenter != null && presenter.getViewConfig() != null) {
                PlayerFunctionConfig functionConfig = presenter.getViewConfig().getPlayerFunctionConfig();
                if (functionConfig != null && functionConfig.isOffline()) {
                    AIJumpHighLightUtils.Companion companion = AIJumpHighLightUtils.Companion;
                    if (companion.isDefaultOffMode() && AIJumpHighLightUtils.hasDramaJumpPoints(presenter.getPlayerInfo())) {
                        if (!AIJumpHighLightUtils.isEdgeSwipeSwitchSet()) {
                            companion.recordSeekHistory();
                            if (companion.isDefaultOffGuideNeeded() && companion.isHighFrequencyOperation()) {
                                ViewPresenter viewPresenter = presenter.getDataSource();
                                if (viewPresenter instanceof LandscapeViewPresenter) {
                                    LandscapeViewPresenter landscapeViewPresenter = (LandscapeViewPresenter) viewPresenter;
                                    landscapeViewPresenter.showSpeedTip();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Listener of the seek bar shown while the screen is locked.
     */
    private SeekBar.OnSeekBarChangeListener lockSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Unlike the main bar there is no blocked check and no user-only branch: every change
            // is forwarded and the secondary progress is always rewritten.
            if (!seekBarEnabled) {
                return;
            }
            if (null != presenter) {
                presenter.onProgressChanged(seekBar, progress, fromUser);
            }
            if (null != presenter) {
                int secondary = (int) presenter.getCurrentPosition() + (int) presenter.getBufferLength();
                seekBar.setSecondaryProgress(secondary);
                PlayerLog.debug("{LandscapeBaseBottomComponent}", "seekBar setSecondaryProgress: ", secondary);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!seekBarEnabled) {
                return;
            }
            seekStartProgress = seekBar.getProgress();
            // Secondary progress stays cleared during the drag and is rewritten by the next
            // progress change.
            seekBar.setSecondaryProgress(0);
            if (null != presenter) {
                presenter.setSpeed(seekStartProgress);
                // The lock is lifted while the user drags and set again in onStopTrackingTouch, so
                // the two calls must stay paired.
                presenter.setLocked(false);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!seekBarEnabled) {
                return;
            }
            seekBar.setSecondaryProgress(0);
            if (null != presenter) {
                int seekToPosition = seekBar.getProgress();
                presenter.updateProgress(seekToPosition, seekToPosition > seekStartProgress);
                presenter.setLocked(true);
            }
            if (playerClickListener != null) {
                int seekToPosition = seekBar.getProgress();
                boolean isFwd = seekToPosition >= seekStartProgress;
                SeekEvent seekData = new SeekEvent(isFwd ? 1 : 2, seekToPosition);
                // Sent with the same mask value that enables lockScreenSeekEnabled, so receivers
                // can tell lock-screen seeks from main-bar seeks, which use value 8.
                long landscapeSeekMask = ComponentMasks.withLandscapeType(274877906944L);
                playerClickListener.onData(landscapeSeekMask, seekData);
            }
        }
    };

    /**
     * Drives the seek bar height and curve transitions.
     */
    private ValueAnimator heightAnimator = ValueAnimator.ofInt(0, 100).setDuration(250L);
    /**
     * Margins passed to setProgressHeight, scaled once at class load by one plus the font line
     * spacing scale; e.g. a 6 px base with a scale of 0.5 gives 9 px. The seek animations
     * interpolate between each min and max pair.
     */
    public static int minSeekLeftMargin = (int) (PlayTools.dpToPxInt(2) * (FontSizeUtils.getFontLineSpacingScale() + 1.0F));
    public static int maxSeekLeftMargin = (int) (PlayTools.dpToPxInt(8) * (FontSizeUtils.getFontLineSpacingScale() + 1.0F));
    public static int minSeekBottomMargin = (int) (PlayTools.dpToPxInt(2) * (FontSizeUtils.getFontLineSpacingScale() + 1.0F));
    public static int maxSeekBottomMargin = (int) (PlayTools.dpToPxInt(4) * (FontSizeUtils.getFontLineSpacingScale() + 1.0F));
    /**
     * Peak curve alpha on the dimmed seek path; fullAlpha is the peak on the margin-changing path.
     */
    public static float dimmedAlpha = 0.7F;
    public static float fullAlpha = 1.0F;
    /**
     * Minimum screen widths for super large and extra large fonts; narrower screens hide the
     * barrage setting icon in applyDanmakuState.
     */
    public static int superLargeFontMinScreenWidth = PlayTools.dpToPxInt(715);
    public static int extraLargeFontMinScreenWidth = PlayTools.dpToPxInt(680);
    protected Context context;
    protected RelativeLayout parentLayout;

    public LandscapeBaseBottomComponent(Context context, RelativeLayout parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
    }

    /**
     * Returns false here, so showSeekStart and showSeekEnd return at once and updateBitRate skips
     * handleKeyMove; a subclass turns the seek animations on by overriding it.
     */
    public boolean supportsSeekAnimation() {
        return false;
    }

    /**
     * Delegates to ViewUtils; the returned value becomes the width of the spacer next to the text.
     */
    public int updateTextViewWidth(TextView target, int extra) {
        return ViewUtils.updateTxtViewWidthWithQy(target, extra);
    }

    /**
     * Applies the feature flags to every control, refreshes danmaku, bit rate and audio entries,
     * and sets the bar maximum. presenter.reset and hideAll are called directly, so presenter must
     * be set; the delayed init runnable checks for it before calling this.
     */
    private void refreshComponentVisibility() {
        setupPlayPauseButton();

        boolean nextEnabled = ComponentDescriptions.hasFlag(featureFlags, 268435456L);
        nextIcon.setVisibility(nextEnabled ? View.VISIBLE : View.GONE);
        boolean remainingEnabled = ComponentDescriptions.hasFlag(featureFlags, 8388608L);
        currentTimeText.setVisibility(remainingEnabled ? View.VISIBLE : View.GONE);
        remainTimeText.setVisibility(remainingEnabled ? View.VISIBLE : View.GONE);
        boolean bitRateEnabled = isBitRateEnabled();
        bitRateText.setVisibility(bitRateEnabled ? View.VISIBLE : View.GONE);
        boolean audioTrackEnabled = isAudioTrackEntranceEnabled();
        audioTrackButton.setVisibility(audioTrackEnabled ? View.VISIBLE : View.GONE);
        boolean multiRate = isMultiRateEnabled();
        if (audioTrackLabel != null) {
            audioTrackLabel.setVisibility(multiRate ? View.VISIBLE : View.GONE);
        }
        boolean speedEnabled = isPlaybackSpeedEnabled();
        speedText.setVisibility(speedEnabled ? View.VISIBLE : View.GONE);

        refreshDanmakuState();
        updateBitRateView();
        updateAudioTrackText();
        updateAudioTrackButton();
        if (ComponentDescriptions.hasFlag(featureFlags, 16384L)) {
            adjustBottomMargins();
        }
        // The blocked check comes after the flag, so a blocked component hides the seek bar even
        // when its flag is set.
        boolean seekBarEnabled = ComponentDescriptions.hasFlag(featureFlags, 8L);
        progressSeekBar.setVisibility(seekBarEnabled ? View.VISIBLE : View.GONE);
        presenter.reset();
        presenter.hideAll();

        if (isInteractionBlocked()) {
            progressSeekBar.setVisibility(View.GONE);
        }
        // Stored so setLockSeekBarVisible can honor the flag later.
        lockScreenSeekEnabled = ComponentDescriptions.hasFlag(featureFlags, 274877906944L);
        updateMaxProgress();
    }

    /**
     * Refreshes only the speed entry; onMovieStart uses it instead of the full visibility refresh.
     */
    private void updateSpeedVisibility() {
        if (null == speedText) {
            return;
        }
        boolean enabled = isPlaybackSpeedEnabled();
        speedText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * True only for a non-empty run of ASCII letters and digits, e.g. "1080P" passes while "1080
     * P" or an empty string fails; updateBitRateView uses it to choose the typeface and text size.
     */
    public static boolean isAlphanumeric(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }

        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");

        return pattern.matcher(str).matches();
    }

    /**
     * Writes the width into the existing layout params, so the space must already have params from
     * its layout.
     */
    private void setSpaceWidth(int width, Space space) {
        if (null != space) {
            space.getLayoutParams().width = width;
            space.requestLayout();
        }
    }

    /**
     * Shows and wires the play/pause icon when flag value 2 is set, otherwise hides it; in both
     * cases the animation view ends up GONE until an animation plays.
     */
    private void setupPlayPauseButton() {
        if (ComponentDescriptions.hasFlag(featureFlags, 2L)) {
            playPauseIcon.setOnClickListener(this);
            playPauseIcon.setVisibility(View.VISIBLE);
            // Each call replaces the listener on the animation view; the listener swaps the static
            // icon and the animation while it plays and restores the icon for the current play
            // state when it ends.
            playPauseAnimation.removeAllAnimatorListeners();
            playPauseAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    playPauseIcon.setVisibility(View.INVISIBLE);
                    playPauseAnimation.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (presenter != null) {
                        updatePlayPauseIcon(presenter.isPlaying());
                        playPauseIcon.setVisibility(View.VISIBLE);
                        playPauseAnimation.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // The starting icon follows presenter.isPlaying(), so presenter must be non-null here.
            updatePlayPauseIcon(presenter.isPlaying());
            // Enlarges the icon's touch area by the given dp amounts.
            ViewHelper.expandTouchArea(playPauseIcon, PlayTools.dpToPxInt(18), 0, PlayTools.dpToPxInt(7), PlayTools.dpToPxInt(7));
        } else {
            playPauseIcon.setVisibility(View.GONE);
        }
        playPauseAnimation.setVisibility(View.GONE);
    }

    /**
     * Gate for the audio label: the flag must be set and, with a presenter, both isAudioMode and
     * isInited must be false; without a presenter only the flag counts. isBitRateEnabled and
     * isAudioTrackEntranceEnabled follow the same pattern with their own flags.
     */
    private boolean isMultiRateEnabled() {
        if (!ComponentDescriptions.hasFlag(featureFlags, 35184372088832L)) {
            return false;
        }

        if (presenter != null) {
            if (presenter.isAudioMode()) {
                return false;
            } else if (presenter.isInited()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Special only with show type 2 and either show entrance 1 or a description equal to
     * SPECIAL_AUDIO_TRACK_DESC; an empty description fails the second test.
     */
    private boolean isSpecialAudioTrack(AudioTrack audioTrack) {
        if (audioTrack != null && audioTrack.getShowType() == 2) {
            if (audioTrack.getShowEntrance() == 1) {
                return true;
            }

            String desc = audioTrack.getAudioTrackDesc();
            if (TextUtils.isEmpty(desc)) {
                return false;
            }

            return desc.equals(context.getString(R.string.SPECIAL_AUDIO_TRACK_DESC));
        }

        return false;
    }

    /**
     * Returns null when no presenter is set.
     */
    private AudioTrack getCurrentAudioTrack() {
        AudioTrack audioTrack = null;
        if (presenter != null) {
            audioTrack = presenter.getCurrentAudioTrack();
        }

        return audioTrack;
    }

    /**
     * Chooses what the audio track button shows: the current track's language name when tracks
     * differ in language, otherwise a subtitle entry when at least two subtitles exist. In every
     * other case, including no current track, the button is hidden.
     */
    private void updateAudioTrackButton() {
        if (audioTrackButton == null) {
            return;
        }

        if (!isAudioTrackEntranceEnabled()) {
            audioTrackButton.setVisibility(View.GONE);
            return;
        }

        // presenter is read directly here; the entrance check above passes without a presenter, so
        // callers need one set.
        AudioTrackInfo audioTrackInfo = presenter.getAudioTrackInfo();
        AudioTrack audioTrack = null;
        if (audioTrackInfo != null) {
            audioTrack = audioTrackInfo.getCurrentAudioTrack();
        }
        if (audioTrack == null) {
            audioTrackButton.setVisibility(View.GONE);
            return;
        }
        PlayerLog.info("{LandscapeBaseBottomComponent}", "update current track button, onUpdateATBT with LNUM: " + audioTrack.getLanguage());
        if (audioTrackInfo != null && hasMultipleLanguages(audioTrackInfo)) {
            // Downloaded videos hide the button even when several languages exist.
            if (PlayerInfoUtils.isDownLoadVideo(presenter.getPlayerInfo())) {
                audioTrackButton.setVisibility(View.GONE);
                return;
            }

            showAudioTrackText(AudioTrackLabels.getLanguageName(audioTrack));
            return;
        }
        // Counts primary plus secondary subtitle languages, e.g. one primary and one secondary
        // gives 2, enough for the subtitle entry; a single subtitle hides the button.
        int usedSubTitleCount = 0;
        SubtitleInfo subtitleInfo = presenter.getSubtitleInfo();
        if (subtitleInfo != null) {
            SubTitleGson subTitleGson = subtitleInfo.getAllSubTitles();
            if (subTitleGson != null) {
                if (subTitleGson.primary_lang != null && !subTitleGson.primary_lang.isEmpty()) {
                    usedSubTitleCount += subTitleGson.primary_lang.size();
                }

                if (subTitleGson.secondary_lang != null && !subTitleGson.secondary_lang.isEmpty()) {
                    usedSubTitleCount += subTitleGson.secondary_lang.size();
                }
            }
        }
        if (usedSubTitleCount >= 2) {
            showAudioTrackText(context.getString(R.string.SUBTITLE_ENTRY));
        } else {
            audioTrackButton.setVisibility(View.GONE);
        }
    }

    private boolean isAudioTrackEntranceEnabled() {
        if (!ComponentDescriptions.hasFlag(featureFlags, 67108864L)) {
            return false;
        }

        if (presenter != null) {
            if (presenter.isAudioMode()) {
                return false;
            } else if (presenter.isInited()) {
                return false;
            }
        }

        return true;
    }

    /**
     * The description names the action a tap performs: the pause text while playing, the play text
     * while paused.
     */
    private void updatePlayPauseDescription(boolean isPlaying) {
        if (playPauseIcon != null) {
            if (isPlaying) {
                playPauseIcon.setContentDescription(QyContext.j().getString(R.string.PAUSE_DESCRIPTION));
            } else {
                playPauseIcon.setContentDescription(QyContext.j().getString(R.string.PLAY_DESCRIPTION));
            }
        }
    }

    /**
     * Authorized only when the IQHimeroAudioAuth status getS() equals 2; a missing presenter,
     * track info or auth object yields false, which gives the audio label the VIP color.
     */
    private boolean isHimeroAudioAuthed() {
        boolean result = false;
        if (presenter != null) {
            AudioTrackInfo info = presenter.getAudioTrackInfo();
            if (info != null) {
                IQHimeroAudioAuth himeroAudioInfo = info.getIQHimeroAudioAuth();
                if (himeroAudioInfo != null) {
                    if (himeroAudioInfo.getS() == 2) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reached from the barrage setting icon: sends a click with mask value 4294967296, the same
     * bit that enables that icon, then passes 6 to presenter.setProgressValue.
     */
    private void performSpeedClick() {
        PlayerLog.warn("{LandscapeBaseBottomComponent}", "performChangeSpeedClick");

        if (playerClickListener != null) {
            long landscapeRateMask = ComponentMasks.withLandscapeType(4294967296L);
            playerClickListener.onData(landscapeRateMask, null);
        }

        if (presenter != null) {
            presenter.setProgressValue(6);
        }
    }

    /**
     * Formats position and remaining time, resizes the time views on a length change, and mirrors
     * the position into both seek bars. Hours are shown when the duration is 3600000 or more; e.g.
     * duration 5400000 and progress 1800000 leave 3600000 remaining. A negative remainder leaves
     * the remaining text unchanged.
     */
    private void updateProgressTexts(long progress) {
        final long duration = presenter.getDuration();
        final boolean showHours = duration >= 3600000L;
        int p = (int) progress;
        String text = PlayTools.formatDuration(p, showHours);
        if (currentTimeLength != text.length()) {
            currentTimeLength = text.length();
            final int extra = updateTextViewWidth(currentTimeText, currentTimeLength);
            setSpaceWidth(extra, currentTimeSpace);
        }
        if (currentTimeText != null) {
            currentTimeText.setText(text);
            String description = QyContext.j().getString(R.string.CURRENT_TIME_DESCRIPTION, PlayTools.formatDurationHms(progress));
            currentTimeText.setContentDescription(description);
        }
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(p);
        }
        if (lockScreenSeekBar != null) {
            lockScreenSeekBar.setProgress(p);
        }
        long remaining = duration - progress;
        if (remaining >= 0 && remainTimeText != null) {
            setRemainTimeText(PlayTools.formatDuration(remaining, showHours));
            String description = QyContext.j().getResources().getString(R.string.REMAINING_TIME_DESCRIPTION, PlayTools.formatDurationHms(remaining));
            remainTimeText.setContentDescription(description);
        }
        // The percentage is truncated, e.g. progress 333 of max 1000 gives "33"; a zero max leaves
        // the description as it was.
        if (percentText != null && progressSeekBar != null) {
            int total = progressSeekBar.getMax();
            int progr = progressSeekBar.getProgress();
            if (total > 0) {
                percentText.setContentDescription(QyContext.j().getString(R.string.PROGRESS_PERCENT_DESCRIPTION, "" + (int) (progr * 100.0 / total)));
            }
        }
    }

    private boolean isBitRateEnabled() {
        if (!ComponentDescriptions.hasFlag(featureFlags, 16777216L)) {
            return false;
        }

        if (presenter != null) {
            if (presenter.isAudioMode()) {
                return false;
            } else if (presenter.isInited()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Width mode for the send-message entry, read from a remote config value; a missing or
     * non-numeric value gives 0, which selects the wrap-content layout.
     */
    private int getSendMessageWidthConfig() {
        int configType = ValueParser.toInt(LorleLio.getInstance().getValue("player_danmuku_send_msg_width_key"), 0);
        return configType;
    }

    /**
     * Falls back to the default mask unless the flags carry this component's type.
     */
    private long convertFeatureFlags(long flags) {
        if (PlayerLog.isDebug()) {
            PlayerLog.print("PLAY_UI", "{LandscapeBaseBottomComponent}", ComponentDescriptions.describe(flags));
        }

        // If the type bits differ from this component's type value, the same one
        // onFeatureFlagsChanged checks, the default mask replaces the input; only the payload bits
        // are kept.
        long result = ComponentMasks.payloadBits(ComponentMasks.typeBits(flags) != 720575940379279360L ? DefaultComponentMasks.DEFAULT_MASK : flags);
        return result;
    }

    /**
     * True when any track differs from the first one in {@link AudioTrack#getLanguage()}.
     */
    private boolean hasMultipleLanguages(AudioTrackInfo audioTrackInfo) {
        // E.g. languages [1, 1, 2] return true at the third track; a single track, an empty list
        // or null info return false, and null tracks after the first are skipped.
        if (audioTrackInfo == null) {
            return false;
        }

        List<AudioTrack> audioTrackList = audioTrackInfo.getAllAudioTracks();
        if (audioTrackList != null && !audioTrackList.isEmpty()) {
            int firstLanguage = audioTrackList.get(0).getLanguage();
            int size = audioTrackList.size();

            for (int i = 1; i < size; i++) {
                AudioTrack at = audioTrackList.get(i);
                if (at != null && at.getLanguage() != firstLanguage) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * presenter is read without a check, so it must be set whenever the bar exists.
     */
    private void updateSecondaryProgress() {
        if (progressSeekBar != null) {
            int position = (int) presenter.getCurrentPosition();
            int bufferedLength = (int) presenter.getBufferLength();
            progressSeekBar.setSecondaryProgress(position + bufferedLength);
        }
    }

    /**
     * True when the rate is itself of the zqyh kind; otherwise, for a downloaded episode, true
     * only when the download reports -1 for its zqyh rate and res_type is 2048. No presenter or no
     * download object gives false.
     */
    private boolean isRateDownloadedZqyh(FenleNex currentRate) {
        if (FenleNexUtils.isZqyhRate(currentRate)) {
            return true;
        }

        if (null == presenter) {
            return false;
        }

        PlayerInfo playerInfo = presenter.getPlayerInfo();
        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        DownloadObject downloadObject = PlayerDownloadHelper.retrieveDownloadData(albumId, tvId);
        if (downloadObject == null) {
            return false;
        }

        int rateZqyhInDownload = FenleNexUtils.getRateZqyhInDownload(albumId, tvId);
        int resType = downloadObject.res_type;
        boolean result = rateZqyhInDownload == -1 && resType == 2048;
        return result;
    }

    /**
     * Restores controls after a seek: updateVisibility when the bottom bar was visible at seek
     * start, updateControls otherwise; nothing happens after release has cleared rootView.
     */
    private void applyControlsVisibility(boolean isShow) {
        if (rootView == null) {
            return;
        }

        if (wasBottomShowing) {
            presenter.updateVisibility(true, true, true, isShow);
        } else {
            presenter.updateControls(true, true, true, isShow);
        }
    }

    /**
     * Builds pingback parameters from album id, tv id, cid and playback position, reusing tv id
     * and cid for the second pair of keys, and reports them under the given type; skipped without
     * a presenter.
     */
    private void sendStatistics(String aType) {
        if (null != presenter) {
            PlayerInfo playerInfo = presenter.getPlayerInfo();
            String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
            String tvId = PlayerInfoUtils.getTvId(playerInfo);
            String cid = "" + PlayerInfoUtils.getCid(playerInfo);
            HashMap<String, String> map = new HashMap<>();
            map.put("aid", albumId);
            map.put("c1", cid);
            map.put("qpid", tvId);
            map.put("sc1", cid);
            map.put("sqpid", tvId);
            map.put("pt", "" + presenter.getCurrentPosition());
            PingbackReporter.reportUpgradeShowLegacy(aType, map);
        }
    }

    /**
     * Ensures the curve view exists, drops any earlier bottom root so a repeated init does not add
     * a second copy, inflates and binds the widgets, then schedules the rest 10 ms later.
     * featureFlags must already be set, since the curve and minify checks read it.
     */
    private void initViews() {
        hideCurveView();
        View v = parentLayout.findViewById(R.id.BOTTOM_ROOT);
        if (v != null) {
            parentLayout.removeView(v);
        }

        rootView = (ViewGroup) inflateBaseView();
        if (rootView != null) {
            bottomLayout = (RelativeLayout) parentLayout.findViewById(R.id.BOTTOM_LAYOUT);
            progressLayout = (RelativeLayout) parentLayout.findViewById(R.id.PROGRESS_LAYOUT);
            progressSeekBar = (MultiModeSeekBar) parentLayout.findViewById(R.id.SEEK_BAR);
            progressSeekBar.setMaxTouchOffset(DensityUtil.dpToPx(20.0F));
            progressSeekBar.setOnSeekBarChangeListener(seekListener);
            progressSeekBar.setThumb(context.getResources().getDrawable(FontSizeUtils.getFontTextStyle()));
            progressSeekBar.setCurveMaxHeightEnabled(true);
            // updateSecondaryProgress reads the presenter, so setPresenter must come before
            // initComponent.
            updateSecondaryProgress();
            progressHandler = new ThumbHandler(progressSeekBar);
            percentText = (TextView) parentLayout.findViewById(R.id.PERCENT_TEXT);
            if (percentText != null) {
                percentText.setVisibility(QyContext.N(QyContext.j()) ? View.VISIBLE : View.GONE);
            }
            bottomContainer = (ViewGroup) parentLayout.findViewById(R.id.BOTTOM_CONTAINER);
            playPauseIcon = (QYIcon) parentLayout.findViewById(R.id.PLAY_PAUSE);
            playPauseIcon.loadAnimationInternal("base_pause", IconStyles.createDefaultIconShadow());
            playPauseAnimation = (LottieAnimationView) parentLayout.findViewById(R.id.PLAY_PAUSE_ANIMATION);
            nextIcon = (QYIcon) parentLayout.findViewById(R.id.NEXT);
            nextIcon.loadAnimationInternal("base_skip_next", IconStyles.createDefaultIconShadow());
            nextIcon.setOnClickListener(this);
            currentTimeText = (TextView) parentLayout.findViewById(R.id.CURRENT_TIME);
            remainTimeText = (TextView) parentLayout.findViewById(R.id.REMAIN_TIME);
            currentTimeSpace = (Space) parentLayout.findViewById(R.id.CURRENT_TIME_SPACE);
            remainTimeSpace = (Space) parentLayout.findViewById(R.id.REMAIN_TIME_SPACE);
            episodeText = (TextView) parentLayout.findViewById(R.id.EPISODE);
            PlayerLog.debug("{LandscapeBaseBottomComponent}", "initBaseComponent, mEpisodeTxt: ", episodeText, ";visibility: ", episodeText.getVisibility());
            episodeText.setOnClickListener(this);
            bitRateLayout = (RelativeLayout) parentLayout.findViewById(R.id.BIT_RATE_LAYOUT);
            bitRateText = (TextView) parentLayout.findViewById(R.id.BIT_RATE_TEXT);
            bitRateContainer = (RelativeLayout) parentLayout.findViewById(R.id.BIT_RATE_CONTAINER);
            bitRateArrow = (ImageView) parentLayout.findViewById(R.id.BIT_RATE_ARROW);
            if (bitRateArrow != null) {
                bitRateArrow.getLayoutParams().height = FontSizeUtils.getFontSizeIntByKey("qy_custom_font_size_button2_scale02");
                // Keeps the arrow at a 152:30 ratio rounded up: a 30 px height gives 152 px, a 45
                // px height gives 228 px.
                bitRateArrow.getLayoutParams().width = (int) Math.ceil(bitRateArrow.getLayoutParams().height * 152.0F / 30.0F);
            }
            dividerView = parentLayout.findViewById(R.id.DIVIDER);
            bitRateLayout.setOnClickListener(this);
            audioTrackLabel = (TextView) parentLayout.findViewById(R.id.AUDIO_TRACK_LABEL);
            audioTrackButton = (TextView) parentLayout.findViewById(R.id.AUDIO_TRACK_BUTTON);
            audioTrackButton.setOnClickListener(this);
            speedText = (TextView) parentLayout.findViewById(R.id.SPEED);
            speedText.setOnClickListener(this);
            danmakuIcon = (QYIcon) parentLayout.findViewById(R.id.DANMAKU);
            danmakuIcon.setOnClickListener(this);
            danmakuStateImage = (ImageView) parentLayout.findViewById(R.id.DANMAKU_STATE);
            barrageSetIcon = (QYIcon) parentLayout.findViewById(R.id.BARRAGE_SET);
            barrageSetIcon.loadAnimationInternal("base_barrage_set", IconStyles.createDefaultIconShadow());
            barrageSetIcon.setOnClickListener(this);
            sendMessageLayout = (RelativeLayout) parentLayout.findViewById(R.id.SEND_MESSAGE_LAYOUT);
            sendMessageHint = (TextView) parentLayout.findViewById(R.id.SEND_MESSAGE_HINT);
            sendMessageImage = (ImageView) parentLayout.findViewById(R.id.SEND_MESSAGE_IMAGE);
            if (sendMessageLayout instanceof QYPRelativeLayout) {
                ((QYPRelativeLayout) sendMessageLayout).applyRoundBackground(-1724697805, 872415231, 1);
            }

            sendMessageHint.setOnClickListener(this);
            sendMessageLayout.setOnClickListener(this);
            lockScreenSeekBar = (LockScreenSeekBar) parentLayout.findViewById(R.id.LOCK_SEEK_BAR);
            lockScreenSeekBar.setOnSeekBarChangeListener(lockSeekListener);
            // The lock-screen bar starts with touch disabled; its touch-up events are handed to
            // the presenter.
            lockScreenSeekBar.setTouchEnabled(false);
            lockScreenSeekBar.setTouchListener(new LockScreenSeekBar.TouchListener() {
                @Override
                public void onTouchUp(MotionEvent event) {
                    if (presenter != null) {
                        presenter.onTouchEvent(event);
                    }
                }
            });
            startSpace = (Space) parentLayout.findViewById(R.id.START_SPACE);
            endSpace = (Space) parentLayout.findViewById(R.id.END_SPACE);
            endSpace = (Space) parentLayout.findViewById(R.id.END_SPACE);
            minifyIcon = (QYIcon) parentLayout.findViewById(R.id.MINIFY);
            if (minifyIcon != null) {
                minifyIcon.loadAnimationInternal("base_minify", IconStyles.createDefaultIconShadow());
                minifyIcon.setOnClickListener(this);
                minifyIcon.setVisibility(ComponentDescriptions.hasFlag(featureFlags, 131072L) ? View.VISIBLE : View.GONE);
            }

            createSubMenu();
            onViewsInitialized();
            // Deferred by 10 ms; it does nothing without a presenter or when
            // getPauseToPlayAnimFile returns an empty name, in which case neither
            // refreshComponentVisibility nor onDelayedInit runs.
            bottomLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter == null) {
                        return;
                    }
                    PerformanceTracer.getDefault().startTrace("bottom component delayed init");
                    String animFile = getPauseToPlayAnimFile();
                    if (!TextUtils.isEmpty(animFile)) {
                        playPauseAnimation.setAnimation(animFile);
                        refreshComponentVisibility();
                        onDelayedInit();
                        PerformanceTracer.getDefault().endCurrent();
                    }
                }
            }, 10L);


            Typeface face = FontLoader.getTypeface(context, "IQYHT-Medium");
            if (currentTimeText != null) {
                currentTimeText.setTypeface(face);
            }
            if (remainTimeText != null) {
                remainTimeText.setTypeface(face);
            }

            // Button and divider heights depend on font mode: TalriTia 58 dp, large 66, extra
            // large 69, super large 72, otherwise 64; the divider is 3 dp, except 2 for large and
            // 5 for extra and super large fonts.
            int protraitPlayTopMargin = PlayTools.dpToPx(3.0F);
            int protraitButtonHeight;
            if (TalriTiaHelper.isTalriTia()) {
                protraitButtonHeight = PlayTools.dpToPxInt(58);
            } else if (FontSizeUtils.isLargeFont()) {
                protraitButtonHeight = PlayTools.dpToPxInt(66);
                protraitPlayTopMargin = PlayTools.dpToPx(2.0F);
            } else if (FontSizeUtils.isExtraLargeFont()) {
                protraitButtonHeight = PlayTools.dpToPxInt(69);
                protraitPlayTopMargin = PlayTools.dpToPx(5.0F);
            } else if (FontSizeUtils.isSuperLargeFont()) {
                protraitButtonHeight = PlayTools.dpToPxInt(72);
                protraitPlayTopMargin = PlayTools.dpToPx(5.0F);
            } else {
                protraitButtonHeight = PlayTools.dpToPxInt(64);
            }
            if (bitRateLayout != null) {
                bitRateLayout.getLayoutParams().height = protraitButtonHeight;
            }
            if (dividerView != null) {
                dividerView.getLayoutParams().height = protraitPlayTopMargin;
            }
        }
    }

    /**
     * Hook invoked from {@link #initViews()} after the common widgets are bound.
     */
    protected void onViewsInitialized() {

    }

    /**
     * Hook invoked from {@link #initComponent(long)} after {@link #initViews()}.
     */
    protected void initLandscapeViews() {

    }

    /**
     * Hook invoked once the delayed view setup has run.
     */
    protected void onDelayedInit() {

    }

    /**
     * Reflects bottomLayout only; the progress row is shown and hidden separately.
     */
    @Override
    public boolean isShowing() {
        return bottomLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the button row, animated when allowed, and calls onBottomVisibilityChanged(false)
     * either at once or from the animation's hide callback; the curve view follows only while
     * curveEnabled is true.
     */
    public void hideBottomPanel(boolean canUseAnimation) {
        PlayerLog.verbose("LandscapeBaseBottomComponent", "hideBaseBottom");
        if (canUseAnimation && shouldAnimate()) {
            VisibilityCallback callback = new VisibilityCallback() {
                @Override
                public void onHide() {
                    onBottomVisibilityChanged(false);
                }

                @Override
                public void onShow() {

                }
            };

            BaseComponent.animateVisibility(bottomLayout, false, false, callback);
            if (curveEnabled) {
                if (shouldUseAnimation()) {
                    BaseComponent.fadeVisibility(curveView, false, false);
                } else {
                    curveView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
            onBottomVisibilityChanged(false);
            if (curveEnabled) {
                curveView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void hide(boolean canUseAnimation) {
        PlayerLog.debug("{LandscapeBaseBottomComponent}", "hide:", ViewUtils.isViewVisible(bottomLayout));
        hideBottomPanel(canUseAnimation);
        // Without a presenter, or for a vertical video, the progress row stays as it is.
        if (presenter == null || presenter.isVerticalVideo()) {
            return;
        }
        hideProgressBar(canUseAnimation);
        if (seekInProgress && progressSeekBar != null) {
            wasBottomShowing = false;
            progressSeekBar.setProgressHeight(minSeekLeftMargin, minSeekBottomMargin);
            progressSeekBar.setCurveMaxHeight(false, 0.0F);
            progressSeekBar.setThumb(context.getResources().getDrawable(FontSizeUtils.getFontTextStyle()));
        }
    }

    public void hideProgressBar(boolean canUseAnimation) {
        PlayerLog.verbose("LandscapeBaseBottomComponent", "hideProgress");
        if (canUseAnimation && shouldAnimate()) {
            BaseComponent.fadeVisibility(progressLayout, false, false);
        } else {
            ViewUtils.invisibleView(progressLayout);
        }
    }

    @Override
    public void show(boolean canUseAnimation) {
        PlayerLog.debug("{LandscapeBaseBottomComponent}", "show:", ViewUtils.isViewVisible(bottomLayout));
        showBottomPanel(canUseAnimation);
        showProgressBar(canUseAnimation);
    }

    public void showBottomPanel(boolean canUseAnimation) {
        PlayerLog.verbose("LandscapeBaseBottomComponent", "showBaseBottom");
        if (canUseAnimation && shouldAnimate()) {
            VisibilityCallback callback = new VisibilityCallback() {
                @Override
                public void onHide() {
                }

                @Override
                public void onShow() {
                    onBottomVisibilityChanged(true);
                }
            };

            BaseComponent.animateVisibility(bottomLayout, true, false, callback);
            if (curveEnabled) {
                if (shouldUseAnimation()) {
                    BaseComponent.animateVisible(curveView, true);
                } else {
                    curveView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            onBottomVisibilityChanged(true);
            if (curveEnabled) {
                curveView.setVisibility(View.VISIBLE);
            }
        }
        // The audio label is refreshed on each show from the current track.
        updateAudioTrackText();
    }

    /**
     * Finds or creates the gradient view placed behind the bottom bar.
     */
    protected void hideCurveView() {
        // curveEnabled is re-read from the flags on every call; a new view is created only when
        // none with CURVE_VIEW exists, so repeated calls reuse one view, which starts GONE.
        curveEnabled = ComponentDescriptions.hasFlag(featureFlags, 8192L);

        curveView = (View) ViewFinder.findById(parentLayout, R.id.CURVE_VIEW);
        if (curveView != null) {
            return;
        }

        curveView = new View(context);
        int seekHeight = context.getResources().getDimensionPixelSize(DimenIds.CURVE_HEIGHT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, seekHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parentLayout.addView(curveView, params);
        curveView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.CURVE_BACKGROUND));
        curveView.setId(R.id.CURVE_VIEW);
        curveView.setVisibility(View.GONE);
    }

    public void showProgressBar(boolean canUseAnimation) {
        PlayerLog.verbose("LandscapeBaseBottomComponent", "showProgress");
        if (canUseAnimation && shouldAnimate()) {
            BaseComponent.animateVisible(progressLayout, true);
        } else {
            ViewUtils.visibleView(progressLayout);
        }
    }

    /**
     * Ends the seek animation: the margin path shrinks margins from max to min while fading the
     * curve from fullAlpha, the dim path fades from dimmedAlpha, and both clear the curve when
     * done. If the animator was still running, controls come back after 250 ms, the animator's
     * duration; otherwise at once.
     */
    public void showSeekEnd(boolean isChangeHeight) {
        if (!supportsSeekAnimation() || isInteractionBlocked()) {
            return;
        }

        PlayerLog.debug("{LandscapeBaseBottomComponent}", "showSeekEnd:", wasBottomShowing);
        PlayerLog.debug("{LandscapeBaseBottomComponent}", "setCurveMaxHeight showSeekEnd:", isChangeHeight);
        boolean seekEndAnimation = false;
        if (isChangeHeight) {
            seekEndAnimation = heightAnimator.isRunning() || heightAnimator.isStarted();
            if (seekEndAnimation) {
                heightAnimator.cancel();
            }
            heightAnimator.removeAllListeners();
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (null == progressSeekBar) {
                        return;
                    }

                    int size = (int) valueAnimator.getAnimatedValue();
                    // Reverse of the start interpolation: size 0 gives the max margins and size
                    // 100 the min, e.g. min 4 and max 16 at size 25 give 16 - 12 * 25 / 100 = 13.
                    int leftMar = maxSeekLeftMargin - (maxSeekLeftMargin - minSeekLeftMargin) * size / 100;
                    int bottomMar = maxSeekBottomMargin - (maxSeekBottomMargin - minSeekBottomMargin) * size / 100;
                    progressSeekBar.setProgressHeight(leftMar, bottomMar);
                    // Alpha falls linearly, e.g. size 25 gives 0.75 of fullAlpha.
                    progressSeekBar.setCurveMaxHeight(true, fullAlpha - size * fullAlpha / 100.0F);
                }
            });
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    progressSeekBar.setCurveMaxHeight(false, 0.0F);
                    seekInProgress = false;
                }
            });
            heightAnimator.start();
        } else {
            progressSeekBar.setHighlightDisabled(false);
            heightAnimator.removeAllListeners();
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (null == progressSeekBar) {
                        return;
                    }

                    int size = (int) valueAnimator.getAnimatedValue();
                    progressSeekBar.setCurveMaxHeight(true, dimmedAlpha - size * dimmedAlpha / 100.0F);
                }
            });
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    progressSeekBar.setCurveMaxHeight(false, 0.0F);
                    seekInProgress = false;
                }
            });
            heightAnimator.start();
            // The dim path clears seekInProgress right away, so with a curve the check below
            // returns before the controls are restored.
            seekInProgress = false;
        }

        bottomLayout.removeCallbacks(null);
        // With a curve and no seek still in progress, the controls are not restored here.
        if (progressSeekBar.hasCurve() && !seekInProgress) {
            return;
        }

        if (seekEndAnimation) {
            bottomLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerLog.debug("{LandscapeBaseBottomComponent}", "showSeekEnd-delay", wasBottomShowing);
                    applyControlsVisibility(true);
                }
            }, 250L);
        } else {
            PlayerLog.debug("{LandscapeBaseBottomComponent}", "showSeekEnd-no_running", wasBottomShowing, " isChangeHeight：", isChangeHeight);
            applyControlsVisibility(true);
        }
    }

    /**
     * Starts the seek animation once per seek: records whether the bottom bar was visible, grows
     * margins and curve alpha toward their max or only raises the curve to dimmedAlpha, then hides
     * the button row and shows the progress row.
     */
    public void showSeekStart(boolean isChangeHeight) {
        if (!supportsSeekAnimation() || isInteractionBlocked() || seekInProgress || progressSeekBar == null) {
            return;
        }

        PlayerLog.debug("{LandscapeBaseBottomComponent}", "showSeekStart:", wasBottomShowing);
        PlayerLog.debug("{LandscapeBaseBottomComponent}", "setCurveMaxHeight showSeekStart:", isChangeHeight);
        seekHeightChanged = isChangeHeight;
        seekInProgress = true;
        wasBottomShowing = ViewUtils.isViewVisible(bottomLayout);
        if (isChangeHeight) {
            if (heightAnimator.isRunning() || heightAnimator.isStarted()) {
                heightAnimator.cancel();
            }
            heightAnimator.removeAllListeners();
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (null == progressSeekBar) {
                        return;
                    }
                    int size = (int) valueAnimator.getAnimatedValue();
                    // At size 50 with min 4 and max 16 the margin is 4 + 12 * 50 / 100 = 10; alpha
                    // rises from 0 to fullAlpha over the same range.
                    int leftMar = minSeekLeftMargin + (maxSeekLeftMargin - minSeekLeftMargin) * size / 100;
                    int bottomMar = minSeekBottomMargin + (maxSeekBottomMargin - minSeekBottomMargin) * size / 100;
                    progressSeekBar.setProgressHeight(leftMar, bottomMar);
                    progressSeekBar.setCurveMaxHeight(true, size * fullAlpha / 100.0F);
                }
            });
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    // The end state holds the full curve until showSeekEnd fades it.
                    progressSeekBar.setCurveMaxHeight(true, fullAlpha);
                }
            });
            heightAnimator.start();
        } else {
            progressSeekBar.setHighlightDisabled(true);
            heightAnimator.removeAllListeners();
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (null == progressSeekBar) {
                        return;
                    }
                    int size = (int) valueAnimator.getAnimatedValue();
                    progressSeekBar.setCurveMaxHeight(true, size * dimmedAlpha / 100.0F);
                }
            });
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    progressSeekBar.setCurveMaxHeight(true, dimmedAlpha);
                }
            });
            heightAnimator.start();
        }
        hideBottomPanel(true);
        showProgressBar(true);
        if (null != presenter) {
            presenter.updateControls(true, true, false, true);
        }
    }

    @Override
    public void updateTime(long progress) {
        // Sets the main bar, then updateProgressTexts sets both bars again along with the texts.
        if (progressSeekBar != null) {
            progressSeekBar.setProgress((int) progress);
        }
        updateProgressTexts(progress);
    }

    /**
     * moveNeed is not read; only the main seek bar moves, and the main listener calls this on
     * every progress change.
     */
    public void setProgressValue(long progressValue, boolean moveNeed) {
        if (progressSeekBar != null) {
            progressSeekBar.setProgress((int) progressValue);
        }
    }

    @Override
    public void setSpeedText(int progressValue) {
        if (null != speedText) {
            String speedString = progressValue / 100.0F + "X";
            speedText.setText(speedString);
        }
    }

    /**
     * Mode 100 shows the normal-speed string in bold; other positive modes show the numeric value,
     * e.g. 75 gives "0.75X" in the medium typeface; zero or negative modes clear the text. Bottom
     * padding is 15 or 13 dp in TalriTia mode and 22 or 21 dp otherwise, the smaller for numeric
     * text.
     */
    private void updateSpeedText() {
        if (presenter != null) {
            int mCurrentMode = presenter.getCurrentMode();
            String speedString = "";
            boolean hasTypeface = false;
            if (mCurrentMode == 100) {
                speedString = context.getString(R.string.SPEED_NORMAL);
                speedText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else if (mCurrentMode > 0) {
                speedString = mCurrentMode / 100.0F + "X";
                hasTypeface = true;
                speedText.setTypeface(FontLoader.getTypeface(context, "IQYHT-Medium"));
            }
            int bottomPadding;
            if (TalriTiaHelper.isTalriTia()) {
                bottomPadding = PlayTools.dpToPxInt(hasTypeface ? 13 : 15);
            } else {
                bottomPadding = PlayTools.dpToPxInt(hasTypeface ? 21 : 22);
            }
            speedText.setPadding(speedText.getPaddingLeft(), speedText.getPaddingTop(), speedText.getPaddingRight(), bottomPadding);
            setTextIfChanged(speedText, speedString);
        }
    }

    @Override
    public void initComponent(long componentMask) {
        featureFlags = convertFeatureFlags(componentMask);
        initViews();
        initLandscapeViews();
        onConfigChanged();
    }

    @Override
    public void modifyConfig(long componentMask) {
        long newFlags = convertFeatureFlags(componentMask);
        if (featureFlags == newFlags) {
            return;
        }

        featureFlags = newFlags;
        refreshComponentVisibility();
        onConfigChanged();
    }

    /**
     * Hook invoked after the feature flags were applied.
     */
    protected void onConfigChanged() {

    }

    @Override
    public void setControlsVisible(boolean isDoubleScreen) {

    }

    @Override
    public boolean isModeIgnored(int mode) {
        return false;
    }

    @Override
    public void onFeatureFlagsChanged(long componentMask) {
        if (ComponentMasks.typeBits(componentMask) == 720575940379279360L) {
            long featureFlag = ComponentMasks.payloadBits(componentMask);
            if (featureFlag == 16777216L) {
                updateBitRateView();
            } else if (featureFlag == 67108864L) {
                updateAudioTrackButton();
            } else if (featureFlag == 17179869184L) {
                updateSpeedText();
            } else if (featureFlag != 33554432L && featureFlag == 35184372088832L) {
                updateAudioTrackText();
            }
        }
    }

    @Override
    public void onGestureSeekStart() {
        PlayerLog.verbose("{LandscapeBaseBottomComponent}", "setCurveMaxHeight showGestureSeekStart");
        showSeekStart(false);
    }

    @Override
    public void onGestureSeekEnd() {
        PlayerLog.verbose("{LandscapeBaseBottomComponent}", "setCurveMaxHeight showGestureSeekEnd");
        showSeekEnd(false);
    }

    @Override
    public void setLoadingVisible(boolean show) {
        if (!show) {
            updateSpeedText();
        }
    }

    @Override
    public void setTouchTracking(boolean isTracking) {
        if (isTracking) {
            progressSeekBar.enableTouchTrack();
        } else {
            progressSeekBar.resetTouchState();
        }
    }

    /**
     * Returns false here; a subclass returning true blocks seeking, danmaku, barrage settings and
     * the send-message entry, which then show SEEK_DISABLED_TIP or return early.
     */
    protected boolean isInteractionBlocked() {
        return false;
    }

    /**
     * Inflates LANDSCAPE_BOTTOM into parentLayout with the original context and returns its
     * BOTTOM_ROOT view; a null result makes initViews bind nothing.
     */
    protected View inflateBaseView() {
        LayoutInflater.from(PlayerCommonParameterHelper.getOriginalContext(context)).inflate(R.layout.LANDSCAPE_BOTTOM, parentLayout, true);
        return parentLayout.findViewById(R.id.BOTTOM_ROOT);
    }

    @Override
    public MultiModeSeekBar getSeekBar() {
        return progressSeekBar;
    }

    @Override
    public void setSeekBarEnabled(boolean enabled) {
        seekBarEnabled = enabled;
        progressSeekBar.setDragEnabled(enabled);
    }

    @Override
    public void setPresenter(PlayerComponent presenter) {
        super.setOwner(presenter);
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (v == playPauseIcon) {
            performPlayPauseClick();
        } else if (v == bitRateLayout) {
            performRateSwitch();
        } else if (v == audioTrackButton) {
            performAudioTrackClick();
        } else if (v == nextIcon) {
            performPlayNextClick();
        } else if (v == speedText) {
            performSingClick();
        } else if (v == barrageSetIcon) {
            if (isInteractionBlocked()) {
                ToastUtils.showToast(context, R.string.SEEK_DISABLED_TIP);
            } else {
                performSpeedClick();
            }
        } else if (v == danmakuIcon) {
            performDanmakuToggle();
        } else if (v == sendMessageHint || v == sendMessageLayout) {
            if (isInteractionBlocked()) {
                ToastUtils.showToast(context, R.string.SEEK_DISABLED_TIP);
                return;
            }

            // Cut videos add c_rclktp 200 to the bundle; the event is sent whenever a listener is
            // set, with an empty bundle otherwise.
            if (playerClickListener != null) {
                long landscapeSendMsgMask = ComponentMasks.withLandscapeType(8589934592L);
                Bundle data = new Bundle();
                if (presenter != null && presenter.getPlayerInfo() != null && presenter.getPlayerInfo().getVideoInfo() != null) {
                    if (presenter.getPlayerInfo().getVideoInfo().isCutVideo()) {
                        data.putString("c_rclktp", "200");
                    }
                }
                playerClickListener.onData(landscapeSendMsgMask, data);
            }
            if (presenter != null) {
                // Passes isExtraClickEnabled(), false here, to presenter.setTouchEnabled.
                presenter.setTouchEnabled(isExtraClickEnabled());
            }
        } else if (v == minifyIcon) {
            performMinifyClick();
        }
    }

    @Override
    public void updateBitRate(int resultCode, long key) {
        setProgressValue(key, true);
        if (progressSeekBar != null && supportsSeekAnimation()) {
            progressSeekBar.handleKeyMove(resultCode, (int) key);
        }
    }

    @Override
    public void release() {
        if (playPauseAnimation != null) {
            playPauseAnimation.cancelAnimation();
            playPauseAnimation.removeAllAnimatorListeners();
        }
        if (nextIcon != null) {
            nextIcon.setOnClickListener(null);
        }
        if (episodeText != null) {
            episodeText.setOnClickListener(null);
        }
        if (bitRateLayout != null) {
            bitRateLayout.setOnClickListener(null);
        }
        if (audioTrackButton != null) {
            audioTrackButton.setOnClickListener(null);
        }
        if (speedText != null) {
            speedText.setOnClickListener(null);
        }
        if (danmakuIcon != null) {
            danmakuIcon.setOnClickListener(null);
        }
        if (barrageSetIcon != null) {
            barrageSetIcon.setOnClickListener(null);
        }
        if (sendMessageHint != null) {
            sendMessageHint.setOnClickListener(null);
        }
        if (lockScreenSeekBar != null) {
            lockScreenSeekBar.setOnSeekBarChangeListener(null);
            lockScreenSeekBar.setTouchListener(null);
        }

        context = null;
        featureFlags = 0L;
        presenter = null;
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            rootView = null;
        }
    }

    @Override
    public void setSeekMode(int seekModeType) {
        progressSeekBar.setMode(seekModeType);
    }

    @Override
    public void onMovieStart() {
        updateSecondaryProgress();
        updateAudioTrackButton();
        updateBitRateView();
        refreshDanmakuState();
        updateSpeedVisibility();
        updateAudioTrackText();
    }

    @Override
    public void onVideoSizeChanged() {

    }

    /**
     * Sets the maximum, then buffered progress and remaining time; e.g. max 2700000 with position
     * 900000 leaves 1800000 without hours, while a max of 3600000 or more shows hours. A negative
     * remainder skips the text but still sets the description.
     */
    protected void setMaxProgress(int maxProgress) {
        if (progressSeekBar != null) {
            progressSeekBar.setMax(maxProgress);
            updateSecondaryProgress();
            long remaining = maxProgress - presenter.getCurrentPosition();
            boolean needMicroSeconds = maxProgress >= 3600000;
            if (remaining >= 0) {
                setRemainTimeText(PlayTools.formatDuration(remaining, needMicroSeconds));
            }
            String description = QyContext.j().getResources().getString(R.string.REMAINING_TIME_DESCRIPTION, PlayTools.formatDurationHms(remaining));
            remainTimeText.setContentDescription(description);
        }
    }

    @Override
    public void setCurvePoints(List<Point> pointList) {
        progressSeekBar.setCurvePoints(pointList);
        if (!CollectionUtils.isEmpty(pointList)) {
            sendStatistics("lvjing");
        }
    }

    @Override
    public void setViewPoints(List<ViewPoint> viewPointInfoList) {
        if (viewPointInfoList == null) {
            return;
        }

        List<MultiModeSeekBar.Snippet> snippetList = new ArrayList<>();
        for (ViewPoint viewPoint : viewPointInfoList) {
            snippetList.add(new MultiModeSeekBar.Snippet(viewPoint.getSp(), viewPoint.getEp()));
        }

        progressSeekBar.setSnippetData(snippetList);
    }

    @Override
    public void setBottomSnippets(List<MultiModeSeekBar.MultiModePoint> modedPointInfoList) {
        if (progressSeekBar != null) {
            progressSeekBar.setTitleTailPoints(modedPointInfoList);
        }
    }

    @Override
    public void setWonderfulPoints(List<MultiModeSeekBar.MultiModePoint> modedPointInfoList, List<MultiModeSeekBar.MultiModePoint> viewPointInfoList) {
        if (progressSeekBar != null) {
            progressSeekBar.setWonderfulPoints(modedPointInfoList, viewPointInfoList);
        }
        if (!CollectionUtils.isEmpty(modedPointInfoList)) {
            sendStatistics("kandian");
        }
    }

    @Override
    public boolean isPreviewing() {
        return presenter != null && presenter.isPreviewing();
    }

    @Override
    public void updateMaxProgress() {
        if (presenter != null && progressSeekBar != null && lockScreenSeekBar != null) {
            int maxProgress = (int) presenter.getDuration();
            setMaxProgress(maxProgress);
            lockScreenSeekBar.setMax(maxProgress);
        }
    }

    /**
     * The text is set first; the view and its spacer are resized only when the length differs from
     * remainTimeLength.
     */
    public void setRemainTimeText(String text) {
        remainTimeText.setText(text);
        if (remainTimeLength != text.length()) {
            remainTimeLength = text.length();
            final int extra = updateTextViewWidth(remainTimeText, remainTimeLength);
            setSpaceWidth(extra, remainTimeSpace);
        }
    }

    @Override
    public void onEpisodeSet(int newEpisode) {
    }

    @Override
    public boolean isLockSeekBarVisible() {
        return lockScreenSeekBar != null && lockScreenSeekBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setLockSeekBarVisible(boolean isVisible) {
        if (!lockScreenSeekEnabled) {
            return;
        }
        lockScreenSeekBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLockSeekBarTouchEnabled(boolean enabled) {
        if (lockScreenSeekBar != null) {
            if (enabled) {
                lockScreenSeekBar.setOnTouchListener(null);
                return;
            }
            // Swallow all touches while disabled.
            lockScreenSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        this.playerClickListener = listener;
    }

    /**
     * Hook invoked when the bottom bar was shown or hidden.
     */
    protected void onBottomVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void updatePlayState(boolean isPlaying, boolean animate) {
        if (!ComponentDescriptions.hasFlag(featureFlags, 2L)) {
            return;
        }
        if (PlayTools.isSupportedDevice()) {
            if (playPauseAnimation != null && playPauseIcon != null) {
                float abs = Math.abs(playPauseAnimation.getSpeed());
                playPauseAnimation.setSpeed(!isPlaying ? -abs : abs);
                if (animate && isShowing()) {
                    playPauseIcon.setVisibility(View.INVISIBLE);
                    playPauseAnimation.setVisibility(View.VISIBLE);
                    if (isPlaying) {
                        playPauseAnimation.resumeAnimation();
                        return;
                    }
                    playPauseAnimation.playAnimation();
                    return;
                }
                updatePlayPauseIcon(isPlaying);
                return;
            }
        }
        updatePlayPauseIcon(isPlaying);
    }

    /**
     * Shows the static icon for the state, hides the animation view and updates the description;
     * does nothing once release has cleared context.
     */
    protected void updatePlayPauseIcon(boolean isPlaying) {
        if (context != null) {
            playPauseIcon.setVisibility(View.VISIBLE);
            playPauseAnimation.setVisibility(View.INVISIBLE);
            String iconName = isPlaying ? "base_pause" : "base_play";
            playPauseIcon.loadAnimationInternal(iconName, IconStyles.createDefaultIconShadow());
            updatePlayPauseDescription(isPlaying);
        }
    }

    protected void updateBitRateTextColor() {
        // VIP color only for a type 1 rate chosen manually; auto rate or any other type uses the
        // normal color.
        if (currentRate != null && currentRate.getType() == 1 && !presenter.isAutoRate()) {
            bitRateText.setTextColor(context.getResources().getColorStateList(R.color.BUTTON_TEXT_VIP));
        } else {
            bitRateText.setTextColor(context.getResources().getColorStateList(R.color.BUTTON_TEXT));
        }
    }

    /**
     * Resolves the current rate, preferring presenter.getFenleNex over the selected info's current
     * rate, and retries from getBitRateInfo when the rate is 0. A manually chosen zqyh rate shows
     * an empty text with the arrow; any other rate shows its text without the arrow. With no rate
     * resolved the views keep their state.
     */
    protected void updateBitRateView() {
        if (presenter == null || bitRateText == null) {
            return;
        }
        boolean isEnabledBitRate = isBitRateEnabled();
        if (!isEnabledBitRate) {
            bitRateText.setVisibility(View.GONE);
            bitRateArrow.setVisibility(View.GONE);
            ViewUtils.goneView(bitRateContainer);
            ViewUtils.goneView(bitRateLayout);
            return;
        } else {
            ViewUtils.visibleView(bitRateLayout);
        }
        BitRateInfo bitRateInfo = presenter.getSelectedBitRateInfo();
        if (bitRateInfo != null) {
            final FenleNex rate = presenter.getFenleNex();
            if (rate != null) {
                currentRate = rate;
            } else {
                currentRate = bitRateInfo.getCurrentBitRate();
            }
        }
        if (currentRate == null) {
            return;
        }
        bitRateLayout.setOnClickListener(this);
        // A rate value of 0 triggers a second lookup from the full bit rate info.
        if (currentRate.getRate() == 0) {
            bitRateInfo = presenter.getBitRateInfo();
            if (bitRateInfo != null && bitRateInfo.getCurrentBitRate() != null) {
                final FenleNex rate = presenter.getFenleNex();
                if (rate != null) {
                    currentRate = rate;
                } else {
                    currentRate = bitRateInfo.getCurrentBitRate();
                }
            }
        }
        if (isRateDownloadedZqyh(currentRate) && !presenter.isAutoRate()) {
            bitRateText.setVisibility(View.VISIBLE);
            bitRateText.setText("");
            if (isEnabledBitRate) {
                bitRateArrow.setVisibility(View.VISIBLE);
                ViewUtils.visibleView(bitRateContainer);
            } else {
                bitRateArrow.setVisibility(View.GONE);
                ViewUtils.goneView(bitRateContainer);
            }
            refreshDanmakuState();
            if (QyContext.N(context)) {
                bitRateText.setContentDescription(context.getString(R.string.RATE_ZQYH_DESCRIPTION));
            }
        } else {
            bitRateText.setVisibility(View.VISIBLE);
            bitRateArrow.setVisibility(View.GONE);
            ViewUtils.goneView(bitRateContainer);
            updateBitRateTextColor();
            String text = FenleNexTexts.getRateText(context, currentRate, presenter.isAutoRate());
            bitRateText.setText(text);

            if (isAlphanumeric(text)) {
                bitRateText.setTypeface(FontLoader.getTypeface(context, "IQYHT-Medium"));
            } else {
                bitRateText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }
            if (TalriTiaHelper.isTalriTia()) {
                // TalriTia mode uses size 23 for alphanumeric rate texts and 21 for others.
                bitRateText.setTextSize(1, isAlphanumeric(text) ? 23.0F : 21.0F);
            }
            if (QyContext.N(context)) {
                bitRateText.setContentDescription(text);
            }
        }
    }

    /**
     * Sets the audio label by show type: 4 gives "Hi·Res", 1 maps sound channels 2 or 3, 4 and
     * others to three strings, 2 uses the description only for special tracks, other types use the
     * description. Empty, default or none texts hide the label and show the divider; any other
     * text hides the divider.
     */
    protected void updateAudioTrackText() {
        if (presenter == null || audioTrackLabel == null) {
            return;
        }

        if (isMultiRateEnabled() && !AudioLabelSettings.getInstance().isLabelHidden()) {
            audioTrackLabel.setVisibility(View.VISIBLE);
            audioTrackLabel.setText(R.string.AUDIO_LABEL_DEFAULT);
            audioTrackLabel.setTextColor(context.getResources().getColorStateList(R.color.BUTTON_TEXT));
            AudioTrack audioTrack = getCurrentAudioTrack();
            // Without a current track the label keeps the default text and the divider is left as
            // it was.
            if (audioTrack != null) {
                if (audioTrack.getShowType() == 4) {
                    audioTrackLabel.setText("Hi·Res");
                } else if (audioTrack.getShowType() == 1) {
                    switch (audioTrack.getSoundChannel()) {
                        case 2:
                        case 3:
                            audioTrackLabel.setText(R.string.SOUND_CHANNEL_TWO_THREE);
                            break;
                        case 4:
                            audioTrackLabel.setText(R.string.SOUND_CHANNEL_FOUR);
                            break;
                        default:
                            audioTrackLabel.setText(R.string.SOUND_CHANNEL_DEFAULT);
                            break;
                    }
                } else if (audioTrack.getShowType() == 2) {
                    if (isSpecialAudioTrack(audioTrack)) {
                        audioTrackLabel.setText(audioTrack.getAudioTrackDesc());
                    }
                } else {
                    audioTrackLabel.setText(audioTrack.getAudioTrackDesc());
                }

                String desc = audioTrackLabel.getText().toString();
                if (!TextUtils.isEmpty(desc) && !TextUtils.equals(desc, QyContext.j().getString(R.string.AUDIO_LABEL_DEFAULT)) && !TextUtils.equals(desc, QyContext.j().getString(R.string.AUDIO_LABEL_NONE))) {
                    ViewUtils.goneView(dividerView);
                } else {
                    audioTrackLabel.setVisibility(View.GONE);
                    ViewUtils.visibleView(dividerView);
                }

                // Normal color when authorized, VIP color otherwise.
                if (isHimeroAudioAuthed()) {
                    audioTrackLabel.setTextColor(context.getResources().getColorStateList(R.color.BUTTON_TEXT));
                } else {
                    audioTrackLabel.setTextColor(context.getResources().getColorStateList(R.color.BUTTON_TEXT_VIP));
                }
            }
        } else {
            audioTrackLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Enabled only with the speed flag and, when a presenter exists, isVipShowing true and
     * isInited false.
     */
    protected boolean isPlaybackSpeedEnabled() {
        if (!ComponentDescriptions.hasFlag(featureFlags, 17179869184L)) {
            return false;
        }

        if (presenter != null) {
            if (!presenter.isVipShowing()) {
                return false;
            } else if (presenter.isInited()) {
                return false;
            }
        }


        return true;
    }

    protected boolean isExtraClickEnabled() {
        return false;
    }

    protected boolean shouldUseAnimation() {
        return true;
    }

    /**
     * Called from initViews, which does not use the returned marker.
     */
    protected ComponentMarker createSubMenu() {
        return null;
    }

    @Override
    public void applyDanmakuState(int mode) {
        // Hides every danmaku control without a presenter, in audio mode or when danmaku is
        // blocked. Otherwise the config flag and module must both be on; the barrage setting icon
        // and send-message entry appear only when open, the bullet count badge only when closed.
        if (presenter == null || presenter.isAudioMode() || presenter.isDanmakuBlocked()) {
            danmakuStateImage.setVisibility(View.GONE);
            danmakuIcon.setVisibility(View.GONE);
            barrageSetIcon.setVisibility(View.GONE);
            sendMessageLayout.setVisibility(View.GONE);
            return;
        }
        final boolean isOpen = DanmakuStates.isOpen(mode);
        final boolean isEnableDanmakuModule = presenter.isDanmakuModuleEnabled();
        final boolean danmakuEnableConfig = ComponentDescriptions.hasFlag(featureFlags, 2147483648L);
        int curSreenWidth = ScreenUtils.getScreenWidth(context);
        // Wide enough unless a super large font meets a screen under 715 dp or an extra large font
        // one under 680 dp; e.g. an extra large font at 660 dp hides the barrage setting icon.
        boolean isWideEnough = !(FontSizeUtils.isSuperLargeFont() && curSreenWidth < superLargeFontMinScreenWidth
                || FontSizeUtils.isExtraLargeFont() && curSreenWidth < extraLargeFontMinScreenWidth);
        final boolean isEnableBarrageSet = ComponentDescriptions.hasFlag(featureFlags, 4294967296L) && isWideEnough;
        PlayerSdkLog.e("PLAY_SDK", "{LandscapeBaseBottomComponent}", " >> updateDanmakuDrawable isEnableDanmakuModule = ", isEnableDanmakuModule, ", danmakuEnableConfig = ", danmakuEnableConfig, ", isOpen = ", isOpen, ", danmakuState = ", mode);
        if (danmakuEnableConfig && isEnableDanmakuModule) {
            danmakuIcon.setVisibility(View.VISIBLE);
            if (danmakuState != mode) {
                danmakuState = mode;
                updateDanmakuIcon(mode);
            }
            barrageSetIcon.setVisibility(isOpen && isEnableBarrageSet ? View.VISIBLE : View.GONE);
            final boolean isShowSendMsgIcon = presenter.isSendMessageEnabled();
            if (isOpen && isShowSendMsgIcon) {
                // Visibility is applied in the callback, which runs after layout when the width
                // mode needs the hint measured.
                adjustSendMessageWidth(new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        if (sendMessageLayout != null) {
                            sendMessageLayout.setVisibility(isOpen && isShowSendMsgIcon ? View.VISIBLE : View.GONE);
                        }
                    }
                });
                updateSendMessageHint();
            } else {
                if (sendMessageLayout != null) {
                    sendMessageLayout.setVisibility(View.GONE);
                }
            }
            final int bulletNumResId = getBulletNumResId(presenter.getPlayerInfo());
            if (!isOpen && bulletNumResId != 0) {
                danmakuStateImage.setImageResource(bulletNumResId);
                danmakuStateImage.setVisibility(View.VISIBLE);
            } else {
                danmakuStateImage.setVisibility(View.GONE);
            }
        } else {
            danmakuStateImage.setVisibility(View.GONE);
            danmakuIcon.setVisibility(View.GONE);
            barrageSetIcon.setVisibility(View.GONE);
            sendMessageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSendMessageVisible(boolean visible) {
        sendMessageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Without the module hint, builds DANMAKU_SEND_HINT with its first two characters in #00E038
     * and sets it unless a SpannedString with the same characters is shown; with it, asks the
     * danmaku module and falls back to DANMAKU_SEND_DEFAULT_HINT on an empty reply.
     */
    public void updateSendMessageHint() {
        if (sendMessageHint == null) {
            return;
        }
        if (!DanmakuHintConfig.isModuleHintEnabled()) {
            SpannableString hint = new SpannableString(context.getString(R.string.DANMAKU_SEND_HINT));
            hint.setSpan(new ForegroundColorSpan(Color.parseColor("#00E038")), 0, 2, 33);
            if (!(sendMessageHint.getText() instanceof SpannedString)) {
                setTextIfChanged(sendMessageHint, hint);
                return;
            }
            if (!sendMessageHint.getText().toString().equals(hint.toString())) {
                setTextIfChanged(sendMessageHint, hint);
            }
        } else {
            String dataFromModule = (String) ModuleManager.getInstance().getDanmakuModule()
                    .getDataFromModule(DanmakuExBean.obtain(108));
            String hint = TextUtils.isEmpty(dataFromModule) ? context.getString(R.string.DANMAKU_SEND_DEFAULT_HINT) : dataFromModule;
            setTextIfChanged(sendMessageHint, hint);
        }
    }

    /**
     * Maps the four bullet count texts to badge drawables; any other text, or missing info, gives
     * 0, which hides the badge.
     */
    protected int getBulletNumResId(PlayerInfo playerInfo) {
        int bulletNumResId = 0;
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            String bulletNum = playerInfo.getVideoInfo().getBulletNumText();
            if ("1000+".equals(bulletNum)) {
                bulletNumResId = R.drawable.BULLET_1000;
            } else if ("5000+".equals(bulletNum)) {
                bulletNumResId = R.drawable.BULLET_5000;
            } else if ("1w+".equals(bulletNum)) {
                bulletNumResId = R.drawable.BULLET_10K;
            } else if ("10w+".equals(bulletNum)) {
                bulletNumResId = R.drawable.BULLET_100K;
            }
        }

        return bulletNumResId;
    }

    /**
     * Calls presenter.showVipTip and sends the minify click with mask value 1.
     */
    protected void performMinifyClick() {
        if (presenter != null) {
            presenter.showVipTip();
        }

        if (playerClickListener != null) {
            long landscapeMiniMask = ComponentMasks.withLandscapeType(1L);
            playerClickListener.onData(landscapeMiniMask, null);
        }
    }

    /**
     * The target state is the inverse of presenter.isFullScreen(); a blocked component shows the
     * toast instead.
     */
    public void performDanmakuToggle() {
        if (isInteractionBlocked()) {
            ToastUtils.showToast(context, R.string.SEEK_DISABLED_TIP);
            return;
        }
        toggleDanmaku(!presenter.isFullScreen());
    }

    /**
     * With half mode supported, the presenter's current index becomes the new state; otherwise the
     * presenter's visibility is set and the state becomes 1 or 0.
     */
    protected void toggleDanmaku(boolean isToOpen) {
        PlayerSdkLog.e("PLAY_SDK", "{LandscapeBaseBottomComponent}", " >> performDanmakuClick: isToOpen = ", isToOpen);
        if (presenter == null) {
            return;
        }

        if (isBarrageHalfSupported()) {
            int newState = presenter.getCurrentIndex();
            PlayerSdkLog.e("PLAY_SDK", "{LandscapeBaseBottomComponent}", " >> performDanmakuClick newState = ", newState);
            applyDanmakuState(newState);
            return;
        }

        presenter.setVisible(isToOpen);
        applyDanmakuState(isToOpen ? 1 : 0);
    }

    protected boolean isBarrageHalfSupported() {
        return false;
    }

    protected void updateDanmakuIcon(int state) {
        if (danmakuIcon == null) {
            return;
        }
        final String iconName = getBarrageIconName(state);
        danmakuIcon.loadAnimationInternal(iconName, IconStyles.createDefaultIconShadow());
    }

    /**
     * Maps 0 to off, 1 to on, 2 to half when supported or on otherwise, and any other value to
     * off.
     */
    protected final String getBarrageIconName(int state) {
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    return "base_barrage_off";
                }
                if (isBarrageHalfSupported()) {
                    return "base_barrage_half";
                }
            }
            return "base_barrage_on";
        }
        return "base_barrage_off";
    }

    @Override
    public void refreshDanmakuState() {
        if (presenter != null) {
            int danmakuState = presenter.getDefinition();
            applyDanmakuState(danmakuState);
        }
    }

    /**
     * Sizes the send-message entry according to the configured width mode, then runs the callback.
     */
    private void adjustSendMessageWidth(final SuccessCallback callback) {
        // Width modes 2 and 3 first stretch the entry to MATCH_PARENT, then after layout keep that
        // while the hint is narrower than 290 dp or fix it at 290 dp; other modes wrap content.
        // The callback runs whenever the hint view exists, posted in the first case and at once
        // otherwise.
        if (sendMessageHint == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = sendMessageLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int configType = getSendMessageWidthConfig();
        if (configType == 2 || configType == 3) {
            final ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                sendMessageLayout.setLayoutParams(layoutParams);
            }
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            sendMessageHint.post(new Runnable() {
                @Override
                public void run() {
                    final int sendMsgHintWidth = sendMessageHint.getWidth();
                    int adMsgSquarePxWidth = DensityUtil.dip2px(context, 290.0F);
                    int srcMsgSquarePxWidth = DensityUtil.dip2px(context, 190.0F);
                    if (marginLayoutParams != null) {
                        // E.g. a measured hint of 300 dp is at least 290 dp, so the entry is fixed
                        // at 290 dp; a 200 dp hint keeps MATCH_PARENT.
                        int newValue = sendMsgHintWidth < adMsgSquarePxWidth ? ViewGroup.LayoutParams.MATCH_PARENT : adMsgSquarePxWidth;

                        if (marginLayoutParams.width != newValue) {
                            marginLayoutParams.width = newValue;
                            sendMessageLayout.setLayoutParams(marginLayoutParams);
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } else {
            if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                sendMessageLayout.setLayoutParams(layoutParams);
            }

            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Toggles playback from the presenter's current state, swaps in the animation view on
     * supported devices, and reports the new playing state with mask value 2.
     */
    public void performPlayPauseClick() {
        if (presenter != null) {
            boolean oldValue = presenter.isPlaying();
            presenter.playOrPause(!oldValue);
            if (PlayTools.isSupportedDevice()) {
                if (playPauseIcon != null && playPauseAnimation != null) {
                    playPauseIcon.setVisibility(View.INVISIBLE);
                    playPauseAnimation.setVisibility(View.VISIBLE);
                }
            }
            if (playerClickListener != null) {
                long landscapePlayPauseMask = ComponentMasks.withLandscapeType(2L);
                playerClickListener.onData(landscapePlayPauseMask, !oldValue);
            }
        }
    }

    /**
     * Sends the audio track click and then passes 15 to presenter.setProgressValue, so presenter
     * must be set.
     */
    private void performAudioTrackClick() {
        if (playerClickListener != null) {
            long landscapeAudioTrackMask = ComponentMasks.withLandscapeType(67108864L);
            playerClickListener.onData(landscapeAudioTrackMask, null);
        }

        presenter.setProgressValue(15);
    }

    private void showAudioTrackText(String text) {
        setTextIfChanged(audioTrackButton, text);
        audioTrackButton.setVisibility(View.VISIBLE);
    }

    /**
     * Taps within 1500 ms of the last accepted tap are ignored, e.g. taps at 0, 800 and 1600 ms
     * act at 0 and 1600. The time is stored before the null-rate check, so a tap with no rate
     * still opens a new window; setProgressValue(1) is skipped for rate 0.
     */
    protected void performRateSwitch() {
        if (System.currentTimeMillis() - lastRateClickTime < 1500L) {
            return;
        }
        lastRateClickTime = System.currentTimeMillis();
        if (currentRate == null) {
            PlayerLog.warn("{LandscapeBaseBottomComponent}", "current bit stream is null");
            return;
        }

        if (playerClickListener != null) {
            long landscapeRateMask = ComponentMasks.withLandscapeType(16777216L);
            playerClickListener.onData(landscapeRateMask, currentRate);
        }
        if (currentRate.getRate() != 0 && presenter != null) {
            presenter.setProgressValue(1);
        }
    }

    /**
     * Shows a text toast while presenter.isKSinging() is true; otherwise sends album, tv and cid
     * ids in a bundle with mask value 17179869184 and passes 11 to setProgressValue. presenter
     * must be set, as isKSinging is read first.
     */
    protected void performSingClick() {
        PlayerLog.warn("{LandscapeBaseBottomComponent}", "performChangeSpeedClick");
        if (presenter.isKSinging()) {
            ToastUtils.showTextToast(context, "抱歉，为保证唱歌体验，K歌中无法使用");
            return;
        }

        if (playerClickListener != null) {
            long landscapeKsingMask = ComponentMasks.withLandscapeType(17179869184L);
            Bundle data = new Bundle();
            data.putString("aid", PlayerInfoUtils.getAlbumId(presenter.getPlayerInfo()));
            data.putString("qpid", PlayerInfoUtils.getTvId(presenter.getPlayerInfo()));
            data.putString("cid", "" + PlayerInfoUtils.getCid(presenter.getPlayerInfo()));
            playerClickListener.onData(landscapeKsingMask, data);
        }

        if (presenter != null) {
            presenter.setProgressValue(11);
        }
    }

    /**
     * Acts only with a listener: sets endtp to 4 on the presenter, then sends the next-episode
     * click.
     */
    protected void performPlayNextClick() {
        if (playerClickListener != null) {
            PlayerSdkLog.d("PLAY_SDK", "{LandscapeBaseBottomComponent}", " performPlayNextClick");
            presenter.setTitle("endtp", "4");
            long landscapeNextMask = ComponentMasks.withLandscapeType(268435456L);
            playerClickListener.onData(landscapeNextMask, null);
        }
    }

    /**
     * Asset loaded by the delayed init; a subclass returning an empty name skips the whole delayed
     * setup.
     */
    protected String getPauseToPlayAnimFile() {
        return "player_pause_to_play_anim_v2.json";
    }

    @Override
    public void onBottomPanelVisibilityChanged(boolean isBottomPanelVisible) {
        if (isBottomPanelVisible) {
            if (audioTrackButton != null && audioTrackButton.getVisibility() == View.VISIBLE) {
                audioTrackButton.setVisibility(View.GONE);
            }
        } else {
            updateAudioTrackButton();
        }
        updateBitRateView();
        updateAudioTrackText();
    }

    /**
     * In curve mode the bottom margin becomes the captured base plus 10 dp. On notched screens
     * both side spaces become status bar height plus 10 dp, which casts context to Activity.
     */
    protected void adjustBottomMargins() {
        if (CurveModeUtils.isCurveModeEnabled()) {
            int dp10 = DensityUtil.dpToPx(10.0F);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            // The margin is the original layout margin plus 10 dp, so repeated calls do not
            // accumulate.
            if (baseBottomMargin == Integer.MIN_VALUE) {
                baseBottomMargin = mlp.bottomMargin;
            }
            mlp.bottomMargin = baseBottomMargin + dp10;
            bottomLayout.setLayoutParams(mlp);
        }
        if (NotchUtils.hasNotch(bottomLayout)) {
            int space = DensityUtil.getStatusBarHeight((Activity) context) + DensityUtil.dpToPx(10.0F);
            if (startSpace != null) {
                startSpace.getLayoutParams().width = space;
            }
            if (endSpace != null) {
                endSpace.getLayoutParams().width = space;
            }
        }
    }

    /**
     * Completion hook for adjustSendMessageWidth, run once the entry width is settled.
     */
    private interface SuccessCallback {
        void onSuccess();
    }

}
