/*
 * Shows a seek overlay with a thumbnail preview, current time, total time, a copied seek bar and
 * hot text. The overlay is inflated into the given container and stays hidden until reset() makes
 * it visible. As progress arrives, onProgressChanged groups the position by the preview interval.
 * When the group changes, refreshPreview either draws the thumbnail from a local file or starts a
 * download whose callback calls refreshPreview again. "avif" sheets are decoded with HeifImage
 * into a cached bitmap, optionally on a job thread that hands a copy back through a main-looper
 * Handler; other sheets go through Fresco with a cropping postprocessor.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import player.component.ComponentStyle;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.module.download.PlayerFileDownloadCallback;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.widgets.MultiModeSeekBar;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.fresco.animatedheif.HeifImage;

import app.lorlelio.LorleLio;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.res2.DrawableIdsSetA;
import com.velreren.video.child.R;

import org.teldetix.video.adapter.sdk.image.PlayerDraweViewNew;
import org.teldetix.video.mode.PreviewImage;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.player11.FontLoader;
import logging.Logger2;

/**
 * By what the overrides do, show() hides the overlay and reset() makes it visible; visible records
 * which of the two ran last, and release() fades the layouts out before hiding.
 */
public class PlayerSeekViewWithPreImg extends HotInfoController {
    private static final String TAG = "PlayerSeekViewWithPreImg";

    private View rootView;
    private RelativeLayout infoLayout;
    private RelativeLayout controlLayout;
    private TextView currentTimeText;
    private TextView durationText;
    PlayerDraweViewNew previewImage;
    private View previewBorder;
    private View loadingMask;
    private CircleLoadingView loadingView;
    private MultiModeSeekBar seekBar;
    private PlayerDraweViewNew previewBackground;
    private TextView titleText;

    /**
     * Package-private along with previewImage and currentPosition because PreImgDownloadCallback
     * reads all three to decide whether a finished download belongs to the frame now shown.
     */
    PreviewImage previewInfo;
    private PreviewImageDataMgr dataMgr;
    private DownloadObject downloadObject;
    /**
     * Stays null for "avif" previews; loadPreviewImage returns early for that type, so the null is
     * never used.
     */
    private CutPostprocessor regionDrawer;//用于切片显示预览图

    private Context context;
    private ViewGroup container;
    /**
     * Holds a reference back to this view; hide() drops it, and any later refreshPreview then
     * passes null to downloadImage.
     */
    private PlayerFileDownloadCallback downloadCallback = new PreImgDownloadCallback(this);

    /**
     * Milliseconds, changed only when the interval group changes, so it keeps the first progress
     * value seen in each group; readers divide by 1000 to get seconds.
     */
    int currentPosition;
    /**
     * Lets onProgressChanged clear running animations only once per display; resetState sets it
     * back to false.
     */
    private boolean animationCleared;//是否已经清除动画
    private boolean visible;//正在显示
    private AlphaAnimationHelper animator;

    /**
     * Only written when adjustLayout gets past its size check, so a too-small size never replaces
     * it.
     */
    private int lastLayoutSize;//最近一次执行layout时的尺寸

    /**
     * Null unless the "avif_show" switch was 1 at construction; showPreviewFrame checks it before
     * sending.
     */
    private Handler messageHandler;

    public PlayerSeekViewWithPreImg(ViewGroup container, PreviewImage previewInfo,
                                    DownloadObject downloadObject, PlayerContext playerController) {
        super(playerController);
        this.container = container;
        this.previewInfo = previewInfo;
        this.downloadObject = downloadObject;
        context = container.getContext();
        dataMgr = new PreviewImageDataMgr(context.getApplicationContext());
        animator = new AlphaAnimationHelper();
        dataMgr.setPreviewImage(previewInfo);
        initViews();
        // Read again in showPreviewFrame, so both reads must agree for the job-thread path to
        // reach the screen.
        if (LorleLio.getInstance().getIntValue("avif_show") == 1) {
            initMessageHandler();
        }
        if (!"avif".equals(previewInfo.mPreImgType)) {
            regionDrawer = new CutPostprocessor(previewImage);
        }
    }

