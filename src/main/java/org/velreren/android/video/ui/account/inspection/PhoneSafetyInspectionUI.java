/*
 * Runs a server-side environment check before an account operation, such as binding or changing a
 * phone, setting the main device or changing the password, and routes the user to the next step
 * that fits the result. On creation the page reads its action code and contact data, then loadData
 * starts a spinner, a check chain (checkEnvironment2, then verifyCenterInit2 when a token comes
 * back) and a 3-second timer. The counter loadDataFlag lets onLoadData run only when the second of
 * those two arrives. onFristInspectVerify then chooses a result view or a direct jump from the
 * risk level and auth type, and the buttons on that view send SMS or email codes, open a slide
 * check, or open the target page. Tokens gathered along the way are kept in the RenvaNoManager
 * singleton and read back by the send calls. When the page is shown again with a secondary action
 * code from 200 to 204, handleSecondVerify repeats the routing using the secondary result held by
 * LoginFlow.
 */
package org.velreren.android.video.ui.account.inspection;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * A page fragment that switches between three layouts: a spinning "checking" view, a no-network
 * retry view and a result view. mPageAction selects which account operation follows the check, and
 * mSecondInspectAction marks a return to this page for secondary verification.
 */
public class PhoneSafetyInspectionUI extends AccountBaseUIPage {
    public static final String TAG = "PhoneSafetyInspectionUI";

    /**
     * Page name passed to the password-change pingbacks that are sent from the result view and on
     * back press.
     */
    private static final String MODPSD_NOVERIFY = "modpsd_noverify";
    /**
     * Sentinel action code; when onViewCreated sees it, the page shows the blocked view at once
     * without running any environment check.
     */
    private static final int PAGE_ACTION_FORBIDDEN = -300;

    /**
     * 从被封禁页面进入该页面的参数.
     *
     * @param act The activity call startForbidden().
     */
    public static void startForbidden(A_BaseUIPageActivity act) {
        Bundle bundle = new Bundle();
        // getTransformData and onViewCreated read this key, so -300 here sends the page straight
        // to showForbidden.
        bundle.putInt("page_action_vcode", PAGE_ACTION_FORBIDDEN);
        act.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Only one of these three layouts is meant to be visible at a time: rl_inspecting holds the
     * spinner, rl_no_network holds the retry view and rl_inspect holds the result view.
     */
    private RelativeLayout rl_inspecting;
    private RelativeLayout rl_no_network;
    private RelativeLayout rl_inspect;

    /**
     * Result-view widgets are bound lazily by initViewOnLoadData. They stay null until then, which
     * is why showForbidden and the level-2 views test iv_inspect before use.
     */
    private ImageView iv_inspect;
    private TextView tv_inspect;
    private TextView tv_inspect_btn1;

    /**
     * The animator currently spinning the outer image. At most one exists, because showInspecting
     * clears the old one before creating a new one.
     */
    private ValueAnimator valueAnimator;

    /**
     * Arrival counter for one load attempt. The 3-second timer adds one and the check chain adds
     * one, and onLoadData runs only on the second arrival.
     */
    private AtomicInteger loadDataFlag = new AtomicInteger();

    /**
     * Contact data taken from the previous page's bundle or from saved state; it is forwarded to
     * the verification and change pages.
     */
    private String mUserEmail;
    String mPhoneNum;
    String mPhoneAreaCode;
    /**
     * Action code: 0 closes the page, -300 shows the blocked view, and 2, 6, 7, 8 and 11 drive the
     * routing after the check. onLoadData does nothing for any other value.
     */
    int mPageAction;

    /**
     * Set to true once handleSecondVerify runs. It is forwarded to the SMS and email verify pages,
     * and it suppresses the loading bar in onActivityResult and onDirectSlide.
     */
    private boolean isFromSecondInspect = false;
    /**
     * Assigned only when checkEnvironment2 answers with code A00000; its level and auth type
     * choose the result view.
     */
    CheckEnvResult mCheckEnvResult;
    ImageView iv_inspecting_outer;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_safety_inspection;
    }

    /**
     * Secondary action code; values 200 to 204 make onHiddenChanged start secondary verification.
     */
    private int mSecondInspectAction;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read back in onViewCreated. Only these five values are restored;
        // the check result and the tokens in RenvaNoManager are not part of the bundle.
        super.onSaveInstanceState(outState);
        outState.putInt("page_action_vcode", mPageAction);
        outState.putInt("UI_ACTION", mSecondInspectAction);
        outState.putString("phoneNumber", mPhoneNum);
        outState.putString("areaCode", mPhoneAreaCode);
        outState.putString("email", mUserEmail);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        includeView = contentView;

