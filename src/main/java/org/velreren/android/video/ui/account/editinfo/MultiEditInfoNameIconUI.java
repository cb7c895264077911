/*
 * A step of a multi-step profile editor where the user sets a nickname and an avatar, either
 * chosen through the view holder or imported from QQ or WeChat. QQ import asks the passport SDK
 * for the QQ profile. WeChat import starts WeChat authorization and waits for the returned code on
 * a local broadcast, then trades the code for a profile. Both imports fill the nickname, download
 * the icon, write it to a temp file and upload it with AvatarUploadThread, whose result reaches
 * uploadQQImgHandler on the main thread. Saving checks the nickname and calls the inherited
 * updateInfo, whose success path calls onSaved to push the gender step.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.velreren.baselib.utils.calc.BitmapUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.basecore.imageloader.AbstractImageLoader;

public class MultiEditInfoNameIconUI extends MultiEditinfoFragment implements View.OnClickListener, IEditInfoUI
{
    /**
     * Prefix for the log lines written by the IEditInfoUI callbacks.
     */
    private static final String TAG = "MultiEditInfoNameIconUI--> ";

    /**
     * Holds the avatar and nickname views plus the icon-saved and name-saved flags that the save
     * button depends on; it is created in onCreateView, so it is null before the view exists.
     */
    EditNameIconViewHolder viewHolder;

    private View rl_importqq; // import button (qq)
    private View rl_importwx; // import button (wx)

    private TextView bt_save;

    /**
     * Local path of the downloaded QQ icon; tempFileName is the base name used to build that path
     * and to delete the file in onDestroyView.
     */
    String mQQImgPath;
    String tempFileName = "qqImgTemp";

    /**
     * WeChat counterpart of the QQ path and name, kept in a separate file so the two imports do
     * not overwrite each other.
     */
    String mWxImgPath;
    String tempFileName_wx = "wxImgTemp";

    /**
     * Created and registered on the first WeChat import only, then unregistered and cleared in
     * onDestroyView.
     */
    private GetWxCodeReceiver mReceiver;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.psdk_multieditinfo_nameicon, null);
        // The holder is built first and its two views are assigned before initView runs, so
        // initView can use them.
        viewHolder = new EditNameIconViewHolder(mActivity, this, this, mainView, savedInstanceState);
        viewHolder.iv_avatar = (PDraweeView) mainView.findViewById(R.id.iv_avatar);
        viewHolder.et_nickname = (EditText) mainView.findViewById(R.id.et_nickname);
        viewHolder.initView();

        viewHolder.iv_avatar.setOnClickListener(this);

        viewHolder.et_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("psprt_nkname", getRpage());
            }
        });

        mainView.findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(this);

        rl_importqq = mainView.findViewById(R.id.rl_importqq);
        rl_importwx = mainView.findViewById(R.id.rl_importwx);
        bt_save = (TextView) mainView.findViewById(R.id.tv_save);
        bt_save.setOnClickListener(this);

        // The QQ row gets a click listener only when the SDK reports QQ support; otherwise it is
        // removed from layout with GONE.
        if (Passport.client().sdkLogin().isQQSdkEnable(mActivity))
        {
            //如果支持QQ登录，显示“用QQ头像”栏
            rl_importqq.setOnClickListener(this);
        }
        else
        {
            rl_importqq.setVisibility(View.GONE);
        }

        //是否支持微信登录，且手机安装了微信客户端
        boolean isWxSupported = Passport.client().sdkLogin().isWxLoginEnable();
        String wxAppid = Passport.client().sdkLogin().getWeixinAppid();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, wxAppid, true);
        wxapi.registerApp(wxAppid);
        // The WeChat row is shown only when the WeChat app is installed and WeChat login is
        // enabled; failing either check hides it.
        boolean isWxDisable = !(wxapi.isWXAppInstalled() && isWxSupported);

        if (isWxDisable)
        {
            rl_importwx.setVisibility(View.GONE);
        }
        else
        {   //如果支持微信登录，显示“用微信头像”栏
            rl_importwx.setVisibility(View.VISIBLE);
            rl_importwx.setOnClickListener(this);
        }

        return mainView;
    }

    /**
     * Page id sent with every pingback click from this screen.
     */
    final String getRpage()
    {
        return "psprt_nkic";
    }

    /**
     * Checks the length as Java string length, 4 to 30 inclusive: "abc" (3) gets the toast and
     * nothing is sent, "abcd" (4) is sent. Birthday and gender go as empty strings, which
     * updateInfo skips when it updates the local user.
     */
    private void onClickSave()
    {
        PassportPingback.click("psprt_nkic_ok", getRpage());
        String nickName = viewHolder.et_nickname.getText().toString();

        boolean isNickNameValid = true;
        int len = nickName.length();
        if (len < 4 || len > 30)
        {
            Passport.basecore().toast(mActivity, "昵称不合法，昵称必须是4~30位字符");
            isNickNameValid = false;
        }

        if (isNickNameValid)
        {
            updateInfo(nickName, "", "");
        }

    }

    /**
     * Called by the base class once the save animation reports success; clears the need-nickname
     * flag, marks the name as saved and adds the gender step fragment.
     */
    @Override
    protected void onSaved()
    {
        PassportSpUtils.setNeedNickname(false);
        viewHolder.setNameSaved(true);
        mActivity.addFragment(new MultiEditInfoGenderUI(), "MultiEditInfoGenderUI", true);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on view id; clicks from views not listed here are ignored.
        int id = v.getId();

        if (id == R.id.iv_avatar) {
            PassportHelper.hideSoftkeyboard(mActivity);
            PassportPingback.click("psprt_icon", getRpage());
            viewHolder.onClickAvatar();

        }
        else if (id == R.id.rl_importqq)
        {
            PassportPingback.click("psprt_nkic_qq", getRpage());
            onClickImportQQ();
        }
        else if (id == R.id.tv_save)
        {
            onClickSave();
        }
        else if (id == R.id.phoneTopMyAccountBack)
        {
            onBackPress();
        }
        else if (id == R.id.rl_importwx)
        {
            PassportPingback.click("psprt_nkic_wx", getRpage());
            onClickImportWX();
        }
    }

    private void onClickImportQQ()
    {
        // The loading bar shown here is dismissed by the failure paths or by uploadQQImgHandler
        // once the upload finishes.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        Passport.client().sdkLogin().getQQUserInfo(new GetQQInfoCallback(this));
    }



    /**
     * Holds the fragment through a WeakReference so the pending SDK call does not keep it alive;
     * if the fragment has been collected, each callback returns without doing anything.
     */
    static class GetQQInfoCallback implements ICallback<Bundle> {

        private WeakReference<MultiEditInfoNameIconUI> ref;
        public GetQQInfoCallback(MultiEditInfoNameIconUI host) {
            ref = new WeakReference<MultiEditInfoNameIconUI>(host);
        }
        @Override
        public void onSuccess(Bundle bundle) {
            final MultiEditInfoNameIconUI host = ref.get();
            if (host == null) {
                return;
            }
            //避免static内存泄漏，内部类需要使用host的变量，需要在回调中判断一遍；否则抛出空指针异常
            if (bundle == null) {
                host.mActivity.dismissLoadingBar();
                Passport.basecore().toast(host.mActivity, R.string.psdk_auth_err);

            } else {
                // Reads the QQ profile keys "nickname" and "figureurl_qq_2", fills the nickname
                // and moves the cursor to its end.
                String nickname = bundle.getString("nickname");
                String icon = bundle.getString("figureurl_qq_2");

                host.viewHolder.et_nickname.setText(nickname);
                host.viewHolder.et_nickname.setSelection(host.viewHolder.et_nickname.length());

                // Downloads the icon as a bitmap. On success the bitmap is saved under the QQ temp
                // name and uploaded with the current auth cookie, and the outcome arrives as a
                // message on uploadQQImgHandler.
                Passport.basecore().getBitmapRawData(host.mActivity, icon, true, new AbstractImageLoader.ImageLoadListener()
                {
                    @Override
                    public void onErrorResponse(final int errorCode)
                    {
                        host.mActivity.dismissLoadingBar();
                        Passport.basecore().toast(host.mActivity, R.string.psdk_auth_err);
                    }

                    @Override
                    public void onSuccessResponse(final Bitmap bMap, String backupUrl)
                    {
                        host.mQQImgPath = EditInfoUtils.obtainImageSavePath(host.mActivity, host.tempFileName);
                        BitmapUtils.saveBitmap(host.mQQImgPath, bMap);

                        if (!PsdkUtils.isEmpty(host.mQQImgPath))
                        {
                            AvatarUploadThread avatarUploadThread = new AvatarUploadThread();
                            avatarUploadThread.setHandler(host.uploadQQImgHandler);
                            avatarUploadThread.send(host.mQQImgPath, PassportUtil.getAuthcookie());
                        }

                    }
                });
            }
        }

        /**
         * A failed QQ info request only dismisses the loading bar and shows no toast.
         */
        @Override
        public void onFailed(Object error) {
            MultiEditInfoNameIconUI host = ref.get();
            if (host == null) {
                return;
            }
            host.mActivity.dismissLoadingBar();
        }
    }

    private void onClickImportWX()
    {

        // With no usable network the user gets a toast and authorization is not started.
        if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null)
        {
            Passport.basecore().toast(mActivity, R.string.psdk_toast_account_vip_net_failure);
        }
        else
        {

            // Records the WeChat login call type before authorization starts; the resulting code
            // comes back as a local broadcast.
            LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(2));
            PassportHelper.authFromWechat(); // 微信授权

            // The receiver is registered only once; later taps reuse it, so one broadcast never
            // reaches duplicate receivers.
            if ( mReceiver == null) {
                mReceiver = new GetWxCodeReceiver();

                IntentFilter filter = new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE");

                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(Passport.getApplicationContext());
                broadcastManager.registerReceiver(mReceiver, filter);
            }
        }

    }

    /**
     * Inner class, so it acts on this fragment's activity; it reads the "code" extra, and a null
     * intent or a missing code gives the auth error toast.
     */
    private class GetWxCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String wxCode = null;
            if (intent != null)
            {
                wxCode = intent.getStringExtra("code");
                if (wxCode != null) {
                    getWxInfoByCode(wxCode);
                } else {
                    PassportLog.d("MultiEditInfoNameIconUI", "intent is null or wxCode is null");
                    Passport.basecore().toast(mActivity, R.string.psdk_auth_err);
                }
            }
            else
            {
                PassportLog.d("MultiEditInfoNameIconUI", "intent is null or wxCode is null");
                Passport.basecore().toast(mActivity, R.string.psdk_auth_err);
            }
        }
    }

    /**
     * Exchanges the WeChat code for profile data. The loading bar is dismissed on both outcomes,
     * and a null result goes through onFailed(null) so it shows the same network toast.
     */
    private void getWxInfoByCode(String code) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        ThirdpartyApi.getWxInfoBySdkCode(code, new ICallback<HashMap<String,String>>() {
            @Override
            public void onSuccess(HashMap<String,String> result) {
                mActivity.dismissLoadingBar();
                if (result != null) {
                    String icon = result.get("icon");
                    String name = result.get("nickname");
                    updateIconAndNickNameWithWxInfo(icon, name);
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(Object error) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    final void updateIconAndNickNameWithWxInfo(String iconUrl, String nickName)
    {
        // Shows a new loading bar, because getWxInfoByCode dismissed its own before calling here.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));

        // The nickname is filled even when no icon URL came back; an empty URL ends with a toast
        // asking the user to upload an avatar.
        viewHolder.et_nickname.setText(nickName);
        viewHolder.et_nickname.setSelection(viewHolder.et_nickname.length());

        if (PsdkUtils.isEmpty(iconUrl))
        {
            mActivity.dismissLoadingBar();
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_need_upload_avatar));
        }
        else
        {
            Passport.basecore().getBitmapRawData(mActivity, iconUrl, true, new AbstractImageLoader.ImageLoadListener()
            {
                @Override
                public void onErrorResponse(final int errorCode)
                {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
                }

                @Override
                public void onSuccessResponse(final Bitmap bMap, String backupUrl)
                {
                    mWxImgPath = EditInfoUtils.obtainImageSavePath(mActivity, tempFileName_wx);
                    BitmapUtils.saveBitmap(mWxImgPath, bMap);

                    // Same upload path as QQ, and it reports to the same handler, so both imports
                    // share one result handling.
                    if (!PsdkUtils.isEmpty(mWxImgPath))
                    {
                        AvatarUploadThread avatarUploadThread = new AvatarUploadThread();
                        avatarUploadThread.setHandler(uploadQQImgHandler);
                        avatarUploadThread.send(mWxImgPath, PassportUtil.getAuthcookie());
                    }

                }
            });
        }

    }

    /**
     * Runs on the main looper so the upload thread's results can touch views; what 1 means success
     * with the new icon URL in obj, and what 2 means failure.
     */
    Handler uploadQQImgHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // When mActivity is null every message is dropped.
            if (mActivity != null)
            {
                switch (msg.what)
                {
                    case 1:
                        viewHolder.setIconSaved(true);
                        mActivity.dismissLoadingBar();
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_success);

                        String url = (String) msg.obj;
                        // A clone of the current user gets the new icon URL and is then installed
                        // as the current user; the icon is set only when a login response exists.
                        UserInfo userInfo = Passport.cloneUserInfo();
                        if (userInfo.getLoginResponse() != null)
                            userInfo.getLoginResponse().icon = url;

                        PassportSpUtils.setNeedIcon(false);

                        Passport.setCurrentUser(userInfo);
                        viewHolder.iv_avatar.setImageURI(Uri.parse(url));
                        // The icon now counts as saved, so the save button state is recomputed.
                        unfreezeSaveButton();
                        break;
                    case 2:
                        mActivity.dismissLoadingBar();
                        // An error beginning with "P00181" carries the dialog text after the first
                        // '#'. For example, "P00181#text" shows "text"; without a '#', indexOf
                        // gives -1 and substring(0) shows the whole string.
                        if(msg.obj instanceof String && ((String)msg.obj).startsWith("P00181")){
                            String obj = (String) msg.obj;
                            int splitIndex = obj.indexOf("#");
                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, obj.substring(splitIndex + 1), null);
                        }else {
                            Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    };

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_upload_avator_going));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    /**
     * Save is enabled only when the icon is saved and the trimmed nickname is not empty. For
     * example, an icon saved with the nickname "  " leaves it disabled.
     */
    @Override
    public void unfreezeSaveButton()
    {
        boolean enable = viewHolder.isIconSaved() && !TextUtils.isEmpty(viewHolder.et_nickname.getText().toString().trim());
        bt_save.setEnabled(enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the view holder after the base fragment has seen them.
        viewHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResultNotOK() {
        PassportLog.d(TAG, "onResultNotOK");
    }

    @Override
    public void onUploadSuccess(String url) {
        PassportLog.d(TAG, "onUploadSuccess");
    }


    /**
     * Each nickname edit recomputes whether save is enabled.
     */
    @Override
    public void onTextChanged(String name)
    {

        unfreezeSaveButton();
    }

    public void onBackPress()
    {
        PassportHelper.hideSoftkeyboard(mActivity);

        // When the holder returns false, an exit confirmation is shown, with a null user name
        // shown as "". Confirming shows the registration-success toast and finishes the activity;
        // the negative button has no listener.
        boolean isPortrait = viewHolder.onBackPress();
        if (!isPortrait) {
            String userName = PassportUtil.getUserName() == null ? "" : PassportUtil.getUserName();
            String dialogMessage = String.format(getString(R.string.psdk_multieditinfo_exit), userName);
            ConfirmDialog.show(mActivity, dialogMessage, getString(R.string.psdk_multieditinfo_exit_y),
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_reg_success);
                            mActivity.finish();
                        }
                    }, getString(R.string.psdk_multieditinfo_exit_n), null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        viewHolder.onSaveInstanceState(outState);
    }

    /**
     * Hides the keyboard, lets the holder release its state, deletes the QQ temp file and
     * unregisters the WeChat receiver, clearing it so a later import registers a fresh one.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        PassportHelper.hideSoftkeyboard(mActivity);
        viewHolder.onDestroyView();

        EditInfoUtils.clearTempFile(mActivity, tempFileName);
        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mReceiver);
        mReceiver = null;
    }
}
