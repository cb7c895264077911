package com.velreren.video.child.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import android.support.v4.app.EditUserInfoPopFragment;

import app.player.dialog.BaseDialog;
import app.resources7.ResourceIds;
import app.util6.MediaPickerUtils;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

/**
 * The child profile editor's portrait menu: take a photo or pick one from the album. The picture
 * path goes into the editor's mAvatarPath, where its activity result (camera, gallery, crop)
 * reads it. The editor asks for the camera and storage permissions before it opens this menu.
 */
public class PortraitEditDialog extends BaseDialog implements View.OnClickListener {
    private final EditUserInfoPopFragment editorFragment;
    private final Activity hostActivity;
    private View anchorView;

    public PortraitEditDialog(Activity hostActivity, boolean isSingleStyle, EditUserInfoPopFragment fragment, BabelStatics statics) {
        super(hostActivity, R.style.dialogTheme);
        if (isSingleStyle) {
            setContentView(ResourceIds.simpleChoiceLayout);
            findViewById(R.id.firstOption).setOnClickListener(this);
            findViewById(R.id.secondOption).setOnClickListener(this);
        } else {
            setContentView(ResourceIds.photoChoiceLayout);
            findViewById(R.id.cameraButton).setOnClickListener(this);
            findViewById(R.id.storageButton).setOnClickListener(this);
        }
        findViewById(R.id.closeButton).setOnClickListener(this);
        this.editorFragment = fragment;
        this.hostActivity = hostActivity;
    }

    /** The view the menu opens under (the portrait); without one it sits at the bottom. */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    protected Window configureWindow() {
        Window window = super.configureWindow();
        if (window == null) {
            return null;
        }
        window.setWindowAnimations(R.style.dialogAnimation);
        if (anchorView != null && anchorView.getWindowToken() != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            window.setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = location[0];
            params.y = location[1] + anchorView.getHeight();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAttributes(params);
        }
        return window;
    }

    @Override
    public void onClick(View v) {
        Activity activity = editorFragment.getActivity() != null ? editorFragment.getActivity() : hostActivity;
        int id = v.getId();
        if (activity != null && (id == R.id.cameraButton || id == R.id.firstOption)) {
            editorFragment.mAvatarPath = MediaPickerUtils.startCameraCapture(activity);
        } else if (activity != null && (id == R.id.storageButton || id == R.id.secondOption)) {
            editorFragment.mAvatarPath = MediaPickerUtils.startGalleryPick(activity);
        }
        dismiss();
    }

    @Override
    public void show() {
        configureWindow();
        super.show();
    }
}