        // On first creation the values come from the previous page; after recreation they come
        // from the saved bundle.
        if (savedInstanceState == null) {
            getTransformData();
        } else {
            mPageAction = savedInstanceState.getInt("page_action_vcode");
            mSecondInspectAction = savedInstanceState.getInt("UI_ACTION");

            mUserEmail = savedInstanceState.getString("email");
            mPhoneNum = savedInstanceState.getString("phoneNumber");
            mPhoneAreaCode = savedInstanceState.getString("areaCode");
        }

        rl_inspecting = (RelativeLayout) includeView.findViewById(R.id.rl_inspecting);
        rl_no_network = (RelativeLayout) includeView.findViewById(R.id.rl_no_network);
        rl_inspect = (RelativeLayout) includeView.findViewById(R.id.rl_inspect);

        iv_inspecting_outer = (ImageView) includeView.findViewById(R.id.iv_inspecting_outer);

        // Bundle.getInt yields 0 when the key is absent, so a page opened without an action code
        // goes back at once.
        if (mPageAction == 0) {
            mActivity.sendBackKey();
            return;
        }
        // The blocked view is shown before any check, and loadDataOrNetError is never reached.
        if (mPageAction == PAGE_ACTION_FORBIDDEN) {
            showForbidden();
            return;
        }

