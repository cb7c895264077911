/*
 * Shows a panel at the top of the screen that explains why a runtime permission is needed. The
 * constructor sets the content margins and the description height for landscape or portrait.
 * showPermissionDesc fills in the title and text for one permission, sets the top gravity and the
 * window animation, and shows the dialog. The context must be an Activity, because both steps cast
 * it to one to read the orientation.
 */
package org.teldetix.video.cartoon.view;

import android.Manifest;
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

import butterknife.BindView;

import com.velreren.video.child.pingback.BabelStatics;

import l50.AnimRes;
import com.velreren.video.child.R;

import org.teldetix.video.view.ShadowLayout;

import s00.ActivityUtils;
import app.screen.ScreenUtil;
import app.util6.ResourceUtils;
import s00.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

import app.globals.AppContext;

public class PermissionDescriptionDialog extends BaseDialog {

    @BindView(R.id.ll_permission_desc)
    LinearLayout ll_permission_desc;

    @BindView(R.id.tv_p_desc)
    TextView tv_p_desc;

    @BindView(R.id.tv_p_title)
    TextView tv_p_title;

    @BindView(R.id.rl_share_bg)
    ShadowLayout rl_shadow_layout;

    @BindView(R.id.share_root)
    RelativeLayout share_root;

    public PermissionDescriptionDialog(Context context, BabelStatics statics) {
        super(context, statics);
        initLayout();
    }

    /**
     * Landscape clears the top margin and picks the margins and description height by aspect
     * ratio: below 1.5 it uses the non-wide dimensions, otherwise the _wide ones. Portrait puts
     * the panel below the status bar, so a 60-pixel status bar and a 32-pixel margin give a top
     * margin of 92.
     */
    protected void initLayout() {
        // These casts assume that share_root sits in a FrameLayout and the description sits in a
        // RelativeLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) share_root.getLayoutParams();
        RelativeLayout.LayoutParams lpDesc = (RelativeLayout.LayoutParams) ll_permission_desc.getLayoutParams();

        if(isLandscape((Activity)this.context)){ //横屏
            lp.topMargin = 0;
            if (ScreenUtils.getInstance().getAspectRatio() < 1.5) {
                lp.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_margin_landscape);
                lp.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_margin_landscape);
                lpDesc.width = LinearLayout.LayoutParams.MATCH_PARENT;;
                lpDesc.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_desc_height);
            }else{
                lp.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_landscape_wide);
                lp.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_landscape_wide);
                lpDesc.width = LinearLayout.LayoutParams.MATCH_PARENT;;
                lpDesc.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_desc_height_wide);
            }

        }else{ //竖屏
            int statusBarHeight = ActivityUtils.getStatusBarHeight((Activity)this.context);
            lp.topMargin = statusBarHeight + AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_margin_portrait);
            lp.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_margin_portrait);
            lp.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_margin_portrait);

            lpDesc.width = LinearLayout.LayoutParams.MATCH_PARENT;;
            lpDesc.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_desc_height);
        }
        ll_permission_desc.setLayoutParams(lpDesc);
        share_root.setLayoutParams(lp);
    }

    public void showPermissionDesc(String permissionStr) {
        // An empty or unlisted permission keeps whatever title and text are already set, and the
        // dialog still shows. Both external-storage permissions share one text.
        if (!StringUtils.isEmpty(permissionStr)) {
            switch (permissionStr) {
                case Manifest.permission.CAMERA:
                    tv_p_title.setText("相机权限使用说明：");
                    tv_p_desc.setText(ResourceUtils.getString(R.string.permission_camera_desc));
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    tv_p_title.setText("麦克风权限使用说明：");
                    tv_p_desc.setText(ResourceUtils.getString(R.string.permission_record_audio_desc));
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    tv_p_title.setText("设备权限使用说明：");
                    tv_p_desc.setText(ResourceUtils.getString(R.string.permission_phone_state_desc));
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    tv_p_title.setText("存储权限使用说明：");
                    tv_p_desc.setText(ResourceUtils.getString(R.string.permission_storage_desc));
                    break;
                default:
                    break;
            }
        }
        rl_shadow_layout.setVisibility(View.VISIBLE);
        Window window = getWindow();
        // Animation and gravity are set before show, so the first appearance already uses them.
        window.setWindowAnimations(AnimRes.permission_dialog_anim);
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.getScreenWidth(getContext());
        // The landscape height reuses permission_landscape_wide, the same dimension used for the
        // side margins on wider landscape screens.
        params.height = isLandscape((Activity) context) ? AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_landscape_wide) : AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.permission_window_height_portrait);

        super.show();
    }
    /**
     * 判断当前屏幕是否处于横屏
     */
    public boolean isLandscape(Activity context) {
        int result = ActivityUtils.getScreenOrientation(context);
        // 0 and 8 are the values of ActivityInfo's landscape and reverse-landscape constants, so
        // both landscape directions count.
        return result == 0 || result == 8;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_description;
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
