/*
 * Shows the account's primary-device status page and lets the user act on it: set a device as
 * primary, unbind this phone, cancel a pending change, switch account, or open the phone, password
 * and online-device pages. toPrimaryDeviceUI turns an MdeviceInfo into a page_action_primary code
 * and opens this page with a Bundle. onViewCreated reads that Bundle, or the saved state, into
 * page_action_primary, phoneNumber and areaCode. initView then resets the shared views and
 * configures them for that code. Network calls through MdeviceApi show a loading bar and check
 * isAdded before touching the UI. They then either open another page or change page_action_primary
 * and call initView again.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import com.iqiyi.pui.base.PUIPage;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * Extends PUIPage, which supplies mActivity and calls getContentLayoutId and onViewCreated.
 * initTopRightImg casts mActivity to PhoneAccountActivity, so this page must be hosted by that
 * activity or a ClassCastException follows.
 */
public class PhonePrimaryDeviceUI extends PUIPage {

    public static final String PAGE_TAG = "PhonePrimaryDeviceUI";
    /**
     * Values for page_action_primary, chosen by toPrimaryDeviceUI from the device state. 0 is not
     * among them and makes initView draw nothing beyond the top-right menu.
     */
    public static final int PAGE_ACTION_NOSET = 2;
    //未设置时，点击按钮进入验证设置
    public static final int PAGE_ACTION_THISIS = 3;
    //当前已是绑定设备
    public static final int PAGE_ACTION_OTHERUSER = 4;
    //本设备已是其他帐号的主设备
    public static final int PAGE_ACTION_OTHERDEVICE = 5;
    //点击按钮对同一帐号其它非主设备进行设置
    public static final int PAGE_ACTION_UNBINDING_M = 6;
    //页面进入时如果是解绑状态，则直接显示该页面
    public static final int PAGE_ACTION_UNBINDING_NOTM = 7;
    //页面进入时如果是解绑状态，且不是主设备，则直接显示该页面
    public static final int PAGE_ACTION_SETTING_THIS = 11;
    //页面进入时如果是本手机在绑定主设备，则直接显示该页面
    public static final int PAGE_ACTION_SETTING_OTHER_M = 12;
    //页面进入时如果是别人在绑定主设备，且是主设备，则直接显示该页面
    public static final int PAGE_ACTION_SETTING_OTHER_NOTM = 13;

    /**
     * toPrimaryDeviceUI never picks this value. When initView sees it, getMdevice loads the device
     * info and the page is then drawn as PAGE_ACTION_THISIS.
     */
    public static final int PAGE_ACTION_THISIS_J = 14;

    public static final String EFFECTIVE_TIME = "PRIMARYDEVICE_EFFECTIVE_TIME";

    /**
     * Root view passed to onViewCreated; findViews reads every view from it, so it must be set
     * first.
     */
    private View includeView = null;
    private TextView tv_submit;
    private TextView tv_shoujihao;
    private TextView tv_primarydevice_text1;
    private TextView tv_primarydevice_text2;
    private TextView tv_primarydevice_remove;
    private TextView tv_tip_bottom;
    private TextView tv_attention;
    private LinearLayout ll_bottom_unbind_mdevice;
    private LinearLayout ll_mdev_cando;
    private TextView tv_not_verify_modify_phone;
    private TextView tv_not_verify_modify_pwd;
    private TextView tv_manage_online_device;

    private View divi_below_phone;
    private View divi_below_pwd;
    private View divi_below_device;

    private LinearLayout ll_mdevice_cando_hide;
    private TextView tv_mod_phone;
    private TextView tv_mod_pwd;
    private TextView tv_manage_device;
    private ImageView img_phone;
    private ImageView img_pwd;
    private ImageView ima_manage_device;

