/*
 * Shows a bottom sheet that sends a share card to WeChat, WeChat Moments, QQ or QQ Zone, saves the
 * card image to the gallery, or posts it to a club. A ShareDialogBuilder creates the dialog,
 * writes its share fields and then calls refreshViews. refreshViews picks the visible buttons,
 * decodes the Base64 card into the preview and, after layout, pins a close button to the image's
 * top-right corner. Clicks arrive in onViewClicked, which runs the chosen action and sends a click
 * pingback when a ShareReporter is set. Share outcomes go to an optional ShareResultListener, and
 * ShareResultForwarder wraps one to also update MissionManager on success.
 */
package org.teldetix.video.cartoon.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.webview.webcore.utils.BitmapUtil;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.util9.MissionManager;

import app.share2.ShareHelper;

import java.io.File;
import java.util.Map;

import l50.R;

import com.velreren.video.child.pingback.PingbackSender;

import org.velreren.share.bean.ShareParams;

import utils.DeviceUtils;
import app.util6.BitmapUtil2;
import app.util6.PermissionHelper2;
import s00.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import org.teldetix.video.cartoon.common.BaseDialog;
import app.player.dialog.LoginChecker;

import app.globals.AppContext;

/**
 * 底部分享弹窗：分享到微信、QQ，保存图片或发布到社区
 */