        loadDataOrNetError();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page becomes visible again it re-reads the previous page's bundle, so a
        // new secondary action code placed there takes effect.
        if (!hidden) {
            getTransformData();
            switch (mSecondInspectAction) {
                case 200:
                case 201:
                case 202:
                case 203:
                case 204:
                    // The spinner is shown first, because routing below may wait on network calls
                    // such as setOrChangeMainDevice.
                    showInspecting();
                    handleSecondVerify();
                    break;
                default:
                    break;
            }
        }
    }

    private void getTransformData() {
        // Only a Bundle is read; any other object leaves the current field values unchanged.
        Object dataFromPreviousPage = mActivity.getTransformData();
        if (dataFromPreviousPage instanceof Bundle) {
            Bundle bundle = (Bundle) dataFromPreviousPage;
            mPageAction = bundle.getInt("page_action_vcode");
            // A default of 0 keeps secondary routing off when the previous page sets no action.
            mSecondInspectAction = bundle.getInt("UI_ACTION", 0);
            mPhoneNum = bundle.getString("phoneNumber");
            mPhoneAreaCode = bundle.getString("areaCode");
            mUserEmail = bundle.getString("email");
        }
    }

    final void loadDataOrNetError() {
        // The counter is reset so that a retry counts from zero. Without the reset, a second
        // attempt would see 3 and 4, never 2, and onLoadData would never run.
        loadDataFlag.set(0);
        // A null network info means no connection. The retry view is shown, and tapping it runs
        // this method again.
        if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null) {
            showNetError();
            return;
        }
        loadData();
    }

    private void showNetError() {
        rl_inspecting.setVisibility(View.GONE);
        rl_inspect.setVisibility(View.GONE);
        rl_no_network.setVisibility(View.VISIBLE);
        rl_no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataOrNetError();
            }

        });
    }

    private void showInspecting() {
        // The fragment may already be detached when a callback reaches here; the layouts must not
        // be touched then.
        if (!isAdded()) {
            return;
        }

        //正在检测界面
        rl_inspecting.setVisibility(View.VISIBLE);
        rl_no_network.setVisibility(View.GONE);
        rl_inspect.setVisibility(View.GONE);

        // Any earlier animator is stopped so that two animators never rotate the same image.
        clearAnimator();
        // Animating 0 to 360 over 600 ms with a linear interpolator and infinite repeats gives one
        // full turn every 0.6 s until clearAnimator stops it.
        valueAnimator = ValueAnimator.ofFloat(0f, 360f);
        valueAnimator.setDuration(600);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                iv_inspecting_outer.setRotation((Float) animation.getAnimatedValue());
            }

        });
        valueAnimator.start();
    }

    private void loadData() {
        showInspecting();

        checkEnvAndInitPage();

        // The timer guarantees at least 3 s of spinner. If the check ends at 1 s, it makes the
        // count 1 and the timer makes it 2 at 3 s; if the check ends at 5 s, the timer makes the
        // count 1 and the check makes it 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canLoadData()) {
                    onLoadData();
                }
            }
        }, 3000);
    }

    final void handleSecondVerify() {
        // Recorded before routing so that later pages and onActivityResult know this is the
        // secondary pass.
        isFromSecondInspect = true;
        // checkEnvAndInitPage clears this result, so it is only set when other code stored one
        // after the last check. When it is null, nothing here changes the view.
        CheckEnvResult envResult = LoginFlow.get().getSecondaryCheckEnvResult();

        if (envResult != null) {
            // Level 1 lets the user proceed directly, level 2 requires a verification step, and
            // level 3 shows the blocked view.
            switch (envResult.getLevel()) {
                case 1:
                    onLevel1SecondVerify();
                    break;
                case 2:
                    onLevel2SecondVerify(envResult.getAuth_type());
                    break;
                case 3:
                    showForbidden();
                    break;
                default :
                    break;
            }
        }
    }

    private void onLevel1SecondVerify() {
        // Secondary action codes: 200 and 201 lead to the password change, 202 to the main device,
        // 203 to phone binding and 204 to the phone change.
        switch (mSecondInspectAction) {
            case 200:
            case 201:
                jumpToChangePwdPage();
                break;
            case 202:
                toSetOrChangeMainDevice(false);
                break;
            case 203:
                jumpToBindPhoneNumPage();
                break;
            case 204:
                jumpToChangePhoneNumPage();
                break;
            default :
                break;
        }

    }

    private void onLevel2SecondVerify(int authType) {
        String token;
        // Auth types 2, 3 and 9 need a slide check and fall back to SMS when verifyCenterInit2
        // left no token2. Types 4 and 5 use upstream SMS and email codes, and type 8 blocks the
        // account.
        switch (authType) {
            case 1:
            case 6:
            case 7:
                // The spinner is already visible on this path, so no loading bar is added.
                obtainSMSAndToVerifyPage(false);
                break;
            case 2:
                token = RenvaNoManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(token)) {
                    // Request code 101 makes onActivityResult send an SMS code after a successful
                    // slide.
                    jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(mPageAction),
                            101, this, token);
                } else {
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            case 3:
                token = RenvaNoManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(token)) {
                    // Request code 100 makes onActivityResult perform the action directly through
                    // onDirectSlide.
                    jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(mPageAction),
                            100, this, token);
                } else {
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            case 4:
                jumpToUpSmsVerifyPage();
                break;
            case 5:
                obtainEmailCodeAndToVerifyPage(false);
                break;
            case 8:
                showForbidden();
                break;
            case 9:
                token = RenvaNoManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(token)) {
                    // Request code 102 makes onActivityResult send an email code after the slide,
                    // though the fallback here without a token is SMS.
                    jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(mPageAction),
                            102, this, token);
                } else {
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            default  :
                // Any unlisted auth type restarts the whole first-time check.
                loadDataOrNetError();
                break;
        }
    }


    private void checkEnvAndInitPage() {
        // All tokens and the secondary result are cleared so that nothing from an earlier attempt
        // is sent alongside the new check.
        RenvaNoManager.getInstance().setInspectToken(null);
        RenvaNoManager.getInstance().setInspectToken2(null);
        RenvaNoManager.getInstance().setInspectHelpToken(null);
        RenvaNoManager.getInstance().setSessionId(null);
        LoginFlow.get().setSecondaryCheckEnvResult(null);
        PassportApi.checkEnvironment2("", mPhoneNum,
                mPhoneAreaCode, RequestTypeMapper.getRequestType(mPageAction),
                new ICallback<CheckEnvResult>() {
                    @Override
                    public void onSuccess(CheckEnvResult res) {
                        // Code A00000 is taken as success here and in every other response check
                        // on this page.
                        if ("A00000".equals(res.getCode())) {
                            mCheckEnvResult = res;
                            // When a token comes back, the count is left to initVerifyPage, so the
                            // check chain still adds exactly one arrival whichever branch it
                            // takes.
                            if (!PsdkUtils.isEmpty(res.getToken())) {
                                RenvaNoManager.getInstance().setInspectToken(res.getToken());//保存测试的token
                                initVerifyPage(res);

                            } else {
                                if (canLoadData()) {
                                    onLoadData();
                                }
                            }
                        } else {
                            // A non-success code goes through onFailed, so it still counts toward
                            // the two arrivals. With mCheckEnvResult unset, onFristInspectVerify
                            // then takes the default jump.
                            onFailed(res.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Object obj) {
                        if (canLoadData()) {
                            onLoadData();
                        }
                    }
                });
    }

    final void initVerifyPage(final CheckEnvResult res) {
        // verifyCenterInit2 yields token2, which the slide checks need; both its success and its
        // failure count as the chain's one arrival.
        PassportApi.verifyCenterInit2(mPhoneNum, mPhoneAreaCode, new ICallback<VerifyCenterInitResult>() {

            @Override
            public void onSuccess(VerifyCenterInitResult obj) {
                if ("A00000".equals(obj.getCode())) {
                    // Level 2 with auth type 3 keeps the main token from verifyCenterInit2, while
                    // every other case keeps the second token.
                    if (res.getLevel() == 2
                            && res.getAuth_type() == 3) {
                        RenvaNoManager.getInstance().setInspectToken2(obj.getToken());//保存测试的token
                    } else {
                        RenvaNoManager.getInstance().setInspectToken2(obj.getSecondToken());//保存测试的token
                    }
                    if (canLoadData()) {
                        onLoadData();
                    }
                } else {
                    onFailed(obj.getMsg());
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (canLoadData()) {
                    onLoadData();
                }
            }
        });
    }

    final boolean canLoadData() {
        // Only the exact value 2 returns true, so a third call made by a late or repeated callback
        // cannot start onLoadData again.
        int count = loadDataFlag.incrementAndGet();
        return (count == 2);
    }

    final void onLoadData() {
        // The spinner is stopped before the attachment check, so it stops even when the page is
        // gone.
        clearAnimator();
        if (!isAdded()) {
            return;
        }
        // Only these action codes have a routing; any other code leaves the checking layout
        // visible with the animation stopped.
        switch (mPageAction) {
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
                onFristInspectVerify();
                break;
            default :
                break;
        }
    }

    final void jumpToMainDevidePage() {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", mPhoneAreaCode);
        bundle.putString("phoneNumber", mPhoneNum);
        String mdeviceType = MdeviceCache.get().getSetMdeviceType();
        // Main-device type "1" selects primary-page action 11; any other value, null included,
        // selects 14.
        if ("1".equals(mdeviceType)) {
            bundle.putInt("page_action_primary", 11);
        } else {
            bundle.putInt("page_action_primary", 14);
        }
        mActivity.replaceUIPage(UiId.PRIMARYDEVICE.ordinal(), true, bundle);
    }

    private void toSetOrChangeMainDevice(boolean hasLoading) {
        // The loading bar is only shown when the caller asks for it; the spinner paths pass false.
        if (hasLoading) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        RenvaNoManager.getInstance().setOrChangeMainDevice(new RequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    clearAnimator();
                    mActivity.dismissLoadingBar();
                    String mdeviceType = MdeviceCache.get().getSetMdeviceType();
                    // The same type test as in jumpToMainDevidePage picks the "changed" toast over
                    // the "set" one.
                    if ("1".equals(mdeviceType)) {
                        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_inspect_change_main_device_success));

                    } else {
                        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_inspect_set_main_device_success));
                    }
                    jumpToMainDevidePage();
                }
            }

            @Override
            public void onFailed(final String code, final String msg) {
                if (isAdded()) {
                    clearAnimator();
                    PassportPingback.append(getRpage(), code);
                    // P00159 leads to the blocked view, and P00223 asks for secondary verification
                    // before the main device can be set.
                    if ("P00159".equals(code)) {
                        mActivity.dismissLoadingBar();
                        showForbidden();
                    } else if ("P00223".equals(code)) {
                        //需要二次安全验证,需要重新init code2
                        if (LoginFlow.get().getSecondaryCheckEnvResult() != null
                                && !PsdkUtils.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {

                            // A secondary result with a token exists, so verify-center init is run
                            // again and token2 refreshed, using the same rule as initVerifyPage,
                            // before routing through handleSecondVerify.
                            PassportApi.verifyCenterInit2(mPhoneNum, mPhoneAreaCode, new ICallback<VerifyCenterInitResult>() {

                                @Override
                                public void onSuccess(VerifyCenterInitResult obj) {
                                    if (isAdded()) {
                                        if ("A00000".equals(obj.getCode())) {
                                            mActivity.dismissLoadingBar();
                                            // The whole init result is kept in RenvaNoManager, in
                                            // addition to the chosen token2.
                                            RenvaNoManager.getInstance().setVerifyCenterInit(obj);

                                            CheckEnvResult secondEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                                            if (secondEnvResult != null && secondEnvResult.getLevel() == 2
                                                    && secondEnvResult.getAuth_type() == 3) {
                                                RenvaNoManager.getInstance().setInspectToken2(obj.getToken());//保存测试的token
                                            } else {
                                                RenvaNoManager.getInstance().setInspectToken2(obj.getSecondToken());//保存测试的token
                                            }
                                            // The help token from an earlier slide check is
                                            // dropped, so the next send call goes out without it.
                                            RenvaNoManager.getInstance().setInspectHelpToken(null);
                                            handleSecondVerify();
                                        } else {
                                            mActivity.dismissLoadingBar();
                                            // On a non-success code the routing still runs, with
                                            // whatever tokens are already held.
                                            handleSecondVerify();
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(Object obj) {
                                    if (isAdded()) {
                                        mActivity.dismissLoadingBar();
                                        // msg and code are those of the outer P00223 failure,
                                        // captured by the enclosing callback.
                                        ConfirmDialog.show(mActivity, msg, code, getRpage());
                                    }
                                }
                            });
                        } else {
                            // Without a secondary token there is nothing to re-initialise, so
                            // routing starts at once.
                            mActivity.dismissLoadingBar();
                            handleSecondVerify();
                        }

                    } else {
                        mActivity.dismissLoadingBar();
                        ConfirmDialog.show(mActivity, msg, code, getRpage());
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    clearAnimator();
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void onFirstInspectDefault() {
        // The direct jump used when the check result is unusable, or when level 2 with auth type 3
        // lacks a slide token; no result view is shown first.
        switch (mPageAction) {
            case 2:
                jumpToBindPhoneNumPage();
                break;
            case 6:
                toSetOrChangeMainDevice(false);
                break;
            case 7:
                jumpToChangePhoneNumPage();
                break;
            case 8:
                // Action 8 opens the password entrance page here, while the level-1 button sends
                // action 8 to the password change page.
                jumpToPhoneEntrancePage();
                break;
            case 11:
                directToChangeOrFindPwdPage();
                break;
            default : break;

        }
    }

    private void jumpToPhoneEntrancePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", mPageAction);
        mActivity.openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), bundle);

    }

    private void jumpToBindPhoneNumPage() {
        Bundle bundle = new Bundle();
        // The bind page always receives action 2, whatever mPageAction holds.
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    /**
     * 第一次进入检测状态：一级异常.
     */
    private void onFirstInspectLevel1() {
        rl_inspect.setVisibility(View.VISIBLE);
        rl_inspecting.setVisibility(View.GONE);
        rl_no_network.setVisibility(View.GONE);

        // The text and button label come from showFirstInspectLevelText, and the button's action
        // from onFirstInspectLevel1Action; both switch on mPageAction.
        iv_inspect.setImageResource(R.drawable.psdk_icon_inspect_level1);
        showFirstInspectLevelText();

        tv_inspect_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("modpsd_noverify_button", MODPSD_NOVERIFY);
                onFirstInspectLevel1Action();
            }
        });
    }

    /**
     * Only action 6 shows a loading bar, because setOrChangeMainDevice is a network call; the
     * other cases just open a page.
     */
    final void onFirstInspectLevel1Action() {
        switch (mPageAction) {
            case 2:
                jumpToBindPhoneNumPage();
                break;
            case 6:
                toSetOrChangeMainDevice(true);
                break;
            case 7:
                jumpToChangePhoneNumPage();
                break;
            case 8:
            case 11:
                jumpToChangePwdPage();
                break;
            default : break;
        }
    }

    private void jumpToChangePhoneNumPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        // The change-phone page always receives action 7, and it replaces this page instead of
        // opening on top of it.
        bundle.putInt("page_action_vcode", 7);
        mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    private void showFirstInspectLevelText() {
        switch (mPageAction) {
            case 2:
                tv_inspect.setText(R.string.psdk_inspect_bind_phone_level1);
                tv_inspect_btn1.setText(R.string.psdk_inspect_bind_phone);
                break;
            case 6:
                // Main-device type "1" means a device is already set, so the "change" wording is
                // used in place of "set".
                String mdeviceType = MdeviceCache.get().getSetMdeviceType();
                if ("1".equals(mdeviceType)) {
                    tv_inspect.setText(R.string.psdk_inspect_change_main_device_level1);
                    tv_inspect_btn1.setText(R.string.psdk_inspect_change_main_device);
                } else {
                    tv_inspect.setText(R.string.psdk_inspect_set_main_device_level1);
                    tv_inspect_btn1.setText(R.string.psdk_inspect_set_main_device);
                }
                break;
            case 7:
                tv_inspect.setText(R.string.psdk_inspect_change_phone_level1);
                tv_inspect_btn1.setText(R.string.psdk_inspect_change_phone);
                break;
            case 8:
            case 11:
                tv_inspect.setText(R.string.psdk_inspect_pwd_level0);
                tv_inspect_btn1.setText(R.string.psdk_modify_pwd_title);
                // The show pingback is sent only for the password actions 8 and 11.
                PassportPingback.show(MODPSD_NOVERIFY);
                break;
            default :
                break;
        }
    }

    private void onFirstInspectLevel2(int authType) {
        // Types 1, 2 and 4 show a phone-based button, type 3 jumps to the slide check at once, and
        // types 5 and 9 show an email-based button.
        switch (authType) {
            case 1:
            case 2:
            case 4:
                onFirstInspectLevel2AuthType124(authType);
                break;
            case 3:
                onFirstInspectLevel2AuthType3();
                break;
            case 5:
            case 9:
                showEmailInspectPwdLevel2(authType);
                break;
            default :
                // Other auth types are only logged; no text or button is set here.
                PassportLog.d(TAG, "not in switch case : ", authType);
                break;
        }
    }

    private void onFirstInspectLevel2AuthType3() {
        String token = RenvaNoManager.getInstance().getInspectToken2();
        if (!TextUtils.isEmpty(token)) {
            int requestType = RequestTypeMapper.getRequestType(mPageAction);
            // After a successful slide, request code 100 leads to onDirectSlide, which performs
            // the action without any code verification.
            jumpToSlidePage(mActivity, requestType, 100, this, token);
        } else {
            onFirstInspectDefault();
            PassportLog.d(TAG, "no slide token ,so default to modifypwd page");
        }
    }

    private void onFirstInspectLevel3() {
        switch (mPageAction) {
            case 2:
            case 6:
            case 7:
                showForbidden();
                break;
            case 8:
            case 11:
                showForbidden();
                PassportPingback.show("modpsd_hiskblock");
                break;
            default :
                break;
        }
    }

    private void onFristInspectVerify() {
        // A missing or failed check result skips the result view entirely and jumps straight on.
        if (mCheckEnvResult == null || !"A00000".equals(mCheckEnvResult.getCode())) {
            onFirstInspectDefault();
            return;
        }

        // This must run before the level handlers, because they write to iv_inspect, tv_inspect
        // and tv_inspect_btn1.
        initViewOnLoadData();

        switch (mCheckEnvResult.getLevel()) {
            case 1:
                onFirstInspectLevel1();
                break;
            case 2:
                onFirstInspectLevel2(mCheckEnvResult.getAuth_type());
                break;
            case 3:
                onFirstInspectLevel3();
                break;
            default :
                PassportLog.d(TAG, mCheckEnvResult.toString());
                break;
        }
    }


    final void jumpToSlidePage(A_BaseUIPageActivity activity, int actionId, int requestCode, Fragment fragment, String token) {
        // Callers pick request code 100, 101 or 102, and onActivityResult uses it to choose the
        // follow-up once the slide returns.
        PassportHelper.toSlideInspection(activity, fragment, requestCode, token, actionId, "");
    }


    private void initViewOnLoadData() {
        // The problems link opens the client's online service screen.
        View problemsTxt = includeView.findViewById(R.id.tv_problems);
        problemsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Passport.client().startOnlineServiceActivity(mActivity);
            }
        });
        // This only swaps the spinner for the result layout; the no-network layout is left as it
        // is.
        rl_inspecting.setVisibility(View.GONE);
        includeView.findViewById(R.id.rl_inspect).setVisibility(View.VISIBLE);
        iv_inspect = (ImageView) includeView.findViewById(R.id.iv_inspect);

        tv_inspect = (TextView) includeView.findViewById(R.id.tv_inspect);
        tv_inspect_btn1 = (TextView) includeView.findViewById(R.id.tv_inspect_btn1);
    }

    private void pingbackBack() {
        // The back pingback names the level of the last check; nothing is sent when no check
        // result is held.
        if (mCheckEnvResult != null) {
            switch (mCheckEnvResult.getLevel()) {
                case 1:
                    PassportPingback.click("modpsd_noverify_back", MODPSD_NOVERIFY);
                    break;
                case 2:
                    PassportPingback.click("modpsd_smsverify_back", MODPSD_NOVERIFY);
                    break;
                case 3:
                    PassportPingback.click("modpsd_hiskblock_back", MODPSD_NOVERIFY);
                    break;
                default :
                    break;
            }
        }
    }

    final void showForbidden() {
        //结果视图可能尚未初始化
        if (null == iv_inspect) {
            // This page can reach here from onViewCreated's forbidden path or from secondary
            // verification, before any result view was bound.
            initViewOnLoadData();
        }

        rl_inspect.setVisibility(View.VISIBLE);
        rl_inspecting.setVisibility(View.GONE);
        rl_no_network.setVisibility(View.GONE);
        iv_inspect.setImageResource(R.drawable.psdk_icon_inspect_level3);

        tv_inspect.setText(R.string.psdk_inspect_pwd_level3);
        tv_inspect_btn1.setText(R.string.psdk_iknown);

        tv_inspect_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("modpsd_hiskblock_button", MODPSD_NOVERIFY);
                // The only way on from the blocked view is back.
                mActivity.sendBackKey();
            }
        });
    }

    /**
     * 处理邮箱验证的需要二次提示去邮箱验证.
     *
     * @param authType  authType.
     */
    private void showEmailInspectPwdLevel2(final int authType) {
        //结果视图可能尚未初始化
        if (null == iv_inspect) {
            initViewOnLoadData();
        }

        rl_inspect.setVisibility(View.VISIBLE);
        rl_inspecting.setVisibility(View.GONE);
        rl_no_network.setVisibility(View.GONE);
        iv_inspect.setImageResource(R.drawable.psdk_icon_inspect_level2);
        tv_inspect.setText(R.string.psdk_inspect_pwd_level12);

        // The button text and listener are only set when an email is known.
        if (!TextUtils.isEmpty(mUserEmail)) {
            String inspectPwdEmailStr = FormatStringUtils.getFormatEmail(mUserEmail);
            tv_inspect_btn1.setVisibility(View.VISIBLE);
            tv_inspect_btn1.setText(String.format(mActivity.getString(R.string.psdk_modify_pwd_entrance_email_full), inspectPwdEmailStr));
            tv_inspect_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("modpsd_emailverify_button", MODPSD_NOVERIFY);
                    // Auth type 5 sends the email code at once, while type 9 needs a slide check
                    // first and falls back to the email code without token2.
                    if (authType == 5) {
                        obtainEmailCodeAndToVerifyPage();
                    } else if (authType == 9) {
                        final String token = RenvaNoManager.getInstance().getInspectToken2();
                        if (!TextUtils.isEmpty(token)) {
                            int requestType = RequestTypeMapper.getRequestType(mPageAction);
                            jumpToSlidePage(mActivity, requestType, 102, PhoneSafetyInspectionUI.this, token);
                        } else {
                            obtainEmailCodeAndToVerifyPage();
                        }
                    }
                }
            });
        }
    }

    private void jumpToChangePwdPage() {
        // Unlike the bind and change-phone pages, the password page receives the current action
        // and all contact data.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", mPageAction);

        bundle.putString("email", mUserEmail);
        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneAreaCode);
        mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
    }

    private void directToChangeOrFindPwdPage() {
        jumpToChangePwdPage();
    }

    private void onFirstInspectLevel2AuthType124(final int authType) {
        //结果视图可能尚未初始化
        if (null == iv_inspect) {
            initViewOnLoadData();
        }

        rl_inspect.setVisibility(View.VISIBLE);
        rl_inspecting.setVisibility(View.GONE);
        rl_no_network.setVisibility(View.GONE);
        onFirstInspectLevel2AuthType124Text();
        // The phone button is only set up when both the number and the area code are present.
        if (!TextUtils.isEmpty(mPhoneNum) && !TextUtils.isEmpty(mPhoneAreaCode)) {
            String inspectPwdPhoneStr = FormatStringUtils.getFormatNumber(mPhoneAreaCode, mPhoneNum);
            // The guard keeps getString from running on a detached fragment.
            if (isAdded()) {
                tv_inspect_btn1.setText(String.format(mActivity.getString(R.string.psdk_modify_pwd_entrance_phone_full), inspectPwdPhoneStr));
                tv_inspect_btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("modpsd_smsverify_button", MODPSD_NOVERIFY);
                        onFirstInspectLevel2AuthType124Action(authType);
                    }
                });
            }
        }
    }

    private void onFirstInspectLevel2AuthType124Text() {
        iv_inspect.setImageResource(R.drawable.psdk_icon_inspect_level2);
        switch (mPageAction) {
            case 2:
            case 7:
                // Actions 2 and 7 share the change-phone level-2 text.
                tv_inspect.setText(R.string.psdk_inspect_change_phone_level2);
                break;
            case 6:
                String mdeviceType = MdeviceCache.get().getSetMdeviceType();
                if ("1".equals(mdeviceType)) {
                    tv_inspect.setText(R.string.psdk_inspect_change_main_device_level2);
                } else {
                    tv_inspect.setText(R.string.psdk_inspect_set_main_device_level2);
                }
                break;
            case 8:
            case 11:
                tv_inspect.setText(R.string.psdk_inspect_pwd_level12);
                break;
            default :
                break;
        }
    }

    final void onFirstInspectLevel2AuthType124Action(int authType) {
        // Auth type 1 sends an SMS code, type 2 runs a slide check first, falling back to SMS, and
        // type 4 uses upstream SMS.
        switch (authType) {
            case 1:
                obtainSMSAndToVerifyPage();
                break;
            case 2:
                final String token = RenvaNoManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(token)) {
                    int requestType = RequestTypeMapper.getRequestType(mPageAction);
                    jumpToSlidePage(mActivity, requestType, 101, this, token);
                } else {
                    obtainSMSAndToVerifyPage();
                }
                break;
            case 4:
                jumpToUpSmsVerifyPage();
                break;
            default :
                break;
        }
    }


    @Override
    public String getRpage() {
        // This null page name is what gets passed to every pingback and confirm dialog on this
        // page.
        return null;
    }

    @Override
    public String getPageTag() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator is stopped so that it does not keep rotating an image whose view has been
        // destroyed.
        clearAnimator();
    }

    final void clearAnimator() {
        if (valueAnimator != null) {
            // Listeners are removed before cancel so that no further update reaches
            // iv_inspecting_outer.
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
            // Nulling the field makes repeated calls harmless and lets showInspecting create a
            // fresh animator.
            valueAnimator = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back pingback is only recorded; the key is still handled by the base page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pingbackBack();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shared by both email-sending paths; on success it opens the email code page, and on error it
     * shows a dialog or a toast.
     */
    private RequestCallback sendEmailCodeCallback = new RequestCallback() {
        @Override
        public void onSuccess() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                jumpToEmailCodeVeifyPage();
            }
        }

        @Override
        public void onFailed(final String code, final String msg) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                ConfirmDialog.show(mActivity, msg, code, getRpage());
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", getRpage());
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }
    };

    final void obtainEmailCodeAndToVerifyPage() {
        obtainEmailCodeAndToVerifyPage(true);
    }

    private void obtainEmailCodeAndToVerifyPage(boolean hasLoading) {
        if (hasLoading) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        // The inspect token from checkEnvironment2 is sent with the help token from a slide check;
        // the help token is null when no slide was done.
        PassportApi.verifyCenterSendEmailCode2(RenvaNoManager.getInstance().getInspectToken(),
                RenvaNoManager.getInstance().getInspectHelpToken(), sendEmailCodeCallback);
    }


    final void jumpToEmailCodeVeifyPage() {

        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);

        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneAreaCode);

        bundle.putString("email", mUserEmail);
        bundle.putInt("page_action_vcode", mPageAction);
        // The flag tells the email verify page whether this is the secondary pass.
        bundle.putBoolean("from_second_inspect", isFromSecondInspect);
        mActivity.replaceUIPage(UiId.VERIFY_EMAIL_CODE.ordinal(), bundle);
    }


    /**
     * The callback for SMS sending. When the SMS limit is reached, onVerifyUpSMS offers a switch
     * to upstream SMS verification.
     */
    private InspectSendSmsCallback callback = new InspectSendSmsCallback() {

        @Override
        public void onSuccess() {
            if (isAdded()) {

                mActivity.dismissLoadingBar();
                // The keyboard is hidden before the page is replaced by the code-entry page.
                Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);

                PassportHelper.hideSoftkeyboard(mActivity);
                jumpToVerifySmsCodePage();
            }
        }

        @Override
        public void onVerifyUpSMS() {
            if (isAdded()) {

                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00174", getRpage());
                // Cancelling only records a pingback; the page stays where it is.
                View.OnClickListener cancelOnClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("psprt_P00174_1/2", getRpage());
                    }
                };
                View.OnClickListener okOnClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpToUpSmsVerifyPage();
                        PassportPingback.click("psprt_P00174_2/2", getRpage());
                    }
                };
                ConfirmDialog.show(
                        mActivity, mActivity.getString(R.string.psdk_sms_over_limit_tips),
                        mActivity.getString(R.string.psdk_btn_cancel),
                        cancelOnClickListener,
                        mActivity.getString(R.string.psdk_sms_btn_use_up),
                        okOnClickListener);
            }
        }

        @Override
        public void onFailed(final String code, final String msg) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                ConfirmDialog.show(mActivity, msg, code, getRpage());
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", getRpage());
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }
    };

    private void obtainSMSAndToVerifyPage() {
        obtainSMSAndToVerifyPage(true);
    }

    private void obtainSMSAndToVerifyPage(boolean hasLoading) {
        if (hasLoading) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }

        // The same token pair as for the email code is sent, together with the phone number and
        // area code.
        PassportApi.verifyCenterSendSmsV22(mPhoneNum, RenvaNoManager.getInstance().getInspectToken(),
                RenvaNoManager.getInstance().getInspectHelpToken(), mPhoneAreaCode, callback);
    }

    final void jumpToVerifySmsCodePage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneAreaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", isFromSecondInspect);
        bundle.putInt("page_action_vcode", getPageAction());
        mActivity.replaceUIPage(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
    }

    final void jumpToUpSmsVerifyPage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneAreaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", isFromSecondInspect);
        bundle.putInt("page_action_vcode", getPageAction());
        // Third-party login is turned off in LoginFlow before the upstream SMS page opens.
        LoginFlow.get().setThirdpartyLogin(false);
        mActivity.replaceUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
    }

    private void obtainSlidePageReturnToken(Intent intent) {
        // The token from the slide result becomes the help token that the next SMS or email send
        // call includes.
        String token = intent.getStringExtra("token");
        RenvaNoManager.getInstance().setInspectHelpToken(token);
    }

    public int getPageAction() {
        return mPageAction;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data moves on; a cancelled slide leaves the current view
        // in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            obtainSlidePageReturnToken(data);
            if (requestCode == 100) {
                onDirectSlide();
            } else if (requestCode == 101) {
                // The loading bar is shown only on the first-time check, because the secondary
                // pass already shows the spinner.
                obtainSMSAndToVerifyPage(isFromSecondInspect ? false : true);
            } else if (requestCode == 102) {
                obtainEmailCodeAndToVerifyPage(isFromSecondInspect ? false : true);
            }
        }
    }

    private void onDirectSlide() {
        // Reached after a successful slide with request code 100; it performs the action for
        // mPageAction without sending a code, matching the level-1 routing.
        switch (mPageAction) {
            case 2:
                jumpToBindPhoneNumPage();
                break;
            case 6:
                toSetOrChangeMainDevice(isFromSecondInspect ? false : true);
                break;
            case 7:
                jumpToChangePhoneNumPage();
                break;
            case 8:
            case 11:
                jumpToChangePwdPage();
                break;
            default  : break;

        }
    }
}
