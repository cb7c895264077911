/*
 * Manages the visibility, corner placement and scale of two watermark views, a portrait one and a
 * VR one, which are looked up in the player's parent view. The corner is chosen by combining the
 * album's logo_hidden list with a static ordered record of caller fromType requests, each mapped
 * to a corner; the earliest recorded fromType wins, and this record is shared by every manager
 * instance. Visibility changes are posted to the render view's parent and run later on its UI
 * thread, and each run re-checks ad state, audio-only mode and album config. Video size and
 * surface size updates are combined into one scale factor that is pushed to both views. Views are
 * found lazily, so methods that only act on a non-null view do nothing until an init method,
 * showOrHideWaterMarkView or setDrawables has found it.
 */
package player.watermark;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.IProxyInvoker;

import java.util.ArrayList;
import java.util.HashMap;

import app.player4.PlayerCallback;
import app.screen.ScreenUtil;

import org.teldetix.video.watermark.WaterMarkImageView;
import org.velreren.context.QyContext;

/**
 * 负责管理水印的显示和隐藏
 */
public class WaterMarkViewMgr {

    /**
     * Static, so every constructor call overwrites it and all instances log with the id of the
     * most recently constructed manager.
     */
    private static String logTag = "{WaterMarkViewMgr}";
    final private static String WATER_MERK_TAG = "PLAY_SDK_WATER_MARK";

    /**
     * 有序的水印显示timing
     */
    private static ArrayList<Integer> fromTypeOrder = new ArrayList<>();
    /**
     * 记录每个timing对应显示的水印位置，右下角 1，右上角 2
     */
    private static HashMap<Integer, Integer> fromTypeMap = new HashMap<>();

    private Handler mainHandler;

    private IProxyInvoker playerInvoker;
    /**
     * 竖版水印view
     */
    private WaterMarkImageView portraitWaterMark;

    /**
     * 全景水印view
     */
    private WaterMarkImageView vrWaterMark;

    /**
     * 是否全屏状态，默认false
     */
    private boolean fullScreen;
    /**
     * 控制水印是否显示
     */
    private boolean waterMarkVisible = true;



    private String playerId;


    /**
     * Stores the id and invoker and rewrites the shared log tag; no view is looked up here.
     */
    public WaterMarkViewMgr(IProxyInvoker playInvoker, String id) {
        playerId = id;
        logTag = "{Id:" + id + "} {WaterMarkViewMgr}";
        mainHandler = new Handler(Looper.getMainLooper());
        playerInvoker = playInvoker;
    }

    /**
     * Decides whether the show methods display the VR view or keep it invisible; resetWaterMark
     * sets it back to false.
     */
    private boolean isVrMode = false;

    /**
     * 根据surface宽度与视频宽度计算水印缩放比例
     */
    private void updateScale(boolean isVideoSizeChanged) {
        // Both the device-fitted video size and the surface size must be known; until
        // onVideoSizeChanged and onSurfaceChanged have both run with sizes above 1, the previous
        // scale is kept.
        if (videoWidth <= 1 || videoHeight <= 1 || surfaceWidth <= 1 || surfaceHeight <= 1) {
            return;
        }

        // Surface width over the fitted video width, clamped to at most 1 and at least 0.5 for
        // vertical or 0.74 for horizontal video; e.g. surface 1080 over video 1920 gives 0.5625,
        // raised to 0.74 when horizontal and kept when vertical, while 2400 over 1920 gives 1.25,
        // capped at 1.
        float scale = surfaceWidth * 1.0f / videoWidth;

        videoScale = scale;
        if (videoScale > 0) {
            videoScale = Math.min(videoScale, 1f);

            if (isVerticalVideo) {
                videoScale = Math.max(videoScale, 0.5f);

            } else {
                videoScale = Math.max(videoScale, 0.74f);

            }

        }

        // isVideoSizeChanged is true when called from onVideoSizeChanged and false when called
        // from onSurfaceChanged.
        if (portraitWaterMark != null) {
            portraitWaterMark.setScale(videoScale, isVideoSizeChanged);
        }
        if (vrWaterMark != null) {
            vrWaterMark.setScale(videoScale, isVideoSizeChanged);
        }
    }