    /**
     * Current page mode, one of the PAGE_ACTION constants or 0. 0 is the int default and also what
     * Bundle.getInt returns for a missing key.
     */
    int page_action_primary;
    /**
     * Shown formatted through getFormatPhone and forwarded to every page opened from here. It is
     * null when the incoming Bundle lacks the key, as Bundle.getString returns null then.
     */
    String phoneNumber;
    String areaCode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_primarydevice;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        includeView = contentView;
        findViews();
        // Saved state takes priority over the activity's transform data. A recreated page
        // therefore keeps its current mode, including one set later by undoModifyMdevice or
        // getMdevice.
        if (savedInstanceState != null) {
            page_action_primary = savedInstanceState.getInt("page_action_primary");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        } else {
            getTransformData();
        }
        // initView needs the views from findViews and the three fields already filled, hence this
        // order. PViewConfig.apply runs on the activity only after the views are configured.
        initView();
        PViewConfig.apply(mActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onViewCreated reads back and toPrimaryDeviceUI writes.
        super.onSaveInstanceState(outState);
        outState.putInt("page_action_primary", page_action_primary);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page becomes visible again, the transform data is read again and every view is
        // redrawn. If that data is not a Bundle, the previous field values are kept and drawn
        // again.
        if (!hidden) {
            getTransformData();
            initView();
        }
    }

