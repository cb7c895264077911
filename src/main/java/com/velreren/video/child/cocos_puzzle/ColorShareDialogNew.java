/*
 * Runs the dialog shown after a colouring is finished: it sizes itself from the screen height and
 * shows a picture. It offers save to album, share, club, homepage and close, and each tap sends a
 * click pingback. The constructor calls setupWindow, which sets the pingback page, lays out the
 * content and sends a show pingback. Saving and sharing both go through captureShareImage and then
 * write a PNG named by the current time in milliseconds. Club and homepage actions are handed to
 * listeners set from outside.
 */
package com.velreren.video.child.cocos_puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.catchdoll.ShareCommonView;
import com.velreren.video.child.imageloader.BitmapBlurUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import e90.ViewBitmapUtils;

import java.io.File;

import com.velreren.video.child.pingback.PingbackSender;

import org.teldetix.video.cartoon.view.WXShareDialog;

import utils.DeviceUtils;
import s00.ImageFileUtils;
import s00.PermissionUtils;
import s00.ScreenUtils;
import s00.ToastHelper;

import t50.BaseDialog;
import t50.PermissionRequestHelper;

import app.globals.AppContext;

public class ColorShareDialogNew extends BaseDialog {
    /**
     * contentBitmap and shareBitmap hold the most recent capture and are replaced on every save or
     * share.
     */
    private Bitmap contentBitmap;
    private ColorDetailActivity.OnClubClickListener clubListener;
    @BindView(2131363449)
    FontTextView fv_color_square;
    private ColorDetailActivity.OnHomepageClickListener homepageListener;
    @BindView(2131363874)
    ImageView img_share_content;
    @BindView(2131366111)
    RelativeLayout rela_content;
    private Bitmap shareBitmap;
    @BindView(2131366421)
    ShareCommonView shareCommonView;

    public void setHomepageListener(ColorDetailActivity.OnHomepageClickListener homepageListener) {
        this.homepageListener = homepageListener;
    }

    public void setClubListener(ColorDetailActivity.OnClubClickListener clubListener) {
        this.clubListener = clubListener;
    }

    /**
     * setupWindow runs inside the constructor, and adjustLayout reads rela_content,
     * img_share_content and fv_color_square, so those views must already be bound when the base
     * constructor returns.
     */
    public ColorShareDialogNew(Activity context, BabelStatics s) {
        super(context, s, R.style.playerDialogBaseStyle);
        setupWindow();
    }

    /**
     * Renders whatever img_share_content currently shows, hands that bitmap to shareCommonView,
     * lays the view out to the screen's width and height and captures it again; the second bitmap
     * is the one written to disk.
     */
    private void captureShareImage() {
        this.contentBitmap = ViewBitmapUtils.createBitmap(this.img_share_content);
        this.shareCommonView.setShareContent(this.contentBitmap, 3, null);
        ViewBitmapUtils.layoutView(this.shareCommonView, ScreenUtils.getInstance().getWidth(), ScreenUtils.getInstance().getHeight());
        this.shareBitmap = ViewBitmapUtils.createBitmap(this.shareCommonView);
    }

