/*
 * Full-screen share dialog. showShareImage fills the ShareCommonView with a bitmap and text and
 * passes the statics to the PuzzleShareView, and createShareFile renders that ShareCommonView to a
 * PNG file. Tapping the root view, or outside the dialog, dismisses it.
 */
package com.velreren.video.child.cocosar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velreren.video.child.R;
import com.velreren.video.child.catchdoll.ShareCommonView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.BitmapUtils;

import java.io.File;

import org.teldetix.video.bitmap.ViewBitmapUtils;
import org.teldetix.video.cartoon.dialog.BaseDialog;
import org.teldetix.video.view.PuzzleShareView;

public class ARShareDialog extends BaseDialog {
    @BindView(R.id.puzzle_share)
    PuzzleShareView puzzleShare;
    @BindView(R.id.mShareCommonView)
    ShareCommonView mShareCommonView;
    @BindView(R.id.share_root)
    RelativeLayout share_root;

    ShareListener listener;

    public ARShareDialog(Context mContext, BabelStatics baby) {
        // initViews uses puzzleShare and share_root, so they must already be bound when the super
        // constructor returns.
        super(mContext, baby, R.style.playerDialogBaseStyle);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        // requestWindowFeature only works before the content view is set, so this must run before
        // the layout is applied to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.ar_share;
    }

    @Override
    protected void initViews() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        setCanceledOnTouchOutside(true);
        puzzleShare.setShareListener(new ShareSelectListener(this));
        share_root.setOnClickListener(this::onRootClick);
    }

    private void onRootClick(View view) {
        dismiss();
    }

    /**
     * The file name is the current time in milliseconds, so two calls in the same millisecond
     * target the same path; the result is whatever BitmapUtils.saveBitmap returns.
     */
    final File createShareFile() {
        return BitmapUtils.saveBitmap(ViewBitmapUtils.fromView(mShareCommonView),
                BitmapUtils.getSaveDir() + File.separator + System.currentTimeMillis() + ".png",
                Bitmap.CompressFormat.PNG);
    }

    public void showShareImage(Bitmap bitmap, String itemContent) {
        mShareCommonView.setShareData(bitmap, 5, itemContent);
        puzzleShare.setStatics(getStatics());
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    interface ShareListener{
        void onSelected(int position);
    }
}
