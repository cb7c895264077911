/*
 * Account page for a signed-in user. Once its view exists, it sizes two panels from the screen
 * width, fills in name, VIP tier, masked phone, uid and avatar, loads a banner ad and queries the
 * auto-renew status over HTTP. onClick routes taps to phone binding, logout through a confirm
 * dialog, the log-off fragment, order records, the auto-renew page or the pay page. isAutoRenewing
 * is set only by the HTTP callback and read by updateAutoBuyLayout and openVipPage, so the renew
 * action does nothing until the query has returned a non-zero status. Confirming logout clears the
 * session and closes the page in a way that depends on the host activity.
 */
package com.velreren.video.child.user.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.ad.AdManager;
import com.velreren.video.child.ad.ExperimentHelper;
import app.globals.AppContext;
import com.velreren.video.child.app.PlatformUtil;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.common.SharedPrefHelper;
import com.velreren.video.child.data.DataManager;
import com.velreren.video.child.dialog.ChildEventListener;
import com.velreren.video.child.dialog.DialogFactory;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pay.PayHelper;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.setting.PrivacyLandActivity;
import com.velreren.video.child.setting.fragment.SettingLogOffFragment;
import com.velreren.video.child.user.DealRecordActivity;
import com.velreren.video.child.utils.ActivityUtil;
import com.velreren.video.child.utils.ClickUtil;
import com.velreren.video.child.utils.DeviceScreenUtil;
import com.velreren.video.child.utils.EventDispatcher;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.FrescoLoader;
import com.velreren.video.child.utils.LoginChecker;
import com.velreren.video.child.utils.PageStatistics;
import com.velreren.video.child.utils.StringUtil;
import com.velreren.video.child.view.VipHeadView;

import java.util.List;

import org.teldetix.video.cartoon.common.CartoonCommonUtil;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.context.QyContext;

import net.client.request.sign.UrlSigner;

public class AccountInfoFragment extends BaseChildFragment implements ChildEventListener {
    /**
     * Becomes true when the auto-renew query reports a non-zero status. Nothing here sets it back
     * to false.
     */
    private boolean isAutoRenewing;
    /**
     * Key of the first dutType entry inside the first payTypeInfo entry. It stays 0 when the
     * response lacks either array.
     */
    private int autoRenewPayKey;

    @BindView(2131366285)
    TextView mTitleTxt;

    @BindView(2131365818)
    RelativeLayout mPersonalView;

    @BindView(2131365801)
    TextView mPhoneNum;
    //open vip or renew
    @BindView(2131365814)
    TextView openvip;
    @BindView(2131365809)
    TextView mUserNameTxt;
    @BindView(2131365817)
    TextView mDeadline;
    @BindView(2131365819)
    TextView mVipType;
    @BindView(2131365773)
    FrescoImageView mOpenVipTips;
    @BindView(2131365812)
    TextView mUID;
    @BindView(2131365800)
    TextView mbindPhoneTv;

    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(2131365460)
    RelativeLayout rl_logout;
    @BindView(2131365815)
    LinearLayout mCancelAutoBuyLayout;
    @BindView(2131365816)
    TextView setting_personal_vip_buyauto_tv;
    @BindView(2131365813)
    TextView setting_personal_vip_buy_auto_hint;
    @BindView(2131365546)
    VipHeadView mUserIconFrescoImg;
    /**
     * Set by setupViews when no phone is bound and the experiment check passes. A later setupViews
     * on the same instance that finds a bound phone then shows the bind dialog.
     */
    private boolean showBindPhoneTip;

