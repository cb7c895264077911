/*
 * Shows an explanation banner at the top of the screen for a runtime permission being requested.
 * The constructor binds the views and sizes the root and content layouts for the orientation and
 * screen ratio. showPermission then fills the title and description for the given permission, sets
 * the window's gravity, animation and size, and shows the dialog. The context must be an Activity,
 * because orientation and notch height are read from it.
 */
package app.dialog7;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;

import app.player.dialog.BaseDialog2;

import app.resources6.DrawableResourceIds;

import app.globals.AppContext;

import org.teldetix.video.view.ShadowLayout;

import app.screen.ScreenUtil;
import app.util6.ImmersionHelper;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ResourceUtils;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;

public class PermissionDialog extends BaseDialog2 {
    LinearLayout contentLayout;
    TextView descView;
    TextView titleView;
    ShadowLayout shadowLayout;
    RelativeLayout rootLayout;

    public PermissionDialog(Context context, BabelStatics statics) {
        super(context, statics);
        // Layout is computed once, at construction, so an orientation change afterwards does not
        // resize the banner unless updateLayout runs again.
        updateLayout();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.permissionContent);
        descView = (TextView) findViewById(R.id.permissionDesc);
        titleView = (TextView) findViewById(R.id.permissionTitle);
        shadowLayout = (ShadowLayout) findViewById(R.id.permissionShadow);
        rootLayout = (RelativeLayout) findViewById(R.id.permissionRoot);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * In landscape the top margin is 0 and the side margins depend on screen ratio. Below 1.5 the
     * margins are narrow and the content uses the standard height; otherwise the margins are wide
     * and the content uses the wide-landscape height. In portrait the banner sits below the notch
     * plus a portrait margin. In every case the content width is -1, MATCH_PARENT.
     */
    protected void updateLayout() {
        initViews();
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // This cast throws if the dialog was built with a context that is not an Activity.
        if (isLandscape((Activity) context)) {
            frameLayoutParams.topMargin = 0;
            if (ScreenUtils.getInstance().getScreenRatio() < 1.5d) {
                frameLayoutParams.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.narrowLandscapeMargin);
                frameLayoutParams.rightMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.narrowLandscapeMargin);
                relativeLayoutParams.width = -1;
                relativeLayoutParams.height = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.permissionContentHeight);
            } else {
                frameLayoutParams.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.wideLandscapeSize);
                frameLayoutParams.rightMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.wideLandscapeSize);
                relativeLayoutParams.width = -1;
                relativeLayoutParams.height = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.wideLandscapeContentHeight);
            }
        } else {
            // Adding the notch height keeps the banner below a display cutout.
            frameLayoutParams.topMargin = ImmersionHelper.getNotchHeight((Activity) context)
                + AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.portraitMargin);
            frameLayoutParams.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.portraitMargin);
            frameLayoutParams.rightMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.portraitMargin);
            relativeLayoutParams.width = -1;
            relativeLayoutParams.height = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.permissionContentHeight);
        }
        contentLayout.setLayoutParams(relativeLayoutParams);
        rootLayout.setLayoutParams(frameLayoutParams);
    }

    public boolean isLandscape(Activity activity) {
        int orientation = ImmersionHelper.getTargetOrientation(activity);
        // 0 and 8 are the landscape and reverse-landscape orientations
        return orientation == 0 || orientation == 8;
    }

    /**
     * A null, empty or unlisted permission leaves the layout's title and description unchanged,
     * but the dialog is still shown. Both storage permissions share one text.
     */
    public void showPermission(String permission) {
        if (!StringUtils.isNullString(permission)) {
            switch (permission) {
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    titleView.setText("存储权限使用说明：");
                    descView.setText(ResourceUtils.getString(R.string.storagePermissionDesc));
                    break;
                case "android.permission.READ_PHONE_STATE":
                    titleView.setText("设备权限使用说明：");
                    descView.setText(ResourceUtils.getString(R.string.phonePermissionDesc));
                    break;
                case "android.permission.CAMERA":
                    titleView.setText("相机权限使用说明：");
                    descView.setText(ResourceUtils.getString(R.string.cameraPermissionDesc));
                    break;
                case "android.permission.RECORD_AUDIO":
                    titleView.setText("麦克风权限使用说明：");
                    descView.setText(ResourceUtils.getString(R.string.audioPermissionDesc));
                    break;
                default:
                    break;
            }
        }
        // The shadow is made visible and the window placed at the top with the top animation
        // before super.show(). The width is the full screen width; the height is the
        // wide-landscape size in landscape and the portrait window height otherwise.
        shadowLayout.setVisibility(View.VISIBLE);
        Window window = getWindow();
        window.setWindowAnimations(R.style.topDialogAnimation);
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtil.getScreenWidth(getContext());
        attributes.height = isLandscape((Activity) context) ? AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.wideLandscapeSize) : AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.portraitWindowHeight);
        // Calls BaseDialog2.show directly; the show() override below only delegates to it as well.
        super.show();
    }

    @Override
    public void show() {
        super.show();
    }
}
