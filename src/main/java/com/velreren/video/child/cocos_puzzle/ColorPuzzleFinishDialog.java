/*
 * Shows a full-screen completion popup for a coloring puzzle. The picture given to
 * showBlurredBackground appears in the preview, and the buttons close the popup, go home, open the
 * club, share the picture or save it to the album. Share and save both call captureBitmaps to
 * render the preview into the share layout at screen size. The result is written as a timestamped
 * PNG under a DCIM directory, which then either opens a share sheet or shows a toast and asks the
 * media scanner to index the file. Window setup and layout sizing run once from the constructor,
 * and button clicks are reported as pingbacks under finish_popup.
 */
package com.velreren.video.child.cocos_puzzle;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.player.dialog.BaseDialog2;
import app.player.dialog.LoginChecker;

import com.velreren.video.child.catchdoll.ShareCommonView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.io.File;

import app.globals.AppContext;

import app.util6.BitmapUtil2;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.PermissionHelper2;
import app.util6.ScreenUtils;
import app.util6.ToastUtils;

import app.util9.ScreenshotUtil;

import app.dialog7.ShareDialog3;

import com.velreren.video.child.imageloader.ImageLoader;
import app.pingback3.PingbackHelper;

public class ColorPuzzleFinishDialog extends BaseDialog2 {

    // 根布局
    private RelativeLayout rootLayout;
    // 预览图
    private ImageView previewImage;

    /**
     * Composition view used for the saved and shared image: captureBitmaps fills it with the
     * preview snapshot and forces a screen-size layout before capturing it.
     */
    private ShareCommonView shareView;
    // 专属俱乐部
    private FontTextView clubButton;

    // 主页
    private ColorDetailActivity.HomepageListener homepageListener;
    // 专属俱乐部
    private ColorDetailActivity.ClubListener clubListener;

    // 用户作品
    private Bitmap previewBitmap;
    /**
     * Snapshot of shareView. It is rebuilt on every captureBitmaps call, and both share and
     * download write this bitmap, not previewBitmap, to disk.
     */
    private Bitmap shareBitmap;

