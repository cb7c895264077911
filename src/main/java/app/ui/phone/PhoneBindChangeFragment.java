/*
 * Shows the page that appears when a phone number is already bound to another account, and lets
 * the user either move that number to the current login or start binding a different number. The
 * fields are filled from a Bundle by readArguments, taken from saved state or from the activity's
 * transform data, before initViews builds the layout. In setUserInfo, typeCode "P00404" selects a
 * two-card layout (the account holding the number and the current account) and also swaps what the
 * two buttons do. A confirmed takeover sends snatchBindPhone with snatchToken, refreshes the
 * account, and finishBindFlow then leaves through the page jumps.
 */
package app.ui.phone;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;
import com.velreren.video.child.utils.StringUtils;

import uipage.BasePage;

import http3.Callback2;
import http3.HttpRequest2;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;

import psdk.view.PTV;

import app.login2.AccountInfoHolder;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.screen.DensityUtil;

import account.dialog.ConfirmDialog;

import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

public class PhoneBindChangeFragment extends BasePage implements View.OnClickListener  {
    private PTV tipsView;
    private PTV nickNameView;
    private PTV nickName2View;
    private QiyiDraweeView iconView;
    private QiyiDraweeView icon2View;
    private QiyiDraweeView vipLevelView;
    private QiyiDraweeView vipLevel2View;
    private TextView continueView;
    private TextView cancelView;
    private View userInfoLayout2;
    private View midDivider;
    /**
     * A value of 2 takes the bind path: the "bindscs" pingback, vcode action 2, and the only case
     * where page 6009 may follow. Every other value, including the default 0, takes the change
     * path.
     */
    private int bindOrChange = 0;

    /**
     * vip, nickname and iconUrl fill the first card, which shows the account the bundle describes;
     * the second card is filled from the logged-in user through PassportUtil.
     */
    private boolean vip;
    private String nickname;
    private String uid;
    private String iconUrl;
    private String snatchToken;
    private String phoneNumber;
    private String areaCode;
    private String typeCode;
    @Override
    protected int getLayoutId() {
        return R.layout.psdk_phone_userinfo_change;
    }

    @Override
    protected String computePageCode() {
        return "PhoneBindNewUserUI";
    }

    /**
     * "P00404" gives "allow_bindchange"; any other value, including null before arguments are
     * read, gives "no_bindchange". Comparing on the literal avoids a null dereference.
     */
    @Override
    protected String getRpage() {
        if ("P00404".equals(typeCode)) {
            return "allow_bindchange";
        } else {
            return "no_bindchange";
        }
    }

    /**
     * Relies on readArguments having run first, since nickname, iconUrl and vip are read here. The
     * first card's VIP badge needs both the bundle's vip flag and a non-empty level icon URL in
     * PassportPrefs.
     */
    public void initViews() {

        tipsView = contentView.findViewById(R.id.phone_user_info_tips);
        midDivider = contentView.findViewById(R.id.mid_div_layout);
        userInfoLayout2 = contentView.findViewById(R.id.user_info_layout_2);
        icon2View = contentView.findViewById(R.id.phone_user_info_icon_2);
        nickName2View = contentView.findViewById(R.id.phone_user_info_nick_name_2);
        vipLevel2View = contentView.findViewById(R.id.phone_user_info_level_vip_2);

        nickNameView = contentView
                .findViewById(R.id.phone_user_info_nick_name);
        nickNameView.setText(nickname);
        iconView = contentView.findViewById(R.id.phone_user_info_icon);
        iconView.setVisibility(View.VISIBLE);

        vipLevelView = contentView.findViewById(R.id.phone_user_info_level_vip);
        iconView.setTag(iconUrl);

        ImageLoader.displayFromTag(iconView);
        if (vip) {
            if (!PBUtils.isNullOrEmpty(PassportPrefs.getVipLevelIconUrl())) {
                vipLevelView.setVisibility(View.VISIBLE);
                vipLevelView.setTag(PassportPrefs.getVipLevelIconUrl());
                ImageLoader.displayFromTag(vipLevelView);
            } else {
                vipLevelView.setVisibility(View.GONE);
            }
        } else {
            vipLevelView.setVisibility(View.GONE);
        }
        continueView = contentView.findViewById(R.id.phone_user_info_continue);
        continueView.setOnClickListener(this);
        cancelView = contentView.findViewById(R.id.phone_user_info_cancel);
        cancelView.setOnClickListener(this);

        // Has to follow the lookups of continueView and cancelView, because setUserInfo sets their
        // labels.
        setUserInfo();
        PingbackSender.sendPingbackNoExtra(getRpage());
    }

