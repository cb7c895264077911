/*
 * Bottom-anchored share sheet for a bitmap that subclasses draw through createShareBitmap. The
 * constructor binds the button handlers, sets the title and installs a listener that sends one
 * pingback per button under the dhw_sharepop page. onShareClick dispatches by view id. The four
 * social buttons save a PNG and hand it to ShareHelper for the chosen platform, the club button
 * uploads it with the subclass tag, and save writes it to the public DCIM folder after a storage
 * permission check. show sizes the window and plays the enter animation before displaying.
 */
package app.medal.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.player.dialog.BaseDialog2;
import app.player.dialog.LoginChecker;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.share2.ShareHelper;

import java.io.File;

import app.globals.AppContext;

import org.velreren.share.bean.ShareParams;

import app.util6.BitmapUtil2;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.PermissionHelper2;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.ScreenUtils;

import app.resources7.ResourceIdTable;
import com.velreren.video.child.R;

import app.pingback3.PingbackHelper;

import logging.Logger2;

public abstract class ShareDialog extends BaseDialog2 {
    /**
     * Context given at construction. It is used for strings, broadcasts and sharing, and for
     * permission checks only when it is an Activity.
     */
    protected Context context6;
    RelativeLayout contentLayout;
    FontTextView titleView;

    ShareListener listener;

    /**
     * Starts empty; shareToPlatform appends a platform suffix when it is non-empty and passes the
     * result as the share link.
     */
    String shareUrl = "";

