/*
 * Offers a choice between taking a photo and picking one from the album, then hands the resulting
 * file path back to the account-editing fragment that opened it. The constructor picks one of two
 * layouts and wires its option views and the close button to onClick. onClick finds an Activity,
 * checks the needed permission through PermissionHelper2, starts the camera or gallery pick, and
 * stores the path in the fragment's background or icon field. The dialog dismisses itself after a
 * click unless a permission step or a missing Activity returns first.
 */
package account.ui2;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.player.dialog.BaseDialog;
import app.player.dialog.LoginChecker;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

import app.util6.MediaPickerUtils;
import app.util6.PermissionHelper2;

import com.velreren.video.child.account.EditQbbAccountPopFragment;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

public class AvatarPickerDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Passed to LoginChecker.showAuthorityDialog when a permission has to be explained.
     */
    private BabelStatics pingbackStatics;
    private EditQbbAccountPopFragment accountFragment;
    /**
     * Fallback Activity for onClick when the fragment is not attached.
     */
    private Activity hostActivity;
    public Button cameraButton = null;
    public Button storageButton = null;

    public AvatarPickerDialog(Activity hostActivity, boolean isSingleStyle, EditQbbAccountPopFragment titleFragment, BabelStatics statics) {
        super(hostActivity, R.style.dialogTheme);
        // In the single style layout cameraButton and storageButton stay null; its first option
        // takes the photo and its second picks from the album (onClick).
        if (isSingleStyle) {
            setContentView(ResourceIds.simpleChoiceLayout);
            findViewById(R.id.firstOption).setOnClickListener(this);
            findViewById(R.id.secondOption).setOnClickListener(this);
        } else {
            setContentView(ResourceIds.photoChoiceLayout);
            cameraButton = (Button) findViewById(R.id.cameraButton);
            storageButton = (Button) findViewById(R.id.storageButton);
            cameraButton.setOnClickListener(this);
            storageButton.setOnClickListener(this);
        }
        pingbackStatics = statics;
        findViewById(R.id.closeButton).setOnClickListener(this);
        this.accountFragment = titleFragment;
        this.hostActivity = hostActivity;
    }

    public void bindImage(FrescoImageView iconView) {

    }

    @Override
    protected Window configureWindow() {
        Window window = super.configureWindow();
        window.setWindowAnimations(R.style.dialogAnimation);
        return window;
    }

    @Override
    public void onClick(View v) {
        // The fragment's Activity is preferred. If getActivity returns null, hostActivity is used
        // instead. If both are null, the photo and album branches return without dismissing.
        Activity contextRef;
        if (accountFragment.getActivity() == null) {
            contextRef = hostActivity;
        } else {
            contextRef = accountFragment.getActivity();
        }
        int id = v.getId();
        if (id == R.id.cameraButton || id == R.id.firstOption) {
            if (contextRef == null) {
                return;
            }
            // A state of 2 triggers a runtime request with request code 6. A state of 0 shows the
            // authority dialog with the camera tip. Both return and leave the dialog open. Any
            // other state goes on to the capture.
            int res = PermissionHelper2.checkPermissionState(contextRef, Manifest.permission.CAMERA);
            if (res == 2) {
                PermissionHelper2.requestPermission(contextRef, Manifest.permission.CAMERA, 6);
                return;
            } else if (res == 0) {
                LoginChecker.showAuthorityDialog(contextRef, getContext().getString(R.string.cameraPermissionTip), pingbackStatics, Manifest.permission.CAMERA);
                return;
            }
            String imagePath = MediaPickerUtils.startCameraCapture(contextRef);
            // isBackgroundPick decides which fragment field receives the path returned by
            // openCamera.
            if (accountFragment.isBackgroundPick()) {
                accountFragment.newBackgroundPath = imagePath;
            } else {
                accountFragment.newIconPath = imagePath;
            }
        } else if (id == R.id.storageButton || id == R.id.secondOption) {
            if (contextRef == null) {
                return;
            }
            // Same scheme as the camera branch, but for storage access with request code 7 and the
            // storage tip.
            int res = PermissionHelper2.checkPermissionState(contextRef, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (res == 2) {
                PermissionHelper2.requestPermission(contextRef, Manifest.permission.WRITE_EXTERNAL_STORAGE, 7);
                return;
            } else if (res == 0) {
                LoginChecker.showAuthorityDialog(contextRef, getContext().getString(R.string.storagePermissionTip), pingbackStatics, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
            // The path is routed the same way as in the camera branch: to the background field or
            // the icon field.
            String imagePath = MediaPickerUtils.startGalleryPick(contextRef);
            if (accountFragment.isBackgroundPick()) {
                accountFragment.newBackgroundPath = imagePath;
            } else {
                accountFragment.newIconPath = imagePath;
            }
        }
        // Also reached by the close button, whose id matches neither branch, so closing only
        // dismisses.
        dismiss();
    }

    @Override
    public void show() {
        // configureWindow runs before super.show, so the window animation is set before the dialog
        // appears.
        configureWindow();
        super.show();
    }
}
