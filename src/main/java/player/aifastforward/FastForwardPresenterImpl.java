/*
 * Drives the AI fast-forward popup shown during seek and speed-up gestures: loadHotData turns the
 * video's hot points into a guidance array, and handleFastForward builds a bean at each gesture
 * start or end and hands it to the popup view. The progress callbacks then refresh the popup text
 * through getTipText. Presenter and FastForwardViewImpl call each other: the view asks getTipText
 * for text, which reads currentBean, the bean it was just given. When a gesture ends on a
 * JUMP_NEXT_TIP result, the player seeks to the next guidance point and a bottom tip offers
 * cancelJump, which seeks back. currentBean, previousBean, nextJumpPosition and previewUrl are
 * state shared and mutated by all these paths.
 */
package player.aifastforward;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.VideoHotInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.videoview.panelservice.aifastforward.bean.AIFastForwardBean;
import com.iqiyi.videoview.panelservice.aifastforward.bean.AIFastForwardContentType;
import com.iqiyi.videoview.panelservice.aifastforward.model.AIFastForwardGuidence;
import com.iqiyi.videoview.playerpresenter.gesture.AIJumpHighLightUtils;

import com.velreren.baselib.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

import app.player4.PlayerController;

import com.velreren.video.child.R;

import app.screen.DensityUtil;

import app.player.stats.PlayerStatsReporter;

import app.player11.FontLoader;
import app.player11.FontSizeUtils;

import app.sync.SyncHolder;

import timeformat.TimeFormatUtils;

import app.ui.panel.TipMessage;

import app.utils.SpManager;

import org.velreren.context.QyContext;

/**
 * Seek type 0 is the seek gesture, seek type 1 is the speed-up (beisu) gesture.
 */
public class FastForwardPresenterImpl implements FastForwardPresenter {

    private SyncHolder aiHelper;
    private FastForwardView view;
    private PlayerController player;
    private Activity activity;
    /**
     * Bean for the gesture in progress, null when no popup is up; getTipText reads it and may
     * rewrite its position or content type.
     */
    private AIFastForwardBean currentBean;
    /**
     * Bean of the last ended gesture, kept so cancelJump can tell its seek type and so
     * getTipText's updates reach it; cleared when an end produced no jump tip.
     */
    private AIFastForwardBean previousBean;
    /**
     * Guidance points from loadHotData or setGuidences; every scan takes the first entry in array
     * order that passes its threshold.
     */
    private AIFastForwardGuidence[] guidences;
    private FastForwardListener listener;
    /**
     * Position the gesture is judged from (the gesture's target when in range, else the player's
     * position), and where cancelJump seeks back to.
     */
    private long currentPosition;
    private String previewUrl;
    /**
     * Jump target found by resolveContentType or findNextJumpPosition, -1 after resolveContentType
     * finds none.
     */
    private long nextJumpPosition;
    /**
     * Set by getTipText once no guidance lies beyond the 10 s window; reset when a gesture ends.
     */
    private boolean lastPeriodReached = false;
    /**
     * Guards loadHotData so hot points load once until reset.
     */
    private boolean dataLoaded = false;

    /**
     * Main-looper handler; message 1 clears the current bean and dismisses the popup, and
     * handleFastForward removes pending message 1 before showing a new popup so a queued dismiss
     * doesn't close it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    currentBean = null;
                    view.dismiss();
                    break;
            }

        }
    };

    /**
     * Creates the popup view and wires it back to this presenter so the view can call getTipText.
     */
    public FastForwardPresenterImpl(Activity activity, PlayerController player, ViewGroup anchorView) {
        this.activity = activity;
        this.player = player;
        this.view = new FastForwardViewImpl(activity, anchorView);
        this.view.setPresenter(this);
        this.aiHelper = new SyncHolder(this);
    }

