/*
 * Shows a right-hand save panel for a finished recording, with a frame from the temp video that
 * can be cropped as a cover, a title field and a confirm button. onClick switches between
 * crop-edit mode and normal mode. On confirm, it checks the title and the target file before
 * passing the file name to onSaveClickCallBack. dismiss reports null to the same callback if no
 * name was accepted, then drops the context and callback. show and dismiss also show and hide a
 * gray overlay in the host Activity through backgroundAlpha.
 */
package org.teldetix.video.mediarecorder.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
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
import com.velreren.video.child.utils.PingBackChild;

import java.io.File;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mediarecorder.loader.DownloadHelper;
import org.teldetix.video.mediarecorder.mvp.MediaRecordPresentImpl;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecore.utils.ResourcesTool;
import org.velreren.basecore.utils.ScreenTool;
import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.basecore.widget.ToastUtils;

@SuppressWarnings("deprecation")
public class PanelRightSavePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private RelativeLayout contentView;
    private EditText titleEdit;
    private TextView confirmButton;
    private onSaveClickCallBack callback;
    /**
     * Set once a name is accepted, so a later dismiss does not report null.
     */
    private boolean saved = false;
    private FontTextView cancelButton;
    private FontTextView editButton;
    private FontTextView okButton;
    private FrescoImageView frameImage;
    ClipImageView clipImageView;

    public PanelRightSavePopupWindow(Context context, onSaveClickCallBack callBack) {
        this.context = context;
        this.callback = callBack;
        // Takes three quarters of the screen width at full height; a 1080-pixel-wide screen gives
        // 810.
        setWidth(3 * ScreenTool.getWidth(this.context) / 4);
        setHeight(ScreenTool.getHeight(this.context));
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.playerPopupAnimStyle);
        // Inflated with the application context, not the context passed in.
        contentView = (RelativeLayout) UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.cartoon_media_record_save_pop_layout, null);
        setContentView(contentView);
        initViews();
    }

    /**
     * Anchored to the right edge. The overlay step needs the constructor's context to be an
     * Activity that holds gray_holder.
     */
    public void show(View anchor) {
        this.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
        backgroundAlpha(true);
    }

    /**
     * Loads a frame of the temp recording into the clip view as the starting cover. If the file is
     * missing or unreadable, the error is only printed and the view keeps whatever it showed. The
     * retriever is released in every case.
     */
    @TargetApi(16)
    private void initViews() {
        clipImageView= (ClipImageView) contentView.findViewById(R.id.image_post);
        titleEdit = (EditText) contentView.findViewById(R.id.title_txt);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm_btn);
        editButton = (FontTextView) contentView.findViewById(R.id.btn_clip_edit);
        cancelButton = (FontTextView) contentView.findViewById(R.id.btn_clip_cancel);
        okButton = (FontTextView) contentView.findViewById(R.id.btn_clip_ok);
        frameImage= (FrescoImageView) contentView.findViewById(R.id.image_frame);
        MediaMetadataRetriever mmr = null;
        try {
            Uri uri = Uri.fromFile(new File(MediaRecordPresentImpl.temp_video_src));
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(CartoonGlobalContext.getAppContext(), uri);
            Bitmap frame = mmr.getFrameAtTime();
            if (frame != null)
                clipImageView.setImageBitmap(frame);
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        contentView.findViewById(R.id.btn_unflod).setOnClickListener(this);
        confirmButton.setText("确认保存");
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void setTitleTxt(String txt) {
        titleEdit.setText(txt);
    }

    /**
     * Dispatches on view id; any view not matched here, which is the confirm button, takes the
     * save path at the end.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_unflod) {
            dismiss();
        } else if (view.getId() ==R.id.btn_clip_edit){
            setEditMode(true);
        }else if (view.getId() ==R.id.btn_clip_ok){
            // Leaves edit mode, then replaces the shown image with the clipped bitmap, so a later
            // crop starts from the already cropped image. A clip failure is logged and the image
            // stays as it was.
            setEditMode(false);
            try {
                Bitmap clipBitmap=clipImageView.clip();
                clipImageView.setImageBitmap(clipBitmap);
            }catch (Exception e){
                Logger.e("PanelRightUploadPopupWindow", e.getMessage());
            }

        }else if (view.getId() ==R.id.btn_clip_cancel){
            showQuitEditDialog(context);
        } else {
            PingBackChild.sendPingBack(0, null, null, null, "dhw_Sing_csav");
            // An empty title only shows a hint and keeps the panel open.
            if (TextUtils.isEmpty(titleEdit.getText())) {
                ToastUtils.makeText(CartoonGlobalContext.getAppContext(), ResourcesTool.getResourceIdForString("center_activity_video_hint"), Toast.LENGTH_SHORT).show();
            } else {
                String atFilePath = DownloadHelper.getVideoDownloadPath(CartoonGlobalContext.getAppContext(), "my_song_folder");
                // Whitespace is stripped from the whole name, so the title "My Song 1" becomes
                // "MySong1.mp4". The duplicate check uses this stripped name inside
                // my_song_folder.
                String realName = (titleEdit.getText() + ".mp4").replaceAll("\\s|\\t|\\n", "");
                File realFile = new File(atFilePath, realName);
                if (realFile.exists()) {
                    ToastUtils.makeText(CartoonGlobalContext.getAppContext(), "文件名重复，请重新命名！", Toast.LENGTH_SHORT).show();
                } else {
                    // Marked before the callback, so a dismiss that follows does not also send
                    // null; the panel does not close itself here.
                    saved = true;
                    callback.onSaveFileEvent(realName);
                }
            }
        }
    }

    /**
     * In edit mode the crop buttons and frame overlay show and scaling is enabled. The title and
     * confirm button are dimmed to 30% and disabled, so no save can start mid-crop; false restores
     * the normal layout.
     */
    private void setEditMode(boolean mode){
        cancelButton.setVisibility(mode?View.VISIBLE:View.GONE);
        okButton.setVisibility(mode?View.VISIBLE:View.GONE);
        editButton.setVisibility(mode?View.GONE:View.VISIBLE);
        frameImage.setVisibility(mode?View.VISIBLE:View.GONE);
        clipImageView.setCanScale(mode);
        titleEdit.setAlpha(mode?0.3F:1.0F);
        titleEdit.setEnabled(!mode);
        confirmButton.setAlpha(mode?0.3F:1.0F);
        confirmButton.setEnabled(!mode);
    }

    /**
     * The negative button leaves edit mode without calling clip, so the crop is not applied; the
     * positive button only closes the dialog and editing continues.
     */
    private void showQuitEditDialog(final Context context) {
        CartoonCommonDialog commonDialog = new CartoonCommonDialog.Builder(context)
                .setMessage(context.getString(R.string.dialog_quit_edit))
                .setDialogStyle(CartoonCommonDialog.DialogStyle.no_pic_style)
                .setNagetiveButton(context.getString(R.string.dialog_quit_edit_quit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            setEditMode(false);
                    }
                })
                .setPositiveButton(context.getString(R.string.dialog_quit_edit_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        commonDialog.show();
    }
    @Override
    public void dismiss() {
        // The overlay is hidden before context is cleared, because backgroundAlpha returns early
        // once context is null.
        backgroundAlpha(false);
        context = null;
        // Without an accepted name, the callback gets null to signal that no file name was chosen.
        if (!saved) {
            callback.onSaveFileEvent(null);
        }
        callback = null;
        super.dismiss();
    }

    /**
     * Does nothing after dismiss has cleared the context. Otherwise it casts the context to
     * Activity, plays the alpha animation only when opening, and sets gray_holder visible or gone.
     */
    public void backgroundAlpha(boolean isOpen) {
        if (context == null) return;
        ImageView view = (ImageView) ((Activity) context).findViewById(R.id.gray_holder);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anmi_alpha);
        if (isOpen) view.startAnimation(animation);
        view.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * name is the stripped file name, such as MySong1.mp4, or null when the panel closed without
     * one.
     */
    public interface onSaveClickCallBack {
        void onSaveFileEvent(String name);
    }
}
