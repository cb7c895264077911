/*
 * Right-side popup that lets the user title a recorded video and crop a cover frame before saving.
 * The constructor sizes and inflates the window, and initViews loads a frame of the video into the
 * crop view and wires the buttons. show then anchors the popup and dims the fragment behind it.
 * Clicks either toggle crop editing, apply the crop, ask whether to quit editing, or pass a
 * non-blank title to the callback and close. dismiss removes the dim and drops the fragment and
 * callback references.
 */
package com.velreren.video.upload.popup;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.clipview.ClipImageView;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import logging.Logger;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecore.utils.ScreenTool;
import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.basecore.widget.ToastUtils;

public class PanelRightUploadPopupWindow extends PopupWindow implements View.OnClickListener {

    private Fragment fragment;
    private onUploadClickCallBack callBack;
    private RelativeLayout rootLayout;

    ClipImageView clipImageView;
    private EditText titleEdit;
    private TextView confirmButton;
    private FontTextView editButton;
    private FontTextView okButton;
    private FontTextView cancelButton;
    private FrescoImageView frameImage;
    private String videoPath;

    public PanelRightUploadPopupWindow(Fragment ft, String path, onUploadClickCallBack onSaveListener) {
        this.fragment = ft;
        this.callBack = onSaveListener;
        this.videoPath = path;

        // Three quarters of the screen width and the full height, so the panel covers the right
        // part of the screen when shown with right gravity.
        setWidth(ScreenTool.getWidth(this.fragment.getContext()) * 3 / 4);
        setHeight(ScreenTool.getHeight(this.fragment.getContext()));
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);

        // An empty background drawable: PopupWindow needs a background for outside touches to
        // dismiss it on older platforms.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.playerPopupAnimStyle);

        // Inflated with the application context rather than the fragment's. The layout root must
        // be a RelativeLayout for this cast to succeed.
        rootLayout = (RelativeLayout) UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.cartoon_media_record_save_pop_layout, null);
        setContentView(rootLayout);

        initViews();
    }

    /**
     * show this popwindow 在屏幕右侧弹出
     */
    public void show(View aboveView) {
        // showAtLocation needs an attached window, so without a token the call is skipped silently
        // and no dim is applied.
        if (aboveView == null || aboveView.getWindowToken() == null) {
            return;
        }

        showAtLocation(aboveView, Gravity.RIGHT, 0, 0);
        backgroundAlpha(true);
    }

    @TargetApi(16)
    private void initViews() {
        clipImageView = (ClipImageView) rootLayout.findViewById(R.id.image_post);
        titleEdit = (EditText) rootLayout.findViewById(R.id.title_txt);
        confirmButton = (TextView) rootLayout.findViewById(R.id.confirm_btn);
        titleEdit.setText(rootLayout.getContext().getString(R.string.upload_save_pop_default_title));
        editButton = (FontTextView) rootLayout.findViewById(R.id.btn_clip_edit);
        cancelButton = (FontTextView) rootLayout.findViewById(R.id.btn_clip_cancel);
        okButton = (FontTextView) rootLayout.findViewById(R.id.btn_clip_ok);
        frameImage = (FrescoImageView) rootLayout.findViewById(R.id.image_frame);

        rootLayout.findViewById(R.id.btn_unflod).setOnClickListener(this);

        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);

            // With no time argument the retriever picks a representative frame. A null result
            // leaves the crop view showing whatever the layout gives it.
            Bitmap picture = retriever.getFrameAtTime();
            if (picture != null) {
                clipImageView.setImageBitmap(picture);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs even when setDataSource fails, for example on a missing path, so the
            // native retriever is not leaked; a failure while releasing is only logged.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    public void backgroundAlpha(boolean show) {
        if (fragment != null) {
            // Expects the fragment's layout to contain gray_holder. Showing fades it in with the
            // alpha animation, while hiding makes it gone at once with no animation.
            ImageView imageView = (ImageView) fragment.getView().findViewById(R.id.gray_holder);
            Animation animation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.anmi_alpha);
            if (show) {
                imageView.startAnimation(animation);
            }
            imageView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_unflod) {
            dismiss();
        } else if (v.getId() == R.id.confirm_btn) {
            String title = titleEdit.getText().toString();
            // Whitespace-only titles count as empty and keep the popup open with a prompt.
            // Otherwise the untrimmed text goes to the callback before dismiss clears it.
            if (title.trim().length() == 0) {
                ToastUtils.makeText(CartoonGlobalContext.getAppContext(), "请输入视频标题", Toast.LENGTH_SHORT).show();
            } else {
                callBack.onSaveFileEvent(title);
                dismiss();
            }

        } else if (v.getId() == R.id.btn_clip_edit) {
            setEditMode(true);
        } else if (v.getId() == R.id.btn_clip_ok) {
            // Leaves edit mode first, then replaces the shown image with the clipped bitmap. If
            // clipping throws, the message is logged and the previous image stays.
            setEditMode(false);
            try {
                clipImageView.setImageBitmap(clipImageView.clip());
            } catch (Exception e) {
                Logger.e("PanelRightUploadPopupWindow", e.getMessage());
            }

        } else if (v.getId() == R.id.btn_clip_cancel) {
            // The dialog's quit and continue buttons are handled by QuitEditListener and
            // ContinueEditListener, each given this popup.
            showQuitDialog(fragment.getContext());
        }
    }

    private void setEditMode(boolean editMode) {
        // Cancel, OK and the frame overlay are visible only while editing, and Edit only outside
        // it. The title field and confirm button are faded to 0.3 alpha and disabled, so a save
        // cannot start mid-crop.
        cancelButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        okButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        editButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        frameImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
        clipImageView.setCanScale(editMode);
        titleEdit.setAlpha(editMode ? 0.3f : 1.0f);
        titleEdit.setEnabled(!editMode);
        confirmButton.setAlpha(editMode ? 0.3f : 1.0f);
        confirmButton.setEnabled(!editMode);

    }

    private void showQuitDialog(Context context) {
        CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(context)
                .setMessage(context.getString(R.string.dialog_quit_edit))
                .setDialogStyle(CartoonCommonDialog.DialogStyle.no_pic_style)
                .setNagetiveButton(context.getString(R.string.dialog_quit_edit_quit), new QuitEditListener(this))
                .setPositiveButton(context.getString(R.string.dialog_quit_edit_continue), new ContinueEditListener(this))
                .create();
        dialog.show();

    }

    @Override
    public void dismiss() {
        // Removes the dim before clearing fragment, because backgroundAlpha does nothing once
        // fragment is null. Clearing the callback means no save event can arrive after closing.
        backgroundAlpha(false);
        fragment = null;
        callBack = null;
        super.dismiss();
    }

    /**
     * 输入弹窗反馈Listener
     */
    public interface onUploadClickCallBack {

        /**
         * Receives the entered title, untrimmed and non-blank, when the confirm button is pressed.
         */
        void onSaveFileEvent(String title);
    }

}