    private int getLayoutRes() {
        return ComponentStyle.getProgressRes(playerController.getFontSizeType());
    }

    /**
     * Reads the whole file into memory and returns null for an empty path, a missing file, or a
     * read or close error.
     */
    private byte[] readFileBytes(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BufferedInputStream stream = new BufferedInputStream(fin);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer;

        try {
            int len;
            // The buffer is sized from available() but kept at least 1 byte, so the read loop
            // always makes progress even when available() reports 0.
            buffer = new byte[Math.max(stream.available(), 1)];
            while ((len = stream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Cache for avif decoding: a sheet is decoded once per path, and positions that map to the
     * same path only render a different frame into the same bitmap.
     */
    private HeifImage heifImage;
    private Bitmap previewBitmap;
    private String currentImgPath;

    private void initMessageHandler() {
        // Bound to the main looper so setImageDrawable runs on the UI thread; msg.obj is a copy
        // made on the job thread.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case AVIF_DECODE_MSG:
                        Bitmap bitmap = (Bitmap) msg.obj;
                        if (playerController != null && bitmap != null && previewImage != null) {
                            int fontSizeType = playerController.getFontSizeType();
                            float roundRadius = ComponentStyle.getIconSpacing(fontSizeType);
                            Drawable drawable = new RoundedBitmapDrawable(bitmap, (int) roundRadius, 0);
                            previewImage.setImageDrawable(drawable);
                        }
                        break;
                }
            }
        };
    }

    /**
     * The only message code the handler acts on; any other what value is ignored.
     */
    private static final int AVIF_DECODE_MSG = 632189;

    private void initViews() {
        // Filled to the container's full size and left GONE until reset() shows it.
        rootView = View.inflate(PlayerCommonParameterHelper.getOriginalContext(context), getLayoutRes(), null);
        previewBackground = rootView.findViewById(R.id.preview_background);
        currentTimeText = rootView.findViewById(R.id.player_progress_component_current_time);
        titleText = rootView.findViewById(R.id.player_progress_title);
        titleText.setTypeface(FontLoader.loadFont(titleText.getContext(), "IQYHT-Medium"));
        durationText = rootView.findViewById(R.id.player_progress_component_duration_time);
        durationText.setTypeface(FontLoader.loadFont(durationText.getContext(), "IQYHT-Medium"));
        previewImage = rootView.findViewById(R.id.player_progress_component_preview_imageview);
        previewBorder = rootView.findViewById(R.id.preview_border);
        loadingMask = rootView.findViewById(R.id.player_progress_component_loading_mask);
        loadingView = rootView.findViewById(R.id.player_progress_component_loading_view);
        infoLayout = rootView.findViewById(R.id.player_progress_component_info);
        controlLayout = rootView.findViewById(R.id.player_progress_component_control);
        hotTextView = rootView.findViewById(R.id.preview_hot_text);
        reasonTextView = rootView.findViewById(R.id.player_progress_component_reason);
        iconView = rootView.findViewById(R.id.icon_view);
        seekBar = rootView.findViewById(R.id.player_progress_component_seekbar);
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setVisibility(View.GONE);

        // Posted so the container has a chance to be measured first; font size type 3 skips layout
        // here and in relayoutIfNeeded.
        if (playerController.getFontSizeType() != 3) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    adjustLayout();
                }
            });
        }
    }

    private void decodeCurrentFrame() {
        // Whole seconds, e.g. 12345 ms gives 12; downloaded videos look up the path by that second
        // directly, while online previews map it through getIndex first.
        int index = currentPosition / 1000;
        String avifPath = downloadObject != null ? downloadObject.getPreImgPath(index)
                : previewInfo.getSaveImgPath(previewInfo.getIndex(index));
        if (TextUtils.isEmpty(avifPath)) {
            return;
        }

        // A new path forces a full re-decode; the same path reuses heifImage and previewBitmap.
        if (!avifPath.equals(currentImgPath)) {
            byte[] bytes = readFileBytes(avifPath);
            if (bytes == null) {
                return;
            }

            heifImage = HeifImage.createFromBytes(bytes);
            if (heifImage == null) {
                return;
            }

            // The target bitmap takes the sheet's own size, so every frame renders into it without
            // scaling.
            previewBitmap = Bitmap.createBitmap(heifImage.getWidth(),
                    heifImage.getHeight(), Bitmap.Config.ARGB_8888);
            if (previewBitmap == null) {
                return;
            }

            // Recorded only after every step succeeds, so a failed read or decode is retried on
            // the next call.
            currentImgPath = avifPath;
        }

        if (previewImage == null || previewBitmap == null || heifImage == null) {
            return;
        }
        // The bitmap is drawn in place. In the switched-on path, this runs on a job thread and
        // the main thread is given a copy of the bitmap.
        int smallIndex = previewInfo.getSmallIndex(currentPosition / 1000);
        heifImage.getFrame(smallIndex).renderFrame(previewBitmap.getWidth(),
                previewBitmap.getHeight(),
                previewBitmap);
    }

    /**
     * Runs when the fade-out ends or is cancelled, and also rearms the one-time animation clearing
     * in onProgressChanged.
     */
    private void resetState() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        visible = false;
        animationCleared = false;
    }

    private void showPreviewFrame() {
        if (LorleLio.getInstance().getIntValue("avif_show") == 1) {
            // synchronized(this) keeps two queued jobs from decoding into the shared heifImage and
            // previewBitmap at once; the copy stops later renders from changing the bitmap the
            // screen holds.
            JobManagerUtils.postRunnable(() -> {
                synchronized (this) {
                    decodeCurrentFrame();
                    if (previewBitmap != null && messageHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = AVIF_DECODE_MSG;
                        msg.obj  = previewBitmap.copy(previewBitmap.getConfig(), false);
                        messageHandler.sendMessage(msg);
                    }
                }
            }, Integer.MAX_VALUE, 0L, TAG, TAG);
        } else {
            // Decodes on the caller's thread and wraps previewBitmap itself, so the next render
            // redraws the shown drawable's bitmap in place.
            decodeCurrentFrame();
            if (previewBitmap != null) {
                // Corner radius follows the icon spacing of the current font size type, as in the
                // handler path.
                int fontSizeType = playerController.getFontSizeType();
                float roundRadius = ComponentStyle.getIconSpacing(fontSizeType);
                Drawable drawable = new RoundedBitmapDrawable(previewBitmap, (int) roundRadius, 0);
                previewImage.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Picks the tile for the current second out of a sprite sheet of h_size columns by t_size
     * rows, then loads the whole sheet file with crop ratios set on regionDrawer.
     */
    private void loadPreviewImage() {
        if ("avif".equals(previewInfo.mPreImgType)) {
            showPreviewFrame();
            return;
        }
        // The tile after the current small index is used and clamped to the last tile: with h_size
        // 10 and t_size 10, small index 99 gives 100, which is clamped to 99.
        int index = previewInfo.getSmallIndex(currentPosition / 1000) + 1;//nextIndex
        if (index >= previewInfo.h_size * previewInfo.t_size) {
            index = previewInfo.h_size * previewInfo.t_size - 1;
        }
        // Ratios are fractions of the sheet: with h_size 10 and an x index of 3, left is 0.3 and
        // width is 0.1; top and height use t_size the same way.
        float left = previewInfo.getSmallXIndexBySmallIndex(index) % previewInfo.h_size
                * 1.0f / previewInfo.h_size;
        float top = previewInfo.getSmallYIndexBySmallIndex(index) % previewInfo.t_size
                * 1.0f / previewInfo.t_size;
        float width = 1.0f / previewInfo.h_size;
        float height = 1.0f / previewInfo.t_size;
        regionDrawer.setCropRatios(left, top, width, height);
        Uri uri;
        if (downloadObject != null) {
            uri = Uri.parse("file://" + downloadObject.getPreImgPath(currentPosition / 1000));//添加file://schema表示文件
        } else {
            uri = Uri.parse("file://" + previewInfo.getSaveImgPath(previewInfo.getIndex(currentPosition / 1000)));
        }
        loadImage(regionDrawer, uri);
    }

    /**
     * Shows the thumbnail when its file is already on disk, otherwise shows the loading mask and
     * may start a download whose completion calls this method again.
     */
    final void refreshPreview() {
        int currentSecond = currentPosition / 1000;
        if (downloadObject != null) {//已下载的视频，判断本地预览图文件是否存在
            String savePath = downloadObject.getPreImgPath(currentSecond);
            if (!StringUtils.isEmpty(savePath) && new File(savePath).exists()) {
                loadingView.setVisibility(View.GONE);
                loadingMask.setVisibility(View.GONE);
                loadPreviewImage();
            } else {//文件尚未下载或下载失败，显示loadingView
                loadingView.setVisibility(View.VISIBLE);
                loadingMask.setVisibility(View.VISIBLE);
                // For downloaded videos the sheet is fetched again only when the video download
                // itself has finished.
                if (downloadObject.status == DownloadStatus.FINISHED) {//视频下载完成时才重新下载预览图
                    dataMgr.downloadImage(previewInfo.getIndex(currentSecond), 1000, downloadCallback);
                }
            }
        } else if (previewInfo != null && dataMgr != null) {
            // Online previews always request a download when the image is missing, with no status
            // check.
            if (previewInfo.imageExists(currentSecond)) {
                loadingView.setVisibility(View.GONE);
                loadingMask.setVisibility(View.GONE);
                loadPreviewImage();
            } else {
                loadingView.setVisibility(View.VISIBLE);
                loadingMask.setVisibility(View.VISIBLE);
                dataMgr.downloadImage(previewInfo.getIndex(currentSecond), 1000, downloadCallback);
            }
        }
    }

    /**
     * Example with a 1080 px shorter side: info top margin 226, preview 324 tall and 576 wide
     * (16:9), background 464 tall and 1204 wide, and the background top margin is 226 minus 22 dp.
     */
    private void adjustLayout() {
        /*根据容器尺寸计算预览图的尺寸，并把计算得到的imageView的size应用到borderView上*/

        final int previewSize = getPreviewSize();
        // Below 100 px the size is treated as unusable and nothing is changed, lastLayoutSize
        // included.
        if (previewSize < 100) {
            return;
        }
        lastLayoutSize = previewSize;
        final float LANDSCAPE_RATIO = 16f / 9;

        //infolayout与父容器顶部的距离、preview与父容器顶部的距离、预览图的宽高、背景高度的计算比例
        final float infoLayoutTopMarginRatio = 0.21f;
        final float previewTopMarginRatio = 0.21f;
        final float previewHeightRatio = 0.3f;
        final float backgroundHeightRatio = 0.43f; //背景的高度比例

        final int infoLayoutTopMarginPx = (int) (previewSize * infoLayoutTopMarginRatio);
        final int previewHeightPx = (int) (previewSize * previewHeightRatio);

        final int previewTopMarginPx = (int) (previewSize * previewTopMarginRatio);

        float previewVBorderPadding = previewTopMarginPx - DensityUtil.dpToPx(context, 22.0F);

        int bgHeightPx = (int) (previewSize * backgroundHeightRatio); //背景图高度
        ViewGroup.MarginLayoutParams backgroundLayoutParams =
                (ViewGroup.MarginLayoutParams) previewBackground.getLayoutParams();
        backgroundLayoutParams.topMargin = (int) previewVBorderPadding; //背景图距顶部距离
        backgroundLayoutParams.height = bgHeightPx; //背景图高度
        backgroundLayoutParams.width = (int) (bgHeightPx * 2.596f);
        previewBackground.setLayoutParams(backgroundLayoutParams);

        ViewGroup.MarginLayoutParams infoLayoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
        infoLayoutParams.topMargin = infoLayoutTopMarginPx;
        infoLayout.setLayoutParams(infoLayoutParams);

        ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
        layoutParams.height = previewHeightPx;
        layoutParams.width = (int) (previewHeightPx * LANDSCAPE_RATIO);
        previewImage.setLayoutParams(layoutParams);

        if (previewBorder != null) {
            layoutParams = previewBorder.getLayoutParams();
            layoutParams.height = previewImage.getLayoutParams().height;
            layoutParams.width = previewImage.getLayoutParams().width;
            previewBorder.setLayoutParams(layoutParams);
        }
        ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // Centers the 20 dp loading view vertically inside the preview height.
        linearLayoutParams.topMargin = (previewHeightPx - DensityUtil.dpToPx(20.0F)) / 2;
        loadingView.setLayoutParams(linearLayoutParams);

    }

    //只有尺寸变化了才重新执行adjustLayout()
    private void relayoutIfNeeded() {
        // Compares the current size with the last applied one, so showing the overlay repeatedly
        // does not redo the layout when nothing changed.
        if (playerController.getFontSizeType() == 3) {
            return;
        }
        int change = getPreviewSize();
        if(change != lastLayoutSize){
            adjustLayout();
        }
    }

    /**
     * Fetches and decodes the sheet as RGB_565; the decoded image reaches only the postprocessor,
     * and the subscriber merely closes the data source.
     */
    private void loadImage(BasePostprocessor postprocessor, Uri uri) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(postprocessor)
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                        .setBitmapConfig(Bitmap.Config.RGB_565)
                        .build())
                .setResizeOptions(new ResizeOptions(220, 3720, 4096))
                .setProgressiveRenderingEnabled(false)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> source) {
                // Intermediate results are ignored, and the source is closed once it is finished
                // or fails so its image reference is released.
                if (source.isFinished()) {
                    source.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                source.close();
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Uses the container's shorter side, or the screen's shorter side while the container reports
     * under 100 px before layout.
     */
    private int getPreviewSize() {
        int previewSize = Math.min(container.getWidth(), container.getHeight());
        // 容器尚未完成布局时，使用屏幕尺寸
        if (previewSize < 100) {
            previewSize = Math.min(ScreenUtil.getDisplayHeight(context),
                    ScreenUtil.getDisplayWidth(context));
        }
        return previewSize;

    }

    @Override
    public void show() {
        // Hides the overlay only when it is visible; a second call does nothing.
        if (rootView != null && visible) {
            rootView.setVisibility(View.GONE);
            visible = false;
        }
    }

    @Override
    public boolean isShowing() {
        return visible;
    }

    @Override
    public void hide() {
        // Hides the overlay, then cuts off further download callbacks and cancels pending
        // downloads through dataMgr.
        show();
        //解除下载回调的引用
        downloadCallback = null;
        if (dataMgr != null) {
            dataMgr.cancelDownload();
        }
    }

    @Override
    public void setText(String text) {
        // Only stored; reset() clears it each time the overlay is shown.
        pendingText = text;
    }

    @Override
    public void setProgress(int progress) {
        // Writes into the duration text, not the current-time text.
        if (durationText != null) {
            durationText.setText(StringUtils.stringForTime(progress));
        }
    }

    @Override
    public void reset() {
        // Acts only when hidden, so repeated calls while shown do not reset alpha or reload the
        // background.
        if (rootView != null && !visible) {
            relayoutIfNeeded();
            rootView.setVisibility(View.VISIBLE);
            visible = true;
            if (infoLayout != null && controlLayout != null) {
                // The gradient background is chosen per show from the controller, so it can change
                // between displays.
                if (playerController != null && playerController.needGradientBackground()) {
                    controlLayout.setBackground(context.getResources().getDrawable(DrawableIdsSetA.control_gradient_bg));//背景带渐变色
                } else {
                    controlLayout.setBackground(null);
                }
                infoLayout.setAlpha(1.0f);
                controlLayout.setAlpha(1.0f);
                pendingText = null;
                infoLayout.clearAnimation();
                controlLayout.clearAnimation();
            }

            // An empty URL, including when playerController is null, hides the background instead
            // of loading it.
            if(previewBackground != null) {
                //是否有背景
                String url = "";
                if (playerController != null) {
                    url = playerController.getPreImgBgUrl();
                }

                Logger2.log(TAG, " getPreImgBgUrl = ", url);

                if (!TextUtils.isEmpty(url)) {
                    previewBackground.setVisibility(View.VISIBLE);
                    previewBackground.setImageURI(url);
                } else {
                    previewBackground.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void release() {
        // Hiding happens in the animator callback, so visible stays true until the fade-out ends
        // or is cancelled.
        if (animator != null && infoLayout != null && controlLayout != null) {
            animator.fadeOut(infoLayout, controlLayout, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetState();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    resetState();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onProgressChanged(int progress, int totalDuration, boolean fKeyProgress) {
        // Total duration is written only when positive, so a 0 duration leaves the previous text.
        if (totalDuration > 0 && durationText != null) {
            durationText.setText(StringUtils.stringForTime(totalDuration));
        }
        if (currentTimeText != null) {
            currentTimeText.setText(StringUtils.stringForTime(progress));
        }
        if (previewInfo == null) {
            return;
        }
        //每interval秒保存一张图，所以要除interval
        int newPos = progress / 1000 / previewInfo.mInterval;
        int oldPos = currentPosition / 1000 / previewInfo.mInterval;
        if (newPos != oldPos) {
            currentPosition = progress;
            refreshPreview();
        }

        if (infoLayout != null && controlLayout != null) {
            infoLayout.setAlpha(1.0f);
            controlLayout.setAlpha(1.0f);
        }
        if (infoLayout != null && controlLayout != null) {
            // Animations are cleared only on the first progress after each show, while alpha is
            // forced to 1 on every call.
            if (!animationCleared) {
                animationCleared = true;
                infoLayout.clearAnimation();
                controlLayout.clearAnimation();
            }
        }
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }

        // Runs last so the border check in updateHotText sees the icon state the superclass has
        // just set.
        updateHotText(progress);
    }

    @Override
    protected void updateHotText(long position) {
        super.updateHotText(position);
        if (previewBorder != null) {
            // The border is tied to the icon's visibility, so it shows only while the icon is
            // VISIBLE.
            boolean show = iconView != null && iconView.getVisibility() == View.VISIBLE;
            previewBorder.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setSeekBar(MultiModeSeekBar seekBar) {
        // A null source hides this view's own bar; otherwise max, colors, points, snippet data and
        // mode are copied from the source onto it.
        if (seekBar == null) {
            ViewUtils.goneView(this.seekBar);
            return;
        }
        ViewUtils.visibleView(this.seekBar);
        this.seekBar.setMax(seekBar.maxValue);
        this.seekBar.setSnippetColor(seekBar.getSnippetColor());
        this.seekBar.setWonderfulPoints(seekBar.getWonderfulPoints(), seekBar.getHighLightReasonPoints());
        this.seekBar.setSnippetData(seekBar.getSnippetData());
        this.seekBar.setMode(seekBar.getSeekMode());
    }
}
