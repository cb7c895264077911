/*
 * A full-screen dialog that previews a bitmap and shares a locally stored image to one of four
 * social platforms, or saves it to the public DCIM folder. Callers configure it through the nested
 * Builder plus setImagePath, then call show(), which sizes the window and places the bitmap in the
 * preview. A platform tap builds ShareParams from the title, description, share type, URL and
 * image path and passes them to ShareHelper. The result callback tells ShareSucceedListener about
 * a success and then dismisses the dialog. ShareActionListener hears about every button tap,
 * whether or not a share was started.
 */
package org.teldetix.video.cartoon.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import logging.Logger;

import app.share2.ShareHelper;

import java.io.File;

import com.velreren.video.child.R;

import com.velreren.video.child.pingback.PingbackSender;

import org.velreren.share.bean.ShareParams;

import app.util6.BitmapUtil2;
import app.util6.PermissionHelper2;
import s00.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import org.teldetix.video.cartoon.common.BaseDialog;
import app.player.dialog.LoginChecker;

import app.globals.AppContext;

public class CartoonPicShareDialog extends BaseDialog {
    /**
     * Shown only in the preview by show(); the shared and saved file comes from imagePath, not
     * from this bitmap.
     */
    Bitmap bitmap;
    protected Context context;
    String title;
    String description;
    String baseUrl;
    /**
     * Appended to baseUrl to form the shared link; shareToPlatform extends it for a platform only
     * when it is already non-empty.
     */
    String urlSuffix = "";
    String imagePath;
    String shareType;
    ShareSucceedListener shareSucceedListener;
    ShareActionListener shareActionListener;
    @BindView(R.id.iv_share_bitmap)
    ImageView iv_share_bitmap;
    @BindView(R.id.txt_share_msg)
    FontTextView txtShareMsg;

    /**
     * A null or empty shareMsg hides the message line; otherwise the line is shown with that text.
     */
    public CartoonPicShareDialog(Context context, BabelStatics mStatics, String shareMsg) {
        super(context, mStatics);
        this.context = context;
        setCanceledOnTouchOutside(true);
        if (StringUtils.isEmpty(shareMsg)) {
            txtShareMsg.setVisibility(View.GONE);
        } else {
            txtShareMsg.setVisibility(View.VISIBLE);
            txtShareMsg.setText(shareMsg);
        }
    }

    /**
     * platform is 1 to 4 as passed by onViewClicked, and any other value falls back to the plain
     * wechat name. For qq and qzone, prefixing "" leaves the suffix unchanged.
     */
    private void shareToPlatform(final int platform) {
        ShareParams.Builder builder = new ShareParams.Builder();
        String platformName;
        switch (platform) {
            case 1:
                //pyq
                platformName = "wechat_pyq";
                if (!StringUtils.isEmpty(urlSuffix)) {
                    urlSuffix = urlSuffix + "circle";
                }
                break;
            case 2:
                //haoyou
                platformName = "wechat";
                if (!StringUtils.isEmpty(urlSuffix)) {
                    urlSuffix = urlSuffix + "friends";
                }
                break;
            case 3:
                //qq
                platformName = "qq";
                if (!StringUtils.isEmpty(urlSuffix)) {
                    urlSuffix = "" + urlSuffix;
                }
                break;
            case 4:
                //qzone
                platformName = "qzone";
                if (!StringUtils.isEmpty(urlSuffix)) {
                    urlSuffix = "" + urlSuffix;
                }
                break;
            default:
                platformName = "wechat";
        }
        // With no image path, nothing is shared and no result callback fires, so the dialog stays
        // open.
        if (StringUtils.isEmpty(imagePath)) {
            return;
        }

        builder.
                platfrom(platformName).
                title(title).
                description(description).shareType(shareType).

                url(baseUrl + urlSuffix).imgUrl(imagePath)
                .shareResultListener(new ShareHelper.ShareResultListener() {
                    // Every result closes the dialog, but only s equal to success reaches the
                    // succeed listener, together with the platform code 1 to 4. The dismiss
                    // listener is removed first, so closing from here does not run a listener the
                    // caller registered for dismissal.
                    @Override
                    public void onCartoonShareResult(String s, String s1) {
                        Logger.log("devuser", "s=" + s + " ,s1=" + s1);
                        if ("success".equals(s)) {
                            if (shareSucceedListener != null) {
                                shareSucceedListener.onShareSucceed(platform);
                            }
                        }
                        CartoonPicShareDialog.this.setOnDismissListener(null);
                        CartoonPicShareDialog.this.dismiss();
                    }
                });
        ShareHelper.share(context, builder.build());
    }

