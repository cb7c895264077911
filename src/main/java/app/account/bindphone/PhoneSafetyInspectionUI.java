/*
 * Runs a security environment check before the user binds a phone, changes a phone, sets the main
 * device or changes the password, then routes to the next page based on the result. The mode
 * arrives as pageAction through the activity's transform bundle or saved state. onViewCreated
 * calls retryInspection, which shows a spinner, fetches a hidden phone token for some actions, and
 * then runs checkenv and verify-center init while a 3000 ms timer runs. attemptCounter gates
 * rendering, so resetInspection runs from the second reported branch onward, normally once both
 * the timer and the network chain have finished. The check level and authType then pick a level-1
 * button, a verification step or the blocked view. Verification pages report back through
 * onActivityResult, the two send callbacks or dispatchByLevel.
 */
package app.account.bindphone;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.AuthChecker;
import passport.util.PassportLog;
import app.util6.ToastUtils;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.passport2.PassportBridge;

import app.passport.verify.PhoneVerifyHelper;
import app.passport.verify.ResultCallback;

import app.user3.UserPrefs;

import uipage.BasePage;

import iqiyi.errcode.ErrorCodeMapper;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import passport.callback.LoginCallback;

import http3.Callback2;

import com.iqiyi.passportsdk.utils.FormatStringUtils;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import passport2.PassportApi;

import com.iqiyi.pui.util.PBUIHelper;

/**
 * description: 手机号绑定安全检测页<br/>
 */
public class PhoneSafetyInspectionUI extends BasePage {
    /**
     * Flow selector read from page_action_vcode: 2 binds a phone, 7 and 12 change the phone, 6
     * handles the main device, 8 and 11 lead to the password pages, -300 opens straight to the
     * blocked view, and 0 closes the page.
     */
    private int pageAction;
    /**
     * Set by a returning page through UI_ACTION: 2051 restarts the check, and 200 to 204 pick the
     * level-1 destination in handleUiActionNavigation.
     */
    private int uiAction;
    private RelativeLayout inspectingLayout;
    private RelativeLayout noNetworkLayout;
    private RelativeLayout inspectLayout;
    private ImageView inspectIcon;
    private TextView inspectTitle;
    private TextView inspectButton;
    private TextView securephoneText;
    private TextView protocolText;
    private ImageView inspectingOuterIcon;
    private ValueAnimator rotateAnimator;
    private String email;
    private TextView phoneChangeLimitText;
    /**
     * Latest checkenv reply whose code was A00000. handleCheckResult and reportBackClick read this
     * field, while dispatchByLevel reads the result held by LoginManager instead.
     */
    private CheckEnvResult checkEnvResult;
    String phoneNumber;
    String areaCode;
    /**
     * Token from fetchHiddenPhone (actions 6, 11 and 12), sent to checkenv and forwarded to later
     * pages. restartFlow sets it to an empty string.
     */
    String securityPhone;
    /**
     * Becomes true only when one-key verification succeeds on action 12, and is then forwarded to
     * the change-phone page.
     */
    private boolean bindPhoneEqualsMobile = false;
    /**
     * Forwarded unchanged to the bind-phone page. It is read from arguments only on first
     * creation, and otherwise from saved state.
     */
    private boolean bindFromClickManage = false;
    private PhoneVerifyHelper presenter;
    /**
     * Counts the completed branches of one check (the timer and the network chain). canRetryFlow
     * increments it, and retryInspection resets it to 0.
     */
    private final AtomicInteger attemptCounter = new AtomicInteger();
    /**
     * Set to true by dispatchByLevel. It turns off the loading bar for sends made from
     * onActivityResult and is forwarded to the verification pages as from_second_inspect.
     */
    boolean fromSecondInspect = false;
    /**
     * Carries the 3000 ms timer from retryCheckEnvDelayed. onDestroyView clears it so the timer
     * cannot render into a destroyed view.
     */
    private final Handler mHandler = new Handler();

