/*
 * A fragment that shows the signed-in user's profile (avatar, nickname, signature, gender,
 * birthday, region) and lets the user edit it, with a six-step completion bar. onViewCreated binds
 * the views, then loadUserInfo fetches the profile through the passport module and the city list,
 * and fills the screen. Gender, birthday and region edits all go through updateProfile and
 * sendProfileUpdate; on success their callbacks refresh the row, clear the matching PassportPrefs
 * "hidden" flag and save an edited user copy through PassportBridge. Nickname and signature use
 * EditNickSignDialog, and the avatar uses EditNameIconViewHolder. The PassportPrefs hidden flags
 * are shared state: they drive updateProgress and the "0"/"1" flags sent with pingbacks, while the
 * region row reads the static checked Province and City.
 */
package app.passport.editinfo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.bean.City;
import com.iqiyi.passportsdk.bean.Province;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.LoginStatusChecker;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PendantUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.dialog.RegisterSuccessDialog;
import com.iqiyi.pui.util.PBUIHelper;

import uipage.BaseFragment;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import app.passport.finger.SimpleCallback;

import logging.DebugLog;
import app.feature.switches.FeatureSwitch;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import java.util.Calendar;

import passport2.PassportModuleV22;
import passport2.VipStatusUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.basecore.widget.tips.LoadingDrawable.StateCallback;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.router.ActivityRouter;

import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PTV;

import http3.Callback2;

import resource.ids.ColorIds;
import com.velreren.video.child.R;
import resource.ids.ResStrings;
import resource.StyleIds;

import theme.ThemeConfig;
import theme.ThemeManager;

import account.login.ui.ThirdLoginChecker;

/**
 * The fragment is also the click listener for every row and picker button, the callback target of
 * EditNameIconViewHolder (EditInfoView), and the confirm/cancel listener of the date and city
 * popups.
 */
