/*
 * Shows or hides a record-number TextView watermark over the player, judging player state through
 * the proxy invoker. bindView must run first to find the view and register with the manager; until
 * then view updates return early. Setters and play-time ticks store state in fields, then post an
 * update in which shouldShow re-checks every condition and overrides the requested visibility.
 * Text size and margins follow largeLayout except in picture-in-picture mode.
 */
package player.watermark;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.RecordInfo;
import com.iqiyi.video.qyplayersdk.player.IProxyInvoker;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import app.screen.DensityUtil;

import org.velreren.context.QyContext;

public class RecordNumWatermark implements WatermarkController {

    private WaterMarkViewMgr listener;
    private TextView recordNumView;
    private boolean watermarkVisible = true;
    private boolean largeLayout = false;
    private boolean pipMode = false;
    private boolean vrMode = false;
    /**
     * Holds -1 until setPositionMode is called and again after reset; only the value 1 hides the
     * watermark.
     */
    private int positionMode = -1;

    private IProxyInvoker proxyInvoker;

    /**
     * Latest millisecond position from onPlayTimeChanged, tested by shouldShow against the record
     * window.
     */
    private long playPosition;

    private static final String logTag = "aux";
    private static final String LOG_TAG = "PLAY_SDK_WATER_MARK";

    /**
     * Missing player or video info gives false before any other check; otherwise the result is
     * true only with record info present, no ad or audio-only state, the position inside the
     * window, PiP and VR off and position mode not 1.
     */
    public boolean shouldShow() {

        if (proxyInvoker == null || proxyInvoker.getNullablePlayerInfo() == null || proxyInvoker.getNullablePlayerInfo().getVideoInfo() == null) {
            watermarkVisible = false;
            return watermarkVisible;
        }

        boolean isAdShowing = isAdShowing();
        boolean isCurrentAudioModel = isAudioMode();
        boolean hasVplayData = proxyInvoker.getNullablePlayerInfo().getVideoInfo().getRecordInfo() != null;
        boolean isInTimeDuration = hasVplayData && isInRecordTime(playPosition);
        boolean isPipMode = this.pipMode;
        boolean isVrMode = this.vrMode;
        // position mode 1: watermark sits in the right bottom corner
        boolean isWaterMarkInRightBottom = positionMode == 1;

        watermarkVisible = !isAdShowing && !isCurrentAudioModel && hasVplayData && isInTimeDuration && !isPipMode && !isVrMode && !isWaterMarkInRightBottom;

        PlayerSdkLog.e(LOG_TAG, logTag, " isAdShowing: ", isAdShowing, " isCurrentAudioModel: ", isCurrentAudioModel,
                "  hasVplayData: ", hasVplayData, " isInTimeDuration: ", isInTimeDuration, " isPipMode: ", isPipMode, " isVrMode: ", isVrMode,
                " isWaterMarkInRightBottom: ", isWaterMarkInRightBottom);

        return watermarkVisible;
    }


    private boolean isAdShowing() {
        int currentStateVideoType = proxyInvoker.getCurrentStateVideoType();
        // video types 1, 2 and 4 are ad states
        return currentStateVideoType == 1
                || currentStateVideoType == 2
                || currentStateVideoType == 4;
    }

    private boolean isAudioMode() {
        // state type 5 and above with audio mode 1 means audio-only playback
        return proxyInvoker.getCurrentState().getStateType() >= 5 && proxyInvoker.getCurrentAudioMode() == 1;
    }

    /**
     * Record start and end are multiplied by 1000 before being compared with the millisecond
     * position, and both ends are inclusive: start 10 and end 70 accept 10000 through 70000 and
     * reject 70001. Missing record info gives false.
     */
    private boolean isInRecordTime(long currentTimeMs) {
        if (proxyInvoker == null
                || proxyInvoker.getNullablePlayerInfo() == null
                || proxyInvoker.getNullablePlayerInfo().getVideoInfo() == null
                || proxyInvoker.getNullablePlayerInfo().getVideoInfo().getRecordInfo() == null) {
            return false;
        }
        RecordInfo recordInfo = proxyInvoker.getNullablePlayerInfo().getVideoInfo().getRecordInfo();
        long startTimePoint = recordInfo.startTimePoint * 1000L;
        long endTimePoint = recordInfo.endTimePoint * 1000L;
        if (currentTimeMs >= startTimePoint && currentTimeMs <= endTimePoint) {
            return true;
        }
        return false;
    }