    /**
     * A null or empty code becomes "86"; for example "" yields "86", while "852" is kept.
     */
    private String getAreaCodeOrDefault(String areaCode) {
        return StringUtils.isEmpty(areaCode) ? "86" : areaCode;
    }

    /**
     * In "P00404" mode the tip contains the area code, the formatted number and both nicknames,
     * the second card is shown, and the buttons read "continue binding" and "bind another number".
     * Otherwise the second card and divider are hidden and the buttons read "bind another number"
     * and "close".
     */
    private void setUserInfo() {
        PassportLog.logInfo("PhoneBindNewUserUI", "setUserInfo bindTypeCode is " + typeCode);
        if ("P00404".equals(typeCode)) {
            tipsView.setText(getString(R.string.psdk_bind_info_phone_2, getAreaCodeOrDefault(areaCode), PBUIHelper.getFormatNumber("", phoneNumber), nickname, getDisplayNickname()));
            midDivider.setVisibility(View.VISIBLE);
            userInfoLayout2.setVisibility(View.VISIBLE);
            nickName2View.setText(getDisplayNickname());
            icon2View.setTag(getIconUrl());
            continueView.setText("继续绑定");
            cancelView.setText("绑定其他手机号");
            ImageLoader.displayFromTag(icon2View);
            if (isVipUser()) {
                vipLevel2View.setVisibility(View.VISIBLE);
                vipLevel2View.setTag(PassportPrefs.getVipLevelIconUrl());
                ImageLoader.displayFromTag(vipLevel2View);
            } else {
                vipLevel2View.setVisibility(View.GONE);
            }
        } else {
            continueView.setText("绑定其他手机号");
            cancelView.setText("关闭");
            tipsView.setText(getString(R.string.psdk_bind_info_phone, getAreaCodeOrDefault(areaCode), PBUIHelper.getFormatNumber("", phoneNumber)));
            // Caps the single nickname at 200dp, converted to pixels for the activity's density.
            nickNameView.setMaxWidth(DensityUtil.dpToPx(activity, 200));
            midDivider.setVisibility(View.GONE);
            userInfoLayout2.setVisibility(View.GONE);
        }
    }

    public String getDisplayNickname() {
        return PassportUtil.getUsername();
    }

    public boolean isVipUser() {
        return PassportUtil.isVipCurrent();
    }

    public String getIconUrl() {
        return PassportUtil.getIcon();
    }

    /**
     * The buttons swap roles with typeCode. In "P00404" mode continue opens the confirm dialog and
     * cancel goes to verification; otherwise continue goes to verification and cancel exits. Each
     * path sends its pingback before acting.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_user_info_continue) {
            if ("P00404".equals(typeCode)) {
                PingbackSender.sendPassportPingback("continue", getRpage());
                showBindConfirmDialog();
            } else {
                PingbackSender.sendPassportPingback("other", getRpage());
                goToVerifyPage();
            }
        } else if (v.getId() == R.id.phone_user_info_cancel) {
            if ("P00404".equals(typeCode)) {
                PingbackSender.sendPassportPingback("other", getRpage());
                goToVerifyPage();
            } else {
                PingbackSender.sendPassportPingback("close", getRpage());
                exitBindPage();
            }
        }
    }


    /**
     * Only the confirm button leads to bindPhone; the cancel handler does nothing more.
     */
    private void showBindConfirmDialog() {
        ConfirmDialog.createTitledDialog(activity, "确认绑定？",
                "更换绑定后，原账号将不能再通过该手机号登录，请确认将手机号换绑到当前登录账号",
                "确认", (v) -> {
                    PassportLog.logInfo("PhoneBindNewUserUI", "bindPhoneDialog bindPhone");
                    bindPhone();
                }, "取消", (v) -> {});
    }