    /**
     * 仅用于日志
     */
    static String getLogTag() {
        return logTag;
    }

    /**
     * 记录fromType及其对应的水印位置
     */
    private void recordFromType(int fromType, int type) {
        // fromType 0 or below is never recorded, so the internal calls that pass 0 only show a
        // corner and leave the record unchanged.
        if (fromType <= 0) {
            return;
        }

        // A repeated fromType keeps its first position in the order, but its corner in the map is
        // replaced by the latest one.
        if (!fromTypeOrder.contains(fromType)) {
            fromTypeOrder.add(fromType);
        }
        fromTypeMap.put(fromType, type);
    }

    /**
     * Returns 0 for no restriction (both corners), 1 for right-bottom only, 2 for right-top only,
     * or 3 for hide all. The album value is taken first; if there is no recorded fromType it is
     * returned as is, if the album gives 0 the recorded corner wins, and if the two give different
     * corners the result is 3; e.g. logo_hidden ["1"] plus a first fromType mapped to right-top
     * gives 3.
     */
    private int computeWaterMarkType() {
        /**
         * 当前水印type，1代表右下角，2代表右上角，3代表都不显示
         */
        int waterMark = 0;
        //当前允许的type，检查order第一个有无对应的type
        int casedWaterMark = 0;
        if (playerInvoker != null && playerInvoker != null && playerInvoker.getNullablePlayerInfo() != null && playerInvoker.getNullablePlayerInfo().getAlbumInfo() != null
                && playerInvoker.getNullablePlayerInfo().getAlbumInfo().getLogo_hidden() != null) {
            int logoType = getLogoType(playerInvoker.getNullablePlayerInfo().getAlbumInfo().getLogo_hidden());

            // Hiding both corners in the album config overrides any fromType request.
            if (logoType == 3) {
                return 3;
            }
            waterMark = logoType;
        }


        // Only the earliest recorded fromType counts; later ones take effect only after
        // removeFromType or clearFromTypes drops the ones before them.
        if (fromTypeOrder.size() > 0 && fromTypeMap.size() > 0) {
            casedWaterMark = fromTypeMap.get(fromTypeOrder.get(0));
        }


        /**
         * 若允许显示水印类型不为空，进行不一致的判断
         */
        if (casedWaterMark != 0) {
            if (waterMark == casedWaterMark) {
                return waterMark;
            } else {
                if (waterMark == 0) {
                    return casedWaterMark;
                } else
                    return casedWaterMark == waterMark ? casedWaterMark : ((waterMark == rightBottom || waterMark == rightTop) && (casedWaterMark == rightBottom || casedWaterMark == rightTop)) ? 3 : 0;

            }
        } else return waterMark;

    }


    /**
     * False while an ad video type is current, in audio-only mode, or when the album explicitly
     * disables watermarks; when the player info or album info is missing, the album check counts
     * as allowed.
     */
    private boolean canShowWaterMark() {
        boolean isAdShowing = isAdShowing();
        boolean isAudioOnly = isAudioOnly();
        boolean configShowWaterMark = playerInvoker != null && playerInvoker.getNullablePlayerInfo() != null && playerInvoker.getNullablePlayerInfo().getAlbumInfo() != null
                && !playerInvoker.getNullablePlayerInfo().getAlbumInfo().isShowWaterMark() ? false : true;
        PlayerSdkLog.d(WATER_MERK_TAG, logTag, " getWaterMarkCanVisible isAdShowing=", isAdShowing, " audioMode=", isAudioOnly, " controller is null");
        boolean canShow = !isAdShowing && !isAudioOnly && configShowWaterMark;
        return canShow;
    }

    private boolean isAdShowing() {
        // Only state video types 1, 2 and 4 count as ads here.
        int fakeType = playerInvoker.getCurrentStateVideoType();
        return fakeType == 1 || fakeType == 2
                || fakeType == 4;
    }

    private boolean isAudioOnly() {
        boolean isPlayAudio = false;
        // Only the value 1 means audio-only; a null control config counts as not audio-only.
        if (playerInvoker.getControlConfig() != null) {
            isPlayAudio = playerInvoker.getControlConfig().getOnlyPlayAudio() == 1 ? true : false;
        }
        return isPlayAudio;
    }