    /**
     * Returns without feedback when there is no context or the PNG could not be written, since
     * saveBitmap signals failure with null. Shared files go to the share directory, not the album
     * directory.
     */
    private void share() {
        if (this.context == null) {
            return;
        }
        captureShareImage();
        File imageFile = ImageFileUtils.saveBitmap(this.shareBitmap, ImageFileUtils.getShareDir() + File.separator + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
        if (imageFile == null) {
            return;
        }
        // The callbacks only send pingbacks for the two share targets and close does nothing;
        // dismissing the share dialog sends its own show pingback.
        WXShareDialog shareDialog = new WXShareDialog.Builder(this.context, "分享到").setShareType("image").setShareTitle("示例动画").setShareDescription(this.context.getString(2131823059)).setImagePath(imageFile.getAbsolutePath()).setShareCallback(new WXShareDialog.ShareCallback() {
            @Override // org.teldetix.video.cartoon.view.WXShareDialog.ShareCallback
            public void shareWXHY() {
                PingbackSender.sendClick(PingbackSender.createClick(ColorShareDialogNew.this.getStatics(), "dhw_share_fri", "dhw_share_fri"));
            }

            @Override // org.teldetix.video.cartoon.view.WXShareDialog.ShareCallback
            public void sharePYQ() {
                PingbackSender.sendClick(PingbackSender.createClick(ColorShareDialogNew.this.getStatics(), "dhw_share_ring", "dhw_share_ring"));
            }

            @Override // org.teldetix.video.cartoon.view.WXShareDialog.ShareCallback
            public void close() {
            }
        }).build();
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialog) {
                PingbackSender.sendShow(ColorShareDialogNew.this.getStatics(), "dhw_audio_share_close");
            }
        });
        shareDialog.show();
    }

    /**
     * Example: on a 1080 px tall screen finalHeight is 777. If dimen_80dp resolves to 240 px,
     * picHeight is 537 and picWidth 716, and with a 15 px dimen_5dp the container is 746 px wide.
     * The width follows only from the height; the screen width is not read.
     */
    private void adjustLayout() {
        // content takes 72% of the screen height, the picture keeps a 4:3 ratio
        int finalHeight = (int) (ScreenUtils.getInstance().getHeight() * 0.72d);
        int picHeight = finalHeight - this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_80dp);
        int picWidth = (int) ((picHeight * 4.0f) / 3.0f);
        int finalWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_5dp) * 2 + picWidth;
        ViewGroup.LayoutParams layoutParams = this.rela_content.getLayoutParams();
        layoutParams.height = finalHeight;
        layoutParams.width = finalWidth;
        this.rela_content.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = this.img_share_content.getLayoutParams();
        layoutParams2.width = picWidth;
        layoutParams2.height = picHeight;
        this.img_share_content.setLayoutParams(layoutParams2);
        // In limited mode the club entry is hidden, so its click case is only reached outside that
        // mode.
        this.fv_color_square.setVisibility(DeviceUtils.isLimitedMode() ? 8 : 0);
    }

    protected void setupWindow() {
        getStatics().setPage("dhw_magic_draw_play").setPageType(1);
        // full screen window
        getWindow().setFlags(1024, 1024);
        getWindow().setLayout(-1, -1);
        setCanceledOnTouchOutside(false);
        adjustLayout();
        PingbackSender.sendShow(getStatics(), "finish_popup");
    }

    /**
     * Passes the bitmap to BitmapBlurUtils.blur with the argument 22 and shows the result as the
     * picture, which is what the next save or share captures. Does nothing without a context.
     */
    public void setBlurBackground(Bitmap bitmap) {
        if (this.context == null) {
            return;
        }
        Bitmap bitmap2 = BitmapBlurUtils.blur(bitmap, 22);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.context.getResources(), bitmap2);
        this.img_share_content.setImageDrawable(bitmapDrawable);
    }

    @OnClick
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the ids must match those wired in
        // ColorShareDialogNew_ViewBinding, and other ids are ignored.
        switch (view.getId()) {
            // Save to album. When the context is an Activity, the storage write permission state
            // is checked first: state 2 starts a request with request code 1 and state 0 shows an
            // explanation dialog, and both end the click. Any other state, or a context that is
            // not an Activity, goes on to save.
            case 2131363448:
                Context context = this.context;
                if (context instanceof Activity) {
                    int permiss = PermissionUtils.getPermissionState((Activity) context, "android.permission.WRITE_EXTERNAL_STORAGE");
                    if (permiss == 2) {
                        PermissionUtils.requestPermission((Activity) this.context, "android.permission.WRITE_EXTERNAL_STORAGE", 1);
                        return;
                    } else if (permiss == 0) {
                        PermissionRequestHelper.showPermissionDialog((Activity) this.context, getContext().getString(2131823193), getStatics(), "android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    }
                }
                captureShareImage();
                // A null file means the write failed, so no toast, pingback or scan follows.
                File imageFile = ImageFileUtils.saveBitmap(this.shareBitmap, ImageFileUtils.getAlbumDir() + File.separator + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
                if (imageFile == null) {
                    return;
                }
                if (this.context != null) {
                    ToastHelper.show(AppContext.getContext(), "已经保存到相册啦");
                }
                PingbackSender.sendClick(PingbackSender.createClick(getStatics(), "finish_popup", "album"));
                if (this.context != null) {
                    // The media scanner broadcast asks the system to index the new file so it
                    // appears in gallery apps.
                    Uri uri = Uri.fromFile(imageFile);
                    this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    return;
                }
                return;
            // Club button, the same id as fv_color_square. The listener is called only when a
            // context exists, but the pingback is sent either way.
            case 2131363449:
                if (this.context != null) {
                    this.clubListener.onClubClick();
                }
                PingbackSender.sendClick(PingbackSender.createClick(getStatics(), "finish_popup", "club"));
                return;
            case R.id.iv_close_btn:
                dismiss();
                PingbackSender.sendClick(PingbackSender.createClick(getStatics(), "finish_popup", "close"));
                return;
            // The share pingback is sent after share() returns, even when share() returned early
            // without opening the share dialog.
            case 2131364142:
                share();
                PingbackSender.sendClick(PingbackSender.createClick(getStatics(), "finish_popup", "share"));
                return;
            // The dialog is dismissed before the homepage listener runs, and a missing listener
            // only skips the callback.
            case 2131367297:
                dismiss();
                ColorDetailActivity.OnHomepageClickListener onHomepageClickListener = this.homepageListener;
                if (onHomepageClickListener != null) {
                    onHomepageClickListener.onHomepageClick();
                }
                PingbackSender.sendClick(PingbackSender.createClick(getStatics(), "finish_popup", "homepage"));
                return;
            default:
                return;
        }
    }

    @Override // t50.BaseDialog
    protected int getLayoutId() {
        // requestWindowFeature must be called before a dialog's content view is set, so it sits in
        // the hook that supplies the layout id and relies on that hook running first.
        requestWindowFeature(1);
        return 2131559092;
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        super.dismiss();
    }
}