    public ShareDialog(Context context, String title, BabelStatics statics) {
        super(context, statics);
        this.context6 = context;
        setCanceledOnTouchOutside(true);
        // Must run before setText, because it assigns titleView.
        initViews();
        titleView.setText(title);
        // Each callback sends one random-sampled pingback, cloned from the dialog statics with
        // page dhw_sharepop and a block named for the button.
        listener = new ShareListener() {
            @Override
            public void sharePYQ() {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_sharepop", "WeChat_moments"));
            }

            @Override
            public void shareWXHY() {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_sharepop", "WeChat_friends"));
            }

            @Override
            public void onQqFriends() {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_sharepop", "QQ_friends"));
            }

            @Override
            public void onQqZone() {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_sharepop", "QQ_zone"));
            }

            @Override
            public void onClub() {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_sharepop", "club"));
            }

            @Override
            public void onSave() {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_sharepop", "save"));
            }

            @Override
            public void close() {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_sharepop", "close"));
            }
        };
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * One callback per button; onShareClick calls it after the button's action has run.
     */
    public interface ShareListener {
        void sharePYQ();

        void shareWXHY();

        void onQqFriends();

        void onQqZone();

    /**
     * 发布到club
     * */
   void onClub();

        /**
         * 单独保存
         * */
        void onSave();


        void close();
    }


    /**
     * Views missing from the layout are skipped. The six action buttons get the handler wrapped by
     * ClickThrottle.throttleClick, while close and container get it directly. A tap on
     * shareContainer matches no branch in onShareClick, so it does nothing.
     */
    private void bindClickListener(int viewId) {
        View v = findViewById(viewId);
        if (v != null) {
            v.setOnClickListener(v.getId() == R.id.shareClub || v.getId() == R.id.shareSave
                    || v.getId() == R.id.shareWechatFriends
                    || v.getId() == R.id.shareWechatMoments
                    || v.getId() == R.id.shareQqFriends
                    || v.getId() == R.id.shareQqZone
                    ? ClickThrottle.throttleClick(this::onShareClick) : this::onShareClick);
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.shareTitle);
        contentLayout = findViewById(R.id.shareContent);
        bindClickListener(R.id.shareWechatMoments);
        bindClickListener(R.id.shareWechatFriends);
        bindClickListener(R.id.shareQqFriends);
        bindClickListener(R.id.shareQqZone);
        bindClickListener(R.id.shareClose);
        bindClickListener(R.id.shareContainer);
        bindClickListener(R.id.shareClub);
        bindClickListener(R.id.shareSave);

    }

    /**
     * 保存为图片
     */
    private void saveToAlbum() {
        // The permission check runs only for an Activity context. State 2 leads to a request with
        // request code 1 and state 0 to the authority dialog, and both stop the save. Any other
        // state, or a non-Activity context, goes on to save.
        if (context6 instanceof Activity) {
            int checkWriteSdcardPermission = PermissionHelper2.checkPermissionState(((Activity) context6), "android.permission.WRITE_EXTERNAL_STORAGE");
            if (checkWriteSdcardPermission == 2) {
                PermissionHelper2.requestPermission(((Activity) context6), "android.permission.WRITE_EXTERNAL_STORAGE",
                        1);
                return;
            } else if (checkWriteSdcardPermission == 0) {
                LoginChecker.showAuthorityDialog(
                        ((Activity) context6), getContext().getString(R.string.storagePermissionTip), getStatics(), "android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            }
        }
        String dir = BitmapUtil2.getPublicDcimDirectory();
        // The file name is the current millisecond count, so each save gets a new name, such as
        // "<dir>/1700000000000.png".
        String imgPath = dir + File.separator + System.currentTimeMillis() + ".png";
        File file = BitmapUtil2.saveBitmap(createShareBitmap(), imgPath, Bitmap.CompressFormat.PNG);
        // The toast and the broadcast happen only if the bitmap was written. The media scanner
        // broadcast makes the new file show up in the gallery.
        if (file != null) {
            if (context6 != null) {
                ToastUtils.showShortTextDeprecated(AppContext.getContext(), "已经保存到相册啦");
            }
            if (context6 != null) {
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context6.sendBroadcast(intent);
            }

        }
    }


    /**
     * Called again for every save or share, so each action renders a new bitmap.
     */
    abstract Bitmap createShareBitmap();

    /**
     * Tag passed to the club upload.
     */
    abstract String getShareTag();

    /**
     * 分享作品到俱乐部
     */
    private void shareImage() {
        // Writes to getDcimDirectory rather than the public directory used by saveToAlbum; if the
        // write fails, nothing is uploaded.
        String dir = BitmapUtil2.getDcimDirectory();
        String imgPath = dir + File.separator + System.currentTimeMillis() + ".png";
        File file = BitmapUtil2.saveBitmap(createShareBitmap(), imgPath, Bitmap.CompressFormat.PNG);
        if (file == null) return;

        String filePath = file.getAbsolutePath();
        ShareHelper.startPicUpload(context6, filePath, getShareTag());
    }


    /**
     * 分享
     */
    private void shareToPlatform(int type) {
        String dir = BitmapUtil2.getDcimDirectory();
        String imgPath = dir + File.separator + System.currentTimeMillis() + ".png";
        File file = BitmapUtil2.saveBitmap(createShareBitmap(), imgPath, Bitmap.CompressFormat.PNG);
        if (file == null) return;
        ShareParams.Builder builder = new ShareParams.Builder();
        // Stays "wechat" for any type other than 1 to 4.
        String platform = "wechat";
        // Type 1 appends "circle" and type 2 appends "friends", so "abc" becomes "abccircle" or
        // "abcfriends". Types 3 and 4 leave the link unchanged and pick qq or qqzone.
        switch (type) {
            case 1:
                if (!TextHelper.isNullString(shareUrl)) {
                    shareUrl = shareUrl + "circle";
                }
                platform = "wechat_pyq";
                break;
            case 2:
                if (!TextHelper.isNullString(shareUrl)) {
                    shareUrl = shareUrl + "friends";
                }
                platform = "wechat";
                break;
            case 3:
                if (!TextHelper.isNullString(shareUrl)) {
                    shareUrl = shareUrl + "";
                }
                platform = "qq";
                break;
            case 4:
                if (!TextHelper.isNullString(shareUrl)) {
                    shareUrl = shareUrl + "";
                }
                platform = "qqzone";
                break;
        }
        // Shares the local PNG path as an image with a fixed title and the description from
        // resources.
        builder.platfrom(platform)
                .title("小熊动画城")
                .description(context6.getString(R.string.shareDescription))
                .shareType("image")
                .url(shareUrl)
                .imgUrl(file.getAbsolutePath())
                .shareResultListener(new ShareHelper.ShareResultListener() {
                    @Override
                    public void onCartoonShareResult(String s, String s1) {
                        Logger2.log("chenmo", "s=" + s + " ,s1=" + s1);
                        if ("success".equals(s)) {
                        } else {
                        }
                        // Whatever the result, the dismiss listener is cleared first so it is not
                        // invoked, and then the sheet closes.
                        setOnDismissListener(null);
                        dismiss();
                    }
                });

        ShareHelper.share(context6, builder.build());
    }

    /**
     * Social buttons are not dismissed here; the share result callback closes them. Club and save
     * dismiss right after their action, and in each branch the listener callback runs last.
     */
    public void onShareClick(View v) {

        int id = v.getId();
        if (id == R.id.shareWechatMoments) {
            shareToPlatform(1);
            if (listener != null) {
                listener.sharePYQ();
            }
        } else if (id == R.id.shareWechatFriends) {
            shareToPlatform(2);
            if (listener != null) {
                listener.shareWXHY();
            }
        } else if (id == R.id.shareQqFriends) {
            shareToPlatform(3);
            if (listener != null) {
                listener.onQqFriends();
            }
        } else if (id == R.id.shareQqZone) {
            shareToPlatform(4);
            if (listener != null) {
                listener.onQqZone();
            }
        } else if (id == R.id.shareClub) {
            shareImage();
            dismiss();
            if (listener != null) {
                listener.onClub();
            }
        } else if (id == R.id.shareSave) {
            saveToAlbum();
            dismiss();
            if (listener != null) {
                listener.onSave();
            }
        } else if (id == R.id.shareClose) {
            dismiss();
            if (listener != null) {
                listener.close();
            }
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        // With no window, sizing and animation are skipped, but the pingback still goes out and
        // the dialog is still shown.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            // Large screens anchor bottom-right with width taken from getLandWidth and height from
            // getLandHeight. Other screens swap the two, taking width from getLandHeight and
            // height from getLandWidth.
            if (DeviceUtils2.isLargeScreen()) {
                window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                lp.width = ScreenUtils.getInstance().getLandWidth();
                lp.height = ScreenUtils.getInstance().getLandHeight();
            } else {
                lp.width = ScreenUtils.getInstance().getLandHeight();
                lp.height = ScreenUtils.getInstance().getLandWidth();

            }
            window.setAttributes(lp);
            Animation animation = AnimationUtils.loadAnimation(context6,
                    R.anim.shareDialogEnter);
            contentLayout.startAnimation(animation);
        }
        // The block view pingback is sent before super.show displays the dialog.
        PingbackHelper.sendBlock(getStatics(), "dhw_sharepop");
        super.show();
    }
}
