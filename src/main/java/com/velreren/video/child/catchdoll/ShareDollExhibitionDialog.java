/*
 * A full-screen dialog that shows the captured shelf on a ShareCommonView card and lets the user
 * save it to the album or share it through PuzzleShareView. The constructor sets up the window and
 * callbacks. setShareContent must be called before the user acts, because both save and share
 * render the card into a new bitmap. An album save checks the storage permission first and may
 * stop to request it. A share writes a fixed-name image and passes its path to ShareHelper.
 * Tapping the root view closes the dialog.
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

import butterknife.BindView;

import com.norvabex.cupid.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import imageutil.ViewBitmapUtils;

import com.velreren.video.child.pingback.PingbackSender;

import org.teldetix.video.view.PuzzleShareView;
import org.velreren.share.bean.ShareParams;

import utils.PermissionUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import ui.PermissionRequestHelper;
import ui.BaseDialog;

import app.globals.AppContext;

import share.ShareHelper;

public class ShareDollExhibitionDialog extends BaseDialog {

    @BindView(R.id.share_root)
    RelativeLayout share_root;

    @BindView(R.id.puzzle_share)
    PuzzleShareView puzzleShare;

    @BindView(R.id.share_common_view)
    ShareCommonView mShareCommonView;

    public ShareDollExhibitionDialog(Context context, BabelStatics s) {
        super(context, s);
        initWindow();
    }

    /**
     * Returns the stored image's path, or an empty string when permission is pending, the card
     * could not be rendered, or saving failed. Both callbacks treat an empty result as "do
     * nothing".
     */
    public String saveDollImage(boolean isAlbum) {
        if (isAlbum && mContext instanceof Activity) {
            int permissionState = PermissionUtils.checkSelfPermission((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // States 2 and 0 both stop the save and ask for permission through different helpers.
            // Any other state carries on to the save.
            if (permissionState == 2) {
                PermissionUtils.requestPermission((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                return "";
            } else if (permissionState == 0) {
                PermissionRequestHelper.requestPermission((Activity) mContext, getContext().getString(2131823193), getBabelStatics(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return "";
            }
        }

        // Album saves get a timestamped name, so repeated saves do not collide. The share copy
        // always uses the same fixed name.
        String KEY_NAME = "";
        if (isAlbum) {
            KEY_NAME = "dollgame_" + System.currentTimeMillis();
        } else {
            KEY_NAME = "dollgameExhibition";
        }
        // Renders the whole composed card, not just the shelf bitmap it contains.
        Bitmap input = ViewBitmapUtils.createBitmap(mShareCommonView);

        if (input != null && mContext != null) {
            boolean isSuccess = ViewBitmapUtils.saveImage(mContext, input, KEY_NAME, isAlbum);
            if (isSuccess) {
                // The path is looked up by the same name that was just saved: a share path for the
                // album, a file path otherwise.
                if (isAlbum) {
                    return ViewBitmapUtils.getSharePath(mContext, KEY_NAME);
                } else {
                    return ViewBitmapUtils.getFilePath(mContext, KEY_NAME);
                }
            }
        }
        return "";
    }

    /**
     * Runs from the constructor and uses bound views, so the base constructor must already have
     * set up the content.
     */
    protected void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((FontTextView) puzzleShare.findViewById(R.id.ft_share_home)).setTextColor(mContext.getResources().getColor(R.color.white));
        ((FontTextView) puzzleShare.findViewById(R.id.ft_share_save)).setTextColor(mContext.getResources().getColor(R.color.white));
        ((FontTextView) puzzleShare.findViewById(R.id.ft_share_more)).setTextColor(mContext.getResources().getColor(R.color.white));

        setupShareCallbacks();
        // A tap anywhere on the root closes the dialog.
        share_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setShareContent(Bitmap input, String blockId, String typeName) {
        // The pingback statics for the share row are a fresh BabelStatics with the given block,
        // not the dialog's own statics.
        mShareCommonView.setContent(input, 1, typeName);
        puzzleShare.setBabelStatics(new BabelStatics().setBlock(blockId).setExtraParams(PingbackSender.createParams()));
    }

    private void setupShareCallbacks() {
        puzzleShare.setShareCallback(new PuzzleShareView.ShareCallback() {
            @Override
            public void onSaveClick() {
                // True selects the album branch with its permission check. An empty path means
                // nothing was saved, so no toast is shown.
                String savedPath = saveDollImage(true);
                if (StringUtils.isEmpty(savedPath)) {
                    return;
                }
                ToastHelper.show(AppContext.getContext(), "已经保存到相册啦");
            }

            @Override
            public void onShareClick(int platform) {
                String sharePath = saveDollImage(false);
                if (StringUtils.isEmpty(sharePath)) {
                    return;
                }
                ShareParams.Builder builder = new ShareParams.Builder();
                // Platform 1 maps to "wechat_pyq" and any other value to "wechat". The image is
                // shared by its local path.
                builder.platfrom(platform == 1 ? "wechat_pyq" : "wechat").title("快乐童园").shareType("image").imgUrl(sharePath);
                ShareHelper.share(mContext, builder.build());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // requestWindowFeature must be called before content is set, which is why it sits in this
        // callback rather than in initWindow.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return 2131559177;
    }


}
