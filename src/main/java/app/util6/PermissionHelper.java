package app.util6;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dialog7.PermissionDialogManager;
import app.player.dialog.LoginChecker;
import app.resources7.ResourceIdTable;

import com.velreren.video.child.pingback.BabelStatics;

public class PermissionHelper {

    /**
     * the interface requires the Activity has the implementation.
     */
    public interface PermissionResultListener extends ActivityCompat.OnRequestPermissionsResultCallback {
    }

    /**
     * The function will show or hide the whole common permission tip dialog.
     * @param context the activity usually
     * @param permission the {@link android.Manifest.permission}
     * @param isShow true to show and vice versa.
     */
    public static void showOrHidePermissionTip(Activity context, String permission, boolean isShow) {
        // Does nothing unless the activity implements PermissionResultListener.
        if (context instanceof PermissionResultListener) {
            if (isShow) {
                PermissionDialogManager.getInstance().showPermissionDialog(context, permission);
            } else {
                PermissionDialogManager.getInstance().dismissDialog();
            }
        }
    }

    /**
     * Returns true on Android M and above when the permission is not granted.
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        // Below Android M permissions are granted at install time, so this always returns false
        // there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The function use PermissionHelper2 class to request permission.
     * @param context  the context
     * @param permissionCode permission code
     * @param content the permission to request
     * @param statics the babel statics passed on to the rationale dialog
     */
    public static void requestPermission(Context context, int permissionCode, String content, BabelStatics statics) {
        // Non-Activity contexts are ignored. State 2 requests the permission, state 0 shows the
        // rationale, and any other state does nothing.
        if (context instanceof Activity) {
            Activity context2 = (Activity) context;
            int passCode = PermissionHelper2.checkPermissionState(context2, content);
            if (passCode == 2) {
                PermissionHelper2.requestPermission(context2, content, permissionCode);
            } else if (passCode == 0) {
                showPermissionRationale(context, content, statics);
            }
        }
    }

    @SuppressWarnings("StringConcatenationInLoop")
    public static void showPermissionRationale(Context context, String permissionContent, BabelStatics statics) {
        // 根据权限选择提示文案
        String content = "";
        // Unknown permissions leave the text empty while the dialog is still shown; the context
        // must be an Activity for the cast below.
        switch (permissionContent) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                content = context.getString(R.string.storagePermissionTip);
                break;
            case Manifest.permission.CAMERA:
                content = context.getString(R.string.cameraPermissionTip);
                break;
            case Manifest.permission.RECORD_AUDIO:
                content = context.getString(R.string.audioPermissionTip);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                content = context.getString(R.string.phonePermissionTip);
                break;
            default:
                break;
        }
        LoginChecker.showAuthorityDialog((Activity) context, content,  statics, permissionContent);

    }
}
