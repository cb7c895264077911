/*
 * A dialog offering ways to set an image: one layout has two option buttons, the other has camera
 * and storage buttons, and both have a close button. A camera or storage click checks the matching
 * permission. Depending on the state, it then requests the permission, explains it through
 * LoginChecker's authority dialog, or starts a capture or gallery pick and stores the returned
 * path in the fragment's mAvatarPath.
 */
package app.player.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import android.support.v4.app.EditUserInfoPopFragment;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import app.util6.MediaPickerUtils;
import app.util6.PermissionHelper2;

public class EditUserInfoDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Stays null when the options layout is used; only the photo layout sets this and
     * storageButton.
     */
    public Button cameraButton = null;
    private EditUserInfoPopFragment fragment;
    public Button storageButton = null;
    private BabelStatics statics;

    /**
     * z true selects the options layout and false selects the camera-and-storage layout. The
     * fragment must not be null, since onClick reads it on every click.
     */
    public EditUserInfoDialog(Activity activity2, boolean z, EditUserInfoPopFragment editUserInfoPopFragment, BabelStatics babelStatics) {
        super(activity2, R.style.dialogTheme);
        if (z) {
            setContentView(ResourceIds.editUserInfoOptionsLayout);
            findViewById(R.id.firstOptionButton).setOnClickListener(this);
            findViewById(R.id.secondOptionButton).setOnClickListener(this);
        } else {
            setContentView(ResourceIds.editUserInfoPhotoLayout);
            this.cameraButton = (Button) findViewById(R.id.cameraButton);
            this.storageButton = (Button) findViewById(R.id.storageButton);
            this.cameraButton.setOnClickListener(this);
            this.storageButton.setOnClickListener(this);
        }
        this.statics = babelStatics;
        findViewById(R.id.closeButton).setOnClickListener(this);
        this.fragment = editUserInfoPopFragment;
        this.activity = activity2;
    }

    @Override
    protected Window configureWindow() {
        Window configureWindow = super.configureWindow();
        // Takes effect because show calls configureWindow just before the dialog is shown.
        configureWindow.setWindowAnimations(R.style.dialogAnimation);
        return configureWindow;
    }

    public void onImageLoaded(FrescoImageView frescoImageView) {
    }

    @Override
    public void onClick(View view) {
        Activity current;
        // Prefers the fragment's current activity and falls back to the one given at construction,
        // for instance while the fragment is detached.
        if (this.fragment.getActivity() == null) {
            current = this.activity;
        } else {
            current = this.fragment.getActivity();
        }
        int id = view.getId();
        if (id == R.id.cameraButton) {
            if (current == null) {
                return;
            }
            int state = PermissionHelper2.checkPermissionState(current, "android.permission.CAMERA");
            // States 2 and 0 return early and keep the dialog open. State 2 requests the
            // permission with code 6, and state 0 shows the explaining dialog; any other state
            // goes on to the camera.
            if (state == 2) {
                PermissionHelper2.requestPermission(current, "android.permission.CAMERA", 6);
                return;
            }
            if (state == 0) {
                LoginChecker.showAuthorityDialog(current, getContext().getString(ResourceIdTable.cameraPermissionMessage), this.statics, "android.permission.CAMERA");
                return;
            }
            this.fragment.mAvatarPath = MediaPickerUtils.startCameraCapture(current);
        } else if (id == R.id.storageButton) {
            if (current == null) {
                return;
            }
            int state = PermissionHelper2.checkPermissionState(current, "android.permission.WRITE_EXTERNAL_STORAGE");
            // Same flow as the camera branch, using the storage permission and request code 7.
            if (state == 2) {
                PermissionHelper2.requestPermission(current, "android.permission.WRITE_EXTERNAL_STORAGE", 7);
                return;
            }
            if (state == 0) {
                LoginChecker.showAuthorityDialog(current, getContext().getString(ResourceIdTable.storagePermissionMessage), this.statics, "android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            }
            this.fragment.mAvatarPath = MediaPickerUtils.startGalleryPick(current);
        }
        // Reached after a capture or pick starts and for any other id, so the close button and
        // both option buttons only dismiss.
        dismiss();
    }

    @Override
    public void show() {
        configureWindow();
        super.show();
    }
}