    private AIFastForwardBean buildBean(int seekType, AIFastForwardContentType contentType, long position, long startPosition, boolean isVisiable, String url, int offsetY, boolean hasPreviewImage) {
        AIFastForwardBean bean = new AIFastForwardBean();
        bean.setSeekType(seekType);
        bean.setContentType(contentType);
        bean.setPosition(position);
        bean.setStartPosition(startPosition);
        bean.setVisible(isVisiable);
        bean.setUrl(url);
        bean.setOffsetY(offsetY);
        bean.setHasPreviewImage(hasPreviewImage);
        return bean;
    }

    /**
     * Picks the popup content and, as a side effect, sets nextJumpPosition and previewUrl. A
     * disabled player wins first; then a JUMP_NEXT popup still showing becomes JUMP_NEXT_TIP when
     * the argument is 1, returning before the reset so the earlier jump target stays. Otherwise
     * guidances are scanned for the first point more than 10 s past currentPosition.
     */
    private AIFastForwardContentType resolveContentType(int seekType) {
        if (this.player != null && this.player.isAiFastForwardDisabled()) {
            return AIFastForwardContentType.NOT_SUPPORT;
        }
        if (this.view.isTipShowing() && this.currentBean != null) {
            if (seekType == 1 && this.currentBean.getContentType() == AIFastForwardContentType.JUMP_NEXT) {
                return AIFastForwardContentType.JUMP_NEXT_TIP;
            }
        }
        previewUrl = "";
        nextJumpPosition = -1;
        if (player != null) {
            PlayerInfo info = player.getCurrentPlayerInfo();
            if (info != null && info.getVideoInfo() != null) {
                if (info.getVideoInfo().isSupportAIFastForward() && (guidences != null && guidences.length > 0)) {
                    final int guidenceLength = guidences.length;
                    for (int i = 0; i < guidenceLength; i++) {
                        AIFastForwardGuidence guidence = guidences[i];
                        // With currentPosition 60,000 and points 65,000 and 80,000, 65,000 is not
                        // past 70,000, so 80,000 becomes the target.
                        if (guidence.progressMillii > currentPosition + 10 * 1000) {
                            this.nextJumpPosition = guidence.progressMillii;
                            previewUrl = guidence.screenUrl;
                            return AIFastForwardContentType.JUMP_NEXT;
                        }
                    }
                    // Guidance exists but none lies beyond the window.
                    return AIFastForwardContentType.LAST_PERIOD;


                } else {
                    return AIFastForwardContentType.NOT_SUPPORT;
                }
            } else {
                return AIFastForwardContentType.NONE;
            }
        }
        return AIFastForwardContentType.NONE;
    }


    /**
     * Same scan as resolveContentType but from any position, storing the hit in nextJumpPosition;
     * returns -1 when guidances are empty or all lie within 10 s of the position, leaving
     * nextJumpPosition unchanged.
     */
    private long findNextJumpPosition(long position) {
        if (guidences != null && guidences.length > 0) {
            final int guidenceLength = guidences.length;
            for (int i = 0; i < guidenceLength; i++) {
                AIFastForwardGuidence guidence = guidences[i];
                if (guidence.progressMillii > position + 10 * 1000) {
                    this.nextJumpPosition = guidence.progressMillii;
                    return this.nextJumpPosition;
                }
            }
            return -1;
        }
        return -1;
    }


    /**
     * Needs a non-null player; true when the video supports AI fast-forward and at least one
     * gesture type is enabled.
     */
    private boolean canFastForward() {
        PlayerInfo info = player.getCurrentPlayerInfo();
        if (info != null && info.getVideoInfo() != null) {
            if (info.getVideoInfo().isSupportAIFastForward()) {
                return isBeisuEnabled() || isSeekEnabled();
            }
        }
        return false;
    }

    /**
     * The jump tip is suppressed once getTipText has marked the last period.
     */
    private boolean shouldShowJumpTip(AIFastForwardContentType contentType) {
        return contentType == AIFastForwardContentType.JUMP_NEXT_TIP && !lastPeriodReached;
    }