    private int getLogoType(ArrayList<String> logoHidden) {
        // A null or empty list gives 0; containing both "1" and "2" gives 3, only "1" gives 1,
        // only "2" gives 2, and any other strings give 0; e.g. ["2", "5"] gives 2.
        return logoHidden != null && logoHidden.size() > 0 ? (logoHidden.contains("1") && logoHidden.contains("2") ? 3 : logoHidden.contains("1") ? 1 : logoHidden.contains("2") ? 2 : 0) : 0;
    }

    /**
     * Dropping the head of the order lets the next recorded fromType decide the corner on the next
     * computeWaterMarkType call.
     */
    private void removeFromType(int fromType) {
        if (fromType <= 0) {
            return;
        }

        if (fromTypeOrder.contains(fromType)) {
            // The cast selects remove(Object); without it remove(int) would treat fromType as a
            // list index.
            fromTypeOrder.remove((Integer) fromType);
        }
        if (fromTypeMap.containsKey(fromType)) {
            fromTypeMap.remove(fromType);
        }
    }

    /**
     * Static, so it clears the corner requests of every manager instance at once.
     */
    public static void clearFromTypes() {
        fromTypeOrder.clear();
        fromTypeMap.clear();
    }

    /**
     * 更新logo
     */
    public void updateLogo(PlayerCallback callback) {
        // The callback is passed only to the portrait view, and only when that view has already
        // been found.
        if (callback != null) {
            if (portraitWaterMark != null) {
                portraitWaterMark.setPlayerCallback(callback);
            }

            boolean result = canShowWaterMark();
            if (result) {
                int type = computeWaterMarkType();
                if (type == 0) {
                    throw null;
                } else if (type == rightBottom) {
                    throw null;
                } else if (type == rightTop) {
                    throw null;
                } else if (type == 3) {
                    // Hides through showOrHideWaterMarkView(false); when the album allows
                    // watermarks this also sets waterMarkVisible to false, so a later
                    // removeAndRefresh does not show it again.
                    showOrHideWaterMarkView(false);
                }
            }
        }
    }

