/*
 * A full-screen dialog shows a share card for the doll exhibition and lets the user share it as an
 * image or save it to the gallery. The constructor calls initViews, which sets the text colours to
 * white, wires the share listener and makes a tap on the root dismiss the dialog. Callers fill the
 * card with showWithBitmap before show. Both the share path and the keep path capture
 * shareCommonView as a bitmap through saveImageAndGetPath and go on only when it returns a
 * non-empty path.
 */
package com.velreren.video.child.catchdoll;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.globals.AppContext;
import app.player.dialog.BaseDialog2;
import app.player.dialog.LoginChecker;
import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackComponents;
import app.share2.ShareHelper;
import app.util6.PermissionHelper2;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.ScreenshotUtil;

import com.norvabex.cupid.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.PuzzleShareView;
import org.velreren.share.bean.ShareParams;

public class DollShareDialog extends BaseDialog2 {

    /**
     * These initializers run after the BaseDialog2 constructor returns and before initViews, so
     * they find views only if the layout has been set by then.
     */
    RelativeLayout rootLayout = findViewById(R.id.root_layout);
    PuzzleShareView shareView = findViewById(R.id.puzzle_share_view);
    ShareCommonView shareCommonView = findViewById(R.id.dollgame_share);

    public DollShareDialog(Context context, BabelStatics statics) {
        super(context, statics);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        // requestWindowFeature must be called before the content view is set, so this call depends
        // on the base class asking for the layout id first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return 2131559244;
    }

    private void setupShareListener() {
        shareView.setListener(new PuzzleShareView.ShareListener() {
            @Override
            public void onShared(int shareType) {
                // Shares skip the permission check and save under the fixed name
                // "dollgameExhibition" in the screenshot path, so every share reuses the same file
                // name; an empty path ends the share.
                String imagePath = saveImageAndGetPath(false);
                if (TextHelper.isNullString(imagePath)) {
                    return;
                }

                String title = "\u7ae5\u8da3\u4e50\u56ed";
                // A shareType of 1 maps to "wechat_pyq"; every other value maps to "wechat".
                String _platform = shareType != 1 ? "wechat" : "wechat_pyq";
                ShareParams.Builder builder = new ShareParams.Builder().platfrom(_platform).title(title).shareType("image").imgUrl(imagePath);

                ShareHelper.shareWith(context, builder.build());
            }

            @Override
            public void onKeepClicked() {
                String imagePath = saveImageAndGetPath(true);

                if (TextHelper.isNullString(imagePath)) {
                    return;
                }

                ToastUtils.showShortTextDeprecated(AppContext.get(), "已经保存到相册啦");
            }
        });
    }

    /**
     * Returns the saved file path, or "" on any failure. With fromUser set and an Activity
     * context, permission state 2 requests the permission with code 1 and state 0 shows the
     * authority dialog; both return "", so the user has to tap again after granting. User saves
     * get a name with a millisecond stamp under the DCIM path.
     */
    public String saveImageAndGetPath(boolean fromUser) {
        if (fromUser && context instanceof Activity) {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int permissionState = PermissionHelper2.checkPermissionState((Activity) context, permission);

            if (permissionState == 2) {
                PermissionHelper2.requestPermission((Activity) context, permission, 1);

                return "";
            } else {
                if (permissionState == 0) {
                    LoginChecker.showAuthorityDialog((Activity) context, getContext().getString(2131823905), getStatics(), permission);

                    return "";
                }
            }
        }

        String name = (fromUser ? "dollgame_" + System.currentTimeMillis() : "dollgameExhibition");
        Bitmap bitmap = ScreenshotUtil.captureViewCache(shareCommonView);

        if (bitmap != null && context != null) {
            if (ScreenshotUtil.saveBitmapToFile(context, bitmap, name, fromUser)) {
                return fromUser ? ScreenshotUtil.getDcimImagePath(context, name) : ScreenshotUtil.getScreenShotPath(context, name);
            }
        }

        return "";
    }

    protected void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        FontTextView desc = shareView.findViewById(R.id.share_area_sub_title);
        FontTextView appName = shareView.findViewById(R.id.share_app_name);
        FontTextView qrTip = shareView.findViewById(R.id.qr_tip);
        desc.setTextColor(this.context.getResources().getColor(R.color.white));
        appName.setTextColor(this.context.getResources().getColor(R.color.white));
        qrTip.setTextColor(this.context.getResources().getColor(R.color.white));

        setupShareListener();

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * rtitle goes into the card content with type 1, and each call gives the share view new
     * statics that carry rseat and a random channel id.
     */
    public void showWithBitmap(Bitmap result, String rseat, String rtitle) {
        shareCommonView.setShareContent(result, 1, rtitle);

        shareView.setBabelStatics(new BabelStatics().setRseat(rseat).setChannel(PingbackComponents.createRandomId()));
    }
}
