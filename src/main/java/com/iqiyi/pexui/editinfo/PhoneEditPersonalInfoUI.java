/*
 * Drives a profile editing page that shows avatar, nickname, self-intro, gender, birthday and
 * location rows, opens a popup, picker or sub-page for each, and shows a fill-in progress bar.
 * onViewCreated wires things in a fixed order: an EditInfoPresenter that handles avatar choosing,
 * then view lookups, click listeners, page data and an asynchronous user-info load through the
 * passport module. Gender, birthday and location edits are sent through updatePersonalInfo, and
 * several update paths end in refreshProgress, which recounts filled fields through
 * UserInfoChecker. Helper listener and callback classes are built with this page as argument and
 * reach back into its package-visible methods. The back key is swallowed while a popup is open
 * and, when the vip mission is enabled, becomes a prompt to finish the profile.
 */
package com.iqiyi.pexui.editinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.ThirdPartyImporter;
import com.iqiyi.passportsdk.bean.CityData;
import com.iqiyi.passportsdk.bean.ProvinceData;
import com.iqiyi.passportsdk.http.callback.RequestCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.LoginStateChecker;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.psdk.base.PassportBase;
import com.iqiyi.psdk.base.utils.UserInfoChecker;
import com.iqiyi.psdk.res.R;
import com.iqiyi.pui.base.PUIPage;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.dialog.RegisterSuccessDialog;
import com.iqiyi.pui.login.ThirdLoginUtils;
import com.iqiyi.pui.util.ActivityUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.router.ActivityRouter;

import psdk.view.PDV;
import psdk.v.PTV;

/**
 * Page for editing the user's profile information.
 */
public class PhoneEditPersonalInfoUI extends PUIPage implements View.OnClickListener, BirthdayPickerDialog.Callback, EditInfoCallback, PositionPickerDialog.Callback {
    /**
     * The inflated page layout. Every view lookup below goes through it, so it must be set before
     * initViews and the other setup steps run.
     */
    View rootView = null;
    TextView genderView;
    TextView birthdayView;
    private TextView nicknameView;
    private TextView introView;
    private TextView positionView;
    private PDV avatarView;
    PDV avatarPendantView;
    private SeekBar progressBar;
    private PTV progressText;
    /**
     * Only updated by onIconSelected, and only when it is non-null there.
     */
    UserInfo.LoginResponse cachedLoginResponse;
    InputMethodManager inputMethodManager;
    PDV vipBadgeView;
    private View setPwdLayout;
    View headerView;
    private BirthdayPickerDialog birthdayPicker;
    PositionPickerDialog positionPicker;
    EditInfoPresenter presenter;
    private Calendar calendar;
    private GenderPopupWindow genderPopup;
    private UserTracker tracker;
    private String lastUname;
    /**
     * True when the page is opened with the "isBaseLine" flag in its transform data. This switches
     * pingback tags, hides the self-intro row and skips filling the gender and birthday rows from
     * the loaded data.
     */
    private boolean isBaseLine;
    /**
     * Set once in onViewCreated and cleared at the end of every refreshProgress, so it is true
     * only during the first progress refresh after the page is created.
     */
    private boolean isProgressDirty;
    /**
     * Copied from shared preferences in initPageData. It gates the mission state query and the
     * back-key handling in onKeyDown.
     */
    private boolean isVipMissionEnabled;
    // When set, the back key skips the vip mission dialog
    boolean isCompletionBlocked;

    // Pingback values of the profile items: "0" when the item is empty, "1" otherwise.
    private String signature;
    private String gender;
    private String birthday;
    private String position;
    String icon;
    private String nickname;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_phone_edit_personal_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks editing as active on the login manager. onDestroyView clears the flag again.
        LoginManager.getInstance().setEditingPersonalInfo(true);

        setProgressDirty(true);

        rootView = view;

        inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        Object transformData = mActivity.getTransformData();
        if (transformData instanceof Bundle) {
            // Keeps the default false when the transform data is absent or is not a Bundle.
            isBaseLine = ((Bundle) transformData).getBoolean("isBaseLine", false);
        }

        // The presenter has to exist before avatarView is handed to it and init is called, and
        // before onSaveInstanceState or onActivityResult can forward to it.
        presenter = new EditInfoPresenter(mActivity, this, this, rootView, savedInstanceState);

        vipBadgeView = (PDV) rootView.findViewById(R.id.psdk_account_vip_tag);
        vipBadgeView.setVisibility(PassportSpUtils.isVipTagVisible() ? View.VISIBLE : View.GONE);

        avatarView = (PDV) rootView.findViewById(R.id.img_headicon);
        // Assigned before presenter.init so the presenter already has the avatar view while it
        // initialises.
        presenter.avatarView = avatarView;
        presenter.init();

