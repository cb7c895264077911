/*
 * An abstract bottom share sheet that turns a subclass-supplied bitmap into a PNG file and then
 * saves it to the photo album, hands it to ShareHelper.startPicUpload, or shares it to one of four
 * platforms through ShareHelper.share. onViewClicked is the single click entry point: it performs
 * the chosen action and then calls the ShareActionListener, whose default implementation built in
 * the constructor only sends click pingbacks. Platform share outcomes flow back through
 * ShareResultListener and close the dialog, and dismiss drops that listener. show() sizes and
 * positions the window and starts the enter animation before the dialog appears.
 */
package org.teldetix.video.cartoon.medal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.io.File;

import l50.AnimRes;
import com.velreren.video.child.R;

import com.velreren.video.child.pingback.PingbackSender;

import logging.Logger;

import org.velreren.share.bean.ShareParams;

import utils.DeviceUtils;
import app.util6.BitmapUtil2;
import app.util6.PermissionHelper2;
import s00.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import app.player.dialog.LoginChecker;
import app.share2.ShareHelper;

public abstract class ClubMedalShareDialog extends org.teldetix.video.cartoon.common.BaseDialog {
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.txt_book_share_title)
    FontTextView txtBookShareTitle;
    /**
     * Starts empty; shareToPlatform appends a platform suffix only when this is non-empty and
     * writes the result back into this field before passing it as the share url.
     */
    String shareUrl = "";
    ShareActionListener shareActionListener;

    /**
     * Per-button callbacks that onViewClicked invokes after the matching action has run; the field
     * is package-visible, so the default pingback-only implementation can be replaced.
     */
    public interface ShareActionListener {
        void shareQQ();

        void shareQzone();

        void saveImage();

        void close();

        void shareClub();

        void sharePYQ();

        void shareWXHY();
    }

    /**
     * Used only as the caption text passed to ShareHelper.startPicUpload by the club button.
     */
    abstract String getShareContent();

    /**
     * Called again by every save or share, and each call's bitmap is written to a new
     * timestamp-named PNG.
     */
    abstract Bitmap getShareBitmap();

    /**
     * Receives only the results of the four platform shares; dismiss sets it to null, so it has to
     * be set again after each dismissal to get further results.
     */
    ShareResultListener shareResultListener;

    public interface ShareResultListener {
        /**
         * platform is the same code 1 to 4 that onViewClicked passed to shareToPlatform.
         */
        void onShareSucceed(int platform);

        void onShareFailed();
    }

    /**
     * Kept for the permission checks, the media-scanner broadcast and both ShareHelper calls.
     */
    protected Context context;

    public ClubMedalShareDialog(Context context, String title, BabelStatics babelStatics) {
        super(context, babelStatics);
        this.context = context;
        setCanceledOnTouchOutside(true);
        // txtBookShareTitle is read right after super(...), so it must already be bound by the
        // time the base constructor returns, or this line throws.
        txtBookShareTitle.setText(title);

        // Each default callback sends an rseat click on block "dhw_sharepop", with a seat name
        // that identifies the button, such as "QQ_friends" or "close".
        shareActionListener = new ShareActionListener() {
            @Override
            public void shareQQ() {
                PingbackSender.send(PingbackSender.buildRseatClick(getBabelStatics(), "dhw_sharepop", "QQ_friends"));
            }

            @Override
            public void shareQzone() {
                PingbackSender.send(PingbackSender.buildRseatClick(getBabelStatics(), "dhw_sharepop", "QQ_zone"));
            }

            @Override
            public void saveImage() {
                PingbackSender.send(PingbackSender.buildRseatClick(getBabelStatics(), "dhw_sharepop", "save"));
            }

            @Override
            public void close() {
                PingbackSender.send(PingbackSender.buildRseatClick(getBabelStatics(), "dhw_sharepop", "close"));
            }

            @Override
            public void shareClub() {
                PingbackSender.send(PingbackSender.buildRseatClick(getBabelStatics(), "dhw_sharepop", "club"));
            }

            @Override
            public void sharePYQ() {
                PingbackSender.send(PingbackSender.buildRseatClick(getBabelStatics(), "dhw_sharepop", "WeChat_moments"));
            }

            @Override
            public void shareWXHY() {
                PingbackSender.send(PingbackSender.buildRseatClick(getBabelStatics(), "dhw_sharepop", "WeChat_friends"));
            }
        };
    }

    /**
     * The permission check runs only when context is an Activity. State 2 asks the system for
     * WRITE_EXTERNAL_STORAGE with request code 1, and state 0 shows the app's authority dialog;
     * both return before anything is written, so the user has to tap save again. Any other state,
     * or a non-Activity context, goes straight to writing the file.
     */
    private void saveImageToAlbum() {
        if(context instanceof Activity){
            int hasWriteStoragePermission = PermissionHelper2.checkPermissionState((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission == 2) {
                PermissionHelper2.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                return;
            } else if (hasWriteStoragePermission == 0) {
                LoginChecker.showAuthorityDialog((Activity) context,
                        getContext().getString(R.string.storage_permission_tip),
                        getBabelStatics(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }
        // The file goes to the public DCIM directory under the current time in milliseconds plus
        // ".png", so each save creates a new file.
        File file = BitmapUtil2.saveBitmap(getShareBitmap(), BitmapUtil2.getPublicDcimDirectory() + File.separator + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
        // A null file means the write failed; the method returns without a toast or a scan.
        if (file == null) {
            return;
        }
        if(context!=null)
        ToastHelper.show(app.globals.AppContext.getContext(), "已经保存到相册啦");

        if(context!=null)
        {
            Uri uri=Uri.fromFile(file);
            // The media-scanner broadcast for the new file's Uri is what lets gallery apps list
            // the image.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
        }
    }

    /**
     * The image is written to getDcimDirectory rather than the public directory used by
     * saveImageToAlbum. ShareHelper.startPicUpload then receives its absolute path together with
     * getShareContent().
     */
    private void shareImageToSystem() {
        File file = BitmapUtil2.saveBitmap(getShareBitmap(),  BitmapUtil2.getDcimDirectory() + File.separator + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
        if (file == null) {
            return;
        }
        ShareHelper.startPicUpload(context,file.getAbsolutePath(), getShareContent());
    }


    /**
     * Maps each code to a platform name and url suffix: 1 gives "wechat_pyq" and appends "circle",
     * 2 gives "wechat" and appends "friends", and 3 and 4 give "qq" and "qqzone" and leave the url
     * as it is. Any other code keeps the default "wechat". For example, shareUrl "abc" with code 1
     * becomes "abccircle". The dialog stays open until the share callback runs.
     */
    private void shareToPlatform(final int platform) {
        File file = BitmapUtil2.saveBitmap(getShareBitmap(),  BitmapUtil2.getDcimDirectory() + File.separator + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);

        if (file == null) {
            return;
        }
        ShareParams.Builder builder=new ShareParams.Builder();
        String platformabb="wechat";
        switch (platform) {
            case 1:
                if (!StringUtils.isEmpty(shareUrl)) {
                    shareUrl = shareUrl + "circle";
                }
                platformabb="wechat_pyq";
                break;
            case 2:
                if (!StringUtils.isEmpty(shareUrl)) {
                    shareUrl = shareUrl + "friends";
                }
                platformabb="wechat";
                break;
            case 3:
                if (!StringUtils.isEmpty(shareUrl)) {
                    shareUrl = "" + shareUrl;
                }
                platformabb="qq";

                break;
            case 4:
                if (!StringUtils.isEmpty(shareUrl)) {
                    shareUrl = "" + shareUrl;
                }
                platformabb="qqzone";
                break;
        }
        // The image is passed as a local file path in imgUrl with shareType "image"; the builder
        // method is spelled platfrom.
        builder.platfrom(platformabb)
                .title("示例动画乐园")
                .description(context.getString(R.string.medal_share_desc))
                .shareType("image")
                .url(shareUrl)
                .imgUrl(file.getAbsolutePath())
                .shareResultListener(new ShareHelper.ShareResultListener() {
                    @Override
                    public void onCartoonShareResult(String s, String s1) {
                        Logger.log("testuser","s="+s+" ,s1="+s1);
                        // Only the exact string "success" counts as success; any other value,
                        // including null, is reported as a failure.
                        if ("success".equals(s))
                        {
                            if (shareResultListener != null) {
                                shareResultListener.onShareSucceed(platform);
                            }
                        }else {
                            if (shareResultListener != null) {
                                shareResultListener.onShareFailed();
                            }
                        }
                        // The dismiss listener is removed first, so a share that has completed
                        // closes the dialog without running whatever dismiss handler was set on
                        // it.
                        setOnDismissListener(null);
                        // Because dismiss also nulls shareResultListener, a second callback from
                        // the same share reaches no listener.
                        dismiss();
                    }
                });
        ShareHelper.share(context, builder.build());

    }



    @Override
    public void dismiss() {
        // The result listener is dropped after every dismissal, including close, save and club, so
        // a platform result that arrives later is not delivered.
        super.dismiss();
        if (shareResultListener != null) {
            shareResultListener = null;
        }
    }

    /**
     * Platform shares keep the dialog open until their result callback, while club and save
     * dismiss right after starting their work and close only dismisses. Each branch runs its
     * action before the pingback. Clicks whose id matches no branch, such as the share panel, do
     * nothing.
     */
    @OnClick
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.share_wechat_moments) {
            shareToPlatform(1);
            if (shareActionListener != null) {
                shareActionListener.sharePYQ();
            }
        } else if (id == R.id.share_wechat_friends) {
            shareToPlatform(2);
            if (shareActionListener != null) {
                shareActionListener.shareWXHY();
            }
        } else if (id == R.id.share_qq) {
            shareToPlatform(3);
            if (shareActionListener != null) {
                shareActionListener.shareQQ();
            }
        } else if (id == R.id.share_qzone) {
            shareToPlatform(4);
            if (shareActionListener != null) {
                shareActionListener.shareQzone();
            }
        } else if (id == R.id.share_club) {
            shareImageToSystem();
            dismiss();
            if (shareActionListener != null) {
                shareActionListener.shareClub();
            }
        } else if (id == R.id.share_save) {
            saveImageToAlbum();
            dismiss();
            if (shareActionListener != null) {
                shareActionListener.saveImage();
            }
        } else if (id == R.id.share_close) {
            dismiss();
            if (shareActionListener != null) {
                shareActionListener.close();
            }
        }

    }
    @Override
    public void show() {
        Window win = getWindow();
        if (win != null) {
            // Bottom gravity is set first for all devices and replaced on a pad; attributes.x is
            // reset to 0.
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = win.getAttributes();
            attributes.x = 0;
            if (DeviceUtils.isPad()) {
                // On a pad the window sticks to the bottom-right corner, and its width and height
                // take the screen height and width, the reverse of the phone branch.
                win.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                attributes.width = ScreenUtils.getInstance().getScreenHeight();
                attributes.height = ScreenUtils.getInstance().getScreenWidth();
            } else {
                attributes.width = ScreenUtils.getInstance().getScreenWidth();
                attributes.height = ScreenUtils.getInstance().getScreenHeight();
            }
            win.setAttributes(attributes);

            // The enter animation starts only when a window exists, while the block-show pingback
            // and super.show() run in either case.
            rootLayout.startAnimation(AnimationUtils.loadAnimation(context, AnimRes.share_dialog_enter));
        }

        PingbackSender.sendBlockShow(getBabelStatics(), "dhw_sharepop");
        super.show();
    }

}