    /**
     * Returns silently when logged out. The loading bar shown here is dismissed later by
     * showErrorToast or finishBindFlow. Code "A00000" counts as success; any other code shows the
     * server's msg, or the default failure string when msg is empty.
     */
    private void bindPhone() {
        if (!PassportBridge.isLoggedIn()) {
            //当前没有登录信息，不执行绑定逻辑
            return;
        }
        activity.showLoadingBar(R.string.psdk_loading_wait);
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().snatchBindPhone(PassportUtil.getCookieQencry(), snatchToken);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if ("A00000".equals(jsonObject.optString("code"))) {
                    // The refresh runs asynchronously, so the success pingback is sent right after
                    // it starts, not after it finishes.
                    refreshAccountThenFinish(activity);
                    if(bindOrChange == 2){
                        PingbackSender.sendLogoutPingback("22", "bindscs", "", "", "safety", "", "", "");
                    }
                    else{
                        PingbackSender.sendLogoutPingback("22", "changebindscs", "", "", "safety", "", "", "");
                    }

                } else {
                    String msg = JsonUtils.readString(jsonObject, "msg", "");
                    if (PBUtils.isNullOrEmpty(msg)) {
                        msg = activity.getString(R.string.psdk_account_changephone_setfail);
                    }
                    showErrorToast(msg);
                }
            }