    /**
     * Views are looked up right after super(), so the layout from getLayoutId must already be in
     * place by then. Share, download and club clicks are wrapped by ClickThrottle.throttleClick,
     * while close and home call onClick directly.
     */
    public ColorPuzzleFinishDialog(@NonNull Activity context, BabelStatics statics) {
        super(context, statics, R.style.full_dialog);

        rootLayout = findViewById(R.id.root_view);
        previewImage = findViewById(R.id.preview_image);
        shareView = findViewById(R.id.share_view);
        clubButton = findViewById(R.id.club_button);
        findViewById(R.id.share_button).setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        findViewById(R.id.download_button).setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        clubButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));

        findViewById(R.id.finish_close_button).setOnClickListener(this::onClick);
        findViewById(R.id.home_button).setOnClickListener(this::onClick);
        // setupWindow must come last, because adjustLayout inside it resizes rootLayout,
        // previewImage and clubButton, which are only assigned above.
        setupWindow();
    }

    /**
     * Order matters: the preview is captured first and handed to shareView, then shareView is laid
     * out at full screen width and height, so that its snapshot has real dimensions when it is
     * taken.
     */
    private void captureBitmaps() {
        previewBitmap = ScreenshotUtil.captureViewCache(previewImage);
        shareView.setShareContent(previewBitmap, 3, null);
        ScreenshotUtil.layoutViewSize(shareView, ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());
        shareBitmap = ScreenshotUtil.captureViewCache(shareView);
    }

    private void shareImage() {
        // Without a host activity nothing is saved or shown, since the share sheet is built on the
        // activity.
        if (null == activity) {
            return;
        }
        captureBitmaps();
        // A millisecond timestamp names the file, so repeated shares produce separate PNG files in
        // the getDcimDirectory folder.
        File file = BitmapUtil2.saveBitmap(shareBitmap, BitmapUtil2.getDcimDirectory() + File.separator +
                System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);

        // A failed save gives null and ends the share with no message, but onClick still sends the
        // share pingback afterwards.
        if (file == null) return;
        // The share sheet receives the saved file's absolute path as its image, so the file has to
        // exist before the sheet is built.
        ShareDialog3 shareDialog = new ShareDialog3.ShareDialogBuilder(
                activity, "分享到")
                .setShareType("image")
                .setTitle("快乐画板")
                .setDescription(activity.getString(R.string.color_share_text))
                .setImageUrl(file.getAbsolutePath())
                .setActionListener(new ShareDialog3.ShareActionListener() {
                    @Override
                    public void close() {

                    }

                    @Override
                    public void sharePYQ() {
                        PingbackHelper.sendEventWithRandom(
                                PingbackHelper.cloneWithPageAndBlock(getStatics(),
                                        "dhw_share_ring", "dhw_share_ring"));

                    }

                    @Override
                    public void shareWXHY() {
                        PingbackHelper.sendEventWithRandom(
                                PingbackHelper.cloneWithPageAndBlock(getStatics(),
                                        "dhw_share_fri", "dhw_share_fri"));
                    }

                })
                .build();
        // Sends a block pingback whenever the share sheet is dismissed, whichever share action
        // came before.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PingbackHelper.sendBlock(getStatics(), "dhw_audio_share_close");
            }
        });
        shareDialog.show();
    }

    private void adjustLayout() {
        // Example: for a screen height of 1000 px, parentHeight is 720. If the 45dp dimension is
        // 90 px, the preview is 630 high and 840 wide (4:3). If the 40dp dimension is 80 px, the
        // root is 840 + 160 = 1000 wide.
        int parentHeight = (int) (ScreenUtils.getInstance().getScreenHeight() * 0.72);
        int previewHeight = parentHeight - activity.getResources().getDimensionPixelOffset(R.dimen.size_45dp);
        int previewWidth = (int) (previewHeight * 4.0f / 3.0f);
        int parentWidth = previewWidth + activity.getResources().getDimensionPixelOffset(R.dimen.size_40dp) * 2;
        ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
        rootParams.height = parentHeight;
        rootParams.width = parentWidth;
        rootLayout.setLayoutParams(rootParams);

        ViewGroup.LayoutParams params = previewImage.getLayoutParams();
        params.width = previewWidth;
        params.height = previewHeight;
        previewImage.setLayoutParams(params);

        // Hidden on devices that DeviceUtils2.isRestrictedDevice reports, and GONE also removes
        // the button's space from the layout.
        clubButton.setVisibility(DeviceUtils2.isRestrictedDevice() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        // requestWindowFeature only takes effect before the window content is set, so it is called
        // in this hook that supplies the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.dialog_color_puzzle_finish;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected void setupWindow() {
        // Sets rseat and index on the shared statics before the finish_popup block below is sent,
        // so that pingback goes out with them.
        getStatics().setRseat("dhw_magic_draw_play").setIndex(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Touching outside the popup does not close it.
        setCanceledOnTouchOutside(false);

        adjustLayout();

        PingbackHelper.sendBlock(getStatics(), "finish_popup");
    }

    public void setHomepageListener(ColorDetailActivity.HomepageListener listener) {
        this.homepageListener = listener;
    }

    /**
     * Blurs the given picture with ImageLoader.blurBitmap and shows it in previewImage, and this
     * is the image that captureBitmaps later snapshots for sharing and saving. The call is ignored
     * when there is no host activity.
     */
    public void showBlurredBackground(Bitmap input) {
        if (null == activity) {
            return;
        }
        Bitmap bitmap = ImageLoader.blurBitmap(input, 22);
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
        previewImage.setImageDrawable(drawable);
    }

    public void setClubListener(ColorDetailActivity.ClubListener listener) {
        this.clubListener = listener;
    }

    /**
     * Dispatches by view id, and close and home dismiss the popup before they report.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish_close_button) {
            dismiss();
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getStatics(),
                            "finish_popup", "close"));
        } else if (id == R.id.share_button) {
            shareImage();
            // Sent even when shareImage returned early because there was no activity or the save
            // failed.
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getStatics(),
                            "finish_popup", "share"));
        }else if (id == R.id.home_button) {
            dismiss();
            // The home listener is optional, and the popup is dismissed whether or not one is set.
            if (null != homepageListener) {
                homepageListener.onHomepage();
            }
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getStatics(),
                            "finish_popup", "homepage"));
        } else if (id == R.id.download_button) {
            // Permission is checked only when the host is an Activity, and any state other than 2
            // or 0 falls through to saving.
            if (activity instanceof Activity) {
                int permissionState = PermissionHelper2.checkPermissionState((Activity) activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // 2: 可再次申请权限
                if (permissionState == 2) {
                    // Request code 1. The save is not resumed here, so the user has to tap
                    // download again after granting.
                    PermissionHelper2.requestPermission((Activity) activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                    return;
                // 0: 需引导去设置中开启
                } else if (permissionState == 0) {
                    LoginChecker.showPermissionSettingsDialog((Activity) activity, getContext().getString(R.string.permission_sd_storage_msg), getStatics(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
            }
            captureBitmaps();
            // Unlike share, this writes to the directory from getPublicDcimDirectory.
            File file = BitmapUtil2.saveBitmap(shareBitmap,
                    BitmapUtil2.getPublicDcimDirectory() + File.separator + System.currentTimeMillis() + ".png",
                    Bitmap.CompressFormat.PNG);
            // When the save fails, there is no toast, no album pingback and no media scan.
            if (file == null) return;
            if (null != activity) {
                ToastUtils.showShortTextDeprecated(AppContext.getAppContext(), "已经保存到相册啦");
            }
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getStatics(),
                            "finish_popup", "album"));
            if (null != activity) {
                Uri uri = Uri.fromFile(file);
                // Asks the media scanner to index the new file so that it appears in gallery apps.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        } else if (id == R.id.club_button) {
            if (null != activity) {
                // Called only when a host activity exists, and the club pingback below is sent
                // either way.
                clubListener.onClub();
            }
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getStatics(),
                            "finish_popup", "club"));
        }
    }
}
