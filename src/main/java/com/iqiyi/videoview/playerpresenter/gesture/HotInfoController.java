/*
 * Base for the overlay that shows hint text for a playback position. updateHotText is the entry
 * point: it hides the text, returns if hot tips are disabled, then shows either the context's
 * custom tip or the first matching highlight (times in seconds), falling back to the hot-point
 * list (times in milliseconds). showHotPoint then may overwrite that text with a labelled
 * interactive point, and a non-empty pendingText still set at the end overrides everything.
 * Subclasses provide the views and show/hide/progress behaviour; data arrives through
 * setVideoHotList and setHighLightList.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.VideoHotInfo;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.widgets.MultiModeSeekBar;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;

public abstract class HotInfoController {
    
    /**
     * Supplies the interact title, the hot-tip switches and custom tips; dereferenced without a
     * null check in updateHotText and showHotPoint.
     */
    protected PlayerContext playerController;

    
    /**
     * When null, updateHotText returns at once, and showHotPoint is only reached after that check.
     */
    protected TextView hotTextView;

    
    protected ImageView iconView;
    
    
    protected TextView reasonTextView;

    
    /**
     * Each point is compared in milliseconds, against point/endPoint or a window derived from
     * point.
     */
    protected List<VideoHotInfo.VideoHot> hotList;

    
    /**
     * Start and end times here are in seconds, unlike hotList.
     */
    protected List<VideoHotInfo.HighLightData> highLightList;

    
    /**
     * Cleared whenever a highlight or hot point matches the position; if still non-empty at the
     * end of updateHotText it replaces whatever text was set.
     */
    protected String pendingText;

    public HotInfoController(PlayerContext playerController) {
        this.playerController = playerController;
    }

    public abstract void hide();

    public abstract void show();

    public abstract void reset();

    public abstract boolean isShowing();

    public abstract void setText(String text);

    public abstract void setProgress(int progress);

    public abstract void release();

    public abstract void onProgressChanged(int progress, int max, boolean fromUser);

    protected boolean isBulletTime(String subType) {
        return TextUtils.equals("BULLETTIME", subType);
    }

    protected boolean isPerspectivesSync(String subType) {
        return TextUtils.equals("PERSPECTIVES_SYNC", subType);
    }

    /**
     * Walks hotList in order and stops at the first point whose window holds the position,
     * prefixing the description with a bracketed label: the interact title if set, otherwise a
     * fixed label for the point's type, with a vibration marker when effectSubType is SHAKE.
     */
    private void showHotPoint(long position) {
        List<VideoHotInfo.VideoHot> list = hotList;
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }

        VideoHotInfo.VideoHot videoHot;
        for (int pointIndex = 0; pointIndex < list.size(); pointIndex++) {
            videoHot = list.get(pointIndex);
            String description = videoHot.desc;
            String title = playerController.getInteractTitle();
            long hotvideoPosition;

            // Window is point to point + interactDuration inclusive, e.g. point 30000 and duration
            // 5000 match 30000..35000; a typed point outside its window can still match the
            // fromSource check below.
            if (isPerspectivesSync(videoHot.interactSubType)) {
                hotvideoPosition = videoHot.point;
                long endPosition = hotvideoPosition + videoHot.interactDuration;
                if (position >= hotvideoPosition && position <= endPosition) {
                    pendingText = null;

                    String preTipsTitle = "";
                    if ("SHAKE".equals(videoHot.effectSubType)) {
                        preTipsTitle = TextUtils.isEmpty(title) ? "[多视角・振动] " : "[" + title + "・振动] ";
                    } else {
                        preTipsTitle = TextUtils.isEmpty(title) ? "[多视角] " : "[" + title + "] ";
                    }
                    hotTextView.setText(preTipsTitle + description);
                    hotTextView.setVisibility(View.VISIBLE);
                    return;
                }
            }

            if (isBulletTime(videoHot.interactSubType)) {
                hotvideoPosition = videoHot.point;
                long endPosition = hotvideoPosition + videoHot.interactDuration;
                if (position >= hotvideoPosition && position <= endPosition) {
                    pendingText = null;
                    String preTipsTitle = "";
                    if ("SHAKE".equals(videoHot.effectSubType)) {
                        preTipsTitle = TextUtils.isEmpty(title) ? "[子弹时间・振动] " : "[" + title + "・振动] ";
                    } else {
                        preTipsTitle = TextUtils.isEmpty(title) ? "[子弹时间] " : "[" + title + "] ";
                    }
                    hotTextView.setText(preTipsTitle + description);
                    hotTextView.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // Fixed 20000 ms window: point 60000 matches 60000..80000. The method returns here
            // even with an empty description, leaving the text hidden or as an earlier step set
            // it.
            if (videoHot.fromSource == 1) {
                hotvideoPosition = videoHot.point;
                long endPosition = hotvideoPosition + 20000;
                if (position >= hotvideoPosition && position <= endPosition) {
                    pendingText = null;
                    String preTipsTitle = "";
                    if ("SHAKE".equals(videoHot.effectSubType)) {
                        preTipsTitle = "[振动] ";
                    } else {
                        preTipsTitle = "[互动] ";
                    }
                    if (!TextUtils.isEmpty(description)) {
                        hotTextView.setText(preTipsTitle + description);
                        hotTextView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Null or empty title hides both the reason text and its icon; otherwise both are shown, and
     * the text is set only when the view exists.
     */
    private void setReasonTitle(String title) {
        if (StringUtils.isEmpty(title)) {
            ViewUtils.goneView(reasonTextView);
            ViewUtils.goneView(iconView);
        } else {
            ViewUtils.visibleView(reasonTextView);
            ViewUtils.visibleView(iconView);
            if (reasonTextView != null) {
                reasonTextView.setText(title);
            }
        }
    }

    public void setVideoHotList(List<VideoHotInfo.VideoHot> list) {
        hotList = list;
    }

    public void setHighLightList(List<VideoHotInfo.HighLightData> list) {
        highLightList = list;
    }

    /**
     * Ignores its argument in this class.
     */
    public void setSeekBar(MultiModeSeekBar seekBar) {
    }

    protected void updateHotText(long position) {

        if (hotTextView == null) {
            return;
        }

        // Hidden first, so the text shows only if a step below finds a match or pendingText is
        // set.
        hotTextView.setVisibility(View.GONE);

        List<VideoHotInfo.VideoHot> hotlist = hotList;
        // With hot tips off the text stays hidden and neither showHotPoint nor pendingText is
        // consulted.
        if (!playerController.isHotTipEnabled()) {
            return;
        }
        boolean hasHightlight = false;
        VideoHotInfo.VideoHot videoHot;
        // In custom mode the context supplies the text for the position; highlights, reasons and
        // the hot list are skipped, but showHotPoint and pendingText still run afterwards.
        if (playerController.isCustomHotTipMode()) {
            String videoHotList = playerController.getCustomHotTip(position);
            if (StringUtils.isNotEmpty(videoHotList)) {
                hotTextView.setText(videoHotList);
                hotTextView.setVisibility(View.VISIBLE);
            }
        } else {
            VideoHotInfo.HighLightData.Reason reasonData = null;

            // Highlights use seconds, so 12500 ms becomes 12.5.
            double positionLong = position / 1000F;
            if (CollectionUtils2.isNotEmpty(highLightList)) {
                VideoHotInfo.HighLightData highLightData = null;
                for (VideoHotInfo.HighLightData highLightDataItem : highLightList) {
                    // Ranges are inclusive at both ends, and the first highlight covering the
                    // position wins even if later ones overlap it.
                    if (highLightDataItem.startTimeSeconds <= positionLong && highLightDataItem.endTimeSeconds >= positionLong) {
                        highLightData = highLightDataItem;
                        break;
                    }
                }
                if (highLightData != null) {
                    if (!TextUtils.isEmpty(highLightData.highLightPoint)) {
                        pendingText = null;
                        hotTextView.setText(highLightData.highLightPoint);
                        hotTextView.setVisibility(View.VISIBLE);
                        hasHightlight = true;
                    }

                    // The reason is looked up only inside the chosen highlight, using the same
                    // inclusive seconds test.
                    if (CollectionUtils2.isNotEmpty(highLightData.reasonList)) {
                        for (VideoHotInfo.HighLightData.Reason reason : highLightData.reasonList) {
                            if (reason.startTimeSeconds <= positionLong && reason.endTimeSeconds >= positionLong) {
                                reasonData = reason;
                                break;
                            }
                        }
                    }
                }
            }

            // Called whether or not a reason matched, so the reason views are hidden whenever none
            // covers the position.
            setReasonTitle(reasonData != null ? reasonData.title : "");
            // The hot list is used only when no highlight text was shown; a covering point with an
            // empty description still clears pendingText and the scan goes on to the next point.
            if (!hasHightlight && !CollectionUtils2.isEmpty(hotlist)) {
                for (int pointIndex = 0; pointIndex < hotlist.size(); pointIndex++) {
                    videoHot = hotlist.get(pointIndex);
                    String description = videoHot.desc;
                    if (position >= videoHot.point && position <= videoHot.endPoint) {
                        pendingText = null;
                        if (!TextUtils.isEmpty(description)) {
                            hotTextView.setText(description);
                            hotTextView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        }
        // Runs in both modes and may replace text set above.
        showHotPoint(position);
        // Checked last, so a pending text left uncleared wins over every other source.
        if (!TextUtils.isEmpty(pendingText)) {
            hotTextView.setText(pendingText);
            hotTextView.setVisibility(View.VISIBLE);
        }
    }

}
