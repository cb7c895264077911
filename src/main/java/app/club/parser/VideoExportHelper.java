/*
 * Combines a recorded clip with a second video into one mp4 using the NLE edit engine, and gives
 * layout parameters that place the matching on-screen boxes. The constructor creates and
 * initializes the engine, exportVideo loads both videos onto a storyboard, adds a composite effect
 * that tiles them side by side in portrait or stacked in landscape, and encodes. The encoder
 * callbacks drive a progress dialog on the UI thread, and its cancel button stops encoding and
 * makes the result delete the file. release destroys the engine, so it must be the last call.
 */
package app.club.parser;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.EventListener2;
import com.iqiyi.nle_editengine.editengine.NLEEditEngine;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.iqiyi.nle_editengine.editengine.ProgressListener;

import java.io.File;

import app.logging.Logger2;
import app.resources7.ResourceIdTable;
import com.velreren.video.child.R;
import app.util6.ResourceUtils;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoExportHelper {
    /**
     * These sizes are computed once, when the class loads, from the screen size. For a 1080×2340
     * screen: previewHeight 607.5, previewWidth 540 (the division runs on the int width),
     * previewBoxHeight 960, previewTopMargin 690 and previewOffsetTop 562.5.
     */
    private static float previewHeight = ScreenUtils.getInstance().getScreenWidth() * 0.5625f;
    private static float previewWidth = ScreenUtils.getInstance().getScreenWidth() / 2;
    /**
     * Height of a 9:16 box that is half the screen width wide.
     */
    private static float previewBoxHeight = previewWidth / 0.5625f;

    /**
     * Centers that 9:16 box vertically on the screen.
     */
    private static float previewTopMargin = (ScreenUtils.getInstance().getScreenHeight() - previewBoxHeight) / 2;

    /**
     * Centers two stacked full-width 16:9 boxes, each previewHeight tall, vertically on the
     * screen.
     */
    private static float previewOffsetTop = (ScreenUtils.getInstance().getScreenHeight() - (previewHeight * 2)) / 2;

    private Activity activity;

    private NLEEditEngine editEngine;

    private EditEngine_Struct.MediaInfo mediaInfo;

    private String outputPath;

    private CartoonCommonDialog progressDialog = null;

    /**
     * Set by the dialog's cancel button and read in onResult, which may run on another thread;
     * volatile makes the write visible there.
     */
    private volatile boolean cancelled = false;

    /**
     * The engine is initialized with the cached mediaInfo, so the encoder settings here are the
     * same object exportVideo later passes to encode.
     */
    public VideoExportHelper(Activity activity) {
        this.activity = activity;
        editEngine = NLEGlobal.createEditEngine();
        EditEngine_Struct.PingbackInfo pingbackInfo = new EditEngine_Struct.PingbackInfo();
        pingbackInfo.UseInBusiness = "NLE_UseIn_Qibabu";
        EventListener2 initNLEErrorHandler = new EventListener2() {
            @Override
            public void onError(int i, String s) {
                Logger2.debug("ugc_export", "InitNLEErrorHandler::OnError, type = " + i + ", info: " + s);
            }
        };
        // editEngine 初始化 editor 和 encoder
        editEngine.initialize(initNLEErrorHandler, createMediaInfo(), pingbackInfo);
    }

    /**
     * 根据是否为竖屏module 决定预览框布局
     */
    public static RelativeLayout.LayoutParams createPreviewParams(boolean portraitModule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
        params.addRule(13, 0);
        // Portrait places a half-width 9:16 box with a left margin of its own width, so on a
        // 1080×2340 screen it is 540×960 with left 540 and top 690.
        if (portraitModule) {
            params.topMargin = (int) previewTopMargin;
            params.leftMargin = (int) previewWidth;
            params.width = (int) previewWidth;
            params.height = (int) previewBoxHeight;
        } else {
            params.width = ScreenUtils.getInstance().getScreenWidth();
            // 横屏 没有 左侧margin
            params.leftMargin = 0;
            params.height = (int) previewHeight;
            params.topMargin = (int) previewOffsetTop;

        }
        return params;
    }

    // create properties
    private String buildPlayerProperties(boolean portraitModule) {
        // Builds the composite-effect JSON with rectangles given as fractions of the output frame;
        // ids 0 and 1 are the same numbers exportVideo uses as track indexes for the second video
        // and the recording. On a JSON error, whatever was filled in so far is returned.
        JSONObject jsonObject = new JSONObject();

        try {
            float previewHeight = ScreenUtils.getInstance().getScreenHeight();
            float previewWidth = ScreenUtils.getInstance().getScreenHeight() * 0.5625f;
            // 1/4 宽的 16:9预览框
            float previewWidthQuat = previewWidth / 2 * 1.7777777777777777f;

            // Since width is 0.5625 × height and the box height is width / 2 × 16/9 = 0.5 ×
            // height, this is always 0.25 whatever the screen size.
            float portRatioY = (previewHeight - previewWidthQuat) / 2 / previewHeight;


            float landWidthQuat = previewWidth * 0.5625f;
            float landScreenRatioY = previewHeight - landWidthQuat * 2;
            // Works out to 0.18359375 for any screen height, because each 16:9 box is 0.31640625
            // of the height.
            float landRatioY = (landScreenRatioY / 2) / previewHeight;

            // rects
            JSONArray rects = new JSONArray();

            JSONObject rect1 = new JSONObject();
            rect1.put("id", 0);

            // Portrait puts track 0 in the right half and track 1 in the left half, both starting
            // a quarter of the way down.
            if (portraitModule) {
                Logger2.debug("ugc_export","portRatio = " + portRatioY);
                rect1.put("left", 0.5D);
                rect1.put("top", (double) portRatioY);
                rect1.put("width", 0.5D);
                rect1.put("height", 0.5D);
            } else {
                Logger2.debug("ugc_export","landRatio = " + landRatioY);
                rect1.put("left", 0.0D);
                rect1.put("top", (double) landRatioY);
                rect1.put("width", 1.0D);
                rect1.put("height", 0.3164f);
            }

            rects.put(rect1);

            JSONObject rect2 = new JSONObject();
            rect2.put("id", 1);

            if (portraitModule) {
                rect2.put("left", 0.0D);
                rect2.put("top", (double) portRatioY);
                rect2.put("width", 0.5D);
                rect2.put("height", 0.5D);
            } else {
                rect2.put("left", 0.0D);
                // Track 1 sits directly under track 0 in landscape: 0.1836 + 0.3164 = 0.5.
                rect2.put("top", landRatioY + 0.3164D);
                rect2.put("width", 1.0D);
                rect2.put("height", 0.3164D);
            }

            rects.put(rect2);

            jsonObject.put("rects", rects);

            // scale_mode
            JSONArray scaleModes = new JSONArray();

            // Both tracks use KeepRatioClipped, so each video fills its rectangle and the overflow
            // is cut off.
            JSONObject scaleMode1 = new JSONObject();
            scaleMode1.put("id", 0);
            scaleMode1.put("mode", "KeepRatioClipped");
            scaleModes.put(scaleMode1);

            JSONObject scaleMode2 = new JSONObject();
            scaleMode2.put("id", 1);
            scaleMode2.put("mode", "KeepRatioClipped");
            scaleModes.put(scaleMode2);

            jsonObject.put("scale_mode", scaleModes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug("ugc_export", "properties = " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Portrait gets the same box size and top margin as the preview but no left margin and no
     * centering rule. Landscape sits directly below the preview box: on a 1080×2340 screen its top
     * is 562.5 + 607.5 = 1170.
     */
    public static RelativeLayout.LayoutParams createExportParams(boolean portrait) {
        if (portrait) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) previewWidth, (int) previewBoxHeight);

            params.topMargin = (int) previewTopMargin;
            return params;
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getInstance().getScreenWidth(), (int) previewHeight);
            params.topMargin = (int) (previewOffsetTop + previewHeight);
            return params;
        }
    }

    /**
     * The dialog's message view, looked up once when the dialog is built and reused for progress
     * text.
     */
    private TextView countdownText;

    // 弹窗，取消，提示
    private void showProgressDialog() {
        // The dialog is built on first use and reused for later exports. It is shown only while
        // the activity is not finishing, and each show resets the text to 0.
        if (progressDialog == null) {
            progressDialog = new CartoonCommonDialog.Builder(activity).setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style).setStripDrawables(true).setReportOnShow(false).setMessage(ResourceUtils.getFormattedString(R.string.export_progress, 1)).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 取消
                    // The flag makes onResult delete the output and skip the finished callback.
                    cancelled = true;
                    // Stopping the encoder leads to onResult, which sees the flag, deletes the
                    // partial output and skips the callback.
                    editEngine.getEncoder().stop();
                }
            }).build();
            countdownText = progressDialog.findViewById(R.id.dialog_message);
        }

        if (!activity.isFinishing()) {
            progressDialog.show();
            countdownText.setText(ResourceUtils.getFormattedString(R.string.export_progress, 0));
        }
    }

    // 更新UI
    private void updateProgressText(int progress) {
        // Does nothing until the dialog has been built.
        if (countdownText != null) {
            countdownText.setText(ResourceUtils.getFormattedString(R.string.export_progress, progress));
        }
    }

    /**
     * After this editEngine is null, so no further export, cancel or release may run on this
     * helper.
     */
    public void release() {
        editEngine.uninitialize();
        NLEGlobal.destroyEditEngine(editEngine);
        editEngine = null;
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Cached after the first call, so the engine's initialization and every encode share one
     * settings object.
     */
    public EditEngine_Struct.MediaInfo createMediaInfo() {
        // 复用
        if (mediaInfo != null) {
            return mediaInfo;
        }

        mediaInfo = new EditEngine_Struct.MediaInfo();
        mediaInfo.Audio_Info = new EditEngine_Struct.AudioInfo();
        mediaInfo.Video_Info = new EditEngine_Struct.VideoInfo();

        // audio

        mediaInfo.Audio_Info.Channels = 2;

        // video
        mediaInfo.Video_Info.FrameRate = 30.0f;
        mediaInfo.Video_Info.Width = 720;
        mediaInfo.Video_Info.Height = 1280;
        // 4 × 1048576 = 4,194,304 bits per second for the 720×1280, 30 fps output.
        mediaInfo.Video_Info.Bitrate = 4*1048576;
        mediaInfo.Video_Info.ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio;
        mediaInfo.Video_Info.OnlyIntraFrame = 0;
        mediaInfo.Video_Info.HighQualityEncoder = 0;
        return mediaInfo;
    }

    // 导出时生成的视频地址
    public String getOutputPath() {
        // Gives the last export's path. Before any export it returns a new timestamped path on
        // each call without storing it.
        if (TextHelper.isNullString(outputPath)) {
            return ClubFileHelper.getOutputDir() + File.separator + System.currentTimeMillis() + ".mp4";
        }
        return outputPath;
    }

    // editor 编辑为视频
    public void exportVideo(boolean with2BayesMass, String recordPath, String zhengqiPath, boolean portrait, ExportCallback exportCallback) {
        // An empty record path returns without encoding, showing the dialog or calling the
        // callback.
        if (TextHelper.isNullString(recordPath)) {
            return;
        }

        // Clearing the storyboard first keeps a repeated export from stacking materials left from
        // the previous one.
        editEngine.getEditor().resetStoryboard();

        // 视频时长
        long recordDuration = ClubFileHelper.getDuration(recordPath);
        // Division binds tighter than subtraction, so this subtracts 50: a duration of 10000
        // becomes 9950.
        int recordDurationInt = (int) recordDuration - 100 / 2;

        // 影片时长
        long zhnegqiDuration = ClubFileHelper.getDuration(zhengqiPath);
        int zhengqiDurationInt = (int) zhnegqiDuration - 100 / 2;

        // Both tracks are cut to the shorter length so the composite is covered for its full span;
        // 9950 and 11950 give 9950.
        int durationInt = Math.min(recordDurationInt, zhengqiDurationInt);

        // The second video always contributes its audio; the recording's audio is added only when
        // with2BayesMass is true.
        editEngine.getEditor().addVideoMaterialEx(zhengqiPath, 0, 0, durationInt, 0, durationInt);
        editEngine.getEditor().addAudioMaterial(zhengqiPath, 0, 0, durationInt, 0, durationInt);

        editEngine.getEditor().addVideoMaterialEx(recordPath, 1, 0, durationInt, 0, durationInt);
        if (with2BayesMass) {
            editEngine.getEditor().addAudioMaterial(recordPath, 1, 0, durationInt, 0, durationInt);
        }

        Logger2.debug("ugc_export", "editEngine.GetEditor() mRecordPath = " + recordPath + "----" + recordDurationInt + "," + zhengqiDurationInt);

        Logger2.debug("ugc_export", "editEngine.GetEditor() mSameScreenPath = " + zhengqiPath + "," + with2BayesMass);

        // Set before encoding starts so that getOutputPath, used by the cancel branch, points at
        // this export's file.
        outputPath = ClubFileHelper.getOutputDir() + File.separator + System.currentTimeMillis() + ".mp4";
        editEngine.getEditor().addCompositeEffect(0, durationInt, 0, buildPlayerProperties(portrait));

        Logger2.debug("ugc_export", "editEngine.GetEditor() nleOutputVideo = " + outputPath);

        editEngine.getEncoder().encode(outputPath, createMediaInfo(), new ProgressListener() {
            @Override
            public void OnStart() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showProgressDialog();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        updateProgressText(progress);
                    }
                });
            }

            @Override
            public void onResult(boolean success) {
                // The cancel branch runs on the thread that calls onResult, deletes the output,
                // resets the flag for the next export and returns without dismissing the dialog or
                // calling the callback.
                if (cancelled) {
                    // delete
                    File file = new File(getOutputPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    cancelled = false;
                    return;
                }

                // A failed export only dismisses the dialog; the callback runs only on success.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dismissDialog();
                        if (success && exportCallback != null) {
                            exportCallback.onExportFinished();
                        }
                    }
                });
            }
        });
    }

    /**
     * Called at most once per export, on the UI thread, and only when encoding succeeded and was
     * not cancelled.
     */
    public interface ExportCallback {
        void onExportFinished();
    }
}
