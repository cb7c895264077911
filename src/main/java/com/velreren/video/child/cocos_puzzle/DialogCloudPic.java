package com.velreren.video.child.cocos_puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.player.dialog.BaseDialog2;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

/**
 * The finished colouring picture, shown full screen once it is saved: the club button publishes
 * it, the home button leaves the page, the close button only closes the dialog.
 */
public class DialogCloudPic extends BaseDialog2 {

    private final ImageView previewImage;
    private ColorDetailActivity.ShareTask clubListener;
    private ColorDetailActivity.ExitTask homepageListener;

    public DialogCloudPic(Activity activity, BabelStatics statics) {
        super(activity, statics, R.style.full_dialog);
        previewImage = findViewById(R.id.preview_image);
        View clubButton = findViewById(R.id.club_button);
        // Restricted devices have no club.
        clubButton.setVisibility(DeviceUtils2.isRestrictedDevice() ? View.GONE : View.VISIBLE);
        clubButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        findViewById(R.id.home_button).setOnClickListener(this::onClick);
        findViewById(R.id.finish_close_button).setOnClickListener(this::onClick);
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        // The window feature has to be requested before the base dialog sets the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.dialog_color_puzzle_finish;
    }

    public void setClubListener(ColorDetailActivity.ShareTask listener) {
        this.clubListener = listener;
    }

    public void setHomepageListener(ColorDetailActivity.ExitTask listener) {
        this.homepageListener = listener;
    }

    /** Shows the picture; call after show(). */
    public void showDialogImg(Bitmap bitmap) {
        if (bitmap != null) {
            previewImage.setImageBitmap(bitmap);
        }
    }

    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish_close_button) {
            dismiss();
        } else if (id == R.id.club_button) {
            dismiss();
            if (clubListener != null) {
                clubListener.run();
            }
        } else if (id == R.id.home_button) {
            dismiss();
            if (homepageListener != null) {
                homepageListener.run();
            }
        }
    }
}
