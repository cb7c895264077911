/*
 * Gesture feedback overlay for a card video: brightness (15), volume (14) and seek (13) layer
 * events show it and update one shared progress bar and icon, plus a time label for seeking; event
 * 16 hides it and event 17 commits the seek. Brightness is written straight to the Activity window
 * and volume through CardVideoScreenUtils, while seeking only builds up a target in
 * pendingSeekProgress until commitSeek sends it through the event dispatcher. Each gesture event
 * carries a signed offset and its maximum under PARAM_GESTURE_PROGRESS and
 * PARAM_GESTURE_PROGRESS_MAX, and when either is 0 the values are left unchanged.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.CardVideoController;
import org.velreren.basecard.common.video.CardVideoPage;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.utils.CardVideoScreenUtils;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * 手势的视图
 */
public class CardVideoGestureLayer extends AbsVideoLayerView {

    //<editor-fold desc="属性">
    protected ViewGroup gestureLayout;
    protected ViewGroup gestureTextLayout;
    protected ImageView gestureImage;
    protected TextView progressText;
    protected TextView durationText;
    protected ProgressBar gestureProgress;

    protected int cachedTime;
    protected String cachedTimeText;

    /**
     * Seek target built up across consecutive seek events; -1 means none is pending, and
     * brightness and volume gestures reset it.
     */
    protected int pendingSeekProgress = -1;

    /**
     * These ids and the maximum volume are static, so they are shared by every instance; 0 means
     * the value has not been looked up yet.
     */
    static int brightDrawableId = 0;
    static int soundDrawableId = 0;
    static int forwardDrawableId = 0;
    static int backwardDrawableId = 0;
    static int maxVolume;
    //</editor-fold>

    public CardVideoGestureLayer(Context context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_layer_gesture";
    }

    @Override
    protected void initViews(View rootView, ResourcesToolForPlugin resourceTool) {
        gestureLayout = (ViewGroup) ResourceViewUtils.findViewByName(rootView, resourceTool,
                "gesture_layout");
        gestureTextLayout = (ViewGroup) ResourceViewUtils
                .findViewByName(rootView, resourceTool, "gesture_text_layout");
        gestureImage = (ImageView) ResourceViewUtils.findViewByName(rootView, resourceTool, "gesture_image");
        progressText = (TextView) ResourceViewUtils
                .findViewByName(rootView, resourceTool, "guesture_text_progress");
        durationText = (TextView) ResourceViewUtils
                .findViewByName(rootView, resourceTool, "guesture_text_pduration");
        gestureProgress = (ProgressBar) ResourceViewUtils
                .findViewByName(rootView, resourceTool, "gesture_progress");
        // The overlay starts hidden until a gesture event shows it.
        this.setLayerVisibility(View.GONE);
    }

    @Override
    public void onLayerEvent(ICardVideoLayer layer, View layerView, int eventType, Bundle args) {
        // Event 16 only hides the overlay, so a pending seek target survives until event 17 or a
        // brightness or volume event clears it.
        if (eventType == 16) {
            this.setLayerVisibility(View.GONE);
        } else if (eventType == 15) {
            // Clearing the pending target makes the next seek gesture start from the real playback
            // position.
            pendingSeekProgress = -1;
            this.setLayerVisibility(View.VISIBLE);
            //亮度
            showBrightnessGesture(args);
        } else if (eventType == 13) {
            // 显示进度
            setLayerVisibility(View.VISIBLE);
            showSeekGesture(args);
        } else if (eventType == 14) {
            pendingSeekProgress = -1;
            this.setLayerVisibility(View.VISIBLE);
            //音量
            showVolumeGesture(args);
        } else if (eventType == 17) {
            // 设置进度
            commitSeek();
        }
    }

    protected void showBrightnessGesture(Bundle args) {
        if (args != null) {
            int offset = args.getInt("PARAM_GESTURE_PROGRESS", 0);
            int maxOffset = args.getInt("PARAM_GESTURE_PROGRESS_MAX", 0);
            // The offset fraction is subtracted from the current brightness fraction, so a
            // positive offset darkens. For current 128 and offset 100 of 1000: 128/255 is about
            // 0.502, minus 0.1 gives about 0.402, times 255 is 102.5, cast to 102. The result is
            // then clamped to 10..255, so the screen never goes fully dark.
            if (offset != 0 && maxOffset != 0) {
                int current = getCurrentBrightness();
                float currentPercent = current * 1.0f / 255;
                float offsetPercent = offset * 1.0f / maxOffset;

                float finedPercent = currentPercent - offsetPercent;
                int progress = (int) (finedPercent * 255);
                if (progress > 255) {
                    progress = 255;
                }
                if (progress < 10) {
                    progress = 10;
                }
                setScreenBrightness(progress);
                // The bar uses the 0..255 brightness scale, and the time labels are hidden because
                // brightness has none.
                gestureProgress.setMax(255);
                gestureProgress.setProgress(progress);
                this.gestureTextLayout.setVisibility(View.GONE);

                int drawableId = getGestureDrawableId(1);
                if (drawableId != 0) {
                    gestureImage.setImageResource(drawableId);
                }
            }
        }
    }

