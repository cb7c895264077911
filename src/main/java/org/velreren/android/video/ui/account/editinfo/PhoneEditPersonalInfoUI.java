/*
 * Drives a page where a logged-in user edits avatar, nickname, gender, birthday and signature. On
 * view creation it reads the baseline flag from the activity's transform data, wires the views,
 * then loads the profile through the passport module; refreshUI fills the fields and records their
 * texts as baselines. Each edit compares the field against its baseline and sets a modified flag,
 * and the activity's shared top-right save button is enabled exactly while at least one flag is
 * set. Saving validates the input, posts every field through PassportApi.updatePersonalInfo,
 * copies the saved values into the shared user info and then navigates away.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import java.util.Calendar;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import com.iqiyi.pui.base.PUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.RegisterSuccessDialog;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class PhoneEditPersonalInfoUI extends PUIPage implements OnClickListener, IEditInfoUI {
    private static final String TAG = "PhoneEditPersonalInfoUI";

    /**
     * Root view from onViewCreated; every findViewById here goes through it, so none of the view
     * helpers work before onViewCreated has run.
     */
    View includeView = null;

    /**
     * Owns the avatar and nickname views; this page is passed to it and receives its results
     * through the IEditInfoUI callbacks further down.
     */
    EditNameIconViewHolder viewHolder;

    /**
     * Created lazily on the first modifySex call and reused afterwards, so its listeners are
     * attached only once.
     */
    private SexModifyPopupMenu sexPopupMenu;

    /**
     * Captured once in initData; initDatePickerDialog falls back on this date when the birthday
     * text cannot be parsed.
     */
    private Calendar calendar;
    /**
     * Rebuilt by refreshBirthday, so the picker opens on whatever date tv_birth currently shows.
     */
    private DatePickerPopWindow datePickerPopWindow;

    private TextView tv_sex;
    TextView tv_birth;
    private EditText et_sign;
    private TextView tv_uid;
    InputMethodManager imm;

    /**
     * 记录昵称，性别，生日，签名是否有修改
     */
    boolean isModifyNickname;
    /**
     * Each flag is recomputed by comparing the current field with its baseline, and the save
     * button's enabled state follows the OR of all four flags.
     */
    boolean isModifySex;
    boolean isModifyBirthday;
    private boolean isModifySign;
    private LinearLayout signLayout;

    /**
     * Set after a save reply starting with P00181; from then on showSaveDialog leaves without
     * asking, even if the save button is still enabled.
     */
    private boolean mRemoteSwitchOff = false;

    /**
     * 是否显示基线页面
     */
    boolean isBaseLine;

    /**
     * Baselines captured in refreshUI after the fields are filled; while they are still null,
     * every comparison counts as unmodified.
     */
    private String mNickname;
    String mBirthday;
    private String mSex;
    private String mPersonalSign;

    /**
     * Values sent in the last save request; updateVipInfo copies them into the shared user info
     * after success. globalBirth holds the timestamp string and globalSex the sex code, not the
     * texts shown on screen.
     */
    private String globalNickname;
    private String globalBirth;
    private String globalSex;
    private String globalSign;
    /**
     * Last signature text that was accepted; the signature watcher restores it when the input
     * grows past 30 characters.
     */
    private String sSign;

    /**
     * 个人资料总体信息
     */
    UserInfo.LoginResponse personalInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_edit_personal_info;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a PhoneAccountActivity; any other host throws
        // ClassCastException here.
        mActivity = (PhoneAccountActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isBaseLine must be set before initData and requestPersonalInfo, because both branch on
        // it.
        Object data = mActivity.getTransformData();
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            isBaseLine = bundle.getBoolean("isBaseLine", false);
        }
        // The avatar and nickname views are assigned after construction and before initView is
        // called.
        viewHolder = new EditNameIconViewHolder(mActivity, this, this, includeView, savedInstanceState);
        viewHolder.iv_avatar = (PDraweeView) view.findViewById(R.id.iv_avatar);
        viewHolder.et_nickname = (EditText) view.findViewById(R.id.et_nickname);
        viewHolder.initView();
        // findViews must come before setOnClickListener, since editSign uses et_sign. initData
        // creates calendar, which the birthday fallback in refreshBirthday needs once the profile
        // arrives.
        findViews();
        setOnClickListener();
        initData();
        requestPersonalInfo();
        // Pan mode keeps the focused field visible by shifting the window instead of resizing the
        // layout.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        configUI();
        PViewConfig.apply(mActivity);
    }

    /**
     * Hides each row together with its divider when the UI config disables editing that field.
     */
    private void configUI() {
        if (!Passport.uiconfig().isShowEditAvatar()) {
            includeView.findViewById(R.id.avatar_layout).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_avatar).setVisibility(View.GONE);
        }
        if (!Passport.uiconfig().isShowEditNickName()) {
            includeView.findViewById(R.id.nickname_layout).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_nickname).setVisibility(View.GONE);
        }
        if (!Passport.uiconfig().isShowEditGender()) {
            includeView.findViewById(R.id.sex_layout).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_gender).setVisibility(View.GONE);
        }
        if (!Passport.uiconfig().isShowEditBirthday()) {
            includeView.findViewById(R.id.birth_layout).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_birthday).setVisibility(View.GONE);
        }
        if (!Passport.uiconfig().isShowEditSign()) {
            includeView.findViewById(R.id.sign_layout).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_sign).setVisibility(View.GONE);
        }
    }

    private void findViews() {
        tv_sex = (TextView) includeView.findViewById(R.id.tv_sex);
        tv_birth = (TextView) includeView.findViewById(R.id.tv_birth);
        et_sign = (EditText) includeView.findViewById(R.id.et_sign);
        tv_uid = (TextView) includeView.findViewById(R.id.tv_uid);
        signLayout = (LinearLayout) includeView.findViewById(R.id.sign_layout);
        tv_uid.setText(String.format(getString(R.string.psdk_edit_info_uid), PassportUtil.getUserId()));
        initTopRightButton();
    }

    /**
     * Re-applies this page's setup of the activity's shared title button: it clears icons, sets
     * the text, enables the button from the four flags and installs the save handler. It runs from
     * findViews and again whenever the page is shown after being hidden.
     */
    private void initTopRightButton() {
        PhoneAccountActivity activity = (PhoneAccountActivity) mActivity;
        activity.getTopRightButton().setVisibility(View.VISIBLE);
        activity.getTopRightButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isModifyNickname && !isModifySex && !isModifyBirthday && !isModifySign)
            activity.getTopRightButton().setEnabled(false);
        else
            activity.getTopRightButton().setEnabled(true);

        activity.getTopRightButton().setText("保存");
        activity.getTopRightButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Outside the mainland, or in Taiwan mode, saving goes straight to the server.
                // Otherwise a nickname change first passes the verification check in
                // requestModifyPersonalInfo.
                if (!Passport.client().isMainlandIP() || Passport.client().isTaiwanMode()) {
                    updatePersonalInfo();
                } else {
                    if (isModifyNickname) {
                        requestModifyPersonalInfo(true);
                    } else
                        updatePersonalInfo();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initTopRightButton();
        }
    }

    /**
     * Registers the signature watcher and the row click handlers. It always returns false.
     */
    public boolean setOnClickListener() {
        editSign();
        setOnClickListening(R.id.avatar_layout);
        setOnClickListening(R.id.sex_layout);
        setOnClickListening(R.id.birth_layout);
        setOnClickListening(R.id.phoneTitleBack);
        setOnClickListening(R.id.phoneEmptyLayout);
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewHolder.onSaveInstanceState(outState);
    }

    /**
     * Ids that are not found under includeView are skipped silently, so a missing row does not
     * cause a crash.
     */
    private void setOnClickListening(int id) {
        if (includeView != null && includeView.findViewById(id) != null) {
            includeView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * In the baseline flow the signature row is hidden and a registration-success dialog is shown.
     * Both flows report a page view under the page name from getRpage.
     */
    private void initData() {
        calendar = Calendar.getInstance();
        if (isBaseLine) {
            signLayout.setVisibility(View.GONE);
            new RegisterSuccessDialog(mActivity).show();
            PassportPingback.show(getRpage());
        } else {
            PassportPingback.show4Paopao(getRpage());
        }
    }

    @Override
    public void onClick(final View v) {
        // Handles clicks from both the page rows and the gender popup buttons, because modifySex
        // registers this page as their listener.
        int temp_id = v.getId();
        if (temp_id == R.id.avatar_layout) {//点击了头像
            hideSoftInput();
            if (isBaseLine)
                PassportPingback.click("psprt_icon", getRpage());
            if (!Passport.client().isMainlandIP() || Passport.client().isTaiwanMode()) {
                viewHolder.onClickAvatar();
            } else {
                requestModifyPersonalInfo(false);
            }
        } else if (temp_id == R.id.sex_layout) {//点击了性别
            if (isBaseLine)
                PassportPingback.click("register_profile_xzxb", "register_profile");
            hideSoftInput();
            modifySex();
        } else if (temp_id == R.id.birth_layout) {//点击了生日
            if (isBaseLine)
                PassportPingback.click("register_profile_xzsr", "register_profile");
            hideSoftInput();
            refreshBirthday();
            datePickerPopWindow.showAtLocation(includeView, Gravity.CENTER, 0, 0);
        } else if (temp_id == R.id.phoneTitleBack) {//点击了回退
            hideSoftInput();
            showSaveDialog();
        } else if (temp_id == R.id.tv_cancel) {
            if (sexPopupMenu != null) {
                sexPopupMenu.dismiss();
                if (isBaseLine) {
                    tv_sex.setText(R.string.psdk_please_choice);
                    isModifySex = false;
                    freezeSaveButton();
                }
            }
        } else if (temp_id == R.id.tv_sexy_ok) {
            RadioButton woman = sexPopupMenu.getGirlButton();
            // Only the girl button is read, so a popup with neither button checked counts as male
            // (1).
            int sex_id = woman.isChecked() ? 0 : 1;
            showSex(sex_id);
        } else if (temp_id == R.id.phoneEmptyLayout) { //重新载入个人资料界面
            requestPersonalInfo();
        } else if (temp_id == R.id.et_nickname && isBaseLine) {
            PassportPingback.click("psprt_nkname", getRpage());
        }
    }

    /**
     * 显示性别
     *
     * @param sex_id 1 表示男，0 表示女
     */
    private void showSex(int sex_id) {
        // Maps 1 to "男" and 0 to "女"; onClick only passes those two values. Example: with a
        // baseline of "女", choosing male sets "男", which differs from the baseline, so isModifySex
        // becomes true and the save button is enabled.
        String sex = null;
        switch (sex_id) {
            case 0:
                sex = "女";
                break;
            case 1:
                sex = "男";
                break;
            default:
                sex = getResources().getString(R.string.psdk_please_choice);
                break;
        }
        tv_sex.setText(sex);
        if (sexPopupMenu != null) {
            sexPopupMenu.dismiss();
        }
        // Choosing the same gender as the baseline clears the flag again. The flag also stays
        // false while mSex is null because the profile has not loaded yet.
        if (mSex != null && !mSex.equals(sex)) {
            isModifySex = true;
            unfreezeSaveButton();
        } else {
            isModifySex = false;
            freezeSaveButton();
        }
    }

    private void editSign() {
        et_sign.addTextChangedListener(new PersonalSignChangeLister());
        // Puts the cursor at the end of any existing signature text.
        et_sign.setSelection(et_sign.getText().length());
    }

    // 修改 昵称时需 实名/手机 验证，故此处需要重新查询
    final void requestModifyPersonalInfo(final boolean modifyNickname) {
        // A cached verification state of 1 proceeds at once, without a network call. Any other
        // state triggers a fresh query, and the action runs only if the refreshed state is 1.
        if (PassportUtil.getVerificationState() == 1) {
            if (modifyNickname)
                updatePersonalInfo();
            else
                viewHolder.onClickAvatar();
        } else {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            LoginManager.getInstance().queryVerificationState(new RequestCallback() {
                @Override
                public void onSuccess() {
                    // Each callback checks isAdded, because the page may have been detached before
                    // the query returns.
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        int verificationState = PassportUtil.getVerificationState();
                        if (verificationState == 1) {
                            if (modifyNickname) {
                                updatePersonalInfo();
                            } else {
                                viewHolder.onClickAvatar();
                            }
                        } else if (verificationState == 0) {
                            ConfirmDialog.showdialogWhenVerifyPhone(mActivity,
                                    getString(R.string.psdk_verification_phone_entrance_title),
                                    getString(R.string.psdk_verify_phone_by_law),
                                    getString(R.string.psdk_phone_my_account_cancel),
                                    getString(R.string.psdk_please_verify_phone),
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The LoginFlow flags are set before the verification page
                                    // opens so that page starts with them in place.
                                    LoginFlow.get().setFromPassport(true, 2);
                                    LoginFlow.get().setThirdpartyLogin(false);
                                    LoginFlow.get().setPwdLogin(false);
                                    mActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
                                }
                            }, true);
                        }
                    }
                }

                @Override
                public void onFailed(String code, String msg) {
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        PassportPingback.append(getRpage(), code);
                        // Code A00101 gets a fixed dialog; every other failure code shows the
                        // server message as a toast.
                        if ("A00101".equals(code)) {
                            ConfirmDialog.showdialogWhenVerifyPhone(mActivity,
                                    getString(R.string.psdk_frequent_operation_tip), getString(R.string.psdk_frequent_operation_try_later),
                                    getString(R.string.psdk_btn_OK), null, null, false);
                        } else {
                            Passport.basecore().toast(mActivity, msg);
                        }
                    }
                }

                @Override
                public void onNetworkError() {
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        PassportPingback.click("psprt_timeout", getRpage());
                        Passport.basecore().toast(mActivity, getString(R.string.psdk_net_err));
                    }
                }
            });
        }

    }

    /**
     * Returns silently when there is no login response. After validation it sends the current UI
     * values, plus the untouched fields from personalInfo as they were loaded, in a single
     * request.
     */
    final void updatePersonalInfo() {
        UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        if (userInfo.getLoginResponse() == null) {
            return;
        }
        if (checkInfoValid()) {
            if (isModifyNickname && isBaseLine)
                PassportPingback.click("psprt_nkname_ok", getRpage());
            mActivity.showLoadingBar(getString(R.string.psdk_tips_saving), false, true);
            // The nickname is sent as empty unless it changed. globalNickname always takes the
            // current text, so updateVipInfo writes back whatever the field holds.
            String nickname = isModifyNickname ? viewHolder.et_nickname.getText().toString() : "";
            globalNickname = viewHolder.et_nickname.getText().toString();
            String name = personalInfo.real_name;
            String sex = EditInfoUtils.getSexCode(tv_sex.getText().toString());
            globalSex = sex;
            // The displayed birthday text is converted to a timestamp before sending.
            String birth = String.valueOf(EditInfoUtils.convertDateToTimestamp(tv_birth.getText().toString()));
            globalBirth = birth;
            String province = personalInfo.province;
            String city = personalInfo.city;
            String profeesion = personalInfo.work;
            String edu = personalInfo.edu;
            String industry = personalInfo.industry;
            String sign = et_sign.getText().toString();
            globalSign = sign;
            String mail = personalInfo.email;

            // An empty signature is sent as a single space.
            PassportApi.updatePersonalInfo(nickname, name, sex, birth, province, city, profeesion, edu, industry, "".equals(sign) ? " " : sign, mail, new ICallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (isAdded()) {
                        // Only the exact reply "success" counts as saved. Navigation waits until
                        // the loading-bar listener reports canjump with state 2.
                        if (!TextUtils.isEmpty(data) && data.equals("success")) {

                            mActivity.dismissLoadingBar(true, "保存成功", new ProgressLoadingDrawable.LoadListener() {
                                @Override
                                public void onLoad(int progress, int state, boolean canjump) {
                                    if (canjump && state == 2) {
                                        if (isBaseLine) {
                                            jumpToUnderLoginUI();
                                        } else {
                                            jumpToPreviousUI(1);
                                        }
                                    }
                                }

                            });
                            // Clears the stored need flags for each changed field. The signature
                            // has no such flag.
                            if (isModifyNickname) {
                                PassportSpUtils.setNeedNickname(false);
                            }
                            if (isModifySex) {
                                PassportSpUtils.setNeedGender(false);
                            }
                            if (isModifyBirthday) {
                                PassportSpUtils.setNeedBirth(false);
                            }
                            updateVipInfo();
                        } else if (data != null && data.startsWith("P00181")) {
                            // Shows the text after the first '#'. If there is no '#', indexOf
                            // returns -1 and substring(0) shows the whole reply.
                            int index = data.indexOf("#");
                            mActivity.dismissLoadingBar();
                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, data.substring(index + 1), null);
                            setRemoteSwitchOff(true);
                        } else {
                            // Any other reply text is shown as the failure message.
                            mActivity.dismissLoadingBar(false, data, null);
                        }
                    }
                }

                @Override
                public void onFailed(Object object) {
                    if (isAdded()) {
                        PassportPingback.click("psprt_timeout", getRpage());
                        String hint = getString(R.string.psdk_tips_network_fail_and_try);
                        mActivity.dismissLoadingBar(false, hint, null);
                    }
                }
            });
        }
    }

    /**
     * Fetches the shared user info, overwrites five fields with the values just saved, and sends
     * it back. The icon comes from personalInfo, which onUploadSuccess may have updated.
     */
    final void updateVipInfo() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        UserInfo userInfo = passportModule.getDataFromModule(PassportExBean.obtain(302));
        if (userInfo != null && userInfo.getLoginResponse() != null) {
            userInfo.getLoginResponse().uname = globalNickname;
            userInfo.getLoginResponse().self_intro = globalSign;
            userInfo.getLoginResponse().birthday = globalBirth;
            userInfo.getLoginResponse().gender = globalSex;
            userInfo.getLoginResponse().icon = personalInfo.icon;
            PassportExBean passportExBean = PassportExBean.obtain(300);
            passportExBean.userInfo = userInfo;
            passportModule.sendDataToModule(passportExBean);
        }
    }

    /**
     * A result of 0 sets RESULT_CANCELED and 1 sets RESULT_OK; any other value finishes without
     * setting a result. A login action of 0 opens the under-login page instead of finishing.
     */
    final void jumpToPreviousUI(int result) {
        if (isAdded()) {
            if (isBaseLine) {
                jumpToUnderLoginUI();
            } else {
                if (LoginFlow.get().getLoginAction() == 0) {
                    mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
                } else {
                    if(result == 0){
                        mActivity.setResult(Activity.RESULT_CANCELED);
                    }else if(result == 1){
                        mActivity.setResult(Activity.RESULT_OK);
                    }
                    mActivity.finish();
                }
            }
        }
    }

    /**
     * Replaces the current page with the under-login page when the login action is 0; otherwise it
     * finishes the activity.
     */
    final void jumpToUnderLoginUI() {
        if (isAdded()) {
            if (LoginFlow.get().getLoginAction() == 0) {
                mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
            } else {
                mActivity.finish();
            }
        }
    }

    /**
     * The loading bar stays up until refreshUI or onFail dismisses it. On failure the empty layout
     * is shown, and tapping it calls this method again.
     */
    private void requestPersonalInfo() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_phone_loading_data_waiting));
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(204), new Callback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse data) {
                personalInfo = data;
                if (personalInfo != null)
                    refreshUI(personalInfo);
            }

            @Override
            public void onFail(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    showOrHideNetWorkFailView(true);
                }
            }
        });
    }

    /**
     * Swaps between the retry layout and the edit form; exactly one of the two is visible.
     */
    final void showOrHideNetWorkFailView(boolean show) {
        if (show) {
            includeView.findViewById(R.id.phoneEmptyLayout).setVisibility(View.VISIBLE);
            includeView.findViewById(R.id.sv_edit_info).setVisibility(View.GONE);
        } else {
            includeView.findViewById(R.id.phoneEmptyLayout).setVisibility(View.GONE);
            includeView.findViewById(R.id.sv_edit_info).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新用户信息
     */
    final void refreshUI(UserInfo.LoginResponse data) {
        // Any exception in the body is logged and the remaining steps are skipped, so the
        // baselines may stay unset.
        try {
            showOrHideNetWorkFailView(false);
            mActivity.dismissLoadingBar();
            if (data != null) {
                viewHolder.setLoginBitmap(data.icon);
                viewHolder.et_nickname.setText(data.uname);

                // In the baseline flow, gender and birthday are not filled in, so their baselines
                // record the layout's initial texts.
                if (!isBaseLine) {
                    tv_sex.setText(EditInfoUtils.getSex(data.gender));
                    tv_birth.setText(EditInfoUtils.formatBirthday(data.birthday));
                }
                String sign = data.self_intro;
                // Example: a 35-character signature keeps only its first 30 characters, which
                // matches the limit the signature watcher enforces.
                if (sign.length() > 30)
                    sign = sign.substring(0, 30);
                // This setText fires the signature watcher before mPersonalSign is updated; on the
                // first load mPersonalSign is still null, so the flag stays false.
                et_sign.setText(sign);
                sSign = sign;
                mNickname = data.uname;

                //编辑个人界面时，保存当前的性别，生日，个性签名，在返回时判断是否有修改过并保存
                mSex = tv_sex.getText().toString();
                mBirthday = tv_birth.getText().toString();
                mPersonalSign = et_sign.getText().toString();
                // 同步数据到全局
                UserInfo mUserInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(302));
                // Icon, name and phone are written into the shared login response, which is then
                // set as the current user.
                mUserInfo.getLoginResponse().icon = data.icon;
                mUserInfo.getLoginResponse().uname = data.uname;
                mUserInfo.getLoginResponse().phone = data.phone;
                UserInfo.LoginResponse loginResponse = mUserInfo.getLoginResponse();
                loginResponse.uname = data.uname;
                loginResponse.icon = data.icon;
                loginResponse.phone = data.phone;
                mUserInfo.setLoginResponse(loginResponse);
                Passport.setCurrentUser(mUserInfo);
                // 同步数据到全局结束
                refreshBirthday();
            }

        } catch (Exception e) {
            PassportLog.d(TAG, e.toString());
        }
    }

    /**
     * Expects "year-month-day". Example: "1990-05-07" opens the picker at 1990, month index 4, day
     * 7. Empty text, a wrong part count or a non-number part falls back to the date in calendar.
     */
    final void refreshBirthday() {
        String birthdayStr = tv_birth.getText().toString();
        if (!TextUtils.isEmpty(birthdayStr)) {
            String[] valueStr;
            try {
                valueStr = birthdayStr.split("-");
                if (valueStr != null && valueStr.length == 3) {
                    //利用年月日来初始化DatePicker
                    int year = Integer.parseInt(valueStr[0]);
                    int month = Integer.parseInt(valueStr[1]);
                    int day = Integer.parseInt(valueStr[2]);
                    //显示当前的日期
                    datePickerPopWindow = new DatePickerPopWindow(mActivity, dateListener, year, month - 1, day);
                } else {
                    initDatePickerDialog();
                }
            } catch (Exception e) {
                initDatePickerDialog();
            }
        } else {
            initDatePickerDialog();
        }
    }

    private void initDatePickerDialog() {
        // The Calendar month is already 0-based, so it needs no adjustment, unlike the parsed
        // month above.
        datePickerPopWindow = new DatePickerPopWindow(mActivity, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }


    // 生日
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int year, int month,
                              int day) {
            // Rejects any future date by comparing year, then the 0-based month, then the day with
            // today, and shows a toast for whichever part is ahead.
            Calendar c = Calendar.getInstance();
            if (year > c.get(Calendar.YEAR)) {
                Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_year_cant_set_future));
                return;
            } else {
                if (year == c.get(Calendar.YEAR)) {
                    if (month > c.get(Calendar.MONTH)) {
                        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_month_cant_set_future));
                        return;
                    } else if (month == c.get(Calendar.MONTH)) {
                        if (day > c.get(Calendar.DAY_OF_MONTH)) {
                            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_day_cant_set_future));
                            return;
                        }
                    }
                }
            }
            String value = "";
            // Pads the month but not the day. Example: year 1995, month 2, day 7 becomes
            // "1995-03-7".
            if (month < 9) {
                value = year + "-" + "0" + (month + 1) + "-" + day;
            } else {
                value = year + "-" + (month + 1) + "-" + day;
            }
            tv_birth.setText(value);
            // Rebuilds the picker so that it reopens on the date just chosen.
            refreshBirthday();
            // The modified flag comes from an exact string comparison with the birthday text
            // recorded in refreshUI.
            if (mBirthday != null && !mBirthday.equals(value)) {
                isModifyBirthday = true;
                unfreezeSaveButton();
            } else {
                isModifyBirthday = false;
                freezeSaveButton();
            }
        }
    };

    /**
     * 修改性别
     */
    private void modifySex() {
        // On first use, the popup's buttons are routed to this page's onClick.
        if (sexPopupMenu == null) {
            sexPopupMenu = new SexModifyPopupMenu(mActivity);
            // 设置弹出菜单按钮的监听事件
            sexPopupMenu.getBoyButton().setOnClickListener(this);
            sexPopupMenu.getGirlButton().setOnClickListener(this);
            sexPopupMenu.getTv_cancel().setOnClickListener(this);
            sexPopupMenu.getTv_sexy_ok().setOnClickListener(this);
        }
        // 设置性别默认值
        String sex = tv_sex.getText().toString();
        // "男" preselects the boy button. Any other non-empty text, including the prompt,
        // preselects the girl button. Empty text leaves the radio state as it was.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("男")) {
                // 默认是女,默认选中男
                sexPopupMenu.getBoyButton().setChecked(true);
            } else {
                // 默认是女,默认选中女
                sexPopupMenu.getGirlButton().setChecked(true);
            }
        }
        sexPopupMenu.showAtLocation(includeView, Gravity.CENTER, 0, 0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard immediately, not through a posted task, because the view is being
        // torn down.
        imm.hideSoftInputFromWindow(includeView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        viewHolder.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the avatar popup, the gender popup or the date picker first, in that order,
        // and only with none of them open does it go to the save dialog. The back key is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != viewHolder && null != viewHolder.popWindow && viewHolder.popWindow.isShowing()) {
                viewHolder.popWindow.dismiss();
            } else if (null != sexPopupMenu && sexPopupMenu.isShowing()) {
                sexPopupMenu.dismiss();
            } else if (null != datePickerPopWindow && datePickerPopWindow.isShowing()) {
                datePickerPopWindow.dismiss();
            } else {
                showSaveDialog();
            }
            return true;
        }
        return false;
    }

    final void hideSoftInput() {
        // Posted so the keyboard is hidden after pending view work; it does nothing unless the
        // input method is active.
        includeView.post(new Runnable() {
            @Override
            public void run() {
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(includeView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    final void setRemoteSwitchOff(boolean status) {
        mRemoteSwitchOff = status;
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_upload_avator_going));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    public void unfreezeSaveButton() {
        PhoneAccountActivity activity = (PhoneAccountActivity) mActivity;
        if (isModifyNickname || isModifySex || isModifyBirthday || isModifySign)
            activity.getTopRightButton().setEnabled(true);
    }

    @Override
    public void onResultNotOK() {
        if (isBaseLine)
            PassportPingback.click("psprt_icon_cncl", getRpage());
    }

    @Override
    public void onUploadSuccess(String url) {
        if (isBaseLine)
            PassportPingback.click("psprt_icon_ok", getRpage());
        if (personalInfo != null) {
            personalInfo.icon = url;
        }
        PassportSpUtils.setNeedIcon(false);
    }

    @Override
    public void onTextChanged(String s) {
        if (mNickname != null && !mNickname.equals(s) && EditInfoUtils.validName(s)) { // 昵称有变化并且合法
            isModifyNickname = true;
            unfreezeSaveButton();
        } else {
            isModifyNickname = false;
            freezeSaveButton();
        }
    }

    /**
     * Disables the button only when no field is modified.
     */
    final void freezeSaveButton() {
        PhoneAccountActivity activity = (PhoneAccountActivity) mActivity;
        if (!isModifyNickname && !isModifySex && !isModifyBirthday && !isModifySign) {
            activity.getTopRightButton().setEnabled(false);
        }
    }

    /**
     * 修改个人资料时弹出保存退出对话框
     */
    private void showSaveDialog() {
        // Leaves at once when the button is missing or disabled, or after a P00181 reply.
        // Otherwise the dialog either discards the changes or saves them through the same path as
        // the save button.
        if (isAdded()) {
            PhoneAccountActivity activity = (PhoneAccountActivity) mActivity;
            //如果没有修改个人资料，直接返回前一个界面
            if (null == activity.getTopRightButton() || !activity.getTopRightButton().isEnabled() || mRemoteSwitchOff) {
                jumpToPreviousUI(0);
            } else {
                ConfirmDialog.show(mActivity, getString(R.string.psdk_phone_my_account_is_save),
                        getString(R.string.psdk_phone_my_account_not_save),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isModifyNickname && isBaseLine)
                                    PassportPingback.click("psprt_nkname_cncl", getRpage());
                                jumpToPreviousUI(0);
                            }
                        }, getString(R.string.psdk_phone_my_account_save),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!Passport.client().isMainlandIP() || Passport.client().isTaiwanMode()) {
                                    updatePersonalInfo();
                                } else if (isModifyNickname)
                                    requestModifyPersonalInfo(true);
                                else
                                    updatePersonalInfo();
                            }
                        });
            }
        }
    }

    /*
     * 对签名和昵称进行校验
     */
    private boolean checkInfoValid() {
        // 1.昵称合法性检查 4～30个字符
        int length = viewHolder.et_nickname.getText().toString().length();
        // Length is counted in Java chars, so 4 to 30 characters pass.
        if (length < 4 || length > 30) {
            PassportPingback.click("psprt_nichengbixushisidaosanshiweizifu", getRpage());
            Passport.basecore().toast(mActivity, "昵称不合法，昵称必须是4~30位字符");
            return false;
        }
        // The signature is rejected if it contains CRLF, LF or a tab.
        String signString = et_sign.getText().toString();
        // 2.个性签名是否含有换行符
        if (signString.contains("\r\n")) {
            PassportLog.d(TAG, "contains r");
            Passport.basecore().toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getRpage());
            return false;
        } else if (signString.contains("\n")) {
            PassportLog.d(TAG, "contains n");
            Passport.basecore().toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getRpage());
            return false;
        } else if (signString.contains("\t")) {
            PassportLog.d(TAG, "contains t");
            Passport.basecore().toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getRpage());
            return false;
        } else if (signString.contains("\\s")) {
            PassportLog.d(TAG, "contains s");
            Passport.basecore().toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getRpage());
            return false;
        }
        PassportLog.d(TAG, "contains null");
        return true;
    }

    final String getRpage() {
        // Page name used for all pingback reports; it differs between the baseline flow and the
        // normal edit flow.
        return isBaseLine ? "set_pwd" : "personaldata_modify";
    }

    /**
     * Only onTextChanged acts. Input longer than 30 characters is rolled back to sSign; that
     * setText re-enters this watcher with the old text, which then recomputes isModifySign.
     */
    class PersonalSignChangeLister implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Example: a paste that makes 31 characters restores the previous text and puts the
            // cursor at its end.
            String string = et_sign.getText().toString();
            //如果字符串太长，提示最多只能30个字符并恢复上次的内容
            if (string.length() > 30) {
                Passport.basecore().toast(mActivity, "个性签名字符不能超过30");
                et_sign.setText(sSign);
                et_sign.setSelection(sSign.length());
            } else {
                //判断个性签名是否修改
                if (mPersonalSign != null && !mPersonalSign.equals(string)) {
                    isModifySign = true;
                    unfreezeSaveButton();
                } else {
                    isModifySign = false;
                    freezeSaveButton();
                }
                sSign = string;
            }
        }

    }
}