    /**
     * Shows the activity's top-right icon and ties it to a popup with a single help entry.
     * initView calls this on every render, and each call replaces the previous click listener.
     */
    private void initTopRightImg() {
        ImageView rightImg = ((PhoneAccountActivity) mActivity).getTopRightImg();
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup layout is inflated anew on each tap, so each tap builds and shows a
                // new PopupWindow.
                LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View popView = layoutInflater.inflate(R.layout.psdk_popupwindow_xiaoquesdk_item, null);
                TextView tv_setting = (TextView) popView.findViewById(R.id.setting);
                tv_setting.setText(R.string.psdk_phone_my_account_help);
                tv_setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Help opens the online service page, as the help entries of the other account pages do.
                        Passport.client().startOnlineServiceActivity(mActivity);
                    }
                });

                PopupWindow popupWindow = new PopupWindow(mActivity);
                popupWindow.setContentView(popView);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable lets a touch outside the popup dismiss it, working
                // together with setOutsideTouchable. setFocusable lets the popup take key events
                // such as back.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // Pad devices get larger width and padding values than phones; PViewConfig
                // converts and applies them.
                if (PViewConfig.isPadDevice(mActivity)) {
                    PViewConfig.setLP(popView, "width", 600, mActivity);
                    PViewConfig.setPadding(popView, 30, 30, 30, 40, mActivity);
                } else {
                    PViewConfig.setLP(popView, "width", 300, mActivity);
                    PViewConfig.setPadding(popView, 15, 15, 15, 25, mActivity);
                }
                PViewConfig.setTextSize(tv_setting, 16, mActivity);
                PViewConfig.setPadding(popView.findViewById(R.id.space), 12, 0, 12, 0, mActivity);
                // The popup is anchored just below the tapped icon.
                popupWindow.showAsDropDown(view);
            }
        });
    }

    /**
     * Caches every view that initView and the menu helpers toggle. The ids must exist in the
     * layout from getContentLayoutId, or the field stays null and initView would fail when it uses
     * it.
     */
    private void findViews() {
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_shoujihao = (TextView) includeView.findViewById(R.id.tv_shoujihao);
        tv_primarydevice_text1 = (TextView) includeView.findViewById(R.id.tv_primarydevice_text1);
        tv_primarydevice_text2 = (TextView) includeView.findViewById(R.id.tv_primarydevice_text2);
        tv_primarydevice_remove = (TextView) includeView.findViewById(R.id.tv_primarydevice_remove);
        tv_tip_bottom = (TextView) includeView.findViewById(R.id.tv_tip_bottom);
        ll_bottom_unbind_mdevice = (LinearLayout) includeView.findViewById(R.id.ll_bottom_unbind_mdevice);

        ll_mdev_cando = (LinearLayout) includeView.findViewById(R.id.ll_mdev_cando);
        tv_not_verify_modify_phone = (TextView) includeView.findViewById(R.id.tv_not_verify_modify_phone);
        tv_not_verify_modify_pwd = (TextView) includeView.findViewById(R.id.tv_not_verify_modify_pwd);
        tv_manage_online_device = (TextView) includeView.findViewById(R.id.tv_manage_online_device);

        divi_below_phone = includeView.findViewById(R.id.divi_below_phone);
        divi_below_pwd = includeView.findViewById(R.id.divi_below_pwd);
        divi_below_device = includeView.findViewById(R.id.divi_below_device);

        ll_mdevice_cando_hide = (LinearLayout) includeView.findViewById(R.id.ll_mdevice_cando_hide);
        tv_mod_phone = (TextView) includeView.findViewById(R.id.tv_mod_phone);
        tv_mod_pwd = (TextView) includeView.findViewById(R.id.tv_mod_pwd);
        tv_manage_device = (TextView) includeView.findViewById(R.id.tv_manage_device);

        img_phone = (ImageView) includeView.findViewById(R.id.img_phone);
        img_pwd = (ImageView) includeView.findViewById(R.id.img_pwd);
        ima_manage_device = (ImageView) includeView.findViewById(R.id.ima_manage_device);

        tv_attention = (TextView) includeView.findViewById(R.id.tv_attention);
    }

    /**
     * Static entry point that picks the page mode from mdeviceInfo and opens this page, or shows a
     * dialog instead. The checks run in a fixed order: an in-process status of 1, 2 or 3 comes
     * first, then device_state 1 or 2, then whether a phone is bound, then account_state.
     */
    public static void toPrimaryDeviceUI(final PUIPageActivity activity, @NonNull MdeviceInfo mdeviceInfo) {
        // On a rooted device only a notice dialog appears and no page opens.
        if (PsdkUtils.isJailBreak()) {
            ConfirmDialog.show(activity, activity.getString(R.string.psdk_account_phonenumber_root), null, "");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("areaCode", mdeviceInfo.area_code);
            // The phone number comes from the logged-in user, while the area code comes from the
            // device info.
            bundle.putString("phoneNumber", PassportUtil.getUserPhone());
            // A process status of 1 maps to PAGE_ACTION_SETTING_THIS. Statuses 2 and 3 split
            // further on device_state 1, which selects the _M variant of each.
            if (mdeviceInfo.account_in_process != null && mdeviceInfo.account_in_process.status == 1) {
                bundle.putInt("page_action_primary", PAGE_ACTION_SETTING_THIS);
            } else if (mdeviceInfo.account_in_process != null && mdeviceInfo.account_in_process.status == 2) {
                if (mdeviceInfo.device_state == 1) {
                    bundle.putInt("page_action_primary", PAGE_ACTION_SETTING_OTHER_M);
                } else {
                    bundle.putInt("page_action_primary", PAGE_ACTION_SETTING_OTHER_NOTM);
                }
            } else if (mdeviceInfo.account_in_process != null && mdeviceInfo.account_in_process.status == 3) {
                if (mdeviceInfo.device_state == 1) {
                    bundle.putInt("page_action_primary", PAGE_ACTION_UNBINDING_M);
                } else {
                    bundle.putInt("page_action_primary", PAGE_ACTION_UNBINDING_NOTM);
                }
            } else if (mdeviceInfo.device_state == 1) {
                bundle.putInt("page_action_primary", PAGE_ACTION_THISIS);
            } else if (mdeviceInfo.device_state == 2) {
                bundle.putInt("page_action_primary", PAGE_ACTION_OTHERUSER);
            } else if (TextUtils.isEmpty(PassportUtil.getUserPhone())) {
                ConfirmDialog.show(activity, activity.getString(R.string.psdk_phone_my_account_primarydevice_onlybind)
                        , activity.getString(R.string.psdk_btn_cancel), null, activity.getString(R.string
                                .psdk_phone_my_account_primarydevice_bindbtn), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isSetPrimaryDeviceToBind", true);
                                activity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
                            }
                        });
                return;
            } else {
                // For example, account_state 2 with a bound phone stores set-type "1" and opens
                // PAGE_ACTION_OTHERDEVICE. Any other account_state stores "2" and opens
                // PAGE_ACTION_NOSET. canSetMdevice later reads this value back from MdeviceCache.
                if (mdeviceInfo.account_state == 2) {
                    MdeviceCache.get().setSetMdeviceType("1");
                    bundle.putInt("page_action_primary", PAGE_ACTION_OTHERDEVICE);
                } else {
                    MdeviceCache.get().setSetMdeviceType("2");
                    bundle.putInt("page_action_primary", PAGE_ACTION_NOSET);
                }
            }
            // Reached by every branch except the root check and the bind-phone dialog, which
            // return earlier or skip this line.
            activity.openUIPage(UiId.PRIMARYDEVICE.ordinal(), bundle);
        }
    }

    /**
     * Draws the page for page_action_primary. The shared views are first set to a default state,
     * then one case adjusts them. As a result, most settings from a previous mode are cleared when
     * the mode changes and this runs again.
     */
    final void initView() {

        initTopRightImg();

        // Mode 0 leaves every view as it is. getMdevice relies on this after a failed load.
        if (page_action_primary != 0) {

            tv_shoujihao.setVisibility(View.VISIBLE);
            tv_shoujihao.setText(R.string.psdk_account_primarydevice_account);

            tv_primarydevice_text1.setVisibility(View.VISIBLE);
            tv_primarydevice_text1.setText(null);

            tv_primarydevice_text2.setVisibility(View.VISIBLE);
            tv_primarydevice_text2.setText(null);

            tv_submit.setVisibility(View.VISIBLE);
            tv_submit.setText(null);

            tv_attention.setVisibility(View.GONE);

            ll_mdev_cando.setVisibility(View.GONE);

            // Makes the secondary menu and all its items visible. Each case then trims it with
            // isShowSwitchView or hides it outright.
            initSwitchView();

            tv_primarydevice_remove.setVisibility(View.VISIBLE);

            ll_bottom_unbind_mdevice.setVisibility(View.GONE);
            switch (page_action_primary) {
                case PAGE_ACTION_NOSET://未设置
                    tv_primarydevice_text1.setText(R.string.psdk_phone_my_account_primarydevice_notset);
                    tv_shoujihao.setText(R.string.psdk_account_primarydevice_account2);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setText(R.string.psdk_phone_my_account_primarydevice_set);
                    // In this mode the safety-check page opens straight away, without the confirm
                    // dialog that PAGE_ACTION_OTHERDEVICE shows first.
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToInspectPage();
                        }
                    });
                    isShowSwitchView();
                    break;

                case PAGE_ACTION_THISIS:// 已经是绑定手机号的主设备
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_your_mdevice);
                    tv_shoujihao.setText(R.string.psdk_account_primarydevice_account2);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    // This phone is already primary, so there is no submit button. The vertical
                    // menu ll_mdev_cando replaces the secondary menu.
                    tv_submit.setVisibility(View.GONE);

                    ll_mdevice_cando_hide.setVisibility(View.GONE);
                    isShowMSwitchView();
                    // Whether the row is visible is decided by isOpenEditPhone in
                    // isShowMSwitchView. This click handler is attached under the separate
                    // isOpenEditPhoneAndMDevice check.
                    if (PassportHelper.isOpenEditPhoneAndMDevice()) {
                        tv_not_verify_modify_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isMdeviceChangePhone", true);
                                bundle.putString("areaCode", areaCode);
                                bundle.putString("phoneNumber", phoneNumber);
                                mActivity.openUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
                            }
                        });
                    }
                    if (PassportHelper.isOpenEditPwdAndMDevice()) {
                        tv_not_verify_modify_pwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks the login flow as a password-change request before the
                                // apply page opens.
                                LoginFlow.get().setToPwdApply(true);
                                Bundle bundle = new Bundle();
                                bundle.putString("areaCode", areaCode);
                                bundle.putString("phoneNumber", phoneNumber);
                                mActivity.openUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
                            }
                        });
                    }
                    // Opening the online-device page needs a network round trip first, which
                    // getOnlineDeviceInfo performs.
                    if (PassportHelper.isOpenAccountProtect()) {
                        tv_manage_online_device.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getOnlineDeviceInfo();
                            }
                        });
                    }

                    ll_bottom_unbind_mdevice.setVisibility(View.VISIBLE);
                    // Unbinding asks for confirmation first. On OK, unBindMdevice runs, and on
                    // success it ends in logout.
                    tv_primarydevice_remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialog.show(mActivity, getString(R.string.psdk_account_primarydevice_unbindtext),
                                    getString(R.string.psdk_btn_cancel), null, getString(R.string.psdk_btn_OK), new
                                    View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            unBindMdevice();
                                        }
                                    });
                        }
                    });
                    break;

                case PAGE_ACTION_OTHERUSER: // 并且不是主设备
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_device_is_other);
                    tv_shoujihao.setText(R.string.psdk_account_primarydevice_please_login);
                    tv_primarydevice_text2.setVisibility(View.GONE);
                    tv_submit.setText(R.string.psdk_account_primarydevice_chg_account);
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logout runs before replaceUIPage, so the phone-login page opens with
                            // no account signed in.
                            Passport.logout();
                            mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                        }
                    });

                    ll_mdevice_cando_hide.setVisibility(View.GONE);

                    ll_bottom_unbind_mdevice.setVisibility(View.VISIBLE);
                    // The bottom block shows only the tip text in this mode; the remove link is
                    // hidden.
                    tv_primarydevice_remove.setVisibility(View.GONE);
                    tv_tip_bottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                    break;

                case PAGE_ACTION_OTHERDEVICE:// 并且不是主设备
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_one_device_account);
                    tv_shoujihao.setVisibility(View.GONE);
                    tv_primarydevice_text2.setVisibility(View.GONE);
                    tv_submit.setText(R.string.psdk_account_primarydevice_otherdeivceset);
                    // Making another device of the same account primary needs a confirm dialog
                    // before the safety check.
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialog.show(mActivity, getString(R.string.psdk_account_primarydevice_otherdeivcetext),
                                    getString(R.string.psdk_btn_cancel), null, getString(R.string
                                            .psdk_account_primarydevice_otherdeivcetext_do), new View.OnClickListener
                                            () {
                                        @Override
                                        public void onClick(View v) {
                                            jumpToInspectPage();
                                        }
                                    });
                        }
                    });

                    isShowSwitchView();

                    tv_attention.setVisibility(View.VISIBLE);
                    break;
                case PAGE_ACTION_UNBINDING_M: // 解绑主设备，取消设置
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_unbinding_device);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setVisibility(View.VISIBLE);
                    tv_submit.setText(R.string.psdk_account_primarydevice_cancel_op);
                    // Cancelling calls undoModifyMdevice, which on success draws this page again
                    // as PAGE_ACTION_THISIS.
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            undoModifyMdevice();
                        }
                    });

                    isShowSwitchView();

                    tv_attention.setVisibility(View.VISIBLE);
                    break;

                // No action button in this mode: submit, the secondary menu and the remove link
                // are all hidden, leaving only the tip text.
                case PAGE_ACTION_UNBINDING_NOTM:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_unbinding_device);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setVisibility(View.GONE);

                    ll_mdevice_cando_hide.setVisibility(View.GONE);

                    ll_bottom_unbind_mdevice.setVisibility(View.VISIBLE);
                    tv_primarydevice_remove.setVisibility(View.GONE);
                    tv_tip_bottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                    break;

                // A binding started on this phone is pending. Only the secondary menu and the
                // attention note remain below the phone number.
                case PAGE_ACTION_SETTING_THIS: // 设置中，设置本手机
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_settingthis_mdevice);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setVisibility(View.GONE);

                    isShowSwitchView();

                    tv_attention.setVisibility(View.VISIBLE);
                    break;
                // Another binding is in progress and this phone is primary (device_state 1), so it
                // is offered a cancel through undoModifyMdevice.
                case PAGE_ACTION_SETTING_OTHER_M:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_chg_bind_mdevice);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setText(R.string.psdk_account_primarydevice_cancel_op);
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            undoModifyMdevice();
                        }
                    });

                    ll_mdevice_cando_hide.setVisibility(View.GONE);

                    ll_bottom_unbind_mdevice.setVisibility(View.VISIBLE);
                    tv_primarydevice_remove.setVisibility(View.GONE);
                    tv_tip_bottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                    break;
                // Same text as the case above, but without the cancel button, since this phone is
                // not primary.
                case PAGE_ACTION_SETTING_OTHER_NOTM:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_chg_bind_mdevice);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setVisibility(View.GONE);

                    ll_mdevice_cando_hide.setVisibility(View.GONE);

                    ll_bottom_unbind_mdevice.setVisibility(View.VISIBLE);
                    tv_primarydevice_remove.setVisibility(View.GONE);
                    tv_tip_bottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                    break;

                // Draws nothing by itself. getMdevice loads the device info asynchronously and
                // calls initView again with PAGE_ACTION_THISIS, or with 0 on failure.
                case PAGE_ACTION_THISIS_J:
                    getMdevice();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the safety-check page with the phone number, area code, the inspect flag and
     * page_action_vcode 6, which that page reads. On a rooted device a notice dialog appears
     * instead.
     */
    final void jumpToInspectPage() {
        if (PsdkUtils.isJailBreak()) {
            ConfirmDialog.show(mActivity, getString(R.string.psdk_account_phonenumber_root), null, "");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);

            bundle.putBoolean("KEY_INSPECT_FLAG", true);
            bundle.putInt("page_action_vcode", 6);
            mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
        }
    }

    /**
     * Asks the server whether a device can be set as primary, sending the set-type that
     * toPrimaryDeviceUI stored in MdeviceCache. On success it opens the device-verify page with
     * isSetPrimaryDevice set.
     */
    private void canSetMdevice() {
        if (PsdkUtils.isJailBreak()) {
            ConfirmDialog.show(mActivity, getString(R.string.psdk_account_phonenumber_root), null, "");
        } else {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            MdeviceApi.canSetMdevice(MdeviceCache.get().getSetMdeviceType(), new ICallback<Void>() {
                @Override
                public void onSuccess(Void o) {
                    // The callback can arrive after the page has left its activity. In that case
                    // all UI work, including dismissing the loading bar, is skipped.
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();

                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putString("areaCode", areaCode);
                        bundle.putBoolean("isSetPrimaryDevice", true);
                        mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
                    }
                }

                @Override
                public void onFailed(Object error) {
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        // A String error is a server message and is shown in a dialog. Any other
                        // error, including null, gives the generic network-failure toast; the
                        // other calls below follow the same pattern.
                        if (error instanceof String) {
                            ConfirmDialog.show(mActivity, (String) error, null, "");
                        } else {
                            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends a notice request. On success it only dismisses the loading bar; failures show the same
     * dialog or toast as the other calls.
     */
    private void noticeMdvice() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.noticeMdevice(new ICallback<Void>() {
            @Override
            public void onSuccess(Void o) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                }
            }

            @Override
            public void onFailed(Object error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    if (error instanceof String) {
                        ConfirmDialog.show(mActivity, (String) error, null, "");
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    /**
     * Removes this phone as the primary device. On success a titled dialog appears, and its button
     * logs out, clears MdeviceCache and replaces this page with phone login. No device info from
     * this account is therefore left in the cache for the next session.
     */
    final void unBindMdevice() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.unBindMdevice(new ICallback<Void>() {
            @Override
            public void onSuccess(Void o) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();

                    ConfirmDialog.showWithTitle(mActivity,
                            getString(R.string.psdk_account_primarydevice_unbindoktitle),
                            getString(R.string.psdk_account_primarydevice_unbindoktext), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Passport.logout();
                                    MdeviceCache.get().clear();
                                    mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                                }
                            });
                }
            }

            @Override
            public void onFailed(Object error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    if (error instanceof String) {
                        ConfirmDialog.show(mActivity, (String) error, null, "");
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    /**
     * Cancels a pending change on the server. On success this page switches to PAGE_ACTION_THISIS
     * in place instead of opening another page.
     */
    final void undoModifyMdevice() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.undoModifyMdevice(new ICallback<Void>() {
            @Override
            public void onSuccess(Void o) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // Only the mode changes here; phoneNumber and areaCode keep their current
                    // values.
                    page_action_primary = PAGE_ACTION_THISIS;
                    initView();
                }
            }

            @Override
            public void onFailed(Object error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    if (error instanceof String) {
                        ConfirmDialog.show(mActivity, (String) error, null, "");
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    /**
     * Thin wrapper that passes both values straight to FormatStringUtils.getFormatNumber.
     */
    private String getFormatPhone(String areaCode, String phoneNumber) {
        return FormatStringUtils.getFormatNumber(areaCode, phoneNumber);
    }

    /**
     * Reads the data the activity handed to this page. The fields change only when that data is a
     * Bundle. Missing keys then give null strings and mode 0.
     */
    private void getTransformData() {
        Object transformData = mActivity.getTransformData();
        if (transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            page_action_primary = bundle.getInt("page_action_primary");
        }
    }

    /**
     * Fetches the online-device list, stores it in MdeviceCache for the account-protect page, and
     * opens that page with isNeedRefreshData set.
     */
    final void getOnlineDeviceInfo() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo onlineDeviceInfo) {
                // A null result is handled as a failure and gets the same toast.
                if (onlineDeviceInfo == null) {
                    onFailed(null);
                } else {
                    // The cache is written before the isAdded check, so the data is stored even
                    // when the page has already left its activity.
                    MdeviceCache.get().setOnlineDeviceInfo(onlineDeviceInfo);
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNeedRefreshData", true);
                        bundle.putString("areaCode", areaCode);
                        bundle.putString("phoneNumber", phoneNumber);
                        mActivity.openUIPage(UiId.ACCOUNT_PROTECT.ordinal(), bundle);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // Every failure here ends in the generic network toast, even when the server
                    // returns a message string.
                    Passport.basecore().toast(mActivity, getString(R.string.psdk_tips_network_fail_and_try));
                }
            }
        });
    }

    /* 初始化次级菜单 */
    private void initSwitchView() {
        // Shows the secondary menu with every item, so that each render starts from a full menu.
        // Left margins that isShowSwitchView set to zero are not restored here.
        ll_mdevice_cando_hide.setVisibility(View.VISIBLE);
        tv_mod_phone.setVisibility(View.VISIBLE);
        tv_mod_pwd.setVisibility(View.VISIBLE);
        tv_manage_device.setVisibility(View.VISIBLE);
        img_phone.setVisibility(View.VISIBLE);
        img_pwd.setVisibility(View.VISIBLE);
        ima_manage_device.setVisibility(View.VISIBLE);
    }

    /* 根据配置判断是否显示次级菜单 */
    private void isShowSwitchView() {
        // With all three features off, the whole menu is hidden. Otherwise each disabled item is
        // hidden, and the first item still shown loses its left margin.
        if (!PassportHelper.isOpenAccountProtect() && !PassportHelper.isOpenEditPhone()
                && !PassportHelper.isOpenEditPwd()) {
            ll_mdevice_cando_hide.setVisibility(View.GONE);
        } else {
            // showLeftLine stays true as long as no item to the left is shown.
            boolean showLeftLine = true;
            if (!PassportHelper.isOpenEditPhone()) {
                tv_mod_phone.setVisibility(View.GONE);
                img_phone.setVisibility(View.GONE);
            } else {
                //只有左边没有显示时需要把左边线隐藏
                showLeftLine = false;
            }

            if (!PassportHelper.isOpenEditPwd()) {
                tv_mod_pwd.setVisibility(View.GONE);
                img_pwd.setVisibility(View.GONE);
            } else if(showLeftLine){
                RelativeLayout.LayoutParams img_pwdParams = (RelativeLayout.LayoutParams) img_pwd.getLayoutParams();
                img_pwdParams.leftMargin = 0;
                img_pwd.setLayoutParams(img_pwdParams);
                RelativeLayout.LayoutParams tv_mod_pwdParams = (RelativeLayout.LayoutParams) tv_mod_pwd.getLayoutParams();
                tv_mod_pwdParams.leftMargin = 0;
                tv_mod_pwd.setLayoutParams(tv_mod_pwdParams);
                showLeftLine = false;
            }

            if (!PassportHelper.isOpenAccountProtect()) {
                tv_manage_device.setVisibility(View.GONE);
                ima_manage_device.setVisibility(View.GONE);
            }else if(showLeftLine){
                RelativeLayout.LayoutParams img_mdevParams = (RelativeLayout.LayoutParams) ima_manage_device.getLayoutParams();
                img_mdevParams.leftMargin = 0;
                ima_manage_device.setLayoutParams(img_mdevParams);
                RelativeLayout.LayoutParams tv_mod_mdevParams = (RelativeLayout.LayoutParams) tv_manage_device.getLayoutParams();
                tv_mod_mdevParams.leftMargin = 0;
                tv_manage_device.setLayoutParams(tv_mod_mdevParams);
            }
        }
    }

    /* 根据配置判断是否显示主设备次级菜单 */
    private void isShowMSwitchView() {
        // Vertical menu used when this phone is primary. Each disabled feature hides its row
        // together with the divider under it, and all three off hides the whole list.
        if (!PassportHelper.isOpenAccountProtect() && !PassportHelper.isOpenEditPhone()
                && !PassportHelper.isOpenEditPwd()) {
            ll_mdev_cando.setVisibility(View.GONE);
        } else {
            ll_mdev_cando.setVisibility(View.VISIBLE);
            if (!PassportHelper.isOpenEditPhone()) {
                tv_not_verify_modify_phone.setVisibility(View.GONE);
                divi_below_phone.setVisibility(View.GONE);
            }

            if (!PassportHelper.isOpenEditPwd()) {
                tv_not_verify_modify_pwd.setVisibility(View.GONE);
                divi_below_pwd.setVisibility(View.GONE);
            }

            if (!PassportHelper.isOpenAccountProtect()) {
                tv_manage_online_device.setVisibility(View.GONE);
                divi_below_device.setVisibility(View.GONE);
            }
        }
    }

    /* 获取主设备信息后按本机是主设备的页面展示 */
    private void getMdevice() {
        // Loads the current device info and stores it in MdeviceCache. If the page is still added,
        // it takes the area code from the info and the phone from the logged-in user, switches to
        // PAGE_ACTION_THISIS and draws the page again.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
            @Override
            public void onSuccess(MdeviceInfo mdeviceInfo) {
                if (mdeviceInfo == null) {
                    // A null result goes through the same failure path as a network error.
                    onFailed(null);
                } else {
                    MdeviceCache.get().setMdeviceInfo(mdeviceInfo);
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        areaCode = mdeviceInfo.area_code;
                        phoneNumber = PassportUtil.getUserPhone();
                        page_action_primary = PAGE_ACTION_THISIS;
                        initView();
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    // Mode 0 makes initView leave the views in the reset state already drawn for
                    // PAGE_ACTION_THISIS_J, with only the top-right menu set again.
                    page_action_primary = 0;
                    initView();
                }
            }
        });
    }
}