    /**
     * Only an Activity context is changed, and only its own window: the 0..255 value becomes the
     * 0..1 fraction that screenBrightness uses, so 102 becomes 0.4. With any other context nothing
     * happens, and 0 is raised to 10 first.
     */
    private void setScreenBrightness(int brightness) {
        int percent = brightness;
        if (percent == 0) {
            percent = 10;
        }

        //调节app的亮度
        if (this.getContext() instanceof Activity) {
            Activity activity = (Activity) this.getContext();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            float f = StringUtils.toFloat(Integer.valueOf(percent), 0f);
            lp.screenBrightness = f / 255;
            activity.getWindow().setAttributes(lp);
        }
    }


    protected void showVolumeGesture(Bundle args) {
        if (args != null) {
            int offset = args.getInt("PARAM_GESTURE_PROGRESS", 0);
            int maxOffset = args.getInt("PARAM_GESTURE_PROGRESS_MAX", 0);
            if (offset != 0 && maxOffset != 0) {

                // The maximum volume is fetched once and cached in the static field; while it is 0
                // it is fetched again on every event.
                if (maxVolume == 0) {
                    maxVolume = CardVideoScreenUtils.getMaxVolume(getContext());
                }
                int currentStreamVolume = CardVideoScreenUtils.getCurrentVolume(getContext());
                float offsetPercent = offset * 1.0f / maxOffset;

                // As with brightness the offset is subtracted, so a positive offset lowers the
                // volume. With max 15, current 10 and offset -200 of 1000: -0.2 times 15 is -3, so
                // volume becomes 13. It is capped at maxVolume and written only when it differs
                // from the current volume.
                int volume = currentStreamVolume - (int) (offsetPercent * maxVolume);
                if (volume > maxVolume) {
                    volume = maxVolume;
                }
                if (currentStreamVolume != volume) {
                    CardVideoScreenUtils.setVolume(getContext(), volume);
                }

                // Shown as a whole percent of the maximum, clamped to 0..100; 13 of 15 gives 86.
                float percent = volume * 1.0f / maxVolume;
                int showIntegerPercent = (int) (percent * 100);
                if (showIntegerPercent > 100) {
                    showIntegerPercent = 100;
                }
                if (showIntegerPercent < 0) {
                    showIntegerPercent = 0;
                }
                gestureProgress.setMax(100);
                gestureProgress.setProgress(showIntegerPercent);
                this.gestureTextLayout.setVisibility(View.GONE);

                int drawableId = getGestureDrawableId(2);
                if (drawableId != 0) {
                    gestureImage.setImageResource(drawableId);
                }
            }
        }
    }

    protected void showSeekGesture(Bundle args) {
        // The caller has already shown the overlay; the seek is skipped when args, video view or
        // controller are missing, or when the controller cannot seek or is not prepared.
        if (args != null && videoView != null && videoView.getController() != null) {
            CardVideoController controller = videoView.getController();
            if (!controller.canSeek()
                    || !controller.isPrepared()) {
                return;
            }
            int durationValue = controller.getDuration();
            int offset = args.getInt("PARAM_GESTURE_PROGRESS", 0);
            int maxOffset = args.getInt("PARAM_GESTURE_PROGRESS_MAX", 0);

            if (offset != 0 && maxOffset != 0) {
                // Continues from the pending target if there is one, otherwise from the current
                // position. The offset is measured against half of maxOffset, so a swipe over half
                // the range moves by a whole duration. For duration 60000, pending 30000 and
                // offset 100 of 1000: 100/500 is 0.2, adding 12000 for 42000, then clamped to
                // 0..duration.
                int current = pendingSeekProgress < 0 ? controller.getCurrentPosition()
                        : pendingSeekProgress;
                float offsetPercent = offset * 1.0f / (maxOffset / 2);
                current = current + (int) (durationValue * offsetPercent);
                if (current >= durationValue) {
                    current = durationValue;
                }
                if (current < 0) {
                    current = 0;
                }
                gestureProgress.setMax(durationValue);
                gestureProgress.setProgress(current);

                // A positive offset shows the forward icon; zero cannot reach here, so a negative
                // one shows backward.
                int drawableId = getGestureDrawableId(offset > 0 ? 3 : 4);
                if (drawableId != 0) {
                    gestureImage.setImageResource(drawableId);
                }
                // Time labels appear only for a positive duration; the current time is formatted
                // on every event, the duration through formatTime.
                if (durationValue > 0) {
                    gestureTextLayout.setVisibility(View.VISIBLE);

                    String currentProgressText = StringUtils.stringForTime(current);
                    if (!TextUtils.isEmpty(currentProgressText)) {
                        progressText.setText(currentProgressText);
                    }

                    String durationText = formatTime(durationValue);
                    if (!TextUtils.isEmpty(durationText)) {
                        this.durationText.setText(durationText);
                    }
                }

                // Saved so the next seek event builds on it and commitSeek can send it; the page
                // is told about seeking on every update.
                pendingSeekProgress = current;

                CardVideoPage page = videoView.getVideoPage();
                if (page != null) {
                    page.onSeeking();
                }
            }
        }
    }