    private void queryAutoRenewStatus() {
        // Restricted or logged-out users skip the query, which leaves isAutoRenewing and the
        // layout unchanged.
        if (LoginChecker.isRestricted()) {
            return;
        }
        if (PassportHelper.isLogin()) {
            StringBuffer buffer = new StringBuffer("https://serv.vip.example/services/vip-query-api/autoRenewStatusCk.action?");
            buffer.append("partner=gphone");
            buffer.append(QyContext.getClientVersion(AppContext.c()));
            buffer.append("&layCode=LAY_CODE_PLACEHOLDER");//自动续费功能
            buffer.append("&P00001=");
            buffer.append(PassportHelper.getAuthCookie());
            buffer.append("&platform=");
            buffer.append(PlatformUtil.getPlatform());
            buffer.append("&version=");
            buffer.append(QyContext.getClientVersion(AppContext.c()));
            buffer.append("&area=cn");
            buffer.append("&app_version=");
            buffer.append(QyContext.getClientVersion(AppContext.c()));

            // sign receives the buffer itself, and the URL is read from the buffer afterwards. Any
            // parameter appended after this call would fall outside what sign processed.
            UrlSigner.sign(buffer);
            HttpRequest<JSONObject> request = new HttpRequest<JSONObject>();
            request.setUrl(buffer.toString());
            request.setResponseClass(JSONObject.class);
            HttpManager.getInstance().sendRequest(getRequestTag(), request, new HttpCallback<JSONObject>() {
                @Override
                public void onFail(int i, Object o) {
                }

                @Override
                public void onSuccess(int i, JSONObject response) {
                    if (response != null) {
                        String code = response.optString("code");
                        // Only code A00000 counts as success. Any other code goes to onFail, which
                        // does nothing, so the current state stays as it was.
                        if (TextUtils.equals(code, "A00000")) {
                            JSONObject autoRenewStatus = (JSONObject) response.opt("data");
                            if (autoRenewStatus != null) {
                                // A missing data object or a status of 0 leaves the flag as it is,
                                // while status 1, for example, sets it true.
                                int status = autoRenewStatus.optInt("status", 0);
                                if (status != 0) {
                                    isAutoRenewing = true;
                                }
                            }
                            //更新UI
                            updateAutoBuyLayout();

                            //获取自动续费类型Key
                            JSONObject autoRenewInfo = response.optJSONObject("autoRenewInfo");
                            // Walks autoRenewInfo, then payTypeInfo[0], then dutType[0], then key.
                            // A missing or empty array stops the walk and leaves autoRenewPayKey
                            // unchanged.
                            JSONArray payTypeInfoJsonArray = autoRenewInfo != null ? autoRenewInfo.optJSONArray("payTypeInfo") : null;
                            if (payTypeInfoJsonArray != null && payTypeInfoJsonArray.length() > 0) {
                                JSONObject payTypeJsonObject = payTypeInfoJsonArray.optJSONObject(0);
                                JSONArray dutTypeJsonArray = payTypeJsonObject.optJSONArray("dutType");
                                if (dutTypeJsonArray != null && dutTypeJsonArray.length() > 0) {
                                    JSONObject autoRenewJsonObject = dutTypeJsonArray.optJSONObject(0);
                                    autoRenewPayKey = autoRenewJsonObject.optInt("key", 0);
                                }
                            }

                        } else {
                            onFail(0, "");
                        }
                    }
                }
            });
        }
    }

    private void openVipPage() {
        if (getContext() == null) {
            return;
        }
        if (LoginChecker.isRestricted()) {
            CartoonCommonUtil.showRestrictedTip(getContext(), getBabelStatics());
            return;
        }
        // Expired or suspended VIPs go to the management page. Otherwise only an active auto-renew
        // opens the auto-renew page, and a user without one gets no action.
        if (PassportHelper.isVipExpired() || PassportHelper.isVipSuspended()) {
            CartoonCommonUtil.openVipManagePage(getContext());
            return;
        }
        if (isAutoRenewing) {
            PayHelper.openAutoRenewPage(getContext(), "", "PAY_ID_PLACEHOLDER");
        }
    }

    private void onLogoutClick() {
        if (LoginChecker.isRestricted()) {
            CartoonCommonUtil.showRestrictedTip(getActivity(), getBabelStatics());
            return;
        }
        // The loading state is cleared again at once, because showLogoutDialog begins with
        // showLoading(false).
        showLoading(true);
        showLogoutDialog();
    }