    /**
     * shareSucceedListener is cleared on every dismissal, so it hears about a success at most once
     * for this dialog instance; a later share result finds it null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (shareSucceedListener != null) {
            shareSucceedListener = null;
        }
    }

    /**
     * Strips a file: scheme so the path can go to BitmapFactory.decodeFile. For example,
     * file:/sdcard/a.png splits into an empty string and /sdcard/a.png, and index 1 is kept. A
     * null argument throws NullPointerException.
     */
    public void setImagePath(String imagePath) {
        if (imagePath.startsWith("file:")) {
            String[] arrays = imagePath.split("file:");
            this.imagePath = arrays[1];
        } else {
            this.imagePath = imagePath;
        }
    }

    /**
     * Share buttons start the share before notifying shareActionListener, so the listener also
     * hears about taps that shareToPlatform returned from because no image was set.
     */
    @OnClick({R.id.share_pyq, R.id.share_wx, R.id.share_qq, R.id.share_qzone, R.id.share_close_btn, R.id.share_save_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.share_pyq) {
            shareToPlatform(1);
            if (shareActionListener != null) {
                shareActionListener.sharePYQ();
            }
        } else if (id == R.id.share_wx) {
            shareToPlatform(2);
            if (shareActionListener != null) {
                shareActionListener.shareWXHY();
            }
        } else if (id == R.id.share_qq) {
            shareToPlatform(3);
            if (shareActionListener != null) {
                shareActionListener.shareQq();
            }
        } else if (id == R.id.share_qzone) {
            shareToPlatform(4);
            if (shareActionListener != null) {
                shareActionListener.shareQzone();
            }
        } else if (id == R.id.share_close_btn) {
            dismiss();
            if (shareActionListener != null) {
                shareActionListener.close();
            }
        } else if (id == R.id.share_save_btn) {
            // The save pingback is sent even when imagePath is empty and nothing gets saved.
            PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics(), "dhw_sharepop", "save"));
            if (StringUtils.isEmpty(imagePath)) {
                return;
            }
            // Permission state 0 shows the authority explanation dialog, state 2 asks the system
            // with request code 1, and any other state saves at once. context must be an Activity,
            // or these casts throw ClassCastException.
            int permission = PermissionHelper2.checkPermissionState((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == 0) {
                LoginChecker.showAuthorityDialog((Activity) context, context.getString(R.string.storage_permission_tip), getBabelStatics(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (permission == 2) {
                PermissionHelper2.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // The file name is the current millisecond count plus .png, so a time of 123456
                // gives 123456.png in the public DCIM directory. A null result from saveBitmap
                // ends the tap with no message.
                File f = BitmapUtil2.saveBitmap(bitmap, BitmapUtil2.getPublicDcimDirectory() + File.separator + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
                if (f == null) {
                    return;
                }
                if (context != null) {
                    Uri uri = Uri.fromFile(f);
                    // The media-scanner broadcast makes the new file visible to gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    context.sendBroadcast(intent);
                }
                if (context != null) {
                    ToastHelper.show(AppContext.getContext(), "已经保存到相册啦");
                }
            }
        }
    }

    @Override
    public void show() {
        // Before super.show(), stretches the window to the full screen size, centers it and sets a
        // half-strength dim behind it.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.width = ScreenUtils.getInstance().getScreenWidth();
            wl.height = ScreenUtils.getInstance().getScreenHeight();
            window.setAttributes(wl);
            window.setDimAmount(0.5f);
        }
        super.show();
        // The bitmap is set after the dialog is shown and again on every show(); a null bitmap
        // leaves the preview empty.
        showBitmap();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cartoon_pic_share;
    }

    private void showBitmap() {
        iv_share_bitmap.setImageBitmap(bitmap);
    }

    public interface ShareActionListener {
        void shareWXHY();

        void sharePYQ();

        void shareQq();

        void shareQzone();

        void close();
    }

    public interface ShareSucceedListener {
        void onShareSucceed(int platform);
    }

    /**
     * The constructor creates the dialog and each setter writes straight into it, so build()
     * returns that same instance. imagePath is not set here and must go through setImagePath.
     */
    public static class Builder {
        private CartoonPicShareDialog dialog;

        public Builder(Context context, BabelStatics mStatics, String shareMsg) {
            dialog = new CartoonPicShareDialog(context, mStatics, shareMsg);
        }

        /**
         * Null or empty becomes copylink, so shareType is never empty once this has been called.
         */
        public Builder setShareType(String shareType) {
            if (StringUtils.isEmpty(shareType)) {
                dialog.shareType = "copylink";
            } else {
                dialog.shareType = shareType;
            }
            return this;
        }

        public CartoonPicShareDialog build() {
            return dialog;
        }

        public Builder setBitmap(Bitmap bitmap) {
            dialog.bitmap = bitmap;
            return this;
        }

        public Builder setShareActionListener(ShareActionListener listener) {
            dialog.shareActionListener = listener;
            return this;
        }

        public Builder setShareSucceedListener(ShareSucceedListener listener) {
            dialog.shareSucceedListener = listener;
            return this;
        }

        public Builder setDescription(String description) {
            dialog.description = description;
            return this;
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }
    }
}