    /**
     * Nothing is posted when the invoker or its render parent view is null. In the visible case
     * the corner comes from computeWaterMarkType; for 0, 1 or 2 with invoker config off, the views
     * keep their current state. Any non-VISIBLE value makes the portrait view GONE and the VR view
     * INVISIBLE.
     */
    public void setWaterMarkVisibility(int visibility) {
        if (playerInvoker != null) {
            View renderView = playerInvoker.getRenderViewParentView();
            if (renderView != null) {
                renderView.post(new Runnable() {
                    @Override
                    public void run() {
                        PlayerSdkLog.d(WATER_MERK_TAG, logTag, " setVisibility:" + visibility + " (0:visible, 4:invisible, 8:gone)");
                        if (visibility == View.VISIBLE) {
                            int result = computeWaterMarkType();
                            boolean isConfigQYWaterMark = playerInvoker != null ? playerInvoker.isShowWaterMark() : false;
                            // Type 0 shows the portrait view with overlap visibility 0, and shows
                            // the VR view the same way only in VR mode.
                            if (result == 0 && isConfigQYWaterMark) {
                                if (portraitWaterMark != null) {
                                    portraitWaterMark.setVisibility(View.VISIBLE);
                                    portraitWaterMark.setOverlapVisibility(0);
                                }
                                if (vrWaterMark != null) {
                                    if (isVrMode) {
                                        vrWaterMark.setVisibility(View.VISIBLE);
                                        vrWaterMark.setOverlapVisibility(0);
                                    } else {
                                        vrWaterMark.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else if (result == rightBottom && isConfigQYWaterMark) {
                                // fromType 0 is passed so this refresh records no request of its
                                // own.
                                showOnlyRightBottomWatermark(0);
                            } else if (result == rightTop && isConfigQYWaterMark) {
                                showOnlyRightTopWatermark(0);
                            } else if (result == 3) {
                                // Posts a second runnable, so the hide happens one message after
                                // this one.
                                setWaterMarkVisibility(View.GONE);
                            }
                        } else {
                            if (portraitWaterMark != null) {
                                portraitWaterMark.setVisibility(View.GONE);
                            }

                            if (vrWaterMark != null) {
                                vrWaterMark.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Corner codes shared by the fromType map and computeWaterMarkType; 0 and 3 are used as plain
     * literals.
     */
    private static final int rightBottom = 1;
    private static final int rightTop = 2;

    /**
     * 初始化vr专用水印
     */
    public void initVrWaterMark(boolean isLandscape) {
        // The view is looked up and given the surface size only on the first successful lookup;
        // every call then reapplies id, VR flag, full-screen state and invoker.
        if (vrWaterMark == null) {
            vrWaterMark = playerInvoker.getParentView().findViewById(R.id.play_watermark_vr);
            if (vrWaterMark != null) {
                vrWaterMark.setSurfaceSize(surfaceWidth, surfaceHeight);
            }
        }
        if (vrWaterMark != null) {
            vrWaterMark.setPlayerId(playerId);
            vrWaterMark.setVrView(true);
            vrWaterMark.setFullScreen(isLandscape);
            vrWaterMark.setPlayerInvoker(playerInvoker);
            // Stays invisible until setVrMode or a show call in VR mode makes it visible.
            vrWaterMark.setVisibility(View.INVISIBLE);
            QYPlayerControlConfig controlConfig = playerInvoker.getControlConfig();
            vrWaterMark.setTopMarginPercentage(controlConfig.getTopMarginPercentage());
        }
    }


    /**
     * Posted to the render parent view, so it has no effect when the invoker or that view is null.
     */
    public void showOnlyRightBottomWatermark(int fromType) {
        PlayerSdkLog.d(WATER_MERK_TAG, logTag, " showOnlyRightBottomWatermark fromType:", fromType, " 外部调用入口");
        if (playerInvoker != null) {
            View renderview = playerInvoker.getRenderViewParentView();
            if (renderview != null) {
                renderview.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                boolean configShowWaterMark = playerInvoker != null ? playerInvoker.isShowWaterMark() : false;
                                PlayerSdkLog.d(WATER_MERK_TAG, logTag, " try showOnlyRightBottomWatermark configShowWaterMark?", configShowWaterMark);

                                // Recorded before the visibility checks, so the request still
                                // affects computeWaterMarkType even when nothing can be shown now.
                                recordFromType(fromType, rightBottom);
                                if (portraitWaterMark != null && canShowWaterMark() &&
                                        configShowWaterMark) {
                                    portraitWaterMark.showOnlyRightBottom();
                                }

                                // Outside VR mode the VR view is kept invisible whatever the
                                // checks say.
                                if (isVrMode) {
                                    if (vrWaterMark != null && canShowWaterMark() &&
                                            configShowWaterMark) {
                                        vrWaterMark.showOnlyRightBottom();
                                    }
                                } else {
                                    if (vrWaterMark != null) {
                                        vrWaterMark.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * 显示右上角水印
     *
     * @param fromType 调用来源
     */
    public void showOnlyRightTopWatermark(int fromType) {
        // Mirrors showOnlyRightBottomWatermark with the right-top corner: records fromType as
        // right-top, then shows the portrait view, and the VR view only in VR mode.
        PlayerSdkLog.d(WATER_MERK_TAG, logTag, " showOnlyRightTopWatermark fromType:", fromType, " 外部调用入口");
        if (playerInvoker != null) {
            View renderview = playerInvoker.getRenderViewParentView();
            if (renderview != null) {
                renderview.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean configShowWatermark = playerInvoker != null ? playerInvoker.isShowWaterMark() : false;
                        PlayerSdkLog.d(WATER_MERK_TAG, logTag, " try showOnlyRightTopWatermark configShowWatermark?:", configShowWatermark);

                        recordFromType(fromType, rightTop);
                        if (portraitWaterMark != null && canShowWaterMark() &&
                                configShowWatermark) {
                            portraitWaterMark.showOnlyRightTop();
                        }

                        if (isVrMode) {
                            if (vrWaterMark != null && canShowWaterMark() &&
                                    configShowWatermark) {
                                vrWaterMark.showOnlyRightTop();
                            }
                        } else {
                            if (vrWaterMark != null) {
                                vrWaterMark.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示或隐藏水印
     *
     * @param visibility 是否显示
     */
    public void showOrHideWaterMarkView(boolean visibility) {
        // The requested flag is stored only when the album allows watermarks; otherwise the views
        // are posted GONE and waterMarkVisible keeps its old value.
        PlayerSdkLog.d(WATER_MERK_TAG, logTag, " showOrHiddenWaterMarkView:", visibility);

        PlayerInfo currentPlayerInfo = playerInvoker != null && playerInvoker.getNullablePlayerInfo() != null ?
                playerInvoker.getNullablePlayerInfo() : null;
        if (currentPlayerInfo != null && currentPlayerInfo.getAlbumInfo() != null && currentPlayerInfo.getAlbumInfo().isShowWaterMark()) {
            waterMarkVisible = visibility;

            // A lazy lookup that sets only the player id, unlike initPortraitWaterMark, which also
            // sets invoker, full-screen state and margins.
            if (portraitWaterMark == null) {
                portraitWaterMark = playerInvoker.getParentView().findViewById(R.id.play_watermark_portrait);
                if (portraitWaterMark != null) {
                    portraitWaterMark.setPlayerId(playerId);
                }
            }
            setWaterMarkVisibility(canShowWaterMark() && visibility ? View.VISIBLE : View.GONE);
        } else {
            setWaterMarkVisibility(View.GONE);
        }
    }

    /**
     * Resets both views and leaves VR mode; the static fromType record is kept.
     */
    public void resetWaterMark() {
        if (portraitWaterMark != null) {
            portraitWaterMark.reset();
        }
        if (vrWaterMark != null) {
            vrWaterMark.reset();
        }
        isVrMode = false;
    }

    /**
     * fullScreen is also applied later by initPortraitWaterMark, and the limits steer
     * onVideoSizeChanged's fit for vertical video.
     */
    public void setLimitSize(int width, int height, boolean isFullScreen) {
        fullScreen = isFullScreen;
        limitWidth = width;
        limitHeight = height;
        if (portraitWaterMark != null) {
            portraitWaterMark.setFullScreen(isFullScreen);
            portraitWaterMark.setLimitSize(width, height);
        }
    }

    /**
     * Only the portrait view gets the minimum top margin; both get the top margin percentage.
     */
    public void applyControlConfig(QYPlayerControlConfig config) {
        if (config != null) {
            if (portraitWaterMark != null) {
                portraitWaterMark.setTopMarginPercentage(config.getTopMarginPercentage());
            }
            if (vrWaterMark != null) {
                vrWaterMark.setTopMarginPercentage(config.getTopMarginPercentage());
            }
            if (portraitWaterMark != null) {
                portraitWaterMark.setMinTopMarginDp(config.getMinWaterMarkTopMarginDp());
            }
        }
    }

    /**
     * Only re-shows, and only when the last showOrHideWaterMarkView request was visible and the
     * checks pass; it never hides.
     */
    public void removeAndRefresh(int fromType) {
        removeFromType(fromType);

        boolean result = canShowWaterMark();
        if (result) {
            if (waterMarkVisible) {
                setWaterMarkVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Has no effect until the portrait view has been found, and it is not reapplied when the view
     * is looked up later.
     */
    public void setListener(WatermarkController listener) {
        if (portraitWaterMark != null) {
            portraitWaterMark.setWatermarkController(listener);
        }
    }

    /**
     * @param newDrawables     用来绘制的Drawable
     * @param orignalDrawables 释放不再使用的Drawable
     */
    public void setDrawables(Drawable[] newDrawables, Drawable[] orignalDrawables) {
        // Type 0 (no corner restriction) is passed to the view as a flag together with the
        // drawables.
        if (portraitWaterMark == null) {
            portraitWaterMark = playerInvoker.getParentView().findViewById(R.id.play_watermark_portrait);
        }
        if (portraitWaterMark != null) {
            portraitWaterMark.setPlayerId(playerId);
            int type = computeWaterMarkType();
            portraitWaterMark.setDrawables(type == 0, newDrawables, orignalDrawables);
        }
    }

    /**
     * Hold the video size fitted to the landscape screen by onVideoSizeChanged, not the raw
     * decoder size.
     */
    private int videoWidth = 0, videoHeight = 0;
    private int surfaceWidth, surfaceHeight;
    private boolean isVerticalVideo;

    private int limitWidth, limitHeight;
    private float videoScale = 0;

    /**
     * Looks the view up again on every call and applies the full-screen state stored by the last
     * setLimitSize.
     */
    public void initPortraitWaterMark() {
        portraitWaterMark = playerInvoker.getParentView().findViewById(R.id.play_watermark_portrait);
        if (portraitWaterMark != null) {
            portraitWaterMark.setPlayerId(playerId);
            portraitWaterMark.setPlayerInvoker(playerInvoker);
            portraitWaterMark.setFullScreen(fullScreen);
            QYPlayerControlConfig controlConfig = playerInvoker.getControlConfig();
            portraitWaterMark.setTopMarginPercentage(controlConfig.getTopMarginPercentage());
            portraitWaterMark.setMinTopMarginDp(controlConfig.getMinWaterMarkTopMarginDp());
        }
    }

    public void onVideoSizeChanged(int width, int height) {
        PlayerSdkLog.d(WATER_MERK_TAG, logTag, " onBaseVideoSizeChanged videoWidth:", width,
                "; videoHeight:", height);
        // Sizes of 1 or below are ignored, leaving the previous video size and scale in place.
        if (width > 1 && height > 1) {
            float ratio = width * 1.0f / height;
            isVerticalVideo = ratio < 1;
            if (portraitWaterMark != null) {
                portraitWaterMark.setVerticalVideo(isVerticalVideo);
            }
            if (vrWaterMark != null) {
                vrWaterMark.setVerticalVideo(isVerticalVideo);
            }

            videoWidth = width;
            videoHeight = height;

            // 交换一下宽高
            int deviceWidth = ScreenUtil.getScreenWidth(QyContext.getAppContext());
            int deviceHeight = ScreenUtil.getScreenHeight(QyContext.getAppContext());
            // Makes deviceWidth the long side; e.g. a 1080x2400 portrait screen becomes 2400x1080.
            if (deviceWidth < deviceHeight) {
                int temp = deviceHeight;
                deviceHeight = deviceWidth;
                deviceWidth = temp;
            }

            // Wide video wider than the screen is fitted to the width, otherwise to the height;
            // e.g. 1920x1080 (ratio 1.78) on 2400x1080 (ratio 2.22) becomes 1920x1080. A ratio of
            // exactly 1 goes to the vertical branch, although isVerticalVideo is false for it.
            if (ratio > 1) { //宽视频
                //视频比屏幕更宽
                if (ratio > deviceWidth * 1.0f / deviceHeight) {
                    videoWidth = deviceWidth;
                    videoHeight = (int) (deviceWidth / ratio);
                } else {
                    videoHeight = deviceHeight;
                    videoWidth = (int) (deviceHeight * ratio);
                }
            } else {
                //竖视频
                if (ratio > deviceHeight * 1.0f / deviceWidth) {
                    videoWidth = deviceHeight;
                    videoHeight = (int) (deviceHeight / ratio);
                } else {
                    videoHeight = deviceWidth;
                    videoWidth = (int) (deviceWidth * ratio);
                }
                // Landscape limits fit the video to the short side instead; e.g. ratio 0.5625 with
                // a short side of 1080 gives 607x1080.
                if (limitWidth > 0 && limitHeight > 0 && limitWidth > limitHeight) {
                    videoHeight = deviceHeight;
                    videoWidth = (int) (deviceHeight * ratio);
                }
            }
            updateScale(true);
        }
    }

    public void setVerticalMode(boolean mode) {
        if (portraitWaterMark != null) {
            portraitWaterMark.setVerticalMode(mode);
        }
    }

    public void setWaterMarkState(boolean show, int oritatation, int maxHeight) {
        if (portraitWaterMark != null) {
            portraitWaterMark.setWaterMarkState(show, oritatation, maxHeight);
        }
    }

    /**
     * A null rect is logged and ignored, leaving all stored sizes unchanged.
     */
    public void onSurfaceChanged(Rect rect) {
        if (rect == null) {
            PlayerSdkLog.e(WATER_MERK_TAG, logTag, " onSurfaceChange but rect is null!! ");
            return;
        }

        surfaceWidth = rect.right - rect.left;
        surfaceHeight = rect.bottom - rect.top;
        PlayerSdkLog.d(WATER_MERK_TAG, logTag, " onSurfaceChange rect = [top:", rect.top,
                " bottom:", rect.bottom,
                " left:", rect.left, " right:", rect.right, " width:", surfaceWidth, " height:", surfaceHeight, "]");

        // A zero height gives an infinite or NaN ratio, both of which count as not vertical;
        // updateScale then returns early because the height is not above 1.
        float ratio = surfaceWidth * 1.0f / surfaceHeight;
        // Overwrites the flag set by onVideoSizeChanged, so whichever of the two ran last decides
        // it.
        isVerticalVideo = ratio < 1;

        if (portraitWaterMark != null) {
            portraitWaterMark.setVerticalVideo(isVerticalVideo);
        }

        if (vrWaterMark != null) {
            vrWaterMark.setVerticalVideo(isVerticalVideo);
        }
        // Recomputes the scale with the new surface width before the views receive the new surface
        // size.
        updateScale(false);
        if (portraitWaterMark != null) {
            portraitWaterMark.setSurfaceSize(surfaceWidth, surfaceHeight);
        }
        if (vrWaterMark != null) {
            vrWaterMark.setSurfaceSize(surfaceWidth, surfaceHeight);
        }
    }

    /**
     * The mode is stored before the checks, so later show calls follow it even when this call
     * returns early.
     */
    public void setVrMode(boolean mode) {
        isVrMode = mode;

        boolean canShow = canShowWaterMark();
        if (!canShow) {
            return;
        }

        WaterMarkImageView currntHostView = portraitWaterMark;
        WaterMarkImageView currentGuestView = vrWaterMark;
        // Both views must already have been found; otherwise only the mode flag changes.
        if (currntHostView == null || currentGuestView == null) {
            return;
        }
        if (isVrMode) {
            // Missing album info gives 0; only a waterMarkPosition of -1 keeps the views in their
            // current normal mode and overlap state.
            int canShieldAllWaterMark = (playerInvoker != null && playerInvoker.getNullablePlayerInfo() != null && playerInvoker.getNullablePlayerInfo().getAlbumInfo() != null) ? playerInvoker.getNullablePlayerInfo().getAlbumInfo().getWaterMarkPosition() : 0;
            if (canShieldAllWaterMark != -1) {
                currntHostView.setNormalMode(false);
                currentGuestView.setNormalMode(false);
                currntHostView.setOverlapState(0);
                currentGuestView.setOverlapState(0);
            }
            // In VR mode both views are made visible and switched to the right-top corner only.
            currntHostView.setVrMode(true);
            currntHostView.setVisibility(View.VISIBLE);
            currntHostView.setOverlapVisibility(0);
            currentGuestView.setVisibility(View.VISIBLE);
            currntHostView.showOnlyRightTop();
            currentGuestView.showOnlyRightTop();
        } else {

            // Leaving VR mode restores normal mode on the portrait view and hides and resets the
            // VR view.
            currntHostView.setVrMode(false);
            currntHostView.setNormalMode(true);
            currntHostView.setOverlapState(0);
            currntHostView.setVisibility(View.VISIBLE);
            currntHostView.setOverlapVisibility(0);
            currentGuestView.setVisibility(View.GONE);
            currentGuestView.reset();
        }
    }

    /**
     * Padding is applied only to the portrait view, and only when it has already been found.
     */
    public void setPadding(int l, int t, int r, int b) {
        if (portraitWaterMark != null) {
            portraitWaterMark.setWaterMarkPadding(l, t, r, b);
        }
    }

    public void onEmptyEvent(int type, int toType) {
    }
}
