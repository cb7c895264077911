/*
 * Shown when the profile is left incomplete, for example by LiteEditInfoUINew with from 200. It
 * puts the account name into the description text and shows either the passed image or the
 * account's icon. The next, skip and close listeners each receive this fragment. from and imgUrl
 * come from the arguments. initData shows a bind-failure toast when needed and then finishes the
 * activity.
 */
package com.iqiyi.pexui.info.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.iqiyi.passportsdk.utils.UserInfoFlags;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.util.ActivityUtil;
import com.iqiyi.pui.lite.LiteBaseFragment;

import psdk.view.PDV;

public class LiteInfoDefaultUI extends LiteBaseFragment {


    private View rootView;
    private TextView titleView;
    private ImageView closeView;
    private PDV iconView;
    private TextView descView;
    private TextView leftButton;
    private TextView rightButton;


    int from;
    String imgUrl;

    /**
     * Passes no image, so the avatar falls back to the account's icon.
     */
    public static void show8(FragmentActivity activity,int from) {
        show7(activity,from,null);
    }
    public static void show7(FragmentActivity activity,int from, String imgUrl) {
        LiteInfoDefaultUI liteInfoDefaultUI = newInstance(from,imgUrl);
        liteInfoDefaultUI.show(activity.getSupportFragmentManager(), "LiteInfoDefaultUI");
    }

    public static LiteInfoDefaultUI newInstance(int from, String imgUrl) {
        LiteInfoDefaultUI liteInfoDefaultUI = new LiteInfoDefaultUI();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FROM",from);
        bundle.putString("KEY_IMG_URL",imgUrl);
        liteInfoDefaultUI.setArguments(bundle);
        return liteInfoDefaultUI;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept across recreation, so reading them on every onCreate is
        // enough without saved-state handling.
        Bundle bundle = getArguments();
        if(bundle != null){
            from = bundle.getInt("KEY_FROM");
            imgUrl = bundle.getString("KEY_IMG_URL");
        }
    }

    private View createView() {
        return View.inflate(liteActivity, R.layout.p_lite_info_default, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = createView();
        titleView = rootView.findViewById(R.id.phoneTitle);
        String title = StringUtils.getStringExtra(liteActivity.getIntent(),"title");
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        closeView = rootView.findViewById(R.id.phoneSmsBack);
        iconView = rootView.findViewById(R.id.p_lite_nkic);
        descView = rootView.findViewById(R.id.p_lite_phone_num);

        String accountName = AccountInfo.getUserName();
        // The account name is the format argument of the string resource, and a null name is
        // formatted as "null".
        descView.setText(liteActivity.getString(R.string.p_lite_info_false,accountName));
        leftButton = rootView.findViewById(R.id.p_lite_info_left);
        rightButton = rootView.findViewById(R.id.p_lite_finish);
        //若果有imgUrl 则以该url为裳
        if(!TextUtils.isEmpty(imgUrl)){
            iconView.setImageURI(Uri.parse(imgUrl));
        } else{
            // When both URLs are empty the layout's own image stays.
            String iconUrl = AccountInfo.getUserIcon();
            if (!TextUtils.isEmpty(iconUrl)) {
                iconView.setImageURI(Uri.parse(iconUrl));
            }
        }
        leftButton.setOnClickListener(new DefaultNextListener(this));
        rightButton.setOnClickListener(new DefaultSkipListener(this));
        closeView.setOnClickListener(new DefaultCloseListener(this));
        ActivityUtil.adjustView(rootView);
        PassportPingback.showRpage("psprt_embed_nkic_close");
        return createDialog(rootView);
    }

    /**
     * The toast appears only when all of these hold: a login callback is pending, a bind is
     * pending, and the icon or the nickname is still needed. The application context lets the
     * toast outlive the activity that initData finishes right after.
     */
    final void showBindTip() {
        if (LoginManager.getInstance().hasLoginCallback()) {
            boolean hasOne = UserInfoFlags.needIcon();
            boolean hasTwo = UserInfoFlags.needNickname();

            if (LoginManager.getInstance().isBindPending() && (hasOne || hasTwo)) {
                ToastUtils.showToastRes(PassportConfig.getAppContext(), R.string.p_bind_session_failed);
            }
        }
    }


    @Override
    protected void onLoginSuccess() {
        liteActivity.showLoginLoadingBar(getString(R.string.p_getting_info));
    }

    @Override
    protected void initView() {
        liteActivity.dismissLoadingBar();
    }


    @Override
    protected void initData() {
        showBindTip();
        finishActivity();
    }
}