    protected void commitSeek() {
        // Runs only with a target pending, and clears it before dispatching so a repeated event 17
        // does not seek again.
        if (videoView != null && pendingSeekProgress >= 0) {
            int seekProgress = pendingSeekProgress;
            pendingSeekProgress = -1;

            CardVideoEventDispatcher dispatcher = videoView.getEventDispatcher();
            if (dispatcher != null) {
                CardVideoEventParams eventParams = createEventParams();
                if (eventParams != null) {
                    // Event -1111116 carries the target as PARAM_SEEK_PROGRESS; the follow-up
                    // below runs only when dispatchEvent returns true.
                    eventParams.putInt("PARAM_SEEK_PROGRESS", seekProgress);

                    if (dispatcher.dispatchEvent(videoView, this,
                            -1111116, eventParams)) {
                        // 处理完跳转后，完成可播放以及自动继续播放的逻辑
                        CardVideoPage page = videoView.getVideoPage();
                        if (page != null) {
                            CardVideoController controller = videoView.getController();
                            if (controller != null && controller.isPrepared()) {
                                if (controller.isPaused()) {
                                    // Paused playback is resumed with argument 1, and the page is
                                    // told the seek finished only when the controller is prepared.
                                    controller.resume(1);
                                }
                                page.onSeekFinished();
                            }
                        }
                    }
                }
            }
        }
    }

    private String formatTime(int time) {
        // Formats with StringUtils.stringForTime unless the time equals cachedTime, in which case
        // cachedTimeText is returned as it is.
        if (cachedTime != time) {
            cachedTimeText = StringUtils.stringForTime(time);
        }
        return cachedTimeText;
    }

    /**
     * Type 1 is brightness, 2 volume, 3 forward, and any other value backward. Each id is resolved
     * by drawable name on first use and kept in its static field; a lookup that returns 0 is
     * retried next time, and callers skip setImageResource on 0.
     */
    private int getGestureDrawableId(int type) {
        if (type == 1) {
            if (brightDrawableId == 0) {
                brightDrawableId = resourceTool.getResourceIdForDrawable("card_player_gesture_bright_big");
            }
            return brightDrawableId;
        } else if (type == 2) {
            if (soundDrawableId == 0) {
                soundDrawableId = resourceTool.getResourceIdForDrawable("card_player_gesture_sound_big");
            }
            return soundDrawableId;
        } else if (type == 3) {
            if (forwardDrawableId == 0) {
                forwardDrawableId = resourceTool.getResourceIdForDrawable("card_player_gesture_forward");
            }
            return forwardDrawableId;
        }

        if (backwardDrawableId == 0) {
            backwardDrawableId = resourceTool.getResourceIdForDrawable("card_player_gesture_backward");
        }
        return backwardDrawableId;
    }

    //返回屏幕亮度(0-255)，取不到窗口亮度时使用系统亮度
    private int getCurrentBrightness() {
        // The window's screenBrightness is a 0..1 fraction scaled to 0..255 here; a window with no
        // override holds a negative value, so any result at or below 0 falls back to the system
        // brightness. On an exception the value reached so far is returned, 0 if the first step
        // failed.
        int brightness = 0;
        try {
            if (getContext() instanceof Activity) {
                brightness = (int) (((Activity) getContext()).getWindow().getAttributes().screenBrightness * 255);
            }
            if (brightness <= 0) {
                brightness = CardVideoScreenUtils.getSystemBrightness(getContext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }
}