    /**
     * Reply to the e-mail code send in requestToken; success replaces this page with the e-mail
     * code page. The isAdded guards drop replies that arrive after the page has left its activity.
     */
    private final SimpleCallback checkEnvCallback = new SimpleCallback() {
        @Override
        public void onFailed(String code, String msg) {
            if (!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            PingbackSender.sendPsprtPingback(getRpage(), false, code);
            ConfirmDialog.showMessageDialog(
                    activity, msg, code, getRpage());
        }

        @Override
        public void onNetworkError() {
            if (!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
            ToastUtils.showToast(activity,
                    R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            replaceWithVerifyEmailCode();
        }
    };

    /**
     * Reply to the SMS code send in requestSmsToken, handled in its own class with a reference
     * back to this page.
     */
    private final LoginCallback verifyCallback = new VerifyResultListener(this);


    /**
     * Called by the second completed branch. It stops the spinner and, for the six known actions,
     * renders the check result; any other action leaves the inspecting layout showing with the
     * spinner stopped.
     */
    private void resetInspection() {

        stopAnimation();

        switch (pageAction) {
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
                handleCheckResult();
                break;
            default:
                break;
        }

    }



    /**
     * Sends one pingback per check level on a back press; levels other than 1, 2 and 3 send
     * nothing.
     */
    private void reportBackClick(){

        // 没有 checkenv result 就不埋点了
        if (checkEnvResult == null){
            return;
        }

        int level = checkEnvResult.getLevel();

        if (level == 1){
            PingbackSender.sendPassportPingback("modpsd_noverify_back", "modpsd_noverify");
            return;
        }
        if (level == 2){
            PingbackSender.sendPassportPingback("modpsd_smsverify_back", "modpsd_noverify");
            return;
        }
        if (level == 3){
            PingbackSender.sendPassportPingback("modpsd_hiskblock_back", "modpsd_noverify");
        }
    }

    private void clearSecurityPhone(){
        securityPhone = "";
    }

    /**
     * Shows the limit text stored in shared preferences, or the built-in default when the stored
     * value is empty.
     */
    private void showPhoneChangeLimit() {
        if (phoneChangeLimitText == null) {
            return;
        }
        phoneChangeLimitText.setVisibility(View.VISIBLE);
        String phoneChangeLimit = UserPrefs.getStringWithFallback("change_phone_number_limit_info", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (PBUtils.isNullOrEmpty(phoneChangeLimit)) {
            phoneChangeLimit = "每30天允许更换手机号1次";
        }
        phoneChangeLimitText.setText(phoneChangeLimit);
    }

    /**
     * Level-2 view for e-mail verification (authType 5 or 9), with the button wired only when an
     * e-mail is known. authType 5 sends the code directly. authType 9 first opens the slide check
     * with request code 102 when an auth token exists, and onActivityResult then sends the code.
     */
    private void showEmailVerify(final int authType) {
        // Binds the result views on first use, for callers that run before handleCheckResult has
        // bound them.
        if (inspectIcon == null) {
            bindViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        securephoneText.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);
        showLevel2Texts();

        if (!TextUtils.isEmpty(email)) {
            String emailmask = FormatStringUtils.getFormatEmail(email);
            inspectButton.setVisibility(View.VISIBLE);
            inspectButton.setText(String.format(activity.getString(R.string.psdk_modify_pwd_entrance_email_full), emailmask));
            inspectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender.sendPassportPingback("modpsd_emailverify_button", "modpsd_noverify");
                    if (authType == 5) {
                        requestTokenWithLoading();
                    } else if (authType == 9) {
                        String authToken = RenvaNoManager.getInstance().getAuthToken();
                        if (!TextUtils.isEmpty(authToken)) {
                            int verifySource = ErrorCodeMapper.mapErrorCode(pageAction);
                            openSlideInspection(activity, verifySource, 102, PhoneSafetyInspectionUI.this, authToken);
                        }else {
                            requestTokenWithLoading();
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新等级1的文案
     */
    private void updateLevelTexts() {
        // Hides the limit text first, so that it ends up visible only for actions 2, 7 and 12,
        // where showPhoneChangeLimit shows it again.
        if (phoneChangeLimitText != null) {
            phoneChangeLimitText.setVisibility(View.GONE);
        }
        switch (pageAction) {
            case 2:
                inspectTitle.setText(R.string.psdk_inspect_bind_phone_level1);
                inspectButton.setText(R.string.psdk_inspect_bind_phone);
                showPhoneChangeLimit();
                break;
            case 7:
            case 12:
                inspectTitle.setText(R.string.psdk_inspect_change_phone_level1);
                inspectButton.setText(R.string.psdk_inspect_change_phone);
                showPhoneChangeLimit();
                break;
            case 6:
                // When getUid returns "1" the change-main-device texts are used; any other value
                // gives the set-main-device texts.
                if ("1".equals(RenvaNoManager.getInstance().getUid())) {
                    inspectTitle.setText(R.string.psdk_inspect_change_main_device_level1);
                    inspectButton.setText(R.string.psdk_inspect_change_main_device);

                } else {
                    inspectTitle.setText(R.string.psdk_inspect_set_main_device_level1);
                    inspectButton.setText(R.string.psdk_inspect_set_main_device);
                }

                break;
            case 8:
            case 11:
                inspectTitle.setText(R.string.psdk_inspect_pwd_level0);
                inspectButton.setText(R.string.psdk_modify_pwd_title);
                PingbackSender.sendPingbackNoExtra("modpsd_noverify");
                break;
            default:
                break;
        }

    }

    /**
     * Blocked view for level 3, for authType 8 and for action -300; for -300 it is the call that
     * first binds the views. Its button only sends a pingback and leaves the page with a back key.
     */
    private void showHiskBlocked() {
        if (inspectIcon == null) {
            bindViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);

        // Stops the spinner here as well, because this view can be reached without going through
        // resetInspection (action -300 or dispatchByLevel).
        stopAnimation();
        inspectIcon.setImageResource(R.drawable.psdk_icon_inspect_level3);
        inspectTitle.setText(R.string.psdk_inspect_pwd_level3);
        inspectButton.setText(R.string.psdk_iknown);
        inspectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendPassportPingback("modpsd_hiskblock_button", "modpsd_noverify");
                activity.sendBackKey();
            }
        });
    }

    /**
     * Shows the inspecting layout and spins its outer icon from 0 to 360 degrees every 600 ms,
     * linearly, repeating until stopAnimation. Any earlier animator is stopped first so that only
     * one runs at a time.
     */
    private void showInspectingAnimation() {
        if (!isAdded()) return;
        stopAnimation();
        inspectingLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.GONE);

        rotateAnimator = ValueAnimator.ofFloat(0, 360);
        rotateAnimator.setDuration(600);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (float)animation.getAnimatedValue();
                inspectingOuterIcon.setRotation(rotation);
            }
        });
        rotateAnimator.start();
    }

    /**
     * A tap anywhere on the no-network layout starts a fresh check with the counter reset.
     */
    private void showNoNetwork() {
        inspectingLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryInspection();
            }
        });
    }

	/**
	 * Opens this page with action -300, which onViewCreated turns straight into the blocked view
	 * without any network call.
	 */
	public static void openInspectSafePage(PUIPageActivity act) {
		Bundle bundle = new Bundle();
		bundle.putInt("page_action_vcode", -300);
		act.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
	}

    /**
     * Counts one completed branch and returns true from the second one on. Example: the timer
     * fires first, giving 1 and false; verify-center init then finishes, giving 2 and true, so the
     * result renders. After restartFlow the counter is already 2, so the network chain alone makes
     * it 3 and renders.
     */
    private boolean canRetryFlow() {
        return attemptCounter.incrementAndGet() >= 2;
    }

    /**
     * Runs after an error dialog closes. It repeats checkenv without the hidden-phone fetch,
     * without a new timer and without resetting attemptCounter.
     */
    private void restartFlow() {
        clearSecurityPhone();
        showInspectingAnimation();
        requestCheckEnv();
    }

    /**
     * Clears the refresh, auth and wf tokens, the session and LoginManager's result before asking
     * again, so tokens from an earlier check are not reused by this one.
     */
    private void requestCheckEnv() {
        RenvaNoManager.getInstance().setRefreshToken(null);
        RenvaNoManager.getInstance().setAuthToken(null);
        RenvaNoManager.getInstance().updateWfToken(null);
        RenvaNoManager.getInstance().setSessionId(null);
        LoginManager.getInstance().setCheckEnvResult(null);

        // Maps pageAction through ErrorCodeMapper; the slide checks use the same mapping for their
        // verify source.
        int verifySource = ErrorCodeMapper.mapErrorCode(pageAction);
        PassportApi.checkEnvironment2(securityPhone,
                phoneNumber, areaCode, verifySource, new Callback2<CheckEnvResult>() {
                    @Override
                    public void onSuccess(CheckEnvResult dt) {
                        // A success that carries a token continues to verify-center init. A
                        // success without a token counts as a completed branch and can render at
                        // once.
                        if ("A00000".equals(dt.getCode())) {
                            checkEnvResult = dt;
                            if (!PBUtils.isNullOrEmpty(dt.getToken())) {
                                RenvaNoManager.getInstance().setRefreshToken(dt.getToken());
                                initVerifyCenter(dt);
                            } else {
                                if (canRetryFlow()){
                                    resetInspection();
                                }
                            }
                        } else {
                            // Kick-out codes log the user out before the failure dialog. This
                            // failure path counts no branch, so no result renders, and dismissing
                            // the dialog closes the page.
                            if (AuthChecker.isKickOutCode(dt.getCode())) {
                                PassportBridge.logoutWithState(true, 1);
                            }
                            onFailed(dt.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(final Object data) {
                        // Failure data that is not a String falls back to the generic inspection
                        // error text.
                        String msg = activity.getString(R.string.psdk_security_inspect_error);
                        if(data instanceof String){
                            msg = (String) data;
                        }
                        stopAnimation();
                        PassportDialogs.showSignInFailedDialog(activity, msg, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                activity.sendBackKey();
                            }
                        });

                    }
                });
    }

    /**
     * Hands the main-device flow (and uiAction 202) to PhoneBindFlow with the current phone data.
     * Its callback comes back into dispatchByLevel, which routes by the stored check level.
     */
    private void jumpToVerifyPage(boolean fromSecondInspect) {
        PhoneBindFlow.requestPhoneBindWithCallback(activity, securityPhone, getPageAction(), phoneNumber, areaCode, email, fromSecondInspect, getRpage(), new callback.Callback2() {
            @Override
            public void execute() {
                dispatchByLevel();
            }
        });
    }

    /**
     * Removes the listeners before cancel so that no late update touches the icon. Nulling the
     * field makes repeated calls do nothing.
     */
    private void stopAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * Asks the presenter for the hidden phone token; on success the token becomes securityPhone.
     * On either result the check continues through retryCheckEnvDelayed, and on failure it
     * continues without a token.
     */
    private void fetchHiddenPhone() {
        presenter.fetchVerifyToken(activity, new ResultCallback() {
            @Override
            public void onFailed(String code, String msg) {
                retryCheckEnvDelayed();
            }

            @Override
            public void onSuccess(String token) {
                securityPhone = token;
                retryCheckEnvDelayed();
            }
        });
    }

    private void openModifyPwdApplyPage() {
        replaceWithModifyPwdApply();
    }

    /**
     * Starts checkenv and also schedules a check after 3000 ms that counts as one completed
     * branch. The result is rendered when either this timer or the checkenv chain is the second to
     * finish. The Handler uses the looper of the thread that created the page.
     */
    private void retryCheckEnvDelayed() {
        requestCheckEnv();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canRetryFlow()){
                    resetInspection();
                }
            }
        }, 3000);
    }

    /**
     * Only action 2 has a fallback hint; every other action returns null, and the dialog then
     * receives a null message.
     */
    private String getFailedHint(int pageAction) {
        String failedHint = null;
        switch (pageAction) {
            case 2:
                failedHint = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
                break;
            default:
                break;
        }
        return failedHint;
    }

    /**
     * Only non-negative ints (plus page action -300) and non-empty strings overwrite the current fields, so a re-read
     * keeps earlier values for missing keys.
     */
    private void readArguments(boolean needReadBindPhone) {
        Object obj = activity.getTransformData();
        // Transform data that is not a Bundle leaves every field unchanged.
        if (obj != null && obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            int pageAction = bundle.getInt("page_action_vcode", -1);
            if (pageAction >= 0 || pageAction == -300) {
                this.pageAction = pageAction;
            }

            int uiAction = bundle.getInt("UI_ACTION", -1);
            if (uiAction >= 0) {
                this.uiAction = uiAction;
            }

            if (!PBUtils.isNullOrEmpty(bundle.getString("phoneNumber"))) {
                phoneNumber = bundle.getString("phoneNumber");
            }

            if (!PBUtils.isNullOrEmpty(bundle.getString("areaCode"))) {
                areaCode = bundle.getString("areaCode");
            }

            if (!PBUtils.isNullOrEmpty(bundle.getString("email"))) {
                email = bundle.getString("email");
            }

            // 仅在 onViewCreated 调用时读取该 flag
            if (needReadBindPhone){
                // Unlike the other keys, a missing key here resets the flag to false.
                bindFromClickManage = bundle.getBoolean("bind_from_click_manage", false);
            }

        }
    }

    /**
     * Second pass after a verification page returns. It routes by LoginManager's stored result
     * rather than the field, and sets fromSecondInspect so later sends skip the loading bar. Level
     * 1 follows uiAction, level 2 starts the auth step without showing a button, and level 3 shows
     * the blocked view; a null result does nothing.
     */
    private void dispatchByLevel() {
        fromSecondInspect = true;

        CheckEnvResult checkEnvResult = LoginManager.getInstance().getCheckEnvResult();
        if (checkEnvResult != null) {
            int level = checkEnvResult.getLevel();

            if (level == 1) {
                handleUiActionNavigation();
            } else if (level == 2) {
                handleAuthType(checkEnvResult.getAuthType());
            } else if (level == 3) {
                showHiskBlocked();
            }
        }

    }

    /**
     * Sets the level-2 icon and the title for each action; the calling auth view sets the button
     * text.
     */
    private void showLevel2Texts() {
        inspectIcon.setImageResource(R.drawable.psdk_icon_inspect_level2);
        if (phoneChangeLimitText != null) {
            phoneChangeLimitText.setVisibility(View.GONE);
        }
        switch (pageAction) {
            case 2:
                inspectTitle.setText(R.string.psdk_inspect_bind_phone_level2);
                showPhoneChangeLimit();
                break;
            case 7:
            case 12:
                inspectTitle.setText(R.string.psdk_inspect_change_phone_level2);
                showPhoneChangeLimit();
                break;
            case 6:
                if ("1".equals(RenvaNoManager.getInstance().getUid())) {
                    inspectTitle.setText(R.string.psdk_inspect_change_main_device_level2);
                } else {
                    inspectTitle.setText(R.string.psdk_inspect_set_main_device_level2);
                }
                break;
            case 8:
            case 11:
                inspectTitle.setText(R.string.psdk_inspect_pwd_level12);
                break;
            default:
                break;
        }
    }

    /**
     * Second step of the network chain. On A00000 it stores the token the slide checks use: the
     * primary token for level 2 with authType 3, and the second token in every other case. Success
     * and failure each count one branch.
     */
    private void initVerifyCenter(final CheckEnvResult checkEnvResult) {

        PassportApi.verifyCenterInit2(phoneNumber, areaCode, new Callback2<VerifyCenterInitResult>() {
            @Override
            public void onSuccess(VerifyCenterInitResult result) {
                if ("A00000".equals(result.getCode())) {
                    if (checkEnvResult.getLevel() == 2 && checkEnvResult.getAuthType() == 3) {
                        RenvaNoManager.getInstance().setAuthToken(result.getToken());
                    } else {
                        RenvaNoManager.getInstance().setAuthToken(result.getSecondToken());
                    }

                    if (canRetryFlow()){
                        resetInspection();
                    }
                } else {
                    // A reply other than A00000 goes through onFailed below, so it still counts as
                    // a completed branch.
                    onFailed(result.getMsg());
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (canRetryFlow()){
                    resetInspection();
                }
            }
        });
    }

    /**
     * Runs on every successful handleCheckResult and lazily from the auth views. Each call looks
     * up the widgets again, rewires the help link and resets the result area with the secure-phone
     * and protocol texts hidden.
     */
    private void bindViews() {
        contentView.findViewById(R.id.tv_problems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportBridge.getConfigApi().openHelp(activity);
            }
        });
        inspectingLayout.setVisibility(View.GONE);
        contentView.findViewById(R.id.rl_inspect).setVisibility(View.VISIBLE);

        inspectIcon = contentView.findViewById(R.id.iv_inspect);
        inspectButton = contentView.findViewById(R.id.tv_inspect_btn1);
        inspectTitle = contentView.findViewById(R.id.tv_inspect);

        securephoneText = contentView.findViewById(R.id.psdk_tv_secure_phonenum);
        protocolText = contentView.findViewById(R.id.psdk_tv_protocol);
        phoneChangeLimitText = contentView.findViewById(R.id.psdk_tv_phone_change_limit);

        securephoneText.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);

    }

    /**
     * Uses openUIPage, unlike the replace helpers below. It passes action 2 with the inspect flag
     * and the hidden phone token.
     */
    private void openBindPhone() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("psdk_hidden_phoneNum", securityPhone);
        bundle.putBoolean("bind_from_click_manage", bindFromClickManage);

        activity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }


    /**
     * Takes the action as a parameter so that uiAction 204 can force action 7 whatever pageAction
     * holds.
     */
    private void replaceWithChangePhone(int action) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", action);
        bundle.putBoolean("is_bind_phoneNum_equals_mobile_num", bindPhoneEqualsMobile);
        activity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    private void replaceWithModifyPwdApply() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putString("email", email);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("psdk_hidden_phoneNum", securityPhone);
        activity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
    }

    /**
     * Reached from checkEnvCallback once the e-mail code has been sent.
     */
    private void replaceWithVerifyEmailCode() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putBoolean("from_second_inspect", this.fromSecondInspect);
        activity.replaceUIPage(UiId.VERIFY_EMAIL_CODE.ordinal(), bundle);
    }

    /**
     * The bundle built here is passed to openUIPage.
     */
    private void openModifyPwdEntrance() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", pageAction);

        activity.openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), bundle);
    }

    /**
     * The requestCode (100 for slide, 101 for SMS, 102 for e-mail) tells onActivityResult which
     * step to continue once the slide check returns.
     */
    private void openSlideInspection(PUIPageActivity activity, int verifySource, int requestCode, Fragment context, String authToken) {
        PBUIHelper.toSlideInspection(activity, context, requestCode, authToken, verifySource, phoneNumber);
    }

    /**
     * Clears LoginManager's up-SMS verified flag before opening, so the next page starts from
     * unverified.
     */
    private void replaceWithVerifyUpSms() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", this.fromSecondInspect);
        bundle.putInt("page_action_vcode", getPageAction());
        bundle.putString("securityphone", securityPhone);
        LoginManager.getInstance().setUpSmsVerified(false);
        activity.replaceUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
    }

    /**
     * The SMS send answered with a server message instead of a code: the up-SMS dialog opens with
     * that message (the send's listener lives outside this page and reaches the dialog here).
     */
    final void handleSmsVerifyData(boolean quit, boolean secondVerify, boolean originalVerify, String securityPhone,
                                   String phoneNumber, String areaCode, int action, String msg) {
        showUpSmsThreeButtonDialog(quit, secondVerify, originalVerify, securityPhone, phoneNumber, areaCode, action, msg);
    }

    /**
     * Called from VerifyResultListener once the SMS code has been sent.
     */
    final void replaceWithVerifySmsCode() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", this.fromSecondInspect);
        bundle.putInt("page_action_vcode", getPageAction());
        bundle.putString("psdk_hidden_phoneNum", securityPhone);

        activity.replaceUIPage(UiId.VERIFY_SMS_CODE.ordinal(), bundle);

    }

    /**
     * Actions 6, 11 and 12 fetch the hidden phone token before checkenv; every other action starts
     * checkenv and the timer at once.
     */
    private void startVerifyFlow(){
        showInspectingAnimation();
        switch (pageAction) {
            case 6:
            case 11:
            case 12:
                fetchHiddenPhone();
                break;
            default:
                retryCheckEnvDelayed();
                break;
        }
    }

    /**
     * Entry point for a fresh check. It resets the branch counter, and when
     * PBUtils.isFlagEnabledInSp returns false it shows the no-network view instead of calling the
     * server.
     */
    private void retryInspection() {
        attemptCounter.set(0);
        if (!PBUtils.isFlagEnabledInSp(activity)) {
            showNoNetwork();
            return;
        }

        startVerifyFlow();

    }

    /**
     * 展示错误弹窗，关闭后重新进行安全校验
     *
     * @param msg 接口返回的信息
     */
    private void showErrorDialog(String msg) {
        // An empty message is replaced by the action's fallback hint from getFailedHint.
        if (PBUtils.isNullOrEmpty(msg)) {
            msg = getFailedHint(pageAction);
        }
        final DialogInterface.OnDismissListener callback = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restartFlow();
            }
        };

        PassportDialogs.showSignInFailedDialog(activity, msg, callback);
    }


    /**
     * 需要loading
     */
    private void requestTokenWithLoading() {
        requestToken(true);
    }

    /**
     * Sends the e-mail code using the refresh token from checkenv and the wf code. The reply goes
     * to checkEnvCallback, which closes the loading bar.
     */
    private void requestToken(boolean loading) {
        if (loading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendEmailCode2(
                RenvaNoManager.getInstance().getRefreshToken(), RenvaNoManager.getInstance().getWfAuthCode(), checkEnvCallback);
    }

    /**
     * 需要loading
     */
    private void requestSmsTokenWithLoading() {
        requestSmsToken(true);
    }

    /**
     * Sends the SMS code with the phone, area code, refresh token and wf code. The reply goes to
     * verifyCallback, which closes the loading bar.
     */
    private void requestSmsToken(boolean loading) {
        if (loading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendSmsV22(phoneNumber, RenvaNoManager.getInstance().getRefreshToken(), RenvaNoManager.getInstance().getWfAuthCode(), areaCode, verifyCallback);
    }


    /**
     * The slide check returns its token in the "token" extra, and it is stored through
     * updateWfToken before the next request is made.
     */
    private void saveTokenFromIntent(Intent data) {
        String token = data.getStringExtra("token");
        RenvaNoManager.getInstance().updateWfToken(token);
    }

    /**
     * Next page after a passed slide check (request 100). Action 6 passes fromSecondInspect
     * inverted to jumpToVerifyPage.
     */
    private void navigateByPageAction(){
        switch (pageAction) {
            case 2:
                openBindPhone();
                break;
            case 7:
            case 12:
                replaceWithChangePhone(pageAction);
                break;
            case 6:
                jumpToVerifyPage(!fromSecondInspect);
                break;
            case 8:
            case 11:
                replaceWithModifyPwdApply();
                break;
            default:
                break;
        }
    }

    /**
     * Used when checkenv gave no usable result or the slide token is missing, and goes straight to
     * the action's page. Action 8 opens the password entrance, 11 opens the apply page, and 6
     * passes false.
     */
    private void navigateFallback(){
        switch (pageAction) {
            case 2:
                openBindPhone();
                break;
            case 7:
            case 12:
                replaceWithChangePhone(pageAction);
                break;
            case 6:
                jumpToVerifyPage(false);
                break;
            case 8:
                openModifyPwdEntrance();
                break;
            case 11:
                openModifyPwdApplyPage();
                break;
            default:
                break;
        }
    }

    /**
     * Level 1 needs no extra verification, so the button goes on directly to the action's page.
     */
    private void showLevel1Page() {
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);

        inspectIcon.setImageResource(R.drawable.psdk_icon_inspect_level1);
        updateLevelTexts();

        inspectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendPassportPingback("modpsd_noverify_button", "modpsd_noverify");
                navigateAfterVerify();
            }
        });
    }

    /**
     * Shared by the level-1 button and one-key success. It closes the loading bar opened by
     * one-key verification before leaving, except for action 6, where jumpToVerifyPage takes over.
     */
    private void navigateAfterVerify(){
        switch (pageAction) {
            case 2:
                activity.dismissLoadingBar();
                openBindPhone();
                break;
            case 6:
                jumpToVerifyPage(true);
                break;
            case 7:
            case 12:
                activity.dismissLoadingBar();
                replaceWithChangePhone(pageAction);
                break;
            case 8:
            case 11:
                activity.dismissLoadingBar();
                replaceWithModifyPwdApply();
                break;
            default:
                break;
        }
    }

    /**
     * First-pass level-2 routing, which shows a view with a button: 1, 2 and 4 go to SMS, 3 opens
     * the slide check at once, 5 and 9 go to e-mail, 8 is blocked and 10 is one-key. Unknown types
     * are only logged.
     */
    private void dispatchAuthType(int authType) {
        switch (authType) {
            case 1:
            case 2:
            case 4:
                showSmsVerify(authType);
                break;
            case 3:
                jumpToSlideVerify();
                break;
            case 5:
            case 9:
                showEmailVerify(authType);
                break;
            case 8:
                showHiskBlocked();
                break;
            case 10:
                showOneKeyVerify();
                break;
            default:
                PassportLog.logArgs("PhoneSafetyInspectionUI", "not in switch case : ", authType);
                break;
        }
    }

    /**
     * Shows the hidden number after a fixed +86 prefix together with the operator protocol text;
     * the button starts one-key verification.
     */
    private void showOneKeyVerify() {
        if (inspectIcon == null) {
            bindViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        protocolText.setVisibility(View.VISIBLE);
        securephoneText.setVisibility(View.VISIBLE);

        showLevel2Texts();

        securephoneText.setText("+86 " + securityPhone);
        presenter.setOperatorProtocolText(activity, this.protocolText);
        inspectButton.setText(R.string.psdk_one_key_verify_phone);
        inspectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendPassportPingback("modpsd_smsverify_button", "modpsd_noverify");
                requestOneKeyVerify();
            }
        });

    }

    /**
     * Failure shows the error dialog, whose dismissal restarts the check. Success moves on with
     * the loading bar still shown until navigateAfterVerify.
     */
    private void requestOneKeyVerify(){
        activity.showLoginLoadingBar(null);

        int verifySource = ErrorCodeMapper.mapErrorCode(getPageAction());

        presenter.requestVerifyToken(activity, verifySource, new ResultCallback() {
            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                showErrorDialog(msg);
            }

            @Override
            public void onSuccess(String token) {
                if (pageAction == 12) {
                    bindPhoneEqualsMobile = true;
                }
                navigateAfterVerify();
            }
        });
    }

    /**
     * The button is wired only when both the phone number and the area code are known and the page
     * is still attached; it shows the masked number.
     */
    private void showSmsVerify(final int authType) {
        if (inspectIcon == null) {
            bindViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);
        securephoneText.setVisibility(View.GONE);

        showLevel2Texts();

        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(areaCode)) {
            String phonemask = PBUIHelper.getFormatNumber(areaCode, phoneNumber);
            if (isAdded()) {
                inspectButton.setText(String.format(activity.getString(R.string.psdk_modify_pwd_entrance_phone_full), phonemask));
                inspectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("modpsd_smsverify_button", "modpsd_noverify");
                        handleSmsVerifyChoice(authType);
                    }
                });
            }
        }
    }

    /**
     * 1 sends the SMS code. 2 first runs the slide check (request 101) when an auth token exists
     * and otherwise sends the code. 4 opens the up-SMS page.
     */
    private void handleSmsVerifyChoice(int authType){
        switch (authType) {
            case 1:
                requestSmsTokenWithLoading();
                break;
            case 2:
                final String authToken = RenvaNoManager.getInstance().getAuthToken();
                if (!TextUtils.isEmpty(authToken)) {
                    int verifySource = ErrorCodeMapper.mapErrorCode(pageAction);
                    openSlideInspection(activity, verifySource, 101, PhoneSafetyInspectionUI.this, authToken);
                }else {
                    requestSmsTokenWithLoading();
                }
                break;
            case 4:
                replaceWithVerifyUpSms();
                break;
            default:
                break;
        }
    }

    /**
     * For authType 3: without an auth token from verify-center init, the check is skipped and the
     * action's page opens through navigateFallback.
     */
    private void jumpToSlideVerify() {
        final String authToken = RenvaNoManager.getInstance().getAuthToken();
        if (!TextUtils.isEmpty(authToken)) {
            int verifySource = ErrorCodeMapper.mapErrorCode(pageAction);
            openSlideInspection(activity, verifySource, 100, PhoneSafetyInspectionUI.this, authToken);
        } else {
            navigateFallback();
            PassportLog.log("PhoneSafetyInspectionUI", "no slide token ,so jumpTo default page");
        }

    }

    /**
     * Actions 8 and 11 also send the blocked pingback; the others only show the view.
     */
    private void showBlockedWithLog(){
        switch (pageAction) {
            case 2:
            case 6:
            case 7:
            case 12:
                showHiskBlocked();
                break;

            case 8:
            case 11:
                showHiskBlocked();
                PingbackSender.sendPingbackNoExtra("modpsd_hiskblock");
                break;
            default:
                break;
        }
    }

    /**
     * 处理 checkenv 返回的 检测环境，根据level和authType决定展示什么页面
     */
    private void handleCheckResult(){

        if (checkEnvResult != null && "A00000".equals(checkEnvResult.getCode())) {
            bindViews();

            switch (checkEnvResult.getLevel()) {
                case 1:
                    showLevel1Page();
                    break;
                case 2:
                    dispatchAuthType(checkEnvResult.getAuthType());
                    break;
                case 3:
                    showBlockedWithLog();
                    break;
                default:
                    PassportLog.log("PhoneSafetyInspectionUI",checkEnvResult.toString());
                    break;
            }
        } else {
            // A missing or failed result skips verification and opens the action's page directly.
            navigateFallback();
        }

    }

    /**
     * The uiAction set by the returning page picks the level-1 destination: 200 and 201 go to the
     * password apply page, 202 to the main-device flow, 203 to bind and 204 to change phone as
     * action 7.
     */
    private void handleUiActionNavigation(){
        switch (uiAction) {
            case 200:
            case 201:
                replaceWithModifyPwdApply();
                break;
            case 202:
                jumpToVerifyPage(false);
                break;
            case 203:
                openBindPhone();
                break;
            case 204:
                replaceWithChangePhone(7);
                break;
            default:
                break;
        }
    }

    /**
     * Second-pass level-2 routing, which starts the step at once with no button and no loading
     * bar. Slide types 2, 3 and 9 send an SMS code when no auth token is stored, and type 10 does
     * nothing.
     */
    private void handleAuthType(int authType){
        final String authToken;

        switch (authType) {
            case 10:
                break;
            // 短信验证
            case 1:
            case 6:
            case 7:
                requestSmsToken(false);
                break;
            case 2:
                authToken = RenvaNoManager.getInstance().getAuthToken();
                if (!TextUtils.isEmpty(authToken)) {
                    openSlideInspection(activity, ErrorCodeMapper.mapErrorCode(pageAction),
                            101,
                            PhoneSafetyInspectionUI.this, authToken);
                } else {
                    requestSmsToken(false);
                }
                break;
            case 3:
                authToken = RenvaNoManager.getInstance().getAuthToken();
                if (!TextUtils.isEmpty(authToken)) {
                    openSlideInspection(activity, ErrorCodeMapper.mapErrorCode(pageAction),
                            100,
                            PhoneSafetyInspectionUI.this, authToken);
                } else {
                    requestSmsToken(false);
                }
                break;
            // 上行短信
            case 4:
                replaceWithVerifyUpSms();
                break;
            // 邮箱验证
            case 5:
                requestToken(false);
                break;
            case 8:
                showHiskBlocked();
                break;
            case 9:
                authToken = RenvaNoManager.getInstance().getAuthToken();
                if (!TextUtils.isEmpty(authToken)) {
                    openSlideInspection(activity, ErrorCodeMapper.mapErrorCode(pageAction)
                            , 102,
                            PhoneSafetyInspectionUI.this, authToken);
                } else {
                    requestSmsToken(false);
                }
                break;
            default:
                PassportLog.log("PhoneSafetyInspectionUI", "authType is Not in");
                break;
        }
    }

    @Override
    protected String getRpage() {
        return "";
    }

    public int getPageAction() {
        return pageAction;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_safety_inspection;
    }

    @Override
    protected String computePageCode() {
        return null;
    }

    /**
     * Continues after the slide check. The token is saved first because the next request reads it.
     * Results that are not OK, or that carry no data, are ignored, and the page stays as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            saveTokenFromIntent(data);
            if (requestCode == 100) {
                navigateByPageAction();
            } else if (requestCode == 101) {
                requestSmsToken(!fromSecondInspect);
            } else if (requestCode == 102) {
                requestToken(!fromSecondInspect);
            }
        }
    }

    /**
     * Drops the pending 3000 ms timer and stops the spinner so that neither touches the views
     * after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
        stopAnimation();
    }

    /**
     * When the page is shown again it re-reads the arguments without the manage flag. 2051
     * restarts the whole check, dropping the phone for action 2. 200 to 204 route by the stored
     * level. Otherwise a spinner that was showing is restarted, because hiding the page stopped
     * it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            readArguments(false);
            switch (uiAction) {
                case 2051:
                    if (pageAction == 2) {
                        phoneNumber = null;
                        areaCode = null;
                    }
                    retryInspection();
                    break;
                case 200:
                case 201:
                case 202:
                case 203:
                case 204:
                    showInspectingAnimation();
                    dispatchByLevel();
                    break;
                default:
                    if (inspectingLayout != null && inspectingLayout.getVisibility() == View.VISIBLE) {
                        showInspectingAnimation();
                    }
                    break;
            }

        } else {
            stopAnimation();
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            reportBackClick();
        }
        return super.handleKeyEvent(keyCode, event);
    }

    /**
     * Saves the keys that onViewCreated restores; securityPhone and the tokens are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_action_vcode", getPageAction());
        outState.putInt("UI_ACTION", uiAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("email", this.email);
        outState.putBoolean("bind_from_click_manage", bindFromClickManage);


    }

    /**
     * Restores state from saved state or from the arguments. Action 0 closes the page, -300 shows
     * the blocked view, and any other action clears the stored tokens and starts a new check.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        contentView = rootView;

        if (savedInstanceState == null) {
            readArguments(true);
        } else {
            pageAction = savedInstanceState.getInt("page_action_vcode");
            uiAction = savedInstanceState.getInt("UI_ACTION");
            email = savedInstanceState.getString("email");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            bindFromClickManage = savedInstanceState.getBoolean("bind_from_click_manage", false);
        }

        if (pageAction == 0) {
            activity.sendBackKey();
            return;
        }

        inspectingLayout = rootView.findViewById(R.id.rl_inspecting);
        noNetworkLayout = rootView.findViewById(R.id.rl_no_network);
        inspectLayout = rootView.findViewById(R.id.rl_inspect);
        inspectingOuterIcon = rootView.findViewById(R.id.iv_inspecting_outer);

        if (pageAction == -300) {
            showHiskBlocked();
            return;
        }

        presenter = new PhoneVerifyHelper();

        PassportHelper.clearAllTokens();
        retryInspection();
    }
}