    /**
     * The posted task runs later on the view's thread and reads the fields as they are then.
     * shouldShow is re-evaluated there and wins: when it is false the view is gone whatever was
     * asked, so setPipMode(true) and setVrMode(true) end gone, not invisible.
     */
    private void updateVisibility(final int visibility) {
        if (recordNumView == null) {
            return;
        }
        recordNumView.post(new Runnable() {
            @Override
            public void run() {
                boolean shouldShow = shouldShow();
                if (!shouldShow) {
                    ViewUtils.goneView(recordNumView);
                } else if (visibility == View.VISIBLE && shouldShow) {
                    styleText();
                    if (recordNumView != null && proxyInvoker != null && proxyInvoker.getNullablePlayerInfo() != null &&
                            proxyInvoker.getNullablePlayerInfo().getVideoInfo() != null && proxyInvoker.getNullablePlayerInfo().getVideoInfo().getRecordInfo() != null) {
                        RecordInfo recordInfo = proxyInvoker.getNullablePlayerInfo().getVideoInfo().getRecordInfo();
                        String recordNumText = recordInfo.recordNumText;
                        // The text is replaced only when it differs and is non-empty, so an empty
                        // record number leaves the current text in place.
                        if(!TextUtils.equals(recordNumView.getText(), recordNumText)){
                            if(!TextUtils.isEmpty(recordNumText)){
                                recordNumView.setText(recordNumText);
                            }
                        }
                    }
                    ViewUtils.visibleView(recordNumView);
                } else if (visibility == View.INVISIBLE) {
                    ViewUtils.invisibleView(recordNumView);
                } else if (visibility == View.GONE) {
                    ViewUtils.goneView(recordNumView);
                }
            }
        });
    }

    private void updateTextLayout() {
        if (pipMode || recordNumView == null) {
            return;
        }
        // Requires MarginLayoutParams; dp values are converted to pixels, and setting the params
        // back makes the new margins take effect.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recordNumView.getLayoutParams();
        if (largeLayout) {
            recordNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(QyContext.getAppContext(), 14));
            marginLayoutParams.bottomMargin = DensityUtil.dpToPx(QyContext.getAppContext(), 15);
            marginLayoutParams.rightMargin = DensityUtil.dpToPx(QyContext.getAppContext(), 20);
        } else {
            recordNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(QyContext.getAppContext(), 8));
            marginLayoutParams.bottomMargin = DensityUtil.dpToPx(QyContext.getAppContext(), 10);
            marginLayoutParams.rightMargin = DensityUtil.dpToPx(QyContext.getAppContext(), 15);
        }
        recordNumView.setLayoutParams(marginLayoutParams);
    }

    private void styleText() {
        if (recordNumView != null) {
            // Shadow with a 2dp radius and a 0.5dp downward offset, in black at alpha 0x7F.
            recordNumView.setShadowLayer(DensityUtil.dpToPxF(QyContext.getAppContext(), 2f), 0, DensityUtil.dpToPxF(QyContext.getAppContext(), 0.5f), 0x7F000000);
            updateTextLayout();
        }
    }

    public RecordNumWatermark(IProxyInvoker proxyInvoker, WaterMarkViewMgr listener) {
        this.listener = listener;
        this.proxyInvoker = proxyInvoker;
    }


    @Override
    public void setPositionMode(int mode) {
        this.positionMode = mode;
        // Requesting VISIBLE lets shouldShow decide, and mode 1 turns this into hiding.
        updateVisibility(View.VISIBLE);
    }

    /**
     * Must run before any visibility or layout call has an effect, and proxyInvoker must be
     * non-null here.
     */
    public void bindView() {
        if (listener != null) {
            listener.setListener(this);
        }
        recordNumView = (TextView) proxyInvoker.getParentView().findViewById(R.id.play_record_num);
    }

    public void setPipMode(boolean isPipMode) {
        this.pipMode = isPipMode;
        if (isPipMode) {
            updateVisibility(View.INVISIBLE);
        } else {
            updateVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the position for shouldShow but posts only when the view's visibility and the window
     * disagree, so ticks that cross no boundary post nothing. With a window of 10000–70000 and the
     * view gone, tick 10000 requests VISIBLE; a later tick of 70001 with the view shown requests
     * GONE.
     */
    public void onPlayTimeChanged(long currentTimeMs) {
        this.playPosition = currentTimeMs;
        if (recordNumView != null) {
            boolean inRecordTime = isInRecordTime(currentTimeMs);
            boolean viewVisible = ViewUtils.isViewVisible(recordNumView);
            if (!viewVisible && inRecordTime) {
                updateVisibility(View.VISIBLE);
            } else if (viewVisible && !inRecordTime) {
                updateVisibility(View.GONE);
            }
        }
    }

    public void setVrMode(boolean isVrMode) {
        this.vrMode = isVrMode;
        if (isVrMode) {
            updateVisibility(View.INVISIBLE);
        } else {
            updateVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears only the mode flags; the view keeps its state until the next update, and largeLayout
     * and playPosition are kept.
     */
    public void reset() {
        pipMode = false;
        vrMode = false;
        positionMode = -1;
    }

    /**
     * Applies size and margins at once on the calling thread, without posting.
     */
    public void setLargeLayout(boolean isLargeLayout) {
        this.largeLayout = isLargeLayout;
        updateTextLayout();
    }

    public void setVisible(boolean show) {

        // Showing still depends on shouldShow, while hiding always ends gone.
        if (show) {
            updateVisibility(View.VISIBLE);
        } else {
            updateVisibility(View.GONE);
        }

    }
}