    private void showLogOffFragment() {
        // Reuses the fragment found by tag. If it is already added, the method returns, so
        // repeated taps do not stack copies.
        Fragment logOffFragment = getFragmentManager().findFragmentByTag("SettingLogOffFragment");
        if (logOffFragment == null) {
            logOffFragment = new SettingLogOffFragment();
        }
        if (logOffFragment.isAdded()) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Only the enter and popExit slots carry animations, and the other two are 0. The log-off
        // fragment therefore animates on the way in and on back, while this page stays still.
        transaction.setCustomAnimations(R.anim.active_right_in, 0, 0, R.anim.active_right_out);
        // Added to android.R.id.content, the activity's root content view, so it covers the whole
        // window rather than this fragment's container.
        transaction.add(android.R.id.content, logOffFragment, "SettingLogOffFragment");
        // The back-stack entry lets Back remove the log-off fragment again.
        transaction.addToBackStack(this.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_account_info_new;
    }

    @OnClick
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_btn) {
            onBackClick(view);
        } else if (viewId == 2131365800) {
            PassportHelper.bindPhone(getContext());

            PageStatistics.send(0, null, null, "dhw_account_bound", "dhw_account_bound");
        } else if (viewId == R.id.account_logout) {
            onLogoutClick();
            PingbackHelper.sendClick(PingbackHelper.clickStatics(getBabelStatics(), "dhw_logout"));

            PageStatistics.send(0, null, null, "dhw_set_logo", "dhw_set_logo");
        } else if (viewId == R.id.account_logoff) {
            // A repeat tap returns here while ClickUtil.isFastClick(1000) reports it.
            if (ClickUtil.isFastClick(1000)) {
                return;
            }
            // Logged-in users get the log-off page. Others are sent to login, and the statistics
            // name both blocks.
            if (PassportHelper.isLogin()) {
                BabelStatics statics = PingbackHelper.clickStatics(getBabelStatics(), "dhw_set_logout");
                statics.setClickType(1);
                PingbackHelper.sendClick(statics);
                showLogOffFragment();
            } else {
                PassportHelper.login(getContext(), PingbackHelper.blockClickStatics(getBabelStatics(), "dhw_set_logout", "dhw_login"));
            }
        } else if (viewId == R.id.deal_record) {

            PageStatistics.send(0, null, null, "dhw_vieworde", "dhw_vieworde");
            BabelStatics statics = PingbackHelper.clickStatics(getBabelStatics(), "dhw_vieworde");
            statics.setClickType(1);
            PingbackHelper.sendClick(statics);
            startActivity(new Intent(getActivity(), DealRecordActivity.class));

        }
        else if(viewId==R.id.deal_renew){
            openVipPage();
            PageStatistics.send(0, null, null, "dhw_qxzdxf", "dhw_qxzdxf");
        }else if (viewId == R.id.openvip) {
            // Expired or suspended VIPs are sent to the management page, and neither the pay page
            // nor statistics follow.
            if (PassportHelper.isVipExpired() || PassportHelper.isVipSuspended()) {
                CartoonCommonUtil.openVipManagePage(getContext());
                return;
            }
            // Everyone else gets the pay page. The VIP check that follows only picks the
            // statistics: renewvip for current VIPs, buyvip otherwise.
            openFcPayPage();
            if (PassportHelper.isVip()) {
                PageStatistics.send(0, null, null, "dhw_account_renewvip", "dhw_account_renewvip");
                BabelStatics statics = PingbackHelper.clickStatics(getBabelStatics(), "dhw_account_renewvip");
                statics.setClickType(1);
                PingbackHelper.sendClick(statics);
                return;
            }
            PageStatistics.send(0, null, null, "dhw_account_buyvip", "dhw_account_buyvip");
        }

    }

    private void openFcPayPage() {
        PayHelper.openPayPage(getActivity(), "", "", FcCodeHelper.getFcCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_PERSONAL_INFORMATION));

    }

    private void closeAccountPage() {
        if (getActivity() == null) {
            return;
        }
        // Under PrivacyLandActivity the whole activity finishes and event 4258 is posted. Under
        // any other host only this page's fragment is removed.
        if (getActivity().getClass() == PrivacyLandActivity.class) {
            getActivity().finish();
            EventMessage message = new EventMessage();
            message.setEventId(4258);
            EventDispatcher.post(message);
        } else {
            Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_content);
            // Acts only when a fragment tagged AccountInfoFragment exists and rl_content holds a
            // fragment.
            if ((getActivity().getSupportFragmentManager().findFragmentByTag("AccountInfoFragment") != null) && (f != null)) {
                getActivity().getSupportFragmentManager().b1(null, 1);
                androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.w(f);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onLogoutSuccess(int code) {
        // Only code 53 leads to logout and notifyLogout; other codes are ignored.
        if (code == 53) {
            PassportHelper.logout();
            notifyLogout();
        }
    }

    @Override
    public void onStatusChanged(int code) {
    }

    @Override
    public void onRequestError(int code) {
        // The same code 53 clears the loading state when the request fails.
        if (code == 53) {
            showLoading(false);
        }
    }

    private void setupViews() {
        //内容宽度为屏幕宽度的350/640
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        // Width is 350/640 of the screen width in integer math: a 1280-pixel screen gives 1280 *
        // 350 / 640 = 700. Multiplying before dividing keeps the precision.
        contentLayoutParams.width = DeviceScreenUtil.getInstance().getScreenWidth() * 350 / 640;
        rl_content.setLayoutParams(contentLayoutParams);
        RelativeLayout.LayoutParams contentLayout = (RelativeLayout.LayoutParams) rl_logout.getLayoutParams();
        contentLayout.width = DeviceScreenUtil.getInstance().getScreenWidth() * 350 / 640;
        rl_logout.setLayoutParams(contentLayout);

        refreshVipStatus();
        // With no phone bound, the bind button is shown. With a bound phone, the button is hidden
        // and the number is right-aligned and masked. Both branches load the banner ad.
        if (TextUtils.isEmpty(PassportHelper.getPhone())) {
            mbindPhoneTv.setVisibility(View.VISIBLE);
            // measure(0, 0) passes UNSPECIFIED specs, so the button measures to the size of its
            // own content.
            mbindPhoneTv.measure(0, 0);
            loadBannerAd();
            if (ExperimentHelper.isEnabled(455, 101)) {
                showBindPhoneTip = true;
            }
        } else {
            mbindPhoneTv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhoneNum.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mPhoneNum.setLayoutParams(layoutParams);

            String plainPhoneNumber = PassportHelper.getPhone();
            String maskedPhoneNumber = maskPhoneNumber(plainPhoneNumber);
            mPhoneNum.setText(maskedPhoneNumber);
            if (showBindPhoneTip) {
                DialogFactory.DialogBuilder builder = DialogFactory.newBuilder(getActivity(), getActivity().getSupportFragmentManager());
                builder.setMessage(R.string.dialog_title_bind);//内容
                builder.setEventType(11);//点击事件
                builder.setButtonText(R.string.i_know_2);//按钮文字
                builder.show();
            }

            loadBannerAd();
        }

        String uidText =getString(R.string.manage_id, PassportHelper.getUid());
        mUID.setText(uidText);
        UsercontrolDataNew data = DataManager.getInstance().getUserControlData();//获取个人信息
        // A missing data object, current child or icon falls through to the null load below.
        if (data != null && data.mCurrentChild != null
                && !StringUtil.isEmpty(data.mCurrentChild.icon)) {
            FrescoLoader.loadImage(mUserIconFrescoImg.getIvUserHead(), data.mCurrentChild.icon);//获取头像
        } else {
            FrescoLoader.loadImage(mUserIconFrescoImg.getIvUserHead(), null);//显示未登录时的icon
        }
        mTitleTxt.setText(R.string.account_info);
        queryAutoRenewStatus();//网络请求是否已开通自动续费

        setRpage("dhw_myacc");
    }

    private void refreshVipStatus() {

        if (PassportHelper.isLogin()) {
            mUserNameTxt.setText(PassportHelper.getUserName());
        }

        // Tiers are checked in the order diamond, normal, free, none, and only the first match
        // applies.
        if (PassportHelper.isDiamondVip()) {
            mPersonalView.setVisibility(View.VISIBLE);
            mDeadline.setText(PassportHelper.getVipDeadline() + "到期");
            mUserIconFrescoImg.setUserHeadBorderAndWidget(true);
        } else if (PassportHelper.isNormalVip()) {
            mVipType.setText(R.string.vip_tips);
            mDeadline.setText(PassportHelper.getVipDeadline() + "到期");
            mUserIconFrescoImg.setUserHeadBorderAndWidget(true);

        } else if (PassportHelper.isFreeVip()) {
            mDeadline.setText(getString(R.string.free_vip_tip));
            mUserIconFrescoImg.setUserHeadBorderAndWidget(false);
        } else {
            mDeadline.setText(getString(R.string.recommond_vip));
            openvip.setText(getString(R.string.short_vip));
            mUserIconFrescoImg.setUserHeadBorderAndWidget(false);
        }

        // Runs after the tier block and overrides its deadline text, button text and head border
        // for expired or suspended accounts.
        if (PassportHelper.isVipExpired() ||PassportHelper.isVipSuspended()) {
            openvip.setText(getString(R.string.open_vip));
            openvip.setBackgroundResource(R.drawable.select_circle_a2ff7f_solid);
            mDeadline.setText(getString(R.string.open_vip_no_time));
            mUserIconFrescoImg.setUserHeadBorderAndWidget(false);
        } else {
            openvip.setBackgroundResource(R.drawable.persenal_renew_ar_vip);
        }

    }

    /**
     * Keeps the first three characters and everything from index 7 onward, hiding indices 3 to 6.
     * For example, 12345678901 becomes 123****8901. Non-empty input needs at least seven
     * characters, since substring(7) throws on shorter strings.
     */
    private String maskPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            String suffix = phoneNumber.substring(7);
            String prefix = phoneNumber.substring(0, 3);
            return new StringBuilder(prefix).append("****").append(suffix).toString();
        }
        return "";
    }

    private void loadBannerAd() {
        // Uses only the first ad for slot 453 and sends its show pingback. A null or empty list,
        // or a null first item, leaves mOpenVipTips untouched.
        List<_AD> bannerAdP = AdManager.getAds(453);
        if (null != bannerAdP && bannerAdP.size() > 0) {
            _AD adItemLeft = bannerAdP.get(0);
            if (adItemLeft != null) {
                mOpenVipTips.setVisibility(View.VISIBLE);
                mOpenVipTips.setImageUrl(adItemLeft.banner_pic);
                PingbackHelper.sendAdShow(getBabelStatics(), adItemLeft);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tier views on every resume, so a VIP change made on another page shows on
        // return.
        refreshVipStatus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void showLogoutDialog() {
        showLoading(false);
        PingbackHelper.sendBlockShow(getBabelStatics(), "dhw_logout_pop");
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(getContext());
        builder.setMessage(getString(R.string.account_logout_dialog_title));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                PingbackHelper.sendClick(PingbackHelper.blockClickStatics(getBabelStatics(), "dhw_logout_pop", "no"));

            }
        });
        // Only confirm logs out. Cancel just dismisses the dialog and records "no".
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The USER_LOGOUT flag is saved before the session is cleared and the page is
                // closed.
                SharedPrefHelper.putValue(AppContext.c(), "USER_LOGOUT", Boolean.valueOf(true));
                PassportHelper.logout();
                closeAccountPage();

                PingbackHelper.sendClick(PingbackHelper.blockClickStatics(getBabelStatics(), "dhw_logout_pop", "yes"));

            }
        });
        CartoonCommonDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void updateAutoBuyLayout() {
        // The HTTP callback can arrive after the page has closed, so a finished activity stops the
        // update here.
        if (ActivityUtil.isActivityFinished(getActivity())) {
            return;
        }

        // The row shows only when auto-renew is active and QR-code pay is off. Inside this branch
        // isAutoRenewing is always true, so the hint is visible and the cancel_auto_renew text is
        // used.
        if (isAutoRenewing && !CartoonConstants.QRCODE_PAY_OPEN) {
            mCancelAutoBuyLayout.setVisibility(View.VISIBLE);
            if (setting_personal_vip_buy_auto_hint != null) {
                setting_personal_vip_buy_auto_hint.setVisibility(isAutoRenewing ? View.VISIBLE : View.GONE);
                setting_personal_vip_buyauto_tv.setText(AppContext.c().getResources().getString(isAutoRenewing ? R.string.cancel_auto_renew : R.string.buy_auto_renew));
            }
        } else {
            mCancelAutoBuyLayout.setVisibility(View.GONE);
        }
    }

}