public class PhoneEditPersonalInfoUI extends BaseFragment implements View.OnClickListener, EditInfoView,
        DatePickerPopup.DateConfirmListener, CityPickerPopup.ConfirmListener {
    /**
     * Text under the completion bar; updateProgress sets its color and its "n of 6" or empty-state
     * wording.
     */
    private PTV completeText;
    /**
     * Large avatar view shown only while PassportPrefs reports the icon as hidden; the user
     * tracker hides it once a new icon is saved.
     */
    private PDV bigIconView;
    private PDV iconView;
    private TextView nicknameView;
    private TextView signView;
    private TextView genderView;
    private TextView birthdayView;
    private TextView regionView;
    /**
     * Replaced by a new popup each time createBirthdayPicker runs, so it always opens on the
     * stored birthday or the default date.
     */
    private DatePickerPopup birthdayPicker;
    /**
     * Created on the first tap of the region row and then reused; regionConfirmListener dismisses
     * it after a valid choice.
     */
    private CityPickerPopup regionPicker;
    /**
     * Created lazily by showGenderPicker; its male, female, cancel and confirm buttons all report
     * to onClick.
     */
    private OptionPopupWindow genderPicker;
    private PLL iconContainer;
    private ProgressBar completeProgress;
    private ImageView progressIcon;
    private InputMethodManager inputManager;
    private UserTracker userTracker;
    /**
     * Entry shown or hidden by updateImportVisibility from PassportPrefs.isFingerAlreadyRegister.
     */
    private TextView importEntry;
    /**
     * True when the host activity's transform bundle carries isBaseLine=true. It selects the
     * register page name in getRpage, hides the signature row and skips filling gender and
     * birthday from the server response.
     */
    private boolean fromRegister;
    /**
     * Nickname from the last applied server response; onTextChanged2 compares the edited name
     * against it.
     */
    private String lastUname;

    /**
     * Owns avatar editing, the nickname edit mode and saved-state handling; every lifecycle
     * callback here that it needs is forwarded to it.
     */
    private EditNameIconViewHolder presenter;
    private View rootView = null;

    private View signRow;
    /**
     * The six flag fields hold "0" when the matching PassportPrefs item is hidden and "1"
     * otherwise. loadEditFlags sets them when a profile response arrives, and they are only sent
     * as the extra value of pingbacks.
     */
    private String iconFlag;
    private String nicknameFlag;
    private String signFlag;
    private String genderFlag;
    private String birthdayFlag;
    private String positionFlag;

    /**
     * Profile returned by loadUserInfo. createBirthdayPicker reads its birthday, and
     * onUploadSuccess writes a new icon URL into it.
     */
    private UserInfo.LoginResponse loginResponse;
    /**
     * Result of the pendant feature switch; it gates both the pendant panel and the pendant image
     * in updateAvatar.
     */
    private boolean showIconEdit;
    private PDV avatarImage;
    /**
     * Set to true in onViewCreated and back to false at the end of every updateProgress call. As a
     * result, only the first progress refresh after the view is created can hide the progress
     * tips, and only when all six items are filled.
     */
    private boolean infoComplete;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_personal_info;
    }

    /**
     * 刷新地区展示
     */
    private void refreshRegion() {
        // The region row is shown only once Province.prepare and City.prepare have filled both
        // static tables; if the city list failed to load, the row and its divider stay gone.
        View regionLayout = rootView.findViewById(R.id.region_layout);
        View regionDivider = rootView.findViewById(R.id.region_divider);
        if (!Province.sProvinces.isEmpty() && !City.sCityMap.isEmpty()) {
            regionLayout.setVisibility(View.VISIBLE);
            regionLayout.setOnClickListener(this);
            regionDivider.setVisibility(View.VISIBLE);
            if (Province.sCheckedProvince != null && City.sCheckedCity != null) {
                // When province and city carry the same name, the name is shown once. For example,
                // province "A" with city "A" shows "A", while province "A" with city "B" shows "A
                // B".
                if (TextUtils.equals(Province.sCheckedProvince.name, City.sCheckedCity.name)) {
                    regionView.setText(City.sCheckedCity.name);
                } else {
                    String region = Province.sCheckedProvince.name + " " + City.sCheckedCity.name;
                    regionView.setText(region);
                }
            } else {
                regionView.setText(null);
            }
        } else {
            regionLayout.setVisibility(View.GONE);
            regionDivider.setVisibility(View.GONE);
        }
        // Region visibility affects nothing in the count, but the progress refresh here keeps the
        // bar in step after a region save.
        updateProgress();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The hide request is posted to the root view's queue, so it runs after the current click
        // has been handled. The isActive check skips the call when no input method is attached.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (inputManager != null && inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    @Override
    public void onTextChanged2(String currName) {
        // A changed, non-blank name goes to onRefreshNeeded; anything else goes to
        // refreshSubmitState. Both paths end in updateProgress.
        if (lastUname != null
                && !lastUname.equals(currName)
                && !com.velreren.video.child.utils.StringUtils.isBlank(currName)) {
            onRefreshNeeded();
        } else {
            refreshSubmitState();
        }
    }

    public void refreshSubmitState() {
        updateProgress();
    }

    @Override
    public void onRefreshNeeded() {
        updateProgress();
    }

    @Override
    public void dismissLoading() {
        // The loading calls from the presenter map straight onto the host activity's loading bar.
        activity.dismissLoadingBar();
    }

    @Override
    public void showLoading() {
        activity.showLoadingBar(R.string.loading);
    }

    @Override
    public void onErrorMessage(String errorMsg) {
    }


    /**
     * Handles the region popup's confirm button. It requires both a checked province and a checked
     * city, and sends an update only when at least one code differs from the stored user.
     */
    private View.OnClickListener regionConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Province.sCheckedProvince == null) {
                ToastUtils.showToastRes(activity, R.string.select_province_tip);
                return;
            }
            if (City.sCheckedCity == null) {
                ToastUtils.showToastRes(activity, R.string.select_city_tip);
                return;
            }

            if (regionPicker != null && regionPicker.isShowing()) {
                regionPicker.dismiss();
                // Reads the stored codes from the current user; the checked items hold the codes
                // that were picked.
                UserInfo info = PassportBridge.getCurrentUser();
                String currentCity = info.getLoginResponse().city;
                String currentProvince = info.getLoginResponse().province;
                String selectProvince = Province.sCheckedProvince.code;
                String selectCity = City.sCheckedCity.code;
                if (!TextUtils.equals(selectCity, currentCity) ||
                        !TextUtils.equals(selectProvince, currentProvince)) {
                    // The unchanged half is blanked so the request carries only the changed field.
                    // For example, stored province 11 and city 01 with a pick of province 11 and
                    // city 02 sends province "" and city "02".
                    if (selectCity.equals(currentCity)) {
                        selectCity = "";
                    }
                    if (selectProvince.equals(currentProvince)) {
                        selectProvince = "";
                    }
                    // Final copies let the callback know which half was actually sent.
                    String tempProvince = selectProvince;
                    String tempCity = selectCity;
                    updateProfile("", "", selectProvince, selectCity, new Callback2<String>() {
                        @Override
                        public void onSuccess(String t) {
                            // The callback can arrive after the fragment is detached; returning
                            // here keeps it away from the views.
                            if (!isAdded()) {
                                return;
                            }
                            // Clearing both hidden flags lets updateProgress count the region
                            // item.
                            PassportPrefs.setProvinceHidden(false);
                            PassportPrefs.setCityHidden(false);
                            // 修改地区成功后，刷新地区展示
                            refreshRegion();
                            UserInfo info = PassportBridge.getUserInfoCopy();
                            // Only the codes that were sent are written into the saved copy; a
                            // blanked field keeps its stored value.
                            if (!PBUtils.isNullOrEmpty(tempProvince)) {
                                info.getLoginResponse().province = tempProvince;
                            }
                            if (!PBUtils.isNullOrEmpty(tempCity)) {
                                info.getLoginResponse().city = tempCity;
                            }
                            PassportBridge.saveUser(info);
                        }

                        @Override
                        public void onFailed(Object obj) {
                        }
                    });
                }
            }
        }

    };

    // ==========start==========初始化相关代码==========start==========

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment assumes its host is PhoneAccountActivity; any other host fails this cast.
        activity = (PhoneAccountActivity) context;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the edit page as open in LoginManager; onDestroyView clears the flag again.
        LoginManager.getInstance().setInEditInfoPage(true);
        // Arms the one-time tip hiding that the first updateProgress call may do (see
        // infoComplete).
        setInfoComplete(true);

        // rootView must be set before the presenter and initViews, since both look up child views
        // from it.
        rootView = view;
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Object obj = activity.getTransformData();
        if (obj instanceof Bundle) {
            // The transform data is only read when it is a Bundle; any other object leaves
            // fromRegister false.
            fromRegister = ((Bundle) obj).getBoolean("isBaseLine", false);
        }
        // savedInstanceState is passed on so the presenter can restore what it stored in
        // onSaveInstanceState.
        presenter = new EditNameIconViewHolder(activity, this, this, rootView, savedInstanceState);
        bigIconView = rootView.findViewById(R.id.big_icon);
        bigIconView.setVisibility(PassportPrefs.isIconHidden() ? View.VISIBLE : View.GONE);
        iconView = rootView.findViewById(R.id.icon_image);
        // The presenter draws the avatar into this view, so the view has to be assigned before
        // initNicknameEditMode or any avatar update.
        presenter.avatarView = iconView;
        presenter.initNicknameEditMode();
        initViews();
        bindClicks();
        // Needs signRow, nicknameView and signView, so it must run after initViews.
        showSaveResult();

        // Starts the asynchronous profile load; the region row and progress bar are only filled
        // when its callbacks run.
        loadUserInfo();
        // Adjust-pan keeps the window from resizing when the keyboard opens for the nickname edit.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 根据配置隐藏个人中心上不需要的内容
        applyFeatureVisibility();
        startUserTracking();

        PingbackSender.sendPingbackNoExtra("edit_data");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            // Result handling, such as a picked or cropped image, is left entirely to the
            // presenter.
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 头像上传成功的回调
     */
    @Override
    public void onUploadSuccess(String url) {
        // Register-flow pingbacks are only sent when the page was opened from registration.
        if (fromRegister) {
            PingbackSender.sendPassportPingback("psprt_icon_ok", getRpage());
        }
        if (loginResponse != null) {
            loginResponse.icon = url;
        }
        // An uploaded icon counts toward progress at once and is marked as under audit.
        PassportPrefs.setIconHidden(false);
        PassportPrefs.setIconAuditing(true);
        updateImportVisibility();
    }

    /**
     * 取消修改头像的回调
     */
    @Override
    public void onResultNotOk() {
        if (fromRegister) {
            PingbackSender.sendPassportPingback("psprt_icon_cncl", getRpage());
        }
    }

    /**
     * 根据配置隐藏个人中心上不需要的内容
     */
    private void applyFeatureVisibility() {
        // Each disabled platform feature hides its row, and for nickname, gender and birthday also
        // the divider below it.
        if (!PassportBridge.getPlatformApi().isHeaderEnabled()) {
            rootView.findViewById(R.id.top_layout).setVisibility(View.GONE);
        }
        if (!PassportBridge.getPlatformApi().isNicknameEnabled()) {
            rootView.findViewById(R.id.nickname_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.nickname_divider).setVisibility(View.GONE);
        }
        if (!PassportBridge.getPlatformApi().isGenderEnabled()) {
            rootView.findViewById(R.id.gender_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.gender_divider).setVisibility(View.GONE);
        }
        if (!PassportBridge.getPlatformApi().isBirthdayEnabled()) {
            rootView.findViewById(R.id.birthday_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.birthday_divider).setVisibility(View.GONE);
        }
        if (!PassportBridge.getPlatformApi().isSignEnabled()) {
            rootView.findViewById(R.id.sign_layout).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        iconContainer = rootView.findViewById(R.id.progress_layout);
        nicknameView = rootView.findViewById(R.id.nickname_text);
        signView = rootView.findViewById(R.id.sign_text);
        genderView = rootView.findViewById(R.id.gender_text);
        birthdayView = rootView.findViewById(R.id.birthday_text);
        regionView = rootView.findViewById(R.id.region_text);
        completeProgress = rootView.findViewById(R.id.progress_bar);
        progressIcon = rootView.findViewById(R.id.progress_icon);
        completeText = rootView.findViewById(R.id.progress_text);
        importEntry = (TextView) rootView.findViewById(R.id.tips_text);

        // Shows the user id through the uid_format string resource.
        TextView uid = (TextView) rootView.findViewById(R.id.uid_text);
        signRow = rootView.findViewById(R.id.sign_layout);
        uid.setText(String.format(getString(R.string.uid_format), PassportUtil.getUserId2()));
        // 设置微信按钮的圆角背景
        LinearLayout wx = (LinearLayout) rootView.findViewById(R.id.import_wechat);
        setRoundBackground(wx);
        wx.setOnClickListener(this);
        // Each import button is hidden when ThirdLoginChecker says its SDK login cannot be shown,
        // but it keeps its click listener and rounded background.
        if (!ThirdLoginChecker.canShowWxSdkLogin(activity, true)) {
            wx.setVisibility(View.GONE);
        }

        // 设置QQ按钮的圆角背景
        LinearLayout qq = (LinearLayout) rootView.findViewById(R.id.import_qq);
        setRoundBackground(qq);
        qq.setOnClickListener(this);
        if (!ThirdLoginChecker.canShowQqSdkLogin(activity)) {
            qq.setVisibility(View.GONE);
        }

        bindBackButton();

        View bigIconPanel = rootView.findViewById(R.id.pendant_layout);
        // Opens the router page built in startBizRouter.
        bigIconPanel.setOnClickListener(v -> this.startBizRouter());

        showIconEdit = FeatureSwitch.isPendantEnabled(PassportBridge.getContext());
        // INVISIBLE rather than GONE keeps the panel's space in the layout when pendants are off.
        bigIconPanel.setVisibility(showIconEdit ? View.VISIBLE : View.INVISIBLE);

        avatarImage = rootView.findViewById(R.id.pendant_image);
        updateAvatar();

    }

    /**
     * Rows missing from the inflated layout are skipped by bindClickListener; the region row is
     * bound separately in refreshRegion and only when region data exists.
     */
    public void bindClicks() {
        bindClickListener(R.id.icon_layout);
        bindClickListener(R.id.gender_layout);
        bindClickListener(R.id.birthday_layout);
        bindClickListener(R.id.load_error_layout);
        bindClickListener(R.id.nickname_layout);
        // 个人中心添加个性签名行功能
        bindClickListener(R.id.sign_layout);
    }

    private void bindClickListener(int id) {
        // The null check lets layouts that lack an optional row still inflate and bind without
        // failing.
        if (rootView != null && rootView.findViewById(id) != null) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    private void showSaveResult() {
        // Registration entry hides the signature row, shows the register-success dialog and sends
        // the page pingback. The normal entry only sends the pop pingback.
        if (fromRegister) {
            signRow.setVisibility(View.GONE);
            new RegisterSuccessDialog(activity).showDialog();
            PingbackSender.sendPingbackNoExtra(getRpage());
        } else {
            PingbackSender.sendPopPingback(getRpage());
        }
        PingbackSender.sendPingbackNoExtra("profile_edit");
        refreshNameAndSign();
    }

    // ==========end==========初始化相关代码==========end==========


    private void createDefaultBirthdayPicker() {
        // Default picker position: year 2000, month index 0 (January), day 1.
        birthdayPicker = new DatePickerPopup(activity, this,
                birthdayListener, 2000, 0, 1);
    }

    private void loadEditFlags() {
        // "0" means the item is hidden in PassportPrefs and "1" means it is shown; for example, an
        // unset birthday gives birthdayFlag "0".
        iconFlag = PassportPrefs.isIconHidden() ? "0" : "1";
        nicknameFlag = PassportPrefs.isNickHidden() ? "0" : "1";
        signFlag = PassportPrefs.isSelfIntroHidden() ? "0" : "1";
        genderFlag = PassportPrefs.isGenderHidden() ? "0" : "1";
        birthdayFlag = PassportPrefs.isBirthdayHidden() ? "0" : "1";
        positionFlag = PassportPrefs.isCityHidden() ? "0" : "1";
    }

    private void bindBackButton() {
        // Called again from onHiddenChanged, because another page may have rebound the shared back
        // button.
        ImageView back = ((PhoneAccountActivity) activity).getTopLeftBackBtn();
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> {
            PingbackSender.sendPingbackSimple("back", "top_navigation_bar", "profile_edit");
            hideKeyboard();
            this.sendBack();
        });

    }

    private void startUserTracking() {
        // Compares old and new user snapshots. A changed icon sends the save pingback and hides
        // the big icon once the icon is no longer hidden. A changed pendant redraws the pendant
        // image. onDestroyView stops this tracker.
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) {
                // Snapshots without a login response are ignored, because neither comparison can
                // be made.
                if (oldUser.getLoginResponse() == null || newUser.getLoginResponse() == null) {
                    return;
                }
                if (!PBUtils.isStringEqual(oldUser.getLoginResponse().icon, newUser.getLoginResponse().icon)) {
                    PingbackSender.sendPingbackFull("save_icon_suc", "", "profile_edit", iconFlag);
                    if (!PassportPrefs.isIconHidden()) {
                        bigIconView.setVisibility(View.GONE);
                    }
                }

                if (!PBUtils.isStringEqual(oldUser.getLoginResponse().pendantInfo,
                        newUser.getLoginResponse().pendantInfo)) {
                    updateAvatar();
                }
            }
        };
    }

    private boolean isInfoComplete() {
        return infoComplete;
    }

    /**
     * 显示昵称修改框
     */
    private void showNicknameEditor(String uname) {
        long now = System.currentTimeMillis();
        // Editing is refused until the time stored for slot 2 of PassportPrefs.getNextUpdateTime
        // has passed.
        if (now > PassportPrefs.getNextUpdateTime(2)) {
            showEditDialog(0, uname);
        } else {
            ToastUtils.showToastRes(activity, R.string.modify_too_often);
        }
    }

    /**
     * 通过路由打开业务页面
     */
    private void startBizRouter() {
        // The route string is {"biz_id":100,"biz_plugin":"","biz_params":{"biz_sub_id":444}}. A
        // JSONException is only logged, and the page is not opened.
        JSONObject json = new JSONObject();
        try {
            json.put("biz_id", 100);
            json.put("biz_plugin", "");
            JSONObject bizParams = new JSONObject();
            bizParams.put("biz_sub_id", 444);
            JsonUtils.putSafely(json, "biz_params", bizParams);
            ActivityRouter.getInstance().start(activity, json.toString());
        } catch (JSONException e) {
            PassportLog.log("PhoneEditPersonalInfoUI", e.getMessage());
        }
    }

    /**
     * 点击更换头像
     */
    private void onIconClicked() {
        if (fromRegister) {
            PingbackSender.sendPassportPingback("psprt_icon", getRpage());
        }
        changeIconWithVerify();
    }

    private void sendBack() {
        // Without this check a late back request could reach a detached fragment's activity.
        if (!isAdded()) {
            return;
        }
        activity.sendBackKey();
    }

    /**
     * 导入个人信息失败
     */
    private void onImportFailed(Object data) {
        // A non-empty String from the failed import replaces the generic failure text; any other
        // object keeps the generic text.
        String result = activity.getString(R.string.operation_failed);
        if (data instanceof String) {
            String msg = (String) data;
            if (!PBUtils.isNullOrEmpty(msg)) {
                result = msg;
            }
        }
        activity.dismissLoadingBar(false, result, new StateCallback() {
            @Override
            public void onStateChanged(int oldState, int newState, boolean fromUser) {
                // When the failure bar changes state, any pending nickname held by LoginManager is
                // taken once (cleared to "") and opened in the nickname editor.
                String uname = LoginManager.getInstance().getPendingNickname();
                LoginManager.getInstance().setPendingNickname("");
                showNicknameEditor(uname);
            }

        });

    }

    private void importFromQQ() {
        activity.showLoadingBar("", true);
        // Both import paths show a loading bar first and share onImportSuccess and onImportFailed.
        new PassportModuleV22().importInfoFromQQ(new Callback<String>() {
            @Override
            public void onSuccess(String url) {
                onImportSuccess();
            }

            @Override
            public void onFail(Object obj) {
                onImportFailed(obj);
            }
        });
    }

    private void importFromWechat() {
        activity.showLoadingBar("", true);
        new PassportModuleV22().importInfoFromWx(new Callback<String>() {
            @Override
            public void onSuccess(String url) {
                onImportSuccess();
            }

            @Override
            public void onFail(Object obj) {
                onImportFailed(obj);
            }
        });
    }

    /**
     * 导入个人信息成功
     */
    private void onImportSuccess() {
        activity.dismissLoadingBar(true, activity.getString(R.string.operation_success), null);

        // Reads the icon and nickname back from the current user, on which the successful import
        // has been saved.
        UserInfo info = PassportBridge.getCurrentUser();
        String icon = info.getLoginResponse().icon;
        String usetname = info.getLoginResponse().uname;
        iconView.setImageURI(Uri.parse(icon));
        // After a new image URI is set, the avatar's corners are set again through PBUIHelper.
        PBUIHelper.setGifCorners(iconView, false);
        if (!PassportPrefs.isNickHidden()) {
            nicknameView.setText(usetname);
        }
        // Progress is recounted from the PassportPrefs flags at this point.
        updateProgress();
    }

    private void openVerification() {
        presenter.showAvatarOptions();
    }

    private void refreshNameAndSign() {
        UserInfo info = PassportBridge.getCurrentUser();
        // Nothing is drawn when no user or login response exists, or when the fragment is no
        // longer added.
        if (info == null || info.getLoginResponse() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        String name = info.getLoginResponse().uname;
        String intro = info.getLoginResponse().self_intro;
        if (!PassportPrefs.isNickHidden()) {
            nicknameView.setText(name);
        }
        // Unlike the nickname, the signature is shown even when its hidden flag is set.
        signView.setText(intro);
    }


    /**
     * 刷新个人信息完成度进度条
     */
    private void updateProgress() {
        // Runs from many async callbacks, so a detached fragment returns before touching views.
        if (!isAdded()) {
            return;
        }
        // Counts the six profile items not hidden in PassportPrefs: icon, nickname, birthday,
        // region, gender and signature. Region counts only when both city and province are shown.
        // For example, icon, nickname and gender shown with the rest hidden gives 3 of 6.
        int progress = 0;
        if (!PassportPrefs.isIconHidden()) {
            progress++;
        }
        if (!PassportPrefs.isNickHidden()) {
            progress++;
        }
        if (!PassportPrefs.isBirthdayHidden()) {
            progress++;
        }
        if (!PassportPrefs.isCityHidden() && !PassportPrefs.isProvinceHidden()) {
            progress++;
        }
        if (!PassportPrefs.isGenderHidden()) {
            progress++;
        }
        if (!PassportPrefs.isSelfIntroHidden()) {
            progress++;
        }

        completeProgress.setMax(6);
        iconContainer.setVisibility(View.VISIBLE);
        progressIcon.setVisibility(View.VISIBLE);

        // 0 hides the bar and shows the empty text. 6 uses the complete drawable and the theme's
        // complete color. 1 to 5 use the partial drawable and the tertiary color.
        if (progress == 0) {
            completeProgress.setVisibility(View.GONE);
            completeText.setTextColor(activity.getResources().getColor(ColorIds.colorTertiaryId));
            completeText.setText(activity.getString(R.string.progress_empty));
        } else if (progress == 6) {
            completeProgress.setVisibility(View.VISIBLE);
            completeProgress.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.progress_complete));
            completeProgress.setProgress(progress);
            ThemeConfig config = ThemeManager.getInstance().getConfig();
            completeText.setTextColor(PBUtils.parseColor(config.completeTextColor));
            completeText.setText(activity.getString(R.string.progress_format, progress));
            // Only the first call after onViewCreated sees true here, so the tips are hidden on a
            // full profile only at page entry.
            if (isInfoComplete()) {
                rootView.findViewById(R.id.progress_tips).setVisibility(View.GONE);
            }
        } else {
            completeProgress.setVisibility(View.VISIBLE);
            completeProgress.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.progress_partial));
            completeProgress.setProgress(progress);
            completeText.setTextColor(activity.getResources().getColor(ColorIds.colorTertiaryId));
            completeText.setText(activity.getString(R.string.progress_format, progress));
        }

        // Clears the one-time flag after every refresh, whatever the count was.
        setInfoComplete(false);
    }

    /**
     * 展示拉取到的个人信息
     */
    private void applyLoginResponse(UserInfo.LoginResponse response) {
        // A response, even a null one, means the load worked: the error view is swapped back for
        // the content and the loading bar is closed.
        showLoadError(false);
        activity.dismissLoadingBar();
        if (response == null) {
            updateImportVisibility();
            return;
        }
        // The avatar is always updated; nickname and signature are filled only when their hidden
        // flags are not set.
        presenter.updateAvatarView(response.icon, true);
        if (!PassportPrefs.isNickHidden()) {
            nicknameView.setText(response.uname);
        }
        if (!PassportPrefs.isSelfIntroHidden()) {
            signView.setText(response.self_intro);
        }
        // On the registration path, gender and birthday keep their empty state.
        if (!fromRegister) {
            String gender = EditInfoUtils.getSex(response.gender);
            if (!PBUtils.isNullOrEmpty(gender)) {
                genderView.setText(gender);
                setTextColorByState(genderView, false);
            }
            String birthday = EditInfoUtils.formatBirthday(response.birthday);
            if (!PBUtils.isNullOrEmpty(birthday)) {
                // Keeps the part after the first "-". For example, a formatted "1990-05-12" is
                // shown as "05-12".
                birthday = birthday.substring(birthday.indexOf("-") + 1);
                // 生日只展示月日
                birthdayView.setText(birthday);
                setTextColorByState(birthdayView, false);
            }
        }
        lastUname = response.uname;
        // Another user snapshot comes from the passport module. Only icon and nickname are copied
        // from the response before it is saved, and the birthday picker is prepared from
        // loginResponse.
        UserInfo temp = (UserInfo) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(302));
        if (temp != null && temp.getLoginResponse() != null) {
            temp.getLoginResponse().icon = response.icon;
            temp.getLoginResponse().uname = response.uname;

            UserInfo.LoginResponse r = temp.getLoginResponse();
            r.uname = response.uname;
            r.icon = response.icon;
            temp.setLoginResponse(r);
            PassportBridge.saveUser(temp);
            // The picker is only prepared here when that snapshot exists; otherwise it is built on
            // the first birthday tap.
            createBirthdayPicker();
        }
        updateImportVisibility();
    }

    private void loadUserInfo() {
        // Also reached from the error layout's click as a retry.
        activity.showLoginLoadingBar(activity.getString(R.string.loading_info));
        ModuleManager.getInstance().getPassportModule().sendDataToModule(
                PassportExBean.obtain(204), new Callback<UserInfo.LoginResponse>() {

                    private void applyResponse(UserInfo.LoginResponse response) {
                        // loadEditFlags must run before applyLoginResponse and sendEditStatistics,
                        // because the statistics read the flags.
                        loginResponse = response;
                        loadEditFlags();
                        if (loginResponse != null) {
                            applyLoginResponse(loginResponse);
                            // Clearing the static checked province and city makes refreshRegion
                            // draw the region from a fresh selection state.
                            Province.resetCheckState();
                            City.resetCheckState();
                            refreshRegion();
                            updateProgress();

                            // 曝光
                            sendEditStatistics();
                        }
                    }

                    @Override
                    public void onSuccess(final UserInfo.LoginResponse response) {
                        // The city list is fetched after the profile arrives. Success with data
                        // fills the static Province and City tables; a failed fetch still applies
                        // the profile, which leaves the region row hidden.
                        PassportExtraApi.getCityList(new Callback2<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                if (data != null) {
                                    Province.prepare(data);
                                    City.prepare(data);
                                }
                                applyResponse(response);
                            }

                            @Override
                            public void onFailed(Object obj) {
                                applyResponse(response);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object e) {
                        // On failure the content is swapped for the load-error layout, whose click
                        // starts loadUserInfo again.
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoadingBar();
                        showLoadError(true);
                    }
                });
    }

    private void sendEditStatistics() {
        // One exposure pingback per item, each carrying that item's "0"/"1" flag.
        PingbackSender.sendEmbedPingbackWithExtra("profile_edit", "psprt_icon", iconFlag, false);
        PingbackSender.sendEmbedPingbackWithExtra("profile_edit", "psprt_nkname", nicknameFlag, false);
        PingbackSender.sendEmbedPingbackWithExtra("profile_edit", "psprt_sign", signFlag, false);
        PingbackSender.sendEmbedPingbackWithExtra("profile_edit", "psprt_gend", genderFlag, false);
        PingbackSender.sendEmbedPingbackWithExtra("profile_edit", "psprt_birth", birthdayFlag, false);
        PingbackSender.sendEmbedPingbackWithExtra("profile_edit", "psprt_pos", positionFlag, false);
    }

    private void setInfoComplete(boolean complete) {
        infoComplete = complete;
    }

    private void setTextColorByState(TextView text, boolean isClick) {
        ThemeConfig config = ThemeManager.getInstance().getConfig();
        if (text != null) {
            // Picks the theme's clicked or normal text color; every call shown here passes false.
            text.setTextColor(PBUtils.parseColor(isClick ? config.clickedTextColor : config.normalTextColor));
        }
    }

    /**
     * 根据当前生日创建生日选择框
     */
    private void createBirthdayPicker() {
        // A missing loginResponse is formatted from "", and an empty result falls back to the
        // default picker.
        String birthday = EditInfoUtils.formatBirthday(loginResponse != null
                ? loginResponse.birthday : "");
        if (!PBUtils.isNullOrEmpty(birthday)) {
            String[] birthDayArr = birthday.split("-");
            // Only a three-part string is used. For example, "1990-05-12" gives year 1990, month
            // index 4 (DatePicker months start at 0) and day 12. A part that fails to parse
            // becomes 0.
            if (birthDayArr.length == 3) {
                int year = PBUtils.toIntOrDefault(birthDayArr[0], 0);
                int month = PBUtils.toIntOrDefault(birthDayArr[1], 0);
                int day = PBUtils.toIntOrDefault(birthDayArr[2], 0);
                birthdayPicker = new DatePickerPopup(activity, this,
                        birthdayListener, year, month - 1, day);
            } else {
                createDefaultBirthdayPicker();
            }
        } else {
            createDefaultBirthdayPicker();
        }
    }

    private void updateImportVisibility() {
        if (importEntry != null) {
            int visibility = PassportPrefs.isFingerAlreadyRegister() ? View.VISIBLE : View.GONE;
            importEntry.setVisibility(visibility);
        }
    }

    private String getRpage() {
        // Page name sent with pingbacks: "set_pwd" on the registration path, "personaldata_modify"
        // otherwise.
        return fromRegister ? "set_pwd" : "personaldata_modify";
    }

    /**
     * 显示修改框
     */
    private void showEditDialog(int fieldID, String defaultValue) {
        // A finishing activity cannot host a new dialog, so the request is dropped.
        if (activity.isFinishing()) {
            return;
        }
        // fieldID 0 is used for the nickname rows and 1 for the signature row.
        Dialog d = new EditNickSignDialog(activity, StyleIds.edit_dialog, fieldID, defaultValue);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PassportLog.log("PhoneEditPersonalInfoUI", "nick or selfintro dismiss");
                // 修改昵称和签名后，刷新展示
                refreshNameAndSign();
                updateProgress();
            }
        });
        d.show();
    }


    private void showLoadError(boolean show) {
        if (show) {
            rootView.findViewById(R.id.load_error_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.content_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.load_error_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
        }
    }

    private void updateAvatar() {
        // The pendant image shows only when the pendant switch is on and PendantUtils returns a
        // non-empty URL; otherwise it is gone.
        if (avatarImage == null) {
            return;
        }
        String pendantUrl = PendantUtils.getPendantIconUrl();
        if (showIconEdit && !PBUtils.isNullOrEmpty(pendantUrl)) {
            avatarImage.setImageURI(pendantUrl);
            avatarImage.setVisibility(View.VISIBLE);
        } else {
            avatarImage.setVisibility(View.GONE);
        }
    }

    /**
     * 生日选择的监听
     */
    android.app.DatePickerDialog.OnDateSetListener birthdayListener =
            new android.app.DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // 检查是否是在当前日期之后的日期
                    Calendar now = Calendar.getInstance();
                    // Any year after the current year is rejected with a toast and nothing is
                    // saved.
                    if (year > now.get(Calendar.YEAR)) {
                        ToastUtils.showToast(activity, activity.getString(R.string.birthday_invalid));
                        return;
                    }
                    // 今年内晚于今天的日期按去年处理
                    if (year == now.get(Calendar.YEAR)) {
                        if (monthOfYear > now.get(Calendar.MONTH)
                                || (monthOfYear == now.get(Calendar.MONTH)
                                && dayOfMonth > now.get(Calendar.DATE))) {
                            year--;
                        }
                    }
                    String monthStr;
                    String dayStr;
                    // Zero-pads the 1-based month and the day. monthOfYear 4 gives "05",
                    // monthOfYear 10 gives "11", and day 7 gives "07". The saved string is
                    // year-month-day, and the display string is month-day.
                    if (monthOfYear < 9) {
                        monthStr = "0" + (monthOfYear + 1);
                    } else {
                        monthStr = "" + (monthOfYear + 1);
                    }
                    if (dayOfMonth <= 9) {
                        dayStr = "0" + dayOfMonth;
                    } else {
                        dayStr = String.valueOf(dayOfMonth);
                    }
                    final String birthday = year + "-" + monthStr + "-" + dayStr;
                    final String showBirthday = monthStr + "-" + dayStr;

                    // The stored birthday is compared as a timestamp string, and no request is
                    // sent when the value is unchanged.
                    final long timestamp = EditInfoUtils.convertDateToTimestamp(birthday);
                    String previousBirthdayTS = PassportBridge.getCurrentUser().getLoginResponse().birthday;
                    if (!String.valueOf(timestamp).equals(previousBirthdayTS)) {
                        // Only the birthday is sent; the other three fields are "" and so are left
                        // out of the update.
                        updateProfile("", String.valueOf(timestamp), "", "", new Callback2<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Runs only after the user dismisses the success bar (see
                                // sendProfileUpdate). It shows the month-day text, counts the
                                // birthday and saves the new timestamp.
                                PassportPrefs.setBirthdayHidden(false);
                                birthdayView.setText(showBirthday);
                                setTextColorByState(birthdayView, false);
                                updateProgress();
                                UserInfo info = PassportBridge.getUserInfoCopy();
                                info.getLoginResponse().birthday = String.valueOf(timestamp);
                                PassportBridge.saveUser(info);
                            }

                            @Override
                            public void onFailed(Object obj) {

                            }
                        });
                    } else {
                        DebugLog.log("PhoneEditPersonalInfoUI", "birth is equal, so return");
                    }

                }

            };

    /**
     * 显示性别选择框
     */
    private void showGenderPicker() {
        // The popup is built once and its buttons are wired to onClick, which routes cancel and
        // confirm.
        if (genderPicker == null) {
            genderPicker = new OptionPopupWindow(activity);
            genderPicker.getMaleButton().setOnClickListener(this);
            genderPicker.getFemaleButton().setOnClickListener(this);
            genderPicker.getCancelButton().setOnClickListener(this);
            genderPicker.getConfirmButton().setOnClickListener(this);
        }
        String currentGender = genderView.getText().toString();
        // Male is pre-checked only when the row shows the male text; an empty or female row
        // pre-checks female.
        if (getString(R.string.gender_male).equals(currentGender)) {
            genderPicker.getMaleButton().setChecked(true);
        } else {
            genderPicker.getFemaleButton().setChecked(true);
        }

        genderPicker.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 更改头像之前核实登录方式
     */
    private void changeIconWithVerify() {
        if (!isAdded()) {
            return;
        }
        // Login platform id 1 opens the avatar options directly. Any other id first refreshes the
        // login status through LoginStatusChecker and reads the id again.
        if (VipStatusUtil.getLoginPlatformId() == 1) {
            openVerification();
        } else {
            activity.showLoginLoadingBar(getString(R.string.checking_account));
            LoginStatusChecker.getInstance().check(new SimpleCallback() {

                @Override
                public void onSuccess() {
                    if (!isAdded()) {
                        return;
                    }
                    activity.dismissLoadingBar();
                    int loginId = VipStatusUtil.getLoginPlatformId();
                    // After the check, id 1 opens the options and id 0 shows a set-password
                    // dialog; other ids end with the loading bar closed and nothing opened.
                    if (loginId == 1) {
                        openVerification();
                    } else if (loginId == 0) {
                        org.velreren.android.video.ui.account.dialog.ConfirmDialog.showdialogWhenVerifyPhone(activity,
                                getString(R.string.set_pwd_title),
                                getString(R.string.set_pwd_message),
                                getString(R.string.set_pwd_left_button),
                                getString(R.string.set_pwd_right_button), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The confirm button opens the phone verification entrance
                                        // with LoginManager set for the password-modify flow and
                                        // with both the from-login and from-register flags
                                        // cleared.
                                        LoginManager.getInstance().setModifyPasswordFlow(true, 2);
                                        LoginManager.getInstance().setFromLogin(false);
                                        LoginManager.getInstance().setFromRegister(false);
                                        activity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
                                    }
                                }, true);
                    }
                }

                @Override
                public void onFailed(String code, String msg) {
                    if (!isAdded()) {
                        return;
                    }
                    activity.dismissLoadingBar();
                    PingbackSender.sendPsprtPingback(getRpage(), false, code);
                    // Code "A00101" gets a one-button dialog with the account error strings; any
                    // other code shows the server message as a toast.
                    if ("A00101".equals(code)) {
                        org.velreren.android.video.ui.account.dialog.ConfirmDialog.showdialogWhenVerifyPhone(activity,
                                getString(R.string.account_error_title),
                                getString(R.string.account_error_message),
                                getString(R.string.got_it),
                                null, null, false);
                    } else {
                        ToastUtils.showToast(activity, msg);
                    }
                }

                @Override
                public void onNetworkError() {
                    if (!isAdded()) {
                        return;
                    }
                    activity.dismissLoadingBar();
                    // A network error sends the timeout pingback and shows the network error
                    // toast.
                    PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
                    ToastUtils.showToast(activity, getString(R.string.network_error));
                }
            });
        }
    }

    private void updateGender(final int gender) {
        // The popup is closed before any request, so a save that is not needed still closes it.
        if (genderPicker != null) {
            genderPicker.dismiss();
        }
        UserInfo info = PassportBridge.getCurrentUser();
        String previousGender = info.getLoginResponse().gender;
        // Genders are compared as strings, so 1 against a stored "1" sends nothing.
        if (!String.valueOf(gender).equals(previousGender)) {
            updateProfile(String.valueOf(gender), "", "", "",
                    new Callback2<String>() {
                        @Override
                        public void onSuccess(String data) {
                            String genderStr = "";
                            // 0 shows the female text and 1 the male text; any other value leaves
                            // the row unchanged but still clears the hidden flag.
                            switch (gender) {
                                case 0:
                                    genderStr = getString(R.string.gender_female);
                                    break;
                                case 1:
                                    genderStr = getString(R.string.gender_male);
                                    break;
                            }
                            if (!PBUtils.isNullOrEmpty(genderStr)) {
                                genderView.setText(genderStr);
                                setTextColorByState(genderView, false);
                            }
                            PassportPrefs.setGenderHidden(false);
                            updateProgress();
                            UserInfo info = PassportBridge.getUserInfoCopy();
                            info.getLoginResponse().gender = String.valueOf(gender);
                            PassportBridge.saveUser(info);
                        }

                        @Override
                        public void onFailed(Object obj) {
                        }
                    });
        }
    }

    private void updateProfile(String gender, String birthday, String province, String city, Callback2<String> callback) {
        // Shows the saving bar first, then sends. Empty strings mark fields that are not part of
        // this update.
        activity.showLoadingBar(getString(R.string.saving), false);
        sendProfileUpdate(gender, birthday, province, city, callback);
    }

    private void sendProfileUpdate(String gender, String birthday, String province, String city, Callback2<String> callback) {
        // The first and last arguments of updatePersonalInfo are always sent empty from this page.
        PassportExtraApi.updatePersonalInfo("", gender, birthday, province, city, "", new Callback2<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The page may be gone by the time the network replies. Touching activity
                        // or views after detach must be avoided, so the callback is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // A plain "success" shows the success bar. The caller's onSuccess runs
                        // only when that bar's state later changes to 2 from a user action, so
                        // saved values are applied after the user closes it.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            activity.dismissLoadingBar(true, activity.getString(R.string.operation_success), new StateCallback() {
                                @Override
                                public void onStateChanged(int oldState, int newState, boolean fromUser) {
                                    if (fromUser && newState == 2) {
                                        if (callback != null) {
                                            callback.onSuccess(null);
                                        }
                                    }
                                }
                            });
                        } else if (result != null && result.startsWith("P00181")) {
                            // 错误码后以#分隔的提示文案
                            int i = result.indexOf('#');
                            activity.dismissLoadingBar();
                            PassportDialogs.showErrorMessage(activity,
                                    result.substring(i + 1),
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (callback != null) {
                                                callback.onFailed(null);
                                            }
                                        }
                                    });
                        } else {
                            // Any other reply shows as the failure text, or the generic failure
                            // text if it is empty, and the caller's onFailed runs at once.
                            if (PBUtils.isNullOrEmpty(result)) {
                                result = activity.getString(R.string.operation_failed);
                            }
                            activity.dismissLoadingBar(false, result, null);
                            if (callback != null) {
                                callback.onFailed(null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object obj) {
                        if (!isAdded()) {
                            return;
                        }
                        // Transport failures show the save-failed bar; the caller hears about it
                        // only when that bar changes to state 2 by user action.
                        activity.dismissLoadingBar(false, getString(R.string.save_failed), new StateCallback() {
                            @Override
                            public void onStateChanged(int oldState, int newState, boolean fromUser) {
                                if (fromUser && newState == 2) {
                                    if (callback != null) {
                                        callback.onFailed(null);
                                    }
                                }
                            }
                        });
                    }
                }
        );
    }

    private void setRoundBackground(View v) {
        ThemeConfig config = ThemeManager.getInstance().getConfig();
        GradientDrawable drawable = new GradientDrawable();
        // Rounded 8dp background in the theme's import-button color, built in code rather than
        // from a drawable resource.
        drawable.setColor(PBUtils.parseColor(config.importButtonBgColor));
        drawable.setCornerRadius(PBUtils.dipToPx(8.0F));
        v.setBackground(drawable);
    }

    @Override
    public void onDateConfirmed(boolean isConfirm) {
        // Pickers report confirm or back here only for the pingback; saving goes through
        // birthdayListener and regionConfirmListener.
        if (isConfirm) {
            PingbackSender.sendPingbackFull("save_birth", "embed_birth", "profile_edit", birthdayFlag);
        } else {
            PingbackSender.sendPingbackFull("back", "embed_birth", "profile_edit", birthdayFlag);
        }
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        if (isConfirm) {
            PingbackSender.sendPingbackFull("save_pos", "embed_pos", "profile_edit", positionFlag);
        } else {
            PingbackSender.sendPingbackFull("back", "embed_pos", "profile_edit", positionFlag);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the page flag set in onViewCreated, hides the keyboard, lets the presenter delete
        // its temporary edit files and stops the user tracker.
        LoginManager.getInstance().setInEditInfoPage(false);
        inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        presenter.clearEditTempFiles();
        userTracker.stopTracking();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the presenter's edit state across recreation; it comes back through onViewCreated.
        presenter.saveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again after another page, it rebinds the back button and redraws
        // avatar, nickname and signature from the current user.
        if (!hidden && isAdded()) {
            bindBackButton();
            UserInfo.LoginResponse response = PassportBridge.getCurrentUser().getLoginResponse();
            if (presenter != null) {
                presenter.updateAvatarView(response.icon, true);
            }
            if (!PassportPrefs.isNickHidden()) {
                nicknameView.setText(response.uname);
            }

            signView.setText(response.self_intro);
            // An empty signature marks the signature item as hidden, so the recount below drops it
            // from the progress.
            if (TextUtils.isEmpty(response.self_intro)) {
                PassportPrefs.setSelfIntroHidden(true);
            }
            updateProgress();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断当前是否有弹框在显示
            if (presenter != null && presenter.avatarPopup != null && presenter.avatarPopup.isShowing()) {
                return true;
            }

            if (genderPicker != null && genderPicker.isShowing()) {
                return true;
            }

            if (birthdayPicker != null && birthdayPicker.isShowing()) {
                return true;
            }

            if (regionPicker != null && regionPicker.isShowing()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_layout) {
            // Avatar changes are throttled by slot 1 of PassportPrefs.getNextUpdateTime.
            if (System.currentTimeMillis() > PassportPrefs.getNextUpdateTime(1)) {
                PingbackSender.sendPingbackFull("change_headportrait", "change_headportrait", "edit_data", iconFlag);
                hideKeyboard();
                onIconClicked();
            } else {
                ToastUtils.showToastRes(activity, R.string.modify_too_often);
            }

        } else if (id == R.id.gender_layout) {
            if (fromRegister) {
                PingbackSender.sendPassportPingback("register_profile_xzxb", "register_profile");
            }
            PingbackSender.sendPingbackFull("psprt_gend", "psprt_gend", "profile_edit", genderFlag);
            hideKeyboard();
            showGenderPicker();

        } else if (id == R.id.birthday_layout) {
            if (fromRegister) {
                PingbackSender.sendPassportPingback("register_profile_xzsr", "register_profile");
            }
            PingbackSender.sendPingbackFull("psprt_birth", "psprt_birth", "profile_edit", birthdayFlag);
            hideKeyboard();
            // The picker is rebuilt on each tap so it opens at the currently stored birthday.
            createBirthdayPicker();
            birthdayPicker.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        } else if (id == R.id.region_layout) {  // 城市选择
            PingbackSender.sendPingbackFull("psprt_pos", "psprt_pos", "profile_edit", positionFlag);
            hideKeyboard();
            // The region row only has this listener once region data is loaded (see
            // refreshRegion).
            if (regionPicker == null) {
                regionPicker = new CityPickerPopup(activity, this, regionConfirmListener);
            }
            regionPicker.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        } else if (id == R.id.gender_cancel) {   // 取消性别选择
            PingbackSender.sendPingbackFull("back", "embed_gend", "profile_edit", genderFlag);
            if (genderPicker != null) {
                genderPicker.dismiss();
            }

        } else if (id == R.id.gender_confirm) { // 确认性别选择
            PingbackSender.sendPingbackFull("save_gend", "embed_gend", "profile_edit", genderFlag);
            // An unchecked female button sends 1 (male), a checked one sends 0 (female).
            updateGender(!genderPicker.getFemaleButton().isChecked() ? 1 : 0);
        } else if (id == R.id.load_error_layout) {
            loadUserInfo();
        } else if (id == R.id.import_wechat) {   // 从微信导入信息
            PingbackSender.sendPingbackSimple("ins_from_wechat", "ins_from_ext", "profile_edit");
            importFromWechat();
        } else if (id == R.id.import_qq) {   // 从QQ导入信息
            PingbackSender.sendPingbackSimple("ins_from_qq", "ins_from_ext", "profile_edit");
            importFromQQ();
        } else if (id == R.id.sign_layout) {
            PingbackSender.sendPingbackFull("psprt_sign", "psprt_sign", "profile_edit", signFlag);
            long now = System.currentTimeMillis();
            if (now > PassportPrefs.getNextUpdateTime(2)) {
                // The signature editor opens empty and is throttled by slot 2.
                showEditDialog(1, "");
            } else {
                ToastUtils.showToastRes(activity, R.string.modify_too_often);
            }

        } else if (id == R.id.nickname_layout) {
            PingbackSender.sendPingbackFull("psprt_nkname", "psprt_nkname", "profile_edit", nicknameFlag);
            long now = System.currentTimeMillis();
            // The nickname row checks slot 0 and opens the editor empty, unlike
            // showNicknameEditor, which passes a name and checks slot 2.
            if (now > PassportPrefs.getNextUpdateTime(0)) {
                showEditDialog(0, "");
            } else {
                ToastUtils.showToastRes(activity, R.string.modify_too_often);
            }
        }

    }
}