            @Override
            public void onFailed(Object o) {
                showErrorToast(activity.getString(R.string.psdk_account_changephone_setfail));
            }
        });
        PassportBridge.getDataApi().request(request);
    }


    /**
     * Runs on the UI thread so the loading bar and the toast are touched from the main thread
     * whatever thread the callback uses.
     */
    private void showErrorToast(final String msg) {
        activity.runOnUiThread(() -> {
            activity.dismissLoadingBar();
            ToastUtils.showToast(activity, msg);
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // After goToVerifyPage clears the fields, showing this page again finds the phone number
        // or token empty and reloads them from the activity's transform data.
        if (!hidden && (PBUtils.isNullOrEmpty(phoneNumber) || PBUtils.isNullOrEmpty(snatchToken))) {
            readTransformData();
        }
    }

    /**
     * Uses empty strings, which the null-or-empty check in onHiddenChanged treats the same as
     * null.
     */
    private void clearBindFields() {
        phoneNumber = "";
        areaCode = "";
        snatchToken = "";
        typeCode = "";
    }

    private void exitBindPage() {
        // A pending callback or the finish-on-exit flag closes the whole activity; the flag is
        // reset first so it does not apply to a later exit. Otherwise the flow jumps to page 6007.
        if (AccountInfoHolder.getInstance().getPendingCallback() != null  || LoginManager.getInstance().isFinishOnExit()) {
            LoginManager.getInstance().setFinishOnExit(false);
            activity.finish();
        } else {
            activity.jumpToPageId(6007, true, true, null);
        }
    }

    /**
     * Both outcomes end in finishBindFlow. On a failure or network error, the new area code and a
     * masked copy of the number are written into the local user info so it still shows the new
     * binding.
     */
    private void refreshAccountThenFinish(AccountBaseActivity activity) {
        PassportBridge.requestPlain(PassportUtil.getCookieQencry(), new SimpleCallback() {
            @Override
            public void onSuccess() {
                finishBindFlow(activity);
            }

            @Override
            public void onFailed(String code, String message) {
                //保存新绑定的手机号到用户信息
                saveAreaAndPhone(areaCode, PBUtils.maskString(phoneNumber));
                finishBindFlow(activity);
            }

            @Override
            public void onNetworkError() {
                //保存新绑定的手机号到用户信息
                saveAreaAndPhone(areaCode, PBUtils.maskString(phoneNumber));
                finishBindFlow(activity);
            }
        });
    }

    private void registerModifyPwdCall() {
        RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(4));
    }

    private void goToVerifyPage() {
        if (RenvaNoManager.getInstance().getPwdCall().value == 4 && AccountInfoHolder.getInstance().getPendingCallback() ==  null) {
            registerModifyPwdCall();
        }
        // Clearing the bind fields and tokens here is what makes onHiddenChanged reload data if
        // this page is shown again.
        clearBindFields();
        PassportHelper.clearAllTokens();

        Bundle bundle = new Bundle();
        // The verification page receives the current account's phone, area code and email, not the
        // number being bound.
        bundle.putString("phoneNumber", PassportUtil.getPhone());
        bundle.putString("areaCode", PassportUtil.getAreaCode());
        bundle.putString("email", PassportUtil.getEmail());
        // vcode action 2 for the bind path and 12 for everything else.
        if(bindOrChange == 2){
            bundle.putInt("page_action_vcode", 2);
        }
        else{
            bundle.putInt("page_action_vcode", 12);
        }
        bundle.putInt("UI_ACTION", 2051);
        activity.jumpToPageId(6008, true, true, bundle);

    }

    /**
     * A pending callback finishes the activity with no toast. Otherwise the success toast is shown
     * and the flow goes to 6009 only when the success page is enabled and bindOrChange is 2. For
     * example, bindOrChange 1 with the page enabled turns the flag off and jumps to 6007.
     */
    private void finishBindFlow(AccountBaseActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingBar();
                int jumpTo = 6009;
                if (AccountInfoHolder.getInstance().getPendingCallback() != null) {
                    activity.finish();
                } else {
                    ToastUtils.showToastRes(activity, R.string.psdk_account_changephone_setsuccuss);
                    if (!AccountInfoHolder.getInstance().isBindSuccessPageEnabled() || bindOrChange != 2) {
                        AccountInfoHolder.getInstance().setBindSuccessPageEnabled(false);
                        jumpTo = 6007;
                    }
                    activity.jumpToPageId(jumpTo, true, true, null);
                }
            }
        });
    }

    private void saveAreaAndPhone(String area_code, String phone) {
        // Changes a copy of the user info and saves it back through saveUser.
        UserInfo userInfo = PassportBridge.getUserInfoCopy();
        userInfo.getLoginResponse().area_code = area_code;
        userInfo.getLoginResponse().phone = phone;
        PassportBridge.saveUser(userInfo);
    }

    private void readTransformData() {
        Object o = activity.getTransformData();
        // Transform data that is not a Bundle is ignored, and the fields keep their previous
        // values.
        if (o instanceof Bundle) {
            readArguments((Bundle) o);
        }
    }

    /**
     * Keys missing from the bundle leave Strings null, vip false and bindOrChange 0, following
     * Bundle's defaults.
     */
    private void readArguments(Bundle bundle) {
        vip = bundle.getBoolean("is_vip");
        nickname = bundle.getString("nickname");
        uid = bundle.getString("uid");
        iconUrl = bundle.getString("icon");
        snatchToken = bundle.getString("snatch_token");
        phoneNumber = bundle.getString("phone_number");
        areaCode = bundle.getString("area_code");
        typeCode = bundle.getString("type_code");
        bindOrChange = bundle.getInt("bind_or_change");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state takes priority so a recreated page keeps its token and phone. contentView is
        // assigned before initViews because initViews looks up every view through it.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
        } else {
            readTransformData();
        }
        this.contentView = view;
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as readArguments, so the saved state restores through that method.
        outState.putBoolean("is_vip", vip);
        outState.putString("nickname", nickname);
        outState.putString("uid", uid);
        outState.putString("icon", iconUrl);
        outState.putString("snatch_token", snatchToken);
        outState.putString("phone_number", phoneNumber);
        outState.putString("area_code", areaCode);
        outState.putString("type_code", typeCode);
        outState.putInt("bind_or_change", bindOrChange);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // The back key behaves like close: it goes through exitBindPage and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBindPage();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }
}