    /**
     * Undo action of the bottom tip: restores the control panel, seeks back to currentPosition
     * when it lies strictly inside (0, duration), and reports the cancel under the previous bean's
     * seek type.
     */
    private void cancelJump() {
        if (player != null) {
            player.updateControlPanel(true, false);
        }
        if (player != null && currentPosition > 0 && currentPosition < player.getDuration()) {
            player.seekTo((int) currentPosition);
            if (previousBean != null) {
                if (previousBean.getSeekType() == 0) {
                    PlayerStatsReporter.reportPlayerStats("AI_seek_skip", "AI_skip_cancel", player.getCurrentPlayerInfo(), player.getCurrentPosition());
                } else {
                    PlayerStatsReporter.reportPlayerStats("AI_beisu_skip", "AI_skip_cancel", player.getCurrentPlayerInfo(), player.getCurrentPosition());
                }
            }
        }
    }


    /**
     * Posts the bottom tip for an ended gesture; only JUMP_NEXT_TIP gets the cancel title and the
     * left click that runs cancelJump.
     */
    private void showTip(AIFastForwardBean bean) {
        if (player != null) {
            TipMessage tip = new TipMessage(1007);
            tip.setSelected(false);
            tip.setAutoDismiss(true);
            tip.setSubtitle(bean.getContentType().getText());
            tip.setTag("ai_fast_forward_tip");
            if (bean.getContentType() == AIFastForwardContentType.JUMP_NEXT_TIP) {
                tip.setTitle(activity.getString(R.string.aiSkipCancel));
                tip.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelJump();
                    }
                });
            }
            player.showBottomTip(tip);
        }
    }

    private boolean isPlayingState() {
        return player != null && player.getPlayState() == 2;
    }


    /**
     * Builds the popup text for currentBean, or null when there is none; a negative position means
     * the player's current position. For JUMP_NEXT, once the position comes within 10 s of the
     * target, the target moves to the next point past that window, or the content switches to
     * LAST_PERIOD when none remains, and previousBean follows the same change.
     */
    @Override
    public SpannableString getTipText(long predictedPlaybackPosition) {
        if (currentBean != null) {
            if (predictedPlaybackPosition < 0) {
                predictedPlaybackPosition = player.getCurrentPosition();
            }
            if (currentBean.getContentType() == AIFastForwardContentType.JUMP_NEXT) {
                String prePositionStr = TimeFormatUtils.formatTime(predictedPlaybackPosition);
                String nextPositionStr = TimeFormatUtils.formatTime(currentBean.getPosition());
                // Target 80,000 and position 72,000: 82,000 is at least 80,000, so
                // findNextJumpPosition looks for a point past 82,000.
                if (predictedPlaybackPosition + 10 * 1000 >= currentBean.getPosition()) {
                    long nextPosition = findNextJumpPosition(predictedPlaybackPosition);
                    if (nextPosition <= 0) {
                        lastPeriodReached = true;
                        if (previousBean != null) {
                            previousBean.setContentType(AIFastForwardContentType.LAST_PERIOD);
                        }
                        currentBean.setContentType(AIFastForwardContentType.LAST_PERIOD);
                        String retText = AIFastForwardContentType.LAST_PERIOD.getText();
                        return new SpannableString(retText);
                    } else {
                        if (previousBean != null) {
                            previousBean.setPosition(nextPosition);
                        }
                        currentBean.setPosition(nextPosition);
                        nextPositionStr = TimeFormatUtils.formatTime(nextPosition);
                    }

                }


                // Seek gesture: the format takes only the target time.
                if (currentBean.getSeekType() == 0) {
                    String retText = String.format(activity.getResources().getString(R.string.aiSeekTipFormat), nextPositionStr);
                    SpannableString spannableString = new SpannableString(retText);
                    int idx = retText.indexOf(activity.getResources().getString(R.string.aiSeekTipMarker));
                    // The highlight runs from two characters after the marker to two before the
                    // end, so a marker at 5 in a 20-character string styles 7 to 18; a marker at 0
                    // or absent skips styling.
                    if (idx > 0) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.aiTipHighlight));
                        spannableString.setSpan(foregroundColorSpan, idx + 2, retText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // TypefaceSpan(Typeface) needs API 28, so older devices keep only the
                        // colour.
                        if (Build.VERSION.SDK_INT >= 28) {
                            SpanCompat.warmUp();
                            TypefaceSpan timeSpan1 = TypefaceSpanFactory.createTypefaceSpan(FontLoader.getTypeface(activity, "IQYHT-Medium"));
                            spannableString.setSpan(timeSpan1, idx + 2, retText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    return spannableString;
                } else {
                    // Speed-up gesture: the content type's text is a format filled with the
                    // current and target times.
                    String retText = String.format(currentBean.getContentType().getText(), prePositionStr, nextPositionStr);
                    SpannableString spannableString = new SpannableString(retText);
                    int idx = retText.indexOf(activity.getResources().getString(R.string.aiBeisuTipMarker));
                    if (idx > 0) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.aiTipHighlight));
                        spannableString.setSpan(foregroundColorSpan, idx + 2, retText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (Build.VERSION.SDK_INT >= 28) {
                            SpanCompat.warmUp();
                            TypefaceSpan timeSpan1 = TypefaceSpanFactory.createTypefaceSpan(FontLoader.getTypeface(activity, "IQYHT-Medium"));
                            spannableString.setSpan(timeSpan1, idx + 2, retText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpanCompat.warmUp();
                            TypefaceSpan timeSpan2 = TypefaceSpanFactory.createTypefaceSpan(FontLoader.getTypeface(activity, "IQYHT-Medium"));
                            // A second typeface span covers index 1 up to the marker, the part
                            // before the highlighted range.
                            spannableString.setSpan(timeSpan2, 1, idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    return spannableString;
                }
            } else {
                // Other content types show their fixed text.
                return new SpannableString(currentBean.getContentType().getText());
            }
        }
        return null;

    }

    /**
     * Whether any guidance point lies ahead of the player for this gesture type; unlike the other
     * scans there is no 10 s margin, so a point 5 s ahead counts here but not for JUMP_NEXT.
     */
    public boolean hasJumpTarget(int seekType) {
        if (seekType == 1 && !isBeisuEnabled()) {
            return false;
        }
        if (seekType == 0 && !isSeekEnabled()) {
            return false;
        }
        PlayerInfo info = player.getCurrentPlayerInfo();
        if (info != null && info.getVideoInfo() != null) {
            if (info.getVideoInfo().isSupportAIFastForward()) {
                if (guidences != null && guidences.length > 0) {
                    final int guidenceLength = guidences.length;
                    for (int i = 0; i < guidenceLength; i++) {
                        AIFastForwardGuidence guidence = guidences[i];
                        if (guidence.progressMillii > player.getCurrentPosition()) {
                            return true;
                        }
                    }
                    return false;


                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

    }


    public boolean isTipShowing() {
        return view.isTipShowing();
    }

    /**
     * Entry point for each gesture start or end; ignored unless the activity is alive, the player
     * is in play state and the gesture type is enabled. On start the bean becomes currentBean and
     * is shown; on end it is dismissed, moved to previousBean, and may trigger a jump and bottom
     * tip.
     */
    public void handleFastForward(final int seekType, final int state, boolean hasPreviewImage, long nextPosition) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (player != null && isPlayingState()) {
            if (seekType == 0 && !isSeekEnabled()) {
                return;
            }
            if (seekType == 1 && !isBeisuEnabled()) {
                return;
            }
            // state 0: gesture started, the preview is shown; otherwise it ended
            boolean show = state == 0;
            // A target outside (0, duration) falls back to the player's own position.
            if (nextPosition > 0 && nextPosition < player.getDuration()) {
                this.currentPosition = nextPosition;
            } else {
                this.currentPosition = player.getCurrentPosition();
            }
            // The gesture state is passed here, so an end (state 1) while a JUMP_NEXT popup shows
            // yields JUMP_NEXT_TIP.
            AIFastForwardContentType contentType = resolveContentType(state);
            int offsetY;
            // Popup offset: 68 dp for a seek with preview image, 0 without, 88 dp for speed-up.
            if (seekType == 0) {
                offsetY = DensityUtil.dpToPx(activity, hasPreviewImage ? 68.0F : 0.0F);
            } else {
                offsetY = DensityUtil.dpToPx(activity, 88.0F);
            }
            // nextJumpPosition and previewUrl come from the resolveContentType call just above.
            AIFastForwardBean bean = buildBean(seekType, contentType, nextJumpPosition, currentPosition, show, previewUrl, offsetY, hasPreviewImage);
            if (listener != null) {
                listener.onPreviewToggled(show);
            }

            if (show) {
                if (view.isTipShowing() && handler != null) {
                    handler.removeMessages(1);
                }

                // currentBean must be set before view.show, because show calls getTipText, which
                // reads it.
                this.currentBean = bean;
                this.view.show(bean);
            } else {
                // previousBean keeps the ended bean so cancelJump can read its seek type.
                this.previousBean = this.currentBean;
                this.currentBean = null;

                this.lastPeriodReached = false;
                this.view.dismiss();

                if (shouldShowJumpTip(contentType)) {
                    if (contentType == AIFastForwardContentType.JUMP_NEXT_TIP) {
                        // The seek happens only if the target lies strictly inside (0, duration);
                        // the tip is shown either way.
                        if (nextJumpPosition > 0 && nextJumpPosition < player.getDuration()) {
                            if (listener != null) {
                                listener.onJumpPerformed();
                            }
                            this.player.seekTo((int) nextJumpPosition);
                            if (seekType == 0) {
                                PlayerStatsReporter.reportPlayerStats("bofangqi2", "AI_seek_skip", player.getCurrentPlayerInfo(), player.getCurrentPosition());
                                PlayerStatsReporter.reportPlayerStatsSimple("AI_seek_skip", player.getCurrentPlayerInfo(), player.getCurrentPosition());
                            } else {
                                PlayerStatsReporter.reportPlayerStats("bofangqi2", "AI_beisu_skip", player.getCurrentPlayerInfo(), player.getCurrentPosition());
                                PlayerStatsReporter.reportPlayerStatsSimple("AI_beisu_skip", player.getCurrentPlayerInfo(), player.getCurrentPosition());
                            }
                        }
                    }
                    showTip(bean);
                } else {
                    // No jump tip, so nothing is left for cancelJump to report.
                    previousBean = null;
                }
            }

        }
    }


    /**
     * Drops pending messages and the handler, which handleFastForward checks for null afterwards;
     * guidance is cleared too, so scans find nothing until data is set again.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        currentBean = null;
        guidences = null;
    }

    /**
     * Refreshes text during playback: always for speed-up, and for seeks only once playback has
     * reached the bean's target.
     */
    public void onPlayProgress(long currentPositionMillii) {
        if (view != null && currentBean != null && (currentBean.getSeekType() == 1 || (currentBean.getSeekType() == 0 && currentPositionMillii >= currentBean.getPosition()))) {
            SpannableString text = this.getTipText(-1);
            this.view.setTipText(text);
        }
    }

    /**
     * Hiding the panel also closes a showing popup and forgets its bean.
     */
    public void onPanelVisibilityChanged(boolean isVisiable) {
        if (!isVisiable && isTipShowing()) {
            this.currentBean = null;
            this.view.dismiss();
        }
    }

    /**
     * Seek drags pass the dragged position, so the text follows the gesture rather than playback.
     */
    public void onSeekProgress(long progressMillii) {
        if (view != null && currentBean != null && (currentBean.getSeekType() == 0)) {
            SpannableString text = this.getTipText(progressMillii);
            this.view.setTipText(text);
        }
    }

    /**
     * Lets loadHotData run again; unlike release it keeps the handler.
     */
    public void reset() {
        dataLoaded = false;
        currentBean = null;
        guidences = null;
    }

    /**
     * Converts hot points into guidance once. dataLoaded is set only when player info and video
     * info exist, so an earlier call is retried later; when fast-forward is off or no usable
     * points exist it is still marked loaded and guidances stay as they were.
     */
    public void loadHotData() {
        if (!dataLoaded) {
            PlayerInfo info = player.getCurrentPlayerInfo();
            if (info != null && info.getVideoInfo() != null) {
                if (canFastForward()) {
                    VideoHotInfo videoHotInfo = PlayerInfoUtils.getVideoHotInfo(info);
                    if (videoHotInfo != null) {
                        List<VideoHotInfo.VideoHot> list = videoHotInfo.getVideoHots();
                        if (CollectionUtils2.isNotEmpty(list)) {
                            List<Integer> points = new ArrayList<>();
                            for (VideoHotInfo.VideoHot hot : list) {
                                if (hot != null) {
                                    // Null entries and entries whose fromSource is -1 are left
                                    // out.
                                    if (hot.fromSource != -1) {
                                        points.add(hot.point);
                                    }
                                }
                            }
                            if (CollectionUtils2.isNotEmpty(points)) {
                                // Array order follows the hot list and the scans pick the first
                                // qualifying entry, so a target is the nearest one only if points
                                // come in ascending order.
                                AIFastForwardGuidence[] array = new AIFastForwardGuidence[points.size()];
                                for (int i = 0; i < points.size(); i++) {
                                    AIFastForwardGuidence g = new AIFastForwardGuidence();
                                    g.progressMillii = points.get(i);
                                    array[i] = g;
                                }
                                setGuidences(array);
                                PlayerSdkLog.v("{AIFastForwardPresenter}", " set AIFastForward data list. size:", guidences.length, " list:", points);
                            }
                        }
                    }
                }
                dataLoaded = true;
            }
        }
    }

    public void setListener(FastForwardListener listener) {
        this.listener = listener;
    }

    public void setGuidences(AIFastForwardGuidence[] guidences) {
        this.guidences = guidences;
    }

    /**
     * Speed-up guidance is off with super-large font, a false preference, or highlight jump on;
     * otherwise AI_skip must be 0 or 1, and the defaults (true, 0) enable it.
     */
    public boolean isBeisuEnabled() {
        if (FontSizeUtils.isSuperLargeFont()) {
            return false;
        }
        SpManager sp = SpManager.getInstance(QyContext.j(), "default_sharePreference");
        if (!sp.getBoolean("SP_KEY_AI_BEISU", true)) {
            return false;
        }
        if (AIJumpHighLightUtils.Companion.isHighlightJumpOn()) {
            return false;
        }
        int status = sp.getInt("AI_skip", 0);
        return status == 0 || status == 1;
    }

    /**
     * Same checks for seek without the font rule; AI_skip must be 0 or 2, so status 1 enables
     * speed-up only and 2 seek only.
     */
    public boolean isSeekEnabled() {
        SpManager sp = SpManager.getInstance(QyContext.j(), "default_sharePreference");
        if (!sp.getBoolean("SP_KEY_AI_SEEK", true)) {
            return false;
        }
        if (AIJumpHighLightUtils.Companion.isHighlightJumpOn()) {
            return false;
        }
        int status = sp.getInt("AI_skip", 0);
        return status == 0 || status == 2;

    }

}