public class ClubBottomShareDialog extends BaseDialog {
    /**
     * Used for the permission check, share calls, the media-scan broadcast and the orientation
     * lookup; only an Activity context gets the storage permission check in saveImageToGallery.
     */
    protected Context context;
    @BindView(R.id.txt_book_share_title)
    FontTextView txtBookShareTitle;
    @BindView(R.id.txt_share_msg)
    FontTextView txtShareMsg;
    /**
     * Title and description sent with platform shares; separate from the heading text passed to
     * the constructor.
     */
    String title;
    String description;
    //分享出去用的地址
    String baseUrl;
    /**
     * Image for platform shares, used only when base64Image is empty or cannot be written to a
     * file; setImagePath strips a leading file: scheme.
     */
    String imagePath;
    /**
     * Base64-encoded card image; when non-empty it drives the preview and the save and club
     * actions, and it replaces imagePath for platform shares.
     */
    String base64Image;
    String shareType;
    /**
     * The save button shows only when this equals "1".
     */
    String downloadFlag;
    /**
     * Appended to baseUrl on platform shares; shareToPlatform extends it with a per-platform tag
     * only when it is already non-empty.
     */
    String urlSuffix = "";
    /**
     * Club posting needs both this and base64Image, otherwise refreshViews hides the club button.
     */
    String clubId;
    @BindView(R.id.rl_root)
    RelativeLayout rootLayout;
    @BindView(R.id.share_img_preview)
    FrescoImageView shareImgPreview;
    @BindView(R.id.root_container)
    RelativeLayout rootContainer;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_close_on_image)
    ImageView ivCloseOnImage;
    @BindView(R.id.txt_share_download)
    FontTextView txtShareDownload;
    @BindView(R.id.txt_share_club)
    FontTextView txtShareClub;

    /**
     * Both are optional and every use is null-checked; dismiss clears resultListener.
     */
    ShareReporter reporter;
    ShareResultListener resultListener;

    /**
     * Writes the heading and message straight into the views, so the bound views must exist once
     * super returns; an empty message hides the message row instead of leaving a blank line.
     */
    public ClubBottomShareDialog(Context context, String title, String message) {
        super(context, new BabelStatics());
        this.context = context;
        setCanceledOnTouchOutside(true);
        this.txtBookShareTitle.setText(title);
        if (StringUtils.isEmpty(message)) {
            this.txtShareMsg.setVisibility(View.GONE);
        } else {
            this.txtShareMsg.setVisibility(View.VISIBLE);
            this.txtShareMsg.setText(message);
        }
    }

    /**
     * 计算图片在容器内等比缩放（等同于 ScaleType.FIT_CENTER）后的实际内容区域，坐标以容器左上角为原点
     * @param container    显示图片的容器
     * @param bitmapWidth  图片原始宽度
     * @param bitmapHeight 图片原始高度
     * @return 图片内容区域（相对于容器左上角），尺寸无效时返回 null
     */
    private RectF computeFitRect(View container, int bitmapWidth, int bitmapHeight) {
        int containerW = container.getWidth();
        int containerH = container.getHeight();
        // Before layout the container reports zero size, so the result is null until a layout pass
        // has run.
        if (containerW <= 0 || containerH <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return null;
        }
        // Example: a 1000x500 container and a 400x400 bitmap give scale min(2.5, 1.25) = 1.25, a
        // 500x500 image and offsets 250 and 0, so the rect is (250, 0, 750, 500).
        float scale = Math.min(containerW / (float) bitmapWidth, containerH / (float) bitmapHeight);
        float scaledW = bitmapWidth * scale;
        float scaledH = bitmapHeight * scale;
        float offsetX = (containerW - scaledW) / 2f;
        float offsetY = (containerH - scaledH) / 2f;
        return new RectF(offsetX, offsetY, offsetX + scaledW, offsetY + scaledH);
    }

    /**
     * Writes the decoded card as a timestamped PNG into the public DCIM folder, then broadcasts a
     * media scan so gallery apps list it. The caller dismisses the dialog even when this returns
     * early for permissions, so nothing is saved on that tap.
     */
    private void saveImageToGallery() {
        if (context instanceof Activity) {
            int result = PermissionHelper2.checkPermissionState((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // State 2 starts a runtime request with request code 1, and state 0 shows the
            // authority dialog with the sd_card_noperm text; any other state continues to the
            // save.
            if (result == 2) {
                PermissionHelper2.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                return;
            } else if (result == 0) {
                LoginChecker.showAuthorityDialog((Activity) context, getContext().getString(R.string.sd_card_noperm),
                        getBabelStatics(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }
        File saveFile = BitmapUtil2.saveBitmap(BitmapUtil.base64ToBitmap(base64Image), BitmapUtil2.getPublicDcimDirectory() + File.separator + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
        // A failed write ends here, with no toast and no scan.
        if (saveFile == null) {
            return;
        }
        if (context != null) {
            ToastHelper.show(AppContext.getAppContext(), "已经保存到相册啦");
        }
        if (context != null) {
            // The scan broadcast carries a file URI for the saved PNG.
            Uri uri = Uri.fromFile(saveFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Writes the card to the DCIM folder from getDcimDirectory with a club_post_ prefix and passes
     * its absolute path and clubId to ShareHelper's upload; a failed decode or write stops without
     * feedback.
     */
    private void shareImageToClub() {
        Bitmap saveBitmap = BitmapUtil.base64ToBitmap(base64Image);
        if (saveBitmap == null) return;
        File saveFile = BitmapUtil2.saveBitmap(saveBitmap, BitmapUtil2.getDcimDirectory() + File.separator + "club_post_" + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
        if (saveFile == null) return;
        ShareHelper.startPicUpload(context, saveFile.getAbsolutePath(), clubId);
    }

    /**
     * Resolves the image path, maps the platform code to a ShareParams platform key, builds the
     * URL and starts the share; the result callback reports back and closes the dialog. Codes come
     * from onViewClicked: 1 Moments, 2 WeChat, 3 QQ, 4 QQ Zone, and any other value shares to
     * WeChat.
     */
    private void shareToPlatform(int platform) {
        String path = imagePath;
        // A successfully written Base64 card takes precedence; if the write fails, the configured
        // imagePath is used.
        if (!StringUtils.isEmpty(base64Image)) {
            File saveFile = BitmapUtil2.saveBitmap(BitmapUtil.base64ToBitmap(base64Image), BitmapUtil2.getDcimDirectory() + File.separator + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
            if (saveFile != null) {
                path = saveFile.getAbsolutePath();
            }
        }
        ShareParams.Builder params = new ShareParams.Builder();
        switch (platform) {
            case 1:
                // Only the Moments and WeChat cases add a tag, and the QQ cases append nothing;
                // with the initial empty urlSuffix the shared URL is just baseUrl.
                if (!StringUtils.isEmpty(urlSuffix)) {
                    urlSuffix = urlSuffix + "circle";
                }
                params.platfrom("wechat_pyq");
                break;
            case 4:
                if (!StringUtils.isEmpty(urlSuffix)) {
                    urlSuffix = urlSuffix + "";
                }
                params.platfrom("qqzone");
                break;
            case 3:
                if (!StringUtils.isEmpty(urlSuffix)) {
                    urlSuffix = urlSuffix + "";
                }
                params.platfrom("qq");
                break;
            case 2:
                if (!StringUtils.isEmpty(urlSuffix)) {
                    urlSuffix = urlSuffix + "friends";
                }
                params.platfrom("wechat");
                break;
            default:
                params.platfrom("wechat");
                break;
        }
        params.title(title)
                .description(description)
                .shareType(shareType)
                .url(baseUrl + urlSuffix)
                .imgUrl(path)
                .shareResultListener(new ShareHelper.ShareResultListener() {
                    @Override
                    public void onCartoonShareResult(String s, String s1) {
                        logging.Logger.debug("demo_user", "s=" + s + " ," + "s1=" + s1);
                        // Any result other than the exact string success counts as failure; the
                        // platform reported back is the code this call was made with.
                        if ("success".equals(s)) {
                            if (resultListener != null) {
                                resultListener.onShareSucceed(platform);
                            }
                        } else {
                            if (resultListener != null) {
                                resultListener.onShareFailed();
                            }
                        }
                        // The dismiss listener is cleared before closing. resultListener is called
                        // before dismiss because dismiss sets it to null.
                        setOnDismissListener(null);
                        dismiss();
                    }
                });

        ShareHelper.share(context, params.build());
    }

    /**
     * 布局完成后，根据图片实际内容区域将图片上的关闭按钮移到分享图的右上角
     */
    private void positionCloseButton(int bitmapWidth, int bitmapHeight) {
        // Needs the preview's real size, so it runs from the one-shot layout listener set in
        // refreshViews; a hidden preview or a zero-size view hides the on-image button.
        if (shareImgPreview.getVisibility() != View.VISIBLE) {
            ivCloseOnImage.setVisibility(View.GONE);
            return;
        }
        RectF contentRect = computeFitRect(shareImgPreview, bitmapWidth, bitmapHeight);
        if (contentRect == null) {
            ivCloseOnImage.setVisibility(View.GONE);
            return;
        }
        // 图片等比缩放后内容区域的右上角对应的中心点
        float centerX = shareImgPreview.getLeft() + contentRect.right;
        float centerY = shareImgPreview.getTop() + contentRect.top;
        // Assumes the layout gives the button an explicit pixel width. getLeft and getTop are in
        // the preview's parent coordinates and setX and setY in the button's, so both views are
        // expected to share a parent.
        float btnRadius = ivCloseOnImage.getLayoutParams().width / 2f;
        // 按钮中心从右上角向图片内侧偏移半径的 30%
        float extend = btnRadius * 0.30f;
        // Example: a 40 px button gives radius 20 and extend 6; with rect (250, 0, 750, 500) and
        // the preview at (0, 0), the button goes to x 724, y -14, so its centre sits 6 px left of
        // and 6 px below the image's top-right corner.
        ivCloseOnImage.setX(centerX - btnRadius - extend);
        ivCloseOnImage.setY(centerY - btnRadius + extend);
        ivCloseOnImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // The parent dismiss runs first, then the listener is dropped, so a later share callback
        // finds null and calls nothing.
        super.dismiss();
        if (resultListener != null) {
            resultListener = null;
        }
    }

    @Override
    protected int getLayoutId() {
        // Tablets get a separate layout; show() uses the same DeviceUtils.isPad check to size the
        // window.
        boolean padIsTablet = DeviceUtils.isPad();
        return padIsTablet ? R.layout.dlg_club_share_bottom_pad : R.layout.dlg_club_share_bottom;
    }

    /**
     * Applies the builder's fields to the views. build() calls it once, so fields changed
     * afterwards are not shown unless it runs again.
     */
    protected void refreshViews() {
        if (StringUtils.equals(downloadFlag, "1")) {
            txtShareDownload.setVisibility(View.VISIBLE);
        } else {
            txtShareDownload.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(base64Image)) {
            shareImgPreview.setVisibility(View.VISIBLE);
            // If decoding fails the preview receives null and no on-image close button is
            // positioned.
            Bitmap bitmap = BitmapUtil.base64ToBitmap(base64Image);
            shareImgPreview.setImageBitmap(bitmap);
            // A darker backdrop with an image and a lighter one without replace the window
            // dimming, which show() turns off.
            rootContainer.setBackgroundColor(Color.parseColor("#D6000000"));
            // 有分享图时隐藏预览下方「x」按钮，改为在分享图右上角显示「x」按钮
            ivClose.setVisibility(View.GONE);
            if (bitmap != null) {
                final int bitmapWidth = bitmap.getWidth();
                final int bitmapHeight = bitmap.getHeight();
                shareImgPreview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call, so the button is placed once, after the
                        // preview has a size that computeFitRect can use.
                        shareImgPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        positionCloseButton(bitmapWidth, bitmapHeight);
                    }
                });
            }
        } else {
            shareImgPreview.setVisibility(View.GONE);
            // 无分享图时隐藏图片上的「x」按钮，仅保留底部区域的「x」按钮
            ivCloseOnImage.setVisibility(View.GONE);
            rootContainer.setBackgroundColor(Color.parseColor("#80000000"));
        }
        if (StringUtils.isEmpty(clubId) || StringUtils.isEmpty(base64Image)) {
            txtShareClub.setVisibility(View.GONE);
        } else {
            txtShareClub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Platform shares leave the dialog open until the share callback dismisses it, while save and
     * club dismiss immediately. Tapping the backdrop closes without a pingback, and both close
     * buttons report close.
     */
    @OnClick({R.id.share_wechatmoments, R.id.share_wechat, R.id.share_qqchat, R.id.share_qzone,
            R.id.txt_share_download, R.id.txt_share_club, R.id.iv_close, R.id.iv_close_on_image,
            R.id.root_container})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.share_wechatmoments) {
            shareToPlatform(1);
            if (reporter != null) {
                reporter.reportWeChatMoments();
            }
        } else if (view.getId() == R.id.share_wechat) {
            shareToPlatform(2);
            if (reporter != null) {
                reporter.reportWeChatFriends();
            }
        } else if (view.getId() == R.id.share_qqchat) {
            shareToPlatform(3);
            if (reporter != null) {
                reporter.reportQqFriends();
            }
        } else if (view.getId() == R.id.share_qzone) {
            shareToPlatform(4);
            if (reporter != null) {
                reporter.reportQqZone();
            }
        } else if (view.getId() == R.id.txt_share_download) {
            saveImageToGallery();
            dismiss();
            if (reporter != null) {
                reporter.reportSave();
            }
        } else if (view.getId() == R.id.txt_share_club) {
            shareImageToClub();
            dismiss();
            if (reporter != null) {
                reporter.reportClub();
            }
        } else if (view.getId() == R.id.iv_close || view.getId() == R.id.iv_close_on_image) {
            dismiss();
            if (reporter != null) {
                reporter.reportClose();
            }
        } else if (view.getId() == R.id.root_container) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Sizes and anchors the window before super.show(). Tablets get long side by short side at
        // the bottom right; phones follow the current orientation, so portrait uses the short side
        // as width. The root layout slides in from the bottom.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.x = 0;
            if (DeviceUtils.isPad()) {
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                p.width = ScreenUtils.getInstance().getLongSide();
                p.height = ScreenUtils.getInstance().getShortSide();
            } else {
                int orientation = context.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    p.width = ScreenUtils.getInstance().getLongSide();
                    p.height = ScreenUtils.getInstance().getShortSide();
                } else {
                    p.width = ScreenUtils.getInstance().getShortSide();
                    p.height = ScreenUtils.getInstance().getLongSide();
                }
            }
            dialogWindow.setAttributes(p);
            dialogWindow.setDimAmount(0);
            Animation rl_root_rightin = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom);
            rootLayout.startAnimation(rl_root_rightin);
        }
        super.show();
    }

    /**
     * Creates the dialog up front and writes its fields directly; call build() last, because only
     * build() runs refreshViews.
     */
    public static class ShareDialogBuilder {
        private ClubBottomShareDialog dialog;

        public ShareDialogBuilder(Context context, String title, String message) {
            this.dialog = new ClubBottomShareDialog(context, title, message);
        }

        public ShareDialogBuilder setTitle(String title) {
            this.dialog.title = title;
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            this.dialog.description = description;
            return this;
        }

        public ShareDialogBuilder setBaseUrl(String shareUrl) {
            this.dialog.baseUrl = shareUrl;
            return this;
        }

        public ShareDialogBuilder setImagePath(String imagePath) {
            if (StringUtils.isEmpty(imagePath)) {
                this.dialog.imagePath = "";
            } else {
                // Strips the scheme, e.g. file:/sdcard/a.png becomes /sdcard/a.png; empty input
                // becomes an empty path.
                if (imagePath.startsWith("file:")) {
                    this.dialog.imagePath = imagePath.split("file:")[1];
                } else {
                    this.dialog.imagePath = imagePath;
                }
            }
            return this;
        }

        public ShareDialogBuilder setBase64Image(String base64Image) {
            this.dialog.base64Image = base64Image;
            return this;
        }

        public ShareDialogBuilder setShareType(String shareType) {
            // Empty input falls back to copylink; if this setter is never called, shareType stays
            // null.
            if (StringUtils.isEmpty(shareType)) {
                this.dialog.shareType = "copylink";
            } else {
                this.dialog.shareType = shareType;
            }
            return this;
        }

        public ShareDialogBuilder setClubId(String clubId) {
            this.dialog.clubId = clubId;
            return this;
        }

        public ShareDialogBuilder setDownloadFlag(String downloadFlag) {
            // Empty input becomes "0", which keeps the save button hidden.
            if (StringUtils.isEmpty(downloadFlag)) {
                this.dialog.downloadFlag = "0";
            } else {
                this.dialog.downloadFlag = downloadFlag;
            }
            return this;
        }


        public ShareDialogBuilder setReporter(ShareReporter reporter) {
            this.dialog.reporter = reporter;
            return this;
        }

        public ShareDialogBuilder setResultListener(ShareResultListener resultListener) {
            this.dialog.resultListener = resultListener;
            return this;
        }


        public ClubBottomShareDialog build() {
            this.dialog.refreshViews();
            return this.dialog;
        }
    }

    /**
     * onShareSucceed receives the code shareToPlatform was called with, 1 to 4 from the dialog's
     * buttons.
     */
    public interface ShareResultListener {
        /**
         * @param platform 具体分享到的平台
         */
        void onShareSucceed(int platform);

        void onShareFailed();
    }

    /**
     * Sends one click pingback per action under the dhw_sharepop block, using the statistics
     * object given at construction.
     */
    public static class ShareReporter {
        private BabelStatics statics;

        public ShareReporter(BabelStatics statics) {
            this.statics = statics;
        }

        public void reportClose() {
            PingbackSender.send(PingbackSender.buildClick(statics, "dhw_sharepop", "close"));
        }

        public void reportSave() {
            PingbackSender.send(PingbackSender.buildClick(statics, "dhw_sharepop", "save"));
        }

        public void reportClub() {
            PingbackSender.send(PingbackSender.buildClick(statics, "dhw_sharepop", "club"));
        }

        public void reportWeChatMoments() {
            PingbackSender.send(PingbackSender.buildClick(statics, "dhw_sharepop", "WeChat_moments"));
        }

        public void reportQqFriends() {
            PingbackSender.send(PingbackSender.buildClick(statics, "dhw_sharepop", "QQ_friends"));
        }

        public void reportQqZone() {
            PingbackSender.send(PingbackSender.buildClick(statics, "dhw_sharepop", "QQ_zone"));
        }

        public void reportWeChatFriends() {
            PingbackSender.send(PingbackSender.buildClick(statics, "dhw_sharepop", "WeChat_friends"));
        }
    }

    /**
     * Passes both outcomes on to the wrapped listener and, on success only, also updates
     * MissionManager.
     */
    public static class ShareResultForwarder implements ShareResultListener {
        private ShareResultListener listener;
        private Map<String, String> params;

        public ShareResultForwarder(ShareResultListener listener, Map<String, String> params) {
            this.listener = listener;
            this.params = params;
        }

        /**
         * Both records are keyed by this forwarder's identity hash. Task completion is recorded
         * whenever isShareTaskDone holds; the limit is recorded only for a non-empty shareId in
         * params that isShareRecorded accepts.
         */
        private void reportShare() {
            if (MissionManager.getInstance().isShareTaskDone()) {
                MissionManager.getInstance().recordTaskCompletion(hashCode());
            }

            if (null == params) {
                return;
            }
            String shareId = params.get("shareId");
            if (StringUtils.isEmpty(shareId)) {
                return;
            }
            if (!MissionManager.getInstance().isShareRecorded(shareId)) {
                return;
            }
            MissionManager.getInstance().recordLimit(hashCode(), shareId);
        }

        @Override
        public void onShareSucceed(int platform) {
            if (null != listener) {
                listener.onShareSucceed(platform);
            }
            // Runs after the wrapped listener, and also when that listener is null.
            reportShare();
        }

        @Override
        public void onShareFailed() {
            if (null != listener) {
                listener.onShareFailed();
            }
        }
    }
}