        initViews();
        bindClickListeners();
        // Must run after initViews, because the baseline branch hides setPwdLayout, which
        // initViews looks up.
        initPageData();
        // Shows a loading bar and starts the asynchronous user-info request; the reload layout
        // click calls this again.
        loadPassportModuleData();

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        hideUnavailableItems();

        ActivityUtil.setupWindow(mActivity);
        initTracker();
    }

    private void initTracker() {
        tracker = new ProfileUserTracker(this);
    }

    /**
     * Each row the UI config marks as not editable is hidden together with its trailing arrow.
     * Rows not listed here stay visible.
     */
    private void hideUnavailableItems() {
        if (!PassportConfig.getUiConfig().isAvatarEditable()) {
            rootView.findViewById(R.id.rl_avatar).setVisibility(View.GONE);
            rootView.findViewById(R.id.img_rightmore).setVisibility(View.GONE);
        }
        if (!PassportConfig.getUiConfig().isNicknameEditable()) {
            rootView.findViewById(R.id.tv_nickname).setVisibility(View.GONE);
            rootView.findViewById(R.id.iv_rightmore_nickname).setVisibility(View.GONE);
        }
        if (!PassportConfig.getUiConfig().isGenderEditable()) {
            rootView.findViewById(R.id.rl_gender).setVisibility(View.GONE);
            rootView.findViewById(R.id.iv_rightmore_gender).setVisibility(View.GONE);
        }
        if (!PassportConfig.getUiConfig().isBirthdayEditable()) {
            rootView.findViewById(R.id.rl_birthday).setVisibility(View.GONE);
            rootView.findViewById(R.id.iv_rightmore_birthday).setVisibility(View.GONE);
        }
        if (!PassportConfig.getUiConfig().isSelfIntroEditable()) {
            // The self-intro setting hides llyt_set_password, which is the row that opens the
            // self-intro editing page in onClick.
            rootView.findViewById(R.id.llyt_set_password).setVisibility(View.GONE);
            rootView.findViewById(R.id.iv_rightmore_set_password).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a PhoneAccountActivity; any other context makes this cast
        // throw a ClassCastException.
        mActivity = (PhoneAccountActivity) context;
    }

    private void initViews() {
        headerView = rootView.findViewById(R.id.ll_top_header_headicon);
        nicknameView = (TextView) rootView.findViewById(R.id.nickname_info);
        introView = (TextView) rootView.findViewById(R.id.self_intro_info);
        genderView = (TextView) rootView.findViewById(R.id.gender_info);
        birthdayView = (TextView) rootView.findViewById(R.id.birthday_info);
        positionView = (TextView) rootView.findViewById(R.id.position_info);
        avatarPendantView = (PDV) rootView.findViewById(R.id.uper_icon);
        progressBar = (SeekBar) rootView.findViewById(R.id.pb_bar);
        progressText = (PTV) rootView.findViewById(R.id.tv_bar);
        TextView bindInfoTextView = (TextView) rootView.findViewById(R.id.psdk_reg_bind_info_tv);
        setPwdLayout = rootView.findViewById(R.id.llyt_set_password);
        // Fills the bind-info format string with the user's phone number.
        bindInfoTextView.setText(String.format(getString(R.string.psdk_reg_bind_phone), AccountInfo.getUserPhone()));

        LinearLayout wechatImportLayout = (LinearLayout) rootView.findViewById(R.id.psdk_llyt_wechat);
        // The listener is attached even when the row is then hidden, so a visible row always
        // responds to clicks.
        applyRoundBorder(wechatImportLayout);
        wechatImportLayout.setOnClickListener(this);
        if (!ThirdLoginUtils.isWxLoginEnabled(mActivity)) {
            wechatImportLayout.setVisibility(View.GONE);
        }

        LinearLayout qqImportLayout = (LinearLayout) rootView.findViewById(R.id.psdk_llyt_qq);
        applyRoundBorder(qqImportLayout);
        qqImportLayout.setOnClickListener(this);
        if (!ThirdLoginUtils.isQqLoginEnabled(mActivity)) {
            qqImportLayout.setVisibility(View.GONE);
        }

        setupBackButton();
    }

    private void loadVipMissionState() {
        isVipMissionEnabled = PassportSpUtils.isVipMissionEnabled();
    }

    /**
     * Gives the import rows a rounded outline with a 1 px stroke and a 22 dp corner radius.
     * setBackground exists only from API 16, so older devices fall back to setBackgroundDrawable.
     */
    private void applyRoundBorder(View view) {
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(1, StringUtils.parseColor("#E5E5E5"));
        bg.setCornerRadius(StringUtils.dip2px(22.0F));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(bg);
        } else {
            view.setBackgroundDrawable(bg);
        }
    }

    /**
     * Called from initViews and again each time the page becomes visible, so the shared back
     * button of the host activity points at this page after another page has used it.
     */
    private void setupBackButton() {
        TextView leftBackBtn = ((PhoneAccountActivity) this.mActivity).getTopLeftBackBtn();
        leftBackBtn.setVisibility(View.VISIBLE);
        leftBackBtn.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);

        // z is false when the page becomes visible again, for example after the nickname or
        // self-intro sub-page closes. The rows are then reloaded from the stored login response so
        // that edits made there show up.
        if (!z && this.isAdded()) {
            setupBackButton();
            UserInfo.LoginResponse loginResponse = PassportBase.getUserInfo().getLoginResponse();
            if (presenter != null) {
                presenter.setAvatar(loginResponse.icon);
            }
            // A nickname that is still under review is not written over the text already shown.
            if (!PassportSpUtils.isNicknameInReview()) {
                nicknameView.setText(loginResponse.uname);
            }
            introView.setText(loginResponse.self_intro);
            if (TextUtils.isEmpty(loginResponse.self_intro)) {
                // The flag is only ever set to true here; a non-empty intro does not clear it.
                PassportSpUtils.setSelfIntroEmpty(true);
            }
            refreshProgress();
        }
    }

    /**
     * Fills the nickname and self-intro rows from the cached user info at once, before the
     * asynchronous load in loadPassportModuleData replaces them.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = PassportBase.getUserInfo();
        String nickname = userInfo.getLoginResponse().uname;
        String selfIntro = userInfo.getLoginResponse().self_intro;
        if (!PassportSpUtils.isNicknameInReview()) {
            nicknameView.setText(nickname);
        }
        introView.setText(selfIntro);
    }

    /**
     * The position row is not listed here; it gets its listener in refreshPositionRow, and only
     * when province and city data exist.
     */
    public void bindClickListeners() {
        setClickListener(R.id.pcv_avatar_container);
        setClickListener(R.id.rl_gender);
        setClickListener(R.id.rl_birthday);
        setClickListener(R.id.psdk_reload_layout);
        setClickListener(R.id.tv_nickname);
        setClickListener(R.id.llyt_set_password);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    private void setClickListener(int viewId) {
        // Ids missing from the layout are skipped, so a layout without one of these rows does not
        // crash.
        if (rootView == null || rootView.findViewById(viewId) == null) {
            return;
        }
        rootView.findViewById(viewId).setOnClickListener(this);
    }

    private void initPageData() {
        loadVipMissionState();
        calendar = Calendar.getInstance();
        // In baseline mode the self-intro row is hidden, a register success dialog is shown and a
        // new-page pingback goes out under the "set_pwd" tag; otherwise a plain show pingback uses
        // "personaldata_modify".
        if (isBaseLine) {
            setPwdLayout.setVisibility(View.GONE);
            new RegisterSuccessDialog(mActivity).showDialog();
            PassportPingback.sendNewPageShow(getStatisticsTag());
        } else {
            PassportPingback.show(getStatisticsTag());
        }
        PassportPingback.sendNewPageShow("profile_edit");

        if (isVipMissionEnabled) {
            // The mission state is only queried when the vip mission is enabled;
            // VipMissionStateCallback receives the result.
            PassportConfig.getModule().getVipService().queryMissionState(0, new VipMissionStateCallback(this));
        }
        refreshUserInfo();
    }

    /**
     * Sends the "0"/"1" fill flags last written by updateFillFlags; before that method runs they
     * are null.
     */
    final void reportProfileInfo() {
        PassportPingback.sendBlockShow("psprt_icon", "profile_edit", this.icon);
        PassportPingback.sendBlockShow("psprt_nkname", "profile_edit", this.nickname);
        PassportPingback.sendBlockShow("psprt_sign", "profile_edit", this.signature);
        PassportPingback.sendBlockShow("psprt_gend", "profile_edit", this.gender);
        PassportPingback.sendBlockShow("psprt_birth", "profile_edit", this.birthday);
        PassportPingback.sendBlockShow("psprt_pos", "profile_edit", this.position);
    }

    private void openPendantPage(String avatar, String customInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("PSDK_AVATAR_PATH", "");
        bundle.putString("PSDK_ORIGIN_AVATAR_URL", avatar);
        bundle.putString("KEY_USER_PENDANT_POS_INFO", customInfo);
        // Inside a PhoneAccountActivity the pendant page opens in place with the current avatar
        // URL and position info; any other host is sent to the account activity instead.
        if (this.mActivity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) this.mActivity).openUIPage(UiId.PENDANT_UI_PAGE.ordinal(), bundle);
        } else {
            PassportHelper.toAccountActivity(mActivity, 45, false, -1);
        }
    }

    final void handleIconEdit() {
        if (isBaseLine) {
            PassportPingback.click("psprt_icon", getStatisticsTag());
        }

        // When verification is required but not done yet, the login state is checked first;
        // otherwise the avatar chooser opens directly.
        if (PassportUtil.getVerifyState().isVerifyRequired() && !PassportUtil.getVerifyState().isVerified()) {
            checkLoginAndEdit();
        } else {
            this.presenter.showChooseAvatarDialog();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.pcv_avatar_container) {
            //avatar selection
            PassportPingback.sendClickWithValue("psprt_icon", "psprt_icon", "profile_edit", this.icon);
            // Avatar clicks show a loading bar and ask the server for the pendant configuration,
            // and PendantConfCallback handles what happens next.
            postPendingAction();
            mActivity.showLoginLoadingBar(null);
            PassportExtraApi.queryIconPendantConf(new PendantConfCallback(this));
        } else if (id == R.id.rl_gender) {
            //gender selection
            if (isBaseLine) {
                PassportPingback.click("register_profile_xzxb", "register_profile");
            }
            PassportPingback.sendClickWithValue("psprt_gend", "psprt_gend", "profile_edit", this.gender);
            postPendingAction();
            showGenderPopup();
        } else if (id == R.id.rl_birthday) {
            //birthday selection
            if (isBaseLine) {
                PassportPingback.click("register_profile_xzsr", "register_profile");
            }
            PassportPingback.sendClickWithValue("psprt_birth", "psprt_birth", "profile_edit", this.birthday);
            postPendingAction();
            // The picker is rebuilt on every click so it opens at the date now shown in the
            // birthday row.
            initBirthdayPicker();
            birthdayPicker.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else if (id == R.id.rl_position) {
            //position selection
            PassportPingback.sendClickWithValue("psprt_pos", "psprt_pos", "profile_edit", this.position);
            postPendingAction();
            // Built lazily on first use and reused afterwards, which keeps the chosen location
            // between openings.
            if (positionPicker == null) {
                positionPicker = new PositionPickerDialog(mActivity, this, positionClickListener);
            }
            positionPicker.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else if (id == R.id.cancel_male_female_btn) {
            //cancel gender selection
            PassportPingback.sendClickWithValue("back", "embed_gend", "profile_edit", this.gender);
            if (genderPopup != null) {
                genderPopup.dismiss();
            }
        } else if (id == R.id.ok_male_female_btn) {
            //save gender selection
            PassportPingback.sendClickWithValue("save_gend", "embed_gend", "profile_edit", this.gender);
            // The stored value is 0 when the female button is checked and 1 otherwise; for
            // example, checking male sends "1".
            saveGender(!genderPopup.getFemaleButton().isChecked() ? 1 : 0);
        } else if (id == R.id.psdk_reload_layout) {
            loadPassportModuleData();
        } else if (id == R.id.psdk_llyt_wechat) {
            PassportPingback.sendBlockClick("ins_from_wechat", "ins_from_ext", "profile_edit");
            importFromWechat();
        } else if (id == R.id.psdk_llyt_qq) {
            PassportPingback.sendBlockClick("ins_from_qq", "ins_from_ext", "profile_edit");
            importFromQq();
        } else if (id == R.id.llyt_set_password) {
            PassportPingback.sendClickWithValue("psprt_sign", "psprt_sign", "profile_edit", this.signature);
            // Type 2 opens the self-intro editor; the nickname branch below passes type 1.
            Bundle nicknameBundle = new Bundle();
            nicknameBundle.putInt("KEY_EDIT_REAL_INFO_TYPE", 2);
            mActivity.openUIPage(UiId.EDIT_SELFINTRO_PAGE.ordinal(), nicknameBundle);
        } else if (id == R.id.tv_nickname) {
            PassportPingback.sendClickWithValue("psprt_nkname", "psprt_nkname", "profile_edit", this.nickname);
            Bundle nicknameBundle = new Bundle();
            nicknameBundle.putInt("KEY_EDIT_REAL_INFO_TYPE", 1);
            mActivity.openUIPage(UiId.EDIT_NICKNAME_INFO_PAGE.ordinal(), nicknameBundle);
        }
    }

    /**
     * Opens the nickname editor with a name taken from a third-party import, so the user can
     * confirm or change it.
     */
    private void openNicknameEdit(String importName) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_EDIT_REAL_INFO_TYPE", 1);
        bundle.putString("KEY_EDIT_INFO_IMPORT_NAME", importName);
        this.mActivity.openUIPage(UiId.EDIT_NICKNAME_INFO_PAGE.ordinal(), bundle);
    }

    private void importFromWechat() {
        // The loading bar stays up until the import callback dismisses it.
        this.mActivity.showLoadingBar("", false);
        new ThirdPartyImporter().importInfoFromWx(new WxImportCallback(this));
    }

    /**
     * Dismisses the loading bar with the success tip, then shows the stored icon and nickname and
     * recounts progress.
     */
    final void onIconUpdated() {
        this.mActivity.dismissLoadingBar(true, this.mActivity.getString(R.string.psdk_avatar_save_success_tip), null);
        UserInfo userInfo = PassportBase.getUserInfo();
        String userIcon = userInfo.getLoginResponse().icon;
        String uname = userInfo.getLoginResponse().uname;
        this.avatarView.setImageURI(Uri.parse(userIcon));
        if (!PassportSpUtils.isNicknameInReview()) {
            this.nicknameView.setText(uname);
        }
        refreshProgress();
    }

    /**
     * Dismisses the loading bar with the failure tip; the message is handed to
     * ImportFailedListener.
     */
    private void showSaveFailed(Object message) {
        this.mActivity.dismissLoadingBar(false, this.mActivity.getString(R.string.psdk_avatar_save_failed_tip), new ImportFailedListener(this, message));
    }

    private void importFromQq() {
        this.mActivity.showLoadingBar("", false);
        new ThirdPartyImporter().importInfoFromQQ(new QqImportCallback(this));
    }

    /**
     * Gray is used for hint-style text and dark gray for filled values.
     */
    private void setHintColor(TextView textView, boolean gray) {
        if (textView != null) {
            textView.setTextColor(StringUtils.parseColor(gray ? "#999999" : "#333333"));
        }
    }

    /**
     * selectedValue is 0 or 1, as mapped in onClick. The popup closes first, so it also closes
     * when nothing is sent.
     */
    private void saveGender(final int selectedValue) {
        if (this.genderPopup != null) {
            this.genderPopup.dismiss();
        }

        UserInfo.LoginResponse loginResponse = PassportBase.getUserInfo().getLoginResponse();
        final String currentGender = loginResponse.gender;
        // Choosing the value already stored sends no request, for example picking male again when
        // gender is "1".
        if (String.valueOf(selectedValue).equals(currentGender)) {
            return;
        }

        // Only gender is filled in; empty birthday, province and city are passed in their place.
        updatePersonalInfo(String.valueOf(selectedValue), "", "", "", new GenderUpdateCallback(this, selectedValue));
    }

    private void checkLoginAndEdit() {
        if (!isAdded()) {
            return;
        }

        // Login type 1 goes straight to the avatar chooser; every other type shows a wait bar and
        // checks the login state first, and LoginCheckCallback takes it from there.
        if (AccountInfo.getLoginType() == 1) {
            this.presenter.startChooseAvatar();
        } else {
            this.mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            LoginStateChecker.getInstance().check(new LoginCheckCallback(this));
        }
    }

    /**
     * Shows the submit tip, then sends the request. The caller's callback is wrapped in
     * UpdateInfoCallback, which is built with this page.
     */
    final void updatePersonalInfo(String gender, String birthday, String province, String city, RequestCallback<String> callback) {
        this.mActivity.showLoadingBar(getString(R.string.psdk_msg_common_submit_tips), false);
        requestPersonalInfoUpdate(gender, birthday, province, city, callback);
    }

    private void requestPersonalInfoUpdate(String gender, String birthday, String province, String city, RequestCallback<String> callback) {
        // Fields not being changed are sent as empty strings, both here and by the caller.
        PassportExtraApi.updatePersonalInfo("", gender, birthday, province, city, "", new UpdateInfoCallback(this, callback));
    }

    /**
     * The pingback is sent before the isAdded check, so it is logged even when the page is
     * detached and no dialog appears.
     */
    private void showVipMissionDialog(Activity activity) {
        PassportPingback.sendBlockShowOnPage("vip_mission_complete", "profile_edit");
        if (!isAdded()) {
            return;
        }
        DialogHelper.showConfirmDialog(activity, getString(R.string.psdk_vip_mission_title), getString(R.string.psdk_got_it), new VipMissionConfirmListener(this, activity), getString(R.string.psdk_quit), new VipMissionCancelListener(this));
    }

    /**
     * Builds the router JSON with a nested biz_params object and starts it. On a JSONException the
     * error is only logged and nothing is started.
     */
    public void openVipMission() {
        PassportPingback.sendBlockClick("clk_vip_mission_complete", "vip_mission_complete", "profile_edit");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("biz_id", 100);
            jsonObject.put("biz_plugin", "");
            JSONObject bizParams = new JSONObject();
            bizParams.put("biz_sub_id", 106);
            bizParams.put("biz_params", "jt=1&bizId=lequmembertask&componentName=RNTemplate");
            bizParams.put("biz_dynamic_params", "");
            bizParams.put("biz_statistics", "jt=1");
            bizParams.put("biz_extend_params", "biz_extend_params=jt");
            JsonUtils.put(jsonObject, "biz_params", bizParams);
            ActivityRouter.getInstance().start(this.mActivity, jsonObject.toString());
        } catch (JSONException e) {
            PassportLog.log("PhoneEditPersonalInfoUI", e.getMessage());
        }
    }

    /**
     * The result arrives asynchronously in UserInfoLoadCallback. Until then the loading bar stays
     * up.
     */
    private void loadPassportModuleData() {
        this.mActivity.showLoginLoadingBar(this.mActivity.getString(R.string.psdk_loading));
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(204), new UserInfoLoadCallback(this));
    }

    /**
     * Each flag is "1" when the item is filled. Position looks only at the province, while
     * refreshProgress needs both province and city.
     */
    final void updateFillFlags() {
        this.icon = UserInfoChecker.isIconEmpty() ? "0" : "1";
        this.nickname = UserInfoChecker.isNicknameEmpty() ? "0" : "1";
        this.signature = UserInfoChecker.isSelfIntroEmpty() ? "0" : "1";
        this.gender = UserInfoChecker.isGenderEmpty() ? "0" : "1";
        this.birthday = UserInfoChecker.isBirthdayEmpty() ? "0" : "1";
        this.position = !UserInfoChecker.isProvinceEmpty() ? "1" : "0";
    }

    // Shows the reload view when loading failed, otherwise the info content
    private void toggleReloadView(boolean showReload) {
        if (showReload) {
            rootView.findViewById(R.id.psdk_reload_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.psdk_info_content_layout).setVisibility(View.GONE);
            return;
        }
        rootView.findViewById(R.id.psdk_reload_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.psdk_info_content_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the content view and dismisses the loading bar even when response is null. Any
     * exception thrown while updating is logged and swallowed, so a partly filled page can remain.
     */
    private void updateUserInfo(UserInfo.LoginResponse response) {
        try {
            toggleReloadView(false);
            mActivity.dismissLoadingBar();

            if (response != null) {
                presenter.setAvatar(response.icon);
                if (!PassportSpUtils.isNicknameInReview()) {
                    nicknameView.setText(response.uname);
                }
                // A self-intro under review keeps its displayed text, in the same way as the
                // nickname.
                if (!PassportSpUtils.isSelfIntroInReview()) {
                    introView.setText(response.self_intro);
                }

                // In baseline mode the gender and birthday rows keep their hint text. A formatted
                // value that comes back empty leaves the hint in place as well.
                if (!isBaseLine) {
                    String genderText = EditInfoStats.getGenderText(mActivity, response.gender);
                    if (!StringUtils.isEmpty(genderText)) {
                        genderView.setText(genderText);
                        setHintColor(genderView, false);
                    }

                    String birthdayText = EditInfoStats.formatBirthday(response.birthday);
                    if (!StringUtils.isEmpty(birthdayText)) {
                        birthdayView.setText(birthdayText);
                        setHintColor(birthdayView, false);
                    }
                }

                // Remembered so onNicknameChanged can tell whether the nickname really changed.
                lastUname = response.uname;
                // Writes the new icon and nickname into the module's user info and saves it, so
                // other pages that read PassportBase see them.
                UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                        .getDataFromModule(PassportExBean.obtain(302));
                userInfo.getLoginResponse().icon = response.icon;
                userInfo.getLoginResponse().uname = response.uname;

                UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
                loginResponse.uname = response.uname;
                loginResponse.icon = response.icon;
                userInfo.setLoginResponse(loginResponse);

                PassportConfig.saveUserInfo(userInfo);
                // Runs after the birthday row is filled, so the picker starts at the loaded date.
                initBirthdayPicker();
            }
        } catch (Exception e) {
            PassportLog.log("PhoneEditPersonalInfoUI", e.toString());
        }
    }

    /**
     * Shows the location row only when both the province and city lists are non-empty. The row
     * gets its click listener here, and the progress bar is recounted on both paths.
     */
    final void refreshPositionRow() {
        View postionItem = rootView.findViewById(R.id.rl_position);
        View positionDivider = rootView.findViewById(R.id.v_position_divider);

        boolean hasProvinces = !ProvinceData.provinces.isEmpty();
        boolean hasCities = !CityData.cities.isEmpty();

        if (!hasProvinces || !hasCities) {
            postionItem.setVisibility(View.GONE);
            positionDivider.setVisibility(View.GONE);
        } else {
            postionItem.setVisibility(View.VISIBLE);
            postionItem.setOnClickListener(this);
            positionDivider.setVisibility(View.VISIBLE);
            if (ProvinceData.selected != null && CityData.selected != null) {
                // When province and city have the same name only one is shown; with different
                // names both appear, joined by a space.
                if (TextUtils.equals(ProvinceData.selected.name, CityData.selected.name)) {
                    positionView.setText(CityData.selected.name);
                } else {
                    String positionStr = ProvinceData.selected.name + " " + CityData.selected.name;
                    positionView.setText(positionStr);
                }
            } else {
                // Clears the row when either selection is missing.
                positionView.setText(null);
            }
        }
        refreshProgress();
    }

    /**
     * Parses the displayed "year-month-day" text; for "1990-05-20" the picker starts at 1990,
     * month index 4, day 20. The month is lowered by one because Calendar months start at zero.
     */
    private void initBirthdayPicker() {
        String birthdayText = birthdayView.getText().toString();
        if (!TextUtils.isEmpty(birthdayText)) {
            try {
                String[] fields = birthdayText.split("-");
                if (fields.length == 3) {
                    int year = Integer.parseInt(fields[0]);
                    int month = Integer.parseInt(fields[1]);
                    int day = Integer.parseInt(fields[2]);
                    birthdayPicker = new BirthdayPickerDialog(this.mActivity, this, dateSetListener, year, month - 1, day);
                } else {
                    createDefaultBirthdayPicker();
                }
            } catch (Exception e) {
                createDefaultBirthdayPicker();
            }
        } else {
            createDefaultBirthdayPicker();
        }
    }

    private void createDefaultBirthdayPicker() {
        // Uses the YEAR, MONTH and DAY_OF_MONTH fields of the calendar set in initPageData, so
        // this must not run before initPageData.
        birthdayPicker = new BirthdayPickerDialog(this.mActivity, this, dateSetListener, this.calendar.get(1), this.calendar.get(2), this.calendar.get(5));
    }

    /**
     * The popup is created once, and all four buttons report to onClick.
     */
    private void showGenderPopup() {
        if (genderPopup == null) {
            genderPopup = new GenderPopupWindow(this.mActivity);
            genderPopup.getMaleButton().setOnClickListener(this);
            genderPopup.getFemaleButton().setOnClickListener(this);
            genderPopup.getCancelButton().setOnClickListener(this);
            genderPopup.getOkButton().setOnClickListener(this);
        }
        String currentGender = genderView.getText().toString();
        // Male is pre-checked only when the row shows the male string exactly; anything else,
        // including the hint text, checks female.
        if (getString(R.string.psdk_info_male).equals(currentGender)) {
            genderPopup.getMaleButton().setChecked(true);
        } else {
            genderPopup.getFemaleButton().setChecked(true);
        }

        genderPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the editing flag set in onViewCreated, hides the keyboard, and releases the
        // presenter and the tracker created during setup.
        LoginManager.getInstance().setEditingPersonalInfo(false);
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 2);
        presenter.release();
        tracker.stopTracking();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the avatar picker are forwarded to the presenter, which started that
        // activity.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While any of the four popups is showing, the back key is swallowed and the popup stays
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (presenter != null && presenter.chooseAvatarDialog != null && presenter.chooseAvatarDialog.isShowing()) {
                return true;
            } else if (genderPopup != null && genderPopup.isShowing()) {
                return true;
            } else if (birthdayPicker != null && birthdayPicker.isShowing()) {
                return true;
            } else if (positionPicker != null && positionPicker.isShowing()) {
                return true;
            }
        }

        // While the vip mission is enabled and not blocked, the back key is consumed
        // here. Missing gender or birthday asks the user to fill them in; otherwise the mission
        // dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isCompletionBlocked && isVipMissionEnabled) {
            // Reads gender and birthday from the stored login response rather than from the
            // displayed text.
            UserInfo.LoginResponse loginResponse = PassportUtil.getUserInfo().getLoginResponse();
            boolean missGender = StringUtils.isEmpty(loginResponse.gender);
            boolean missBirth = StringUtils.isEmpty(loginResponse.birthday);

            if (missGender || missBirth) {
                showCompletionDialog(missGender, missBirth);
            } else {
                showVipMissionDialog(this.mActivity);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posting to the root view runs PendingActionRunnable on the UI thread after the current click
     * has been handled.
     */
    final void postPendingAction() {
        rootView.post(new PendingActionRunnable(this));
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_sendcode_loading));
    }

    @Override
    public void hideLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    public void onRefreshRequested() {
        refreshProgress();
    }

    /**
     * Counts six items; location counts only when both province and city are filled. Returns early
     * when the page is detached, because the views and string lookups need an attached page.
     */
    final void refreshProgress() {
        if (!isAdded()) {
            return;
        }

        int completedFields = 0;
        if (!UserInfoChecker.isIconEmpty()) {
            completedFields++;
        }
        if (!UserInfoChecker.isNicknameEmpty()) {
            completedFields++;
        }
        if (!UserInfoChecker.isBirthdayEmpty()) {
            completedFields++;
        }
        if (!UserInfoChecker.isProvinceEmpty() && !UserInfoChecker.isCityEmpty()) {
            completedFields++;
        }
        if (!UserInfoChecker.isGenderEmpty()) {
            completedFields++;
        }
        if (!UserInfoChecker.isSelfIntroEmpty()) {
            completedFields++;
        }

        final int MAX_FIELDS = 6;
        // Integer division rounds down: 4 filled items give 400 / 6 = 66 percent, 1 gives 16, and
        // all 6 give exactly 100.
        int percent = completedFields * 100 / MAX_FIELDS;
        if (percent == 0) {
            // With nothing filled the bar is hidden and only the "unfilled" text is shown.
            progressBar.setVisibility(View.GONE);
            progressText.setText(mActivity.getString(R.string.psdk_unfill_info));
        } else if (percent == 100) {
            //all fields finished
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.psdk_seekbar_green));
            progressBar.setProgress(percent);
            progressText.setTextColor(-16724938);
            progressText.setText(getString(R.string.psdk_fill_info, percent) + "%");
            // The fill tip is hidden only when the page already opens fully filled; reaching 100
            // percent later leaves it visible.
            if (isProgressDirty()) {
                rootView.findViewById(R.id.ll_fill_info_tip).setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.psdk_seekbar_gray));
            progressBar.setProgress(percent);
            progressText.setTextColor(-31436);
            progressText.setText(getString(R.string.psdk_fill_info, percent) + "%");
        }
        // Cleared on every refresh that got past the isAdded check, so only the first such refresh
        // after creation counts as dirty.
        setProgressDirty(false);
    }

    private void setProgressDirty(boolean dirty) {
        isProgressDirty = dirty;
    }

    private boolean isProgressDirty() {
        return isProgressDirty;
    }

    @Override
    public void onIconCancelled() {
        if (isBaseLine) {
            PassportPingback.click("psprt_icon_cncl", getStatisticsTag());
        }
    }

    @Override
    public void onIconSelected(String iconUrl) {
        if (isBaseLine) {
            PassportPingback.click("psprt_icon_ok", getStatisticsTag());
        }

        // The selected icon is only written when a cached response exists, and the avatar hint is
        // then turned off.
        if (cachedLoginResponse != null) {
            cachedLoginResponse.icon = iconUrl;
        }

        PassportSpUtils.setAvatarHintVisible(false);
    }

    @Override
    public void onNicknameChanged(String newName) {
        // Both branches end in refreshProgress; the first is taken only for a valid name that
        // differs from the last loaded one.
        if (lastUname != null && !lastUname.equals(newName) && EditInfoStats.isValidNickname(newName)) {
            onRefreshRequested();
        } else {
            refreshProgressDirect();
        }
    }

    @Override
    public void onCustomAction(String action) {

    }

    /**
     * The pingback value is the birthday fill flag from updateFillFlags, with "save_birth" or
     * "back" depending on how the picker closed.
     */
    @Override
    public void onBirthdayPickerAction(boolean saved) {
        if (saved) {
            PassportPingback.sendClickWithValue("save_birth", "embed_birth", "profile_edit", this.birthday);
        } else {
            PassportPingback.sendClickWithValue("back", "embed_birth", "profile_edit", this.birthday);
        }
    }

    @Override
    public void onPositionPickerAction(boolean saved) {
        if (saved) {
            PassportPingback.sendClickWithValue("save_pos", "embed_pos", "profile_edit", this.position);
        } else {
            PassportPingback.sendClickWithValue("back", "embed_pos", "profile_edit", this.position);
        }
    }

    private void refreshProgressDirect() {
        refreshProgress();
    }

    /**
     * Does nothing once the page is detached, so a late callback cannot trigger the back action.
     */
    final void sendBackKey() {
        if (!isAdded()) {
            return;
        }
        this.mActivity.sendBackKey();
    }

    // Asks the user to fill in the missing gender and/or birthday
    private void showCompletionDialog(boolean missGender, boolean missBirth) {
        // With nothing missing this falls through to the mission dialog; onKeyDown only calls it
        // when at least one item is missing.
        if (!missGender && !missBirth) {
            showVipMissionDialog(this.mActivity);
        } else {
            String digest;
            // Picks which missing items are named in the message: both gender and birthday, gender
            // alone, or birthday alone.
            if (missGender && missBirth) {
                digest = getString(R.string.psdk_vip_mission_complete_entry, getString(R.string.psdk_info_gender_birthday));
            } else if (missGender) {
                digest = getString(R.string.psdk_vip_mission_complete_entry, getString(R.string.psdk_info_gender));
            } else {
                digest = getString(R.string.psdk_vip_mission_complete_entry, getString(R.string.psdk_info_birthday));
            }
            // The quit button has no listener, so it only closes the dialog.
            DialogHelper.showConfirmDialog(this.mActivity, digest, getString(R.string.psdk_continue_fill), new ContinueFillListener(this),
                    getString(R.string.psdk_quit_without_fill), null);
        }
    }

    /**
     * Pingback tag used for page and click events; baseline mode reports under a different page
     * name.
     */
    final String getStatisticsTag() {
        if (isBaseLine) {
            return "set_pwd";
        }
        return "personaldata_modify";
    }

    /**
     * Field initializers run when the page object is built, so both listeners exist before any
     * picker is created in onClick or initBirthdayPicker.
     */
    private View.OnClickListener positionClickListener = new PositionClickListener(this);
    DatePickerDialog.OnDateSetListener dateSetListener = new BirthdaySetListener(this);
}
