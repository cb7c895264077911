/*
 * Runs the account-closing screen in one of two modes, chosen from the Bundle the host activity
 * passes in. In logout mode it shows preparation tips, asks the user to accept the protocol
 * dialog, then submits the closing request. Otherwise it shows a form that takes an application id
 * and a phone number, used to query closing progress or to unfreeze the account. Each
 * PassportLogoutApi success renders its result from data read back through LoginFlow into a shared
 * tips layout backed by a RecyclerView. Secondary verification routes to SMS, uplink SMS, e-mail
 * or slide pages, sharing tokens through the RenvaNoManager singleton. When control returns,
 * mCurPageAction (15, 16 or 17) tells the page which request to replay.
 */
package org.velreren.android.video.ui.account.login.logout;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.logout.PassportLogoutApi;
import com.iqiyi.passportsdk.model.UserInfo;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verify.ReceiveSmsHandler;

/**
 * Implements ReceiveSmsHandler.IUI, so the handler created below drives countDown and reCount on
 * this page; implements OnClickListener for the query, unfreeze and close buttons.
 */
public class PassportLogoutUI extends AccountBaseUIPage implements View.OnClickListener, ReceiveSmsHandler.IUI {
    private static final String TAG = "PassportLogoutUI---> ";
    /**
     * Modes for showInnerTipsLayout. They are numbered separately from the 15/16/17 request
     * actions kept in mCurPageAction, so the two sets must not be mixed.
     */
    private static final int ACTION_PAGE_LOGOUT_PROCESS = 3;
    private static final int ACCOUT_PAGE_RESULT = 1;
    private static final int ACTION_PAGE_LOGOUT_SUBMIT_RESULT = 2;
    /**
     * countDown shows MAX_PROCESS - num as progress: num 60 gives 0, num 15 gives 45, num 0 gives
     * a full bar of 60.
     */
    private static final int MAX_PROCESS = 60;
    /**
     * Request action read from the Bundle key from_second_inspect_action; onHiddenChanged replays
     * it when the page returns from a verification page.
     */
    private int mSecondPageAction;
    private boolean isFromSecondCheck;
    /**
     * Read from is_open_logout before the views are built; true selects the logout-preparation
     * mode, false the query/unfreeze form.
     */
    private boolean mIsTryToLogout;
    /**
     * Set to 15, 16 or 17 just before each request so that RequestTypeMapper, a slide result with
     * code 100 and reCount all know which request to repeat. It stays 0 until the first request.
     */
    private int mCurPageAction;
    /**
     * Each stub is inflated at most once; only mTipsVs is guarded against a second inflate, by its
     * parent check.
     */
    private ViewStub mUnfreezeResultVs;
    private ViewStub mQueryLogoutOrUnfreezeVs;
    private ViewStub mInspectingVs;
    private ViewStub mPrepareLogoutTipsVs;
    private ViewStub mTipsVs;
    private View mTipsLayoutView;
    private TextView mQueryProcessTv;
    private TextView mUnfreezeTv;
    private EditText mUserNameEt;
    private EditText mApplyIdEt;
    ImageView mUserNameDelIv;
    ImageView mAppidDelIv;
    private ProgressBar mProgressBar;
    /**
     * In query mode the next two fields are copied from the input fields on every edit. In logout
     * mode mUserPhone comes from the signed-in user instead.
     */
    private String mApplyId;
    String mUserPhone;
    String mAreaCode;
    private String mUserEmail;
    private RecyclerView mTipsRv;

    /**
     * The handler calls back into this page; messages with what 1 are dropped in onDestroyView and
     * reCount.
     */
    ReceiveSmsHandler mHandler = new ReceiveSmsHandler(this);

    /**
     * Result of sending a verification SMS. Both success and the can't-send case open the SMS code
     * page; remainingSeconds and the masked phone are not used.
     */
    private InspectSendSmsCallback callback = new InspectSendSmsCallback() {

        @Override
        public void onSuccess() {
            mActivity.dismissLoadingBar();
            jumpToVerifySmsCodePage();
        }

        @Override
        public void onCodeConnotSendMessage(int remainingSeconds, String phoneScret) {
            mActivity.dismissLoadingBar();
            jumpToVerifySmsCodePage();
        }

        @Override
        public void onFailed(String url, String errorCode, String errorReason) {
            mActivity.dismissLoadingBar();
            // An empty error code is treated as a network failure; otherwise the server's code and
            // reason are shown.
            if (TextUtils.isEmpty(errorCode)) {
                mActivity.showErrorToastByNet(errorCode);
            } else {
                mActivity.showErrorToast(errorCode, errorReason);
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_logout_layout;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // includeView must be set before the stubs are looked up on the next lines.
        this.includeView = contentView;
        // Must run before the mode branch below, because it is what sets mIsTryToLogout.
        getTransformData();
        mPrepareLogoutTipsVs = (ViewStub) includeView.findViewById(R.id.psdk_vs_prepare_logout_tips);
        mInspectingVs = (ViewStub) includeView.findViewById(R.id.psdk_vs_inspecting_logout);
        mTipsVs = (ViewStub) includeView.findViewById(R.id.psdk_logout_tips_vs);
        mQueryLogoutOrUnfreezeVs = (ViewStub) includeView.findViewById(R.id.ll_login_query_vs);
        mUnfreezeResultVs = (ViewStub) includeView.findViewById(R.id.psdk_vs_unfreeze_success_page);
        onUICreated();
        // Inspect tokens live on the RenvaNoManager singleton. They are reset on every page
        // creation so tokens from an earlier verification are not sent with this page's requests.
        clearToekn();
        if (mIsTryToLogout) {
            showPrepareLogoutTipsLayout();
            // Fills the phone, area code and e-mail that the SMS and e-mail verification requests
            // send later in logout mode.
            initDate();
        } else {
            showQueryOrUnfreezePage();
        }

    }

    private void showPrepareLogoutTipsLayout() {
        // Inflating replaces the stub with the layout; the confirm button then opens the protocol
        // dialog.
        View prepareLogoutLayout = mPrepareLogoutTipsVs.inflate();
        View confirmTv = prepareLogoutLayout.findViewById(R.id.tv_confirm_logout);
        confirmTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onConfrimLogout();

            }
        });
    }

    /**
     * Hides the other stages and shows the shared tips layout for one mode. Each mode rebinds the
     * same title, buttons and list in place. An unknown mode leaves the layout visible with
     * whatever it last held.
     */
    final void showInnerTipsLayout(int pageAction) {
        mPrepareLogoutTipsVs.setVisibility(View.GONE);
        mInspectingVs.setVisibility(View.GONE);
        mQueryLogoutOrUnfreezeVs.setVisibility(View.GONE);
        // A ViewStub has a parent only until its first inflate. Later calls skip inflating and
        // reuse mTipsLayoutView.
        if (mTipsVs.getParent() != null) {
            mTipsLayoutView = mTipsVs.inflate();
        }
        if (mTipsLayoutView != null) {
            mTipsRv = (RecyclerView) mTipsLayoutView.findViewById(R.id.psdk_logout_rc);
            switch (pageAction) {
                case ACCOUT_PAGE_RESULT:
                    showAccoutRightTips(mTipsLayoutView);
                    break;
                case ACTION_PAGE_LOGOUT_SUBMIT_RESULT:
                    showSubmitLogoutResultTips(mTipsLayoutView);
                    break;
                case ACTION_PAGE_LOGOUT_PROCESS:
                    showLogoutProcessTips(mTipsLayoutView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lists closing-progress events from LoginFlow, one entry per event. Each entry pairs a
     * formatted time with its description, and entries that fail to parse are logged and skipped.
     * With a null or empty array the list is never bound.
     */
    private void showLogoutProcessTips(View tipsView) {
        tipsView.findViewById(R.id.psdk_logout_img_title).setVisibility(View.GONE);
        TextView titleTv = (TextView) tipsView.findViewById(R.id.psdk_logout_title);
        TextView firstBtn = (TextView) tipsView.findViewById(R.id.psdk_logout_1_btn);
        View secondBtn = tipsView.findViewById(R.id.psdk_logout_2_btn);
        secondBtn.setVisibility(View.GONE);
        firstBtn.setText(mActivity.getString(R.string.psdk_close));
        firstBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        titleTv.setText(R.string.psdk_logout_process);
        titleTv.setGravity(Gravity.LEFT);
        titleTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        JSONArray processArray = LoginFlow.get().getDataEventJson();
        if (processArray == null || processArray.length() == 0) {
            return;
        }
        List<PassportLogoutAdapter.TipsEntry> data = new ArrayList<>();
        for (int i = 0; i < processArray.length(); i++) {
            try {
                JSONObject processObj = processArray.getJSONObject(i);
                PassportLogoutAdapter.TipsEntry entry = new PassportLogoutAdapter.TipsEntry();
                // time is read in seconds; optLong gives 0 when it is missing.
                entry.title = getStringDate(processObj.optLong("time"));
                entry.des = processObj.optString("desc");
                data.add(entry);
            } catch (JSONException e) {
                PassportLog.d(TAG, e.getMessage());
            }
        }
        buildRecyclerView(data, true);
    }

    /**
     * Binds the query/unfreeze form. Both buttons are only enabled or disabled once a text change
     * runs the watchers; before the first edit they keep the layout's initial state.
     */
    private void showQueryOrUnfreezePage() {
        View unfreezeAndQueryView = mQueryLogoutOrUnfreezeVs.inflate();
        mApplyIdEt = (EditText) unfreezeAndQueryView.findViewById(R.id.psdk_et_appid);
        mAppidDelIv = (ImageView) unfreezeAndQueryView.findViewById(R.id.psdk_iv_appid_del);
        mUserNameEt = (EditText) unfreezeAndQueryView.findViewById(R.id.psdk_et_username);
        mUserNameDelIv = (ImageView) unfreezeAndQueryView.findViewById(R.id.psdk_iv_username_del);
        mQueryProcessTv = (TextView) unfreezeAndQueryView.findViewById(R.id.psdk_query_process_tv);
        mUnfreezeTv = (TextView) unfreezeAndQueryView.findViewById(R.id.psdk_unfreeze_logout_tv);
        mAppidDelIv.setOnClickListener(this);
        mUserNameDelIv.setOnClickListener(this);
        mUnfreezeTv.setOnClickListener(this);
        mQueryProcessTv.setOnClickListener(this);
        mApplyIdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence appid, int start, int before, int count) {
                setQueryOrUnfreezePageBtnEnable();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mUserNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setQueryOrUnfreezePageBtnEnable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Copies both inputs into mUserPhone and mApplyId, which queryLogoutProcess and
     * requestUnfreezeLogout send. Example: application id "A1" with an empty phone disables both
     * buttons; filling the phone enables them.
     */
    final void setQueryOrUnfreezePageBtnEnable() {
        mUserPhone = mUserNameEt.getText().toString();
        mApplyId = mApplyIdEt.getText().toString();
        boolean enable = true;
        if (TextUtils.isEmpty(mApplyId) || TextUtils.isEmpty(mUserPhone)) {
            enable = false;
        }
        mUnfreezeTv.setEnabled(enable);
        mQueryProcessTv.setEnabled(enable);
    }

    /**
     * Only in logout mode; query mode takes the phone from the form instead.
     */
    private void initDate() {
        if (mIsTryToLogout) {
            mUserPhone = PassportUtil.getUserPhone();
            mAreaCode = PassportUtil.getUserPhoneAreaCode();
            mUserEmail = PassportUtil.getUserEmail();
        }
    }

    private void clearToekn() {
        RenvaNoManager registerManager = RenvaNoManager.getInstance();
        registerManager.setInspectToken(null);
        registerManager.setInspectToken2(null);
        registerManager.setInspectHelpToken(null);
    }

    /**
     * Stops pending countdown messages once the views are gone, so countDown no longer runs
     * against them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeMessages(1);
    }

    /**
     * When the page is shown again, the transferred Bundle is re-read. If it is flagged as coming
     * back from secondary verification, the saved action is restored and its request is sent
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getTransformData();
            if (isFromSecondCheck) {
                setPageAction(mSecondPageAction);
                handleDirectRequest(mSecondPageAction);
            }
        }
    }

    // Page actions: 15 request logout rights, 16 unfreeze, 17 query process
    private void handleDirectRequest(int pageAction) {
        // The default case has no request to close the loading bar, so it is dismissed here.
        switch (pageAction) {
            case 15:
                sendLogoutRequest(true);
                break;
            case 16:
                requestUnfreezeLogout();
                break;
            case 17:
                queryLogoutProcess();
                break;
            default:
                mActivity.dismissLoadingBar();
                break;
        }

    }

    /**
     * Anything other than a Bundle leaves the three fields unchanged; missing keys read as 0 or
     * false.
     */
    private void getTransformData() {
        Object object = mActivity.getTransformData();
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            mSecondPageAction = bundle.getInt("from_second_inspect_action");
            isFromSecondCheck = bundle.getBoolean("from_second_inspect");
            mIsTryToLogout = bundle.getBoolean("is_open_logout");
        }
    }

    /**
     * isAdded keeps the dialog from being shown for a fragment that is no longer attached. Only
     * the RESULT_CLOSE button sends the request, without a loading bar because the dialog was just
     * on screen.
     */
    final void onConfrimLogout() {

        if (isAdded()) {
            ConfirmDialog.showLogoutProtocolDialog(mActivity, new ConfirmDialog.ClickCallBack() {

                @Override
                public void onClickListener(int whichButton) {
                    if (whichButton == ConfirmDialog.RESULT_CLOSE) {
                        sendLogoutRequest(false);
                    }
                }
            });
        }
    }

    /**
     * Sets mProgressBar, which countDown updates; until this runs countDown has nothing to draw
     * on.
     */
    final void showInspectingPage() {
        mPrepareLogoutTipsVs.setVisibility(View.GONE);
        View progressView = mInspectingVs.inflate();
        mProgressBar = (ProgressBar) progressView.findViewById(R.id.psdk_logout_progress_bar);
    }

    /**
     * Action 15 is recorded first so a later slide result or replay repeats this request. The
     * current inspect token from a previous verification is sent with it.
     */
    final void sendLogoutRequest(boolean showLoading) {
        setPageAction(15);
        if (showLoading) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        PassportLogoutApi.requestAccoutLogout(34,
                RenvaNoManager.getInstance().getInspectToken(), new RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        showInnerTipsLayout(ACCOUT_PAGE_RESULT);

                    }

                    @Override
                    public void onFailed(Object data) {
                        mActivity.dismissLoadingBar();
                        mActivity.loginFail();
                    }

                    @Override
                    public void onNetworkError() {
                        mActivity.dismissLoadingBar();
                        mActivity.onNetWorkError();
                    }
                });
    }

    /**
     * Starts secondary verification for the given phone, then handleSecondVerify chooses the route
     * from the stored check result.
     */
    final void onSecondVerify(String phoneNumber, String phoneAreaCode, boolean showLoading) {
        if (showLoading) {
            mActivity.showLoginLoadingBar(null);
        }
        PassportApi.verifyCenterInit2(phoneNumber, phoneAreaCode, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                mActivity.dismissLoadingBar();
                handleSecondVerify();
            }

            @Override
            public void onFailed(Object data) {
                mActivity.dismissLoadingBar();
                mActivity.loginFail();
            }

            @Override
            public void onNetworkError() {
                mActivity.dismissLoadingBar();
                mActivity.onNetWorkError();
            }
        });
    }

    /**
     * Routes on the risk level stored by LoginFlow: levels 0 and 1 go to onLevel1SecondVerify, 2
     * depends on the auth type, and 3 shows the forbidden page. A null result or any other level
     * does nothing.
     */
    final void handleSecondVerify() {
        CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
        if (checkEnvResult != null) {
            switch (checkEnvResult.getLevel()) {
                case 0:
                case 1:
                    onLevel1SecondVerify();
                    break;
                case 2:
                    onLevel2SecondVerify(checkEnvResult.getAuth_type());
                    break;
                case 3:
                    showForbidPage();
                    break;
            }
        }
    }

    // Slide page request codes: 100 continue the current action, 101 then send SMS, 102 then send e-mail code
    private void onLevel2SecondVerify(int authType) {
        switch (authType) {
            case 0:
            case 1:
            case 6:
            case 7:
                // Auth types 0, 1, 6 and 7 send the SMS at once, with a loading bar.
                obtainSMSAndToVerifyPage(true);
                break;
            case 2:
                // Type 2 goes through the slide check first when a second inspect token exists.
                // Without one it sends the SMS directly.
                String inspectToken2 = RenvaNoManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspectToken2)) {
                    jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(getPageAction()),
                            101, this, inspectToken2);
                } else {
                    obtainSMSAndToVerifyPage(false);
                }

                break;
            // Type 4 opens the uplink SMS page, type 5 sends an e-mail code, and type 8 shows the
            // forbidden page.
            case 4:
                jumpToUpSmsVerifyPage();
                break;
            case 5:
                obtainEmailCodeAndToVerifyPage(false);
                break;
            case 8:
                showForbidPage();
                break;
            case 9:
                // Type 9 slides first and then sends an e-mail code (request code 102). Without a
                // token it falls back to an SMS, not an e-mail.
                String inspectToken22 = RenvaNoManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspectToken22)) {
                    jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(getPageAction()),
                            102, this,
                            inspectToken22);
                } else {
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            case 3:
                // Type 3 slides first, then the result with code 100 replays the current action
                // through handleDirectRequest.
                String inspectToken3 = RenvaNoManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspectToken3)) {
                    jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(getPageAction()),
                            100, this,
                            inspectToken3);
                } else {
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The request type is derived from the current page action. The slide page's answer comes back
     * through onActivityResult under requestCode.
     */
    private void jumpToSlidePage(A_BaseUIPageActivity activity, int requestAction, int requestCode, Fragment fragment, String token) {
        PassportHelper.toSlideInspection(activity, fragment, requestCode, token, requestAction, "");
    }

    /**
     * Sends to mUserPhone with the inspect token and the help token returned by a slide check;
     * callback then opens the code page or shows the error.
     */
    private void obtainSMSAndToVerifyPage(boolean showLoading) {
        if (showLoading) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendSmsV22(mUserPhone, RenvaNoManager.getInstance().getInspectToken(), RenvaNoManager.getInstance().getInspectHelpToken(), mAreaCode, callback);

    }

    /**
     * Carries the current page action under page_action_vcode and sets from_second_inspect, the
     * key getTransformData reads when this page is shown again.
     */
    final void jumpToVerifySmsCodePage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", mUserPhone);
        bundle.putString("areaCode", mAreaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("page_action_vcode", getPageAction());
        mActivity.replaceUIPage(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
    }

    final void jumpToUpSmsVerifyPage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", mUserPhone);
        bundle.putString("areaCode", mAreaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("page_action_vcode", getPageAction());
        // Third-party login is cleared only on this uplink SMS route.
        LoginFlow.get().setThirdpartyLogin(false);
        mActivity.replaceUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
    }

    private void onLevel1SecondVerify() {

    }

    /**
     * Used by reCount for action 15: it queries the closing conditions instead of resubmitting the
     * closing request, and success renders the same rights tips.
     */
    private void obtainCurrentRight() {
        mActivity.showLoginLoadingBar(null);
        PassportLogoutApi.queryLogoutConditionResult(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                showInnerTipsLayout(ACCOUT_PAGE_RESULT);
            }

            @Override
            public void onFailed(Object data) {
                mActivity.dismissLoadingBar();
                mActivity.loginFail();
            }

            @Override
            public void onNetworkError() {
                mActivity.dismissLoadingBar();
                mActivity.onNetWorkError();
            }
        });
    }

    /**
     * result 0 means closing is blocked, and the page shows a Close button; result 1 means closing
     * is allowed but rights will be lost, with Cancel and Continue buttons. Example: result 1 with
     * an empty detail list confirms at once, while result 0 with no details shows an empty list
     * and Close. Any other result keeps the layout's default buttons.
     */
    private void showAccoutRightTips(View tipsView) {
        JSONObject resutObj = LoginFlow.get().getDataJson();
        int result = resutObj.optInt("result");
        JSONArray detailArray = resutObj.optJSONArray("detail");
        // With no rights listed and logout allowed, nothing would be lost, so the logout is
        // confirmed straight away without showing the list.
        if (detailArray == null || detailArray.length() == 0) {
            if (result != 0) {
                confirmLogout(true);
                return;
            }
            detailArray = new JSONArray();
        }
        ImageView titleIv = (ImageView) tipsView.findViewById(R.id.psdk_logout_img_title);
        titleIv.setImageResource(result == 0 ? R.drawable.psdk_icon_dialog_warn : R.drawable.psdk_icon_dialog_warn);
        TextView titleTv = (TextView) tipsView.findViewById(R.id.psdk_logout_title);
        titleTv.setText(result == 0 ? R.string.psdk_inspect_cant_logout : R.string.psdk_inspect_logout_with_right);

        // Each detail item becomes one entry of right name and description; items that fail to
        // parse are logged and skipped.
        List<PassportLogoutAdapter.TipsEntry> data = new ArrayList<>();
        for (int i = 0; i < detailArray.length(); i++) {
            try {
                JSONObject rightObj = detailArray.getJSONObject(i);
                PassportLogoutAdapter.TipsEntry entry = new PassportLogoutAdapter.TipsEntry();
                entry.title = rightObj.optString("rights");
                entry.des = rightObj.optString("desc");
                data.add(entry);
            } catch (JSONException e) {
                PassportLog.d(TAG, e.getMessage());
            }
        }
        buildRecyclerView(data, false);
        TextView firstBtn = (TextView) tipsView.findViewById(R.id.psdk_logout_1_btn);
        TextView secondBtn = (TextView) tipsView.findViewById(R.id.psdk_logout_2_btn);
        // Cancel finishes the activity; Continue confirms the closing with a loading bar.
        if (result == 1) {
            firstBtn.setText(R.string.psdk_cancel_logout);
            firstBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
            secondBtn.setText(R.string.psdk_con_logout);
            secondBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    confirmLogout(true);
                }
            });
        } else if (result == 0) {
            // Only one button remains; it ends the flow by finishing the activity.
            secondBtn.setVisibility(View.GONE);
            firstBtn.setText(R.string.psdk_close);
            firstBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToPhoneUnderLoginPage();
                }
            });
        }
    }

    /**
     * Needs mTipsRv, which showInnerTipsLayout sets first. A new adapter replaces any earlier
     * list, and isProcess is passed on to the adapter.
     */
    private void buildRecyclerView(List<PassportLogoutAdapter.TipsEntry> data, boolean isProcess) {
        PassportLogoutAdapter adapter = new PassportLogoutAdapter(mActivity, data, isProcess);
        mTipsRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mTipsRv.setAdapter(adapter);
    }

    final void showForbidPage() {
        showUnfreezeSuccessOrForbiddenPage(true);
    }

    /**
     * On success the submit-result page is shown, and that page also signs the user out locally.
     */
    final void confirmLogout(boolean showLoading) {
        if (showLoading) {
            mActivity.showLoginLoadingBar(null);
        }
        PassportLogoutApi.continueLogoutAccout(new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mActivity.dismissLoadingBar();
                showInnerTipsLayout(ACTION_PAGE_LOGOUT_SUBMIT_RESULT);
            }

            @Override
            public void onFailed(Object data) {
                mActivity.dismissLoadingBar();
                mActivity.loginFail();
            }

            @Override
            public void onNetworkError() {
                mActivity.dismissLoadingBar();
                mActivity.onNetWorkError();
            }
        });
    }

    /**
     * Shows the submitted-closing result with a screenshot button. If LoginFlow holds no logout
     * data, it returns before the list and before doLogout, so the local session stays signed in.
     */
    private void showSubmitLogoutResultTips(View tipsView) {
        ImageView titleIv = (ImageView) tipsView.findViewById(R.id.psdk_logout_img_title);
        TextView titleTv = (TextView) tipsView.findViewById(R.id.psdk_logout_title);
        TextView appIdTv = (TextView) tipsView.findViewById(R.id.psdk_logout_appid);
        TextView firstBtn = (TextView) tipsView.findViewById(R.id.psdk_logout_1_btn);
        firstBtn.setText(R.string.psdk_cut_screen);
        View btn = tipsView.findViewById(R.id.psdk_logout_2_btn);
        btn.setVisibility(View.GONE);
        firstBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveCurrentScreen();
            }
        });
        titleIv.setImageResource(R.drawable.psdk_set_password_ok);
        titleTv.setText(R.string.psdk_logout_commit_already);
        JSONObject resultObj = LoginFlow.get().getDataLogoutJson();
        if (resultObj == null || resultObj.length() == 0) {
            return;
        }
        String applyId = resultObj.optString("applyID");
        JSONObject timeObj = resultObj.optJSONObject("frozen_time");
        // from and to are seconds, formatted by getStringDate for the frozen-period entry.
        long from = timeObj.optLong("from");
        long to = timeObj.optLong("to");
        appIdTv.setVisibility(View.VISIBLE);
        appIdTv.setText(mActivity.getString(R.string.psdk_logout_appid_num, applyId));
        List<PassportLogoutAdapter.TipsEntry> data = new ArrayList<>();
        // The three entries are fixed strings: the reason, the frozen period and what to know;
        // only the period comes from the server.
        String reason = mActivity.getString(R.string.psdk_logout_result_title_1);
        String reasonDes = mActivity.getString(R.string.psdk_logout_result_des_1);
        PassportLogoutAdapter.TipsEntry entry = new PassportLogoutAdapter.TipsEntry();
        entry.title = reason;
        entry.des = reasonDes;
        data.add(entry);
        String frozenTime = mActivity.getString(R.string.psdk_logout_freeze_time, getStringDate(from), getStringDate(to));
        String frozenTimeDes = mActivity.getString(R.string.psdk_logout_result_des_2);
        entry = new PassportLogoutAdapter.TipsEntry();
        entry.title = frozenTime;
        entry.des = frozenTimeDes;
        data.add(entry);
        String needKonwTitle = mActivity.getString(R.string.psdk_logout_result_title_3);
        String needKonwDes = mActivity.getString(R.string.psdk_logout_result_des_3);
        entry = new PassportLogoutAdapter.TipsEntry();
        entry.title = needKonwTitle;
        entry.des = needKonwDes;
        data.add(entry);
        buildRecyclerView(data, false);
        // Local sign-out happens last, after the result page has been filled.
        doLogout();
    }

    private void doLogout() {
        Passport.logout(false, UserInfo.USER_STATUS.LOGOUT_LOGOUT);
    }

    // timeStamp is in seconds
    private String getStringDate(long timeStamp) {
        // Multiplying the long seconds by 1000 stays in long arithmetic, so large values do not
        // overflow int; 1500 becomes 1500000 ms. The text uses the default locale and time zone.
        java.util.Date date = new java.util.Date(timeStamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String d = sdf.format(date);

        return d;
    }

    final void saveCurrentScreen() {
        // The screenshot is saved only from the granted callback; 50000 is the permission request
        // code.
        mActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 50000, new CheckPermissionCallBack() {
            @Override
            public void onPermissionGranted() {
                saveCurrentScreenToPhoto(mActivity);
            }
        });
    }

    final void saveCurrentScreenToPhoto(Activity activity) {
        // A null bitmap from the screenshot shows the failure toast instead of saving.
        Bitmap bm = PsdkUtils.screenShot(activity, true);
        if (bm != null) {
            savePhotoToAlbum(activity, bm);
            Passport.basecore().toast(activity, activity.getString(R.string.psdk_save_photo_to_album_success));
        } else {
            Passport.basecore().toast(activity, activity.getString(R.string.psdk_save_photo_to_album_fail));
        }
    }

    private void savePhotoToAlbum(Activity activity, Bitmap bitmap) {
        // Inserts into the system image store under a name built from the current time in the
        // pattern yyyyMMdd_HHmmss plus ".jpg", with no description.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg", null);

    }

    private void obtainEmailCodeAndToVerifyPage(boolean showLoading) {
        if (showLoading) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        // Sends no address; the code is requested with the inspect token and the slide help token
        // only.
        PassportApi.verifyCenterSendEmailCode2(RenvaNoManager.getInstance().getInspectToken(),
                RenvaNoManager.getInstance().getInspectHelpToken(), sendEmailCodeCallback);
    }

    final void jumpToEmailCodeVeifyPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("phoneNumber", mUserPhone);
        bundle.putString("areaCode", mAreaCode);
        // mUserEmail is only filled in logout mode by initDate.
        bundle.putString("email", mUserEmail);
        bundle.putInt("page_action_vcode", getPageAction());
        bundle.putBoolean("from_second_inspect", true);
        mActivity.replaceUIPage(UiId.VERIFY_EMAIL_CODE.ordinal(), bundle);
    }

    /**
     * Result of sending the e-mail code: success opens the e-mail code page, and failures close
     * the loading bar and report the error.
     */
    private RequestCallback<String> sendEmailCodeCallback = new RequestCallback<String>() {
        @Override
        public void onSuccess(String data) {
            mActivity.dismissLoadingBar();
            jumpToEmailCodeVeifyPage();
        }

        @Override
        public void onFailed(Object data) {
            mActivity.dismissLoadingBar();
            mActivity.loginFail();
        }

        @Override
        public void onNetworkError() {
            mActivity.dismissLoadingBar();
            mActivity.onNetWorkError();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled slide check or one returning no Intent is ignored, and no follow-up request
        // is sent.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String token = data.getStringExtra("token");
        // The help token is stored before dispatching, so the SMS, e-mail or replayed request
        // below sends it.
        RenvaNoManager.getInstance().setInspectHelpToken(token);
        obtainSlidePageReturnToken(data);
        // A loading bar is shown on each follow-up because the page comes back from another
        // screen. Request codes other than 100, 101 and 102 are ignored.
        switch (requestCode) {
            case 101:
                obtainSMSAndToVerifyPage(true);
                break;
            case 102:
                obtainEmailCodeAndToVerifyPage(true);
                break;
            case 100:
                handleDirectRequest(getPageAction());
                break;
        }
    }

    private void obtainSlidePageReturnToken(Intent intent) {
        String helpToken = intent.getStringExtra("token");
        RenvaNoManager.getInstance().setInspectHelpToken(helpToken);
    }

    private int getPageAction() {
        return mCurPageAction;
    }

    private void setPageAction(int p) {
        mCurPageAction = p;

    }

    @Override
    public String getPageTag() {
        return TAG;
    }

    @Override
    public String getRpage() {
        return "login_logout";
    }

    @Override
    public void countDown(int num) {
        // Updates are skipped while the page is hidden behind another page.
        if (isHidden() == true) {
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(MAX_PROCESS - num);
        }
    }

    @Override
    public void reCount() {
        // Drops pending countdown messages before repeating the current action. Action 15
        // re-queries the conditions, 16 unfreezes and 17 queries progress; any other value does
        // nothing.
        mHandler.removeMessages(1);
        int pageAction = getPageAction();
        switch (pageAction) {
            case 15:
                obtainCurrentRight();
                break;
            case 16:
                requestUnfreezeLogout();
                break;
            case 17:
                queryLogoutProcess();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing a field triggers its watcher, which disables both buttons again.
        if (id == R.id.psdk_iv_appid_del) {
            mApplyIdEt.setText(null);
        } else if (id == R.id.psdk_iv_username_del) {
            mUserNameEt.setText(null);
        } else if (id == R.id.psdk_query_process_tv) {
            queryLogoutProcess();
        } else if (id == R.id.psdk_unfreeze_logout_tv) {
            requestUnfreezeLogout();
        } else if (id == R.id.psdk_logout_result_close) {
            jumpToPhoneUnderLoginPage();
        }
    }

    /**
     * Leaving any result page finishes the whole activity.
     */
    final void jumpToPhoneUnderLoginPage() {
        mActivity.finish();
    }

    /**
     * Sends the stored application id and phone with the inspect token. Action 17 is set first so
     * RequestTypeMapper derives the matching request type. Success renders the progress events
     * from LoginFlow.
     */
    private void queryLogoutProcess() {
        mActivity.showLoginLoadingBar(null);
        PassportHelper.hideSoftkeyboard(mActivity);
        setPageAction(17);
        String inspectToken = RenvaNoManager.getInstance().getInspectToken();
        PassportLogoutApi.queryLogoutAccoutProcess(mApplyId, mUserPhone, RequestTypeMapper.getRequestType(getPageAction()), inspectToken, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mActivity.dismissLoadingBar();
                showInnerTipsLayout(ACTION_PAGE_LOGOUT_PROCESS);
            }

            @Override
            public void onFailed(Object data) {
                mActivity.dismissLoadingBar();
                mActivity.loginFail();
            }

            @Override
            public void onNetworkError() {
                mActivity.dismissLoadingBar();
                mActivity.onNetWorkError();
            }
        });
    }

    /**
     * Same order as queryLogoutProcess, with action 16 set before the request type is derived;
     * success shows the unfreeze result page.
     */
    private void requestUnfreezeLogout() {
        setPageAction(16);
        PassportHelper.hideSoftkeyboard(mActivity);
        mActivity.showLoginLoadingBar(null);
        String inspectToken = RenvaNoManager.getInstance().getInspectToken();
        PassportLogoutApi.cancelCloseAccout(mApplyId, mUserPhone, RequestTypeMapper.getRequestType(getPageAction()), inspectToken, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mActivity.dismissLoadingBar();
                showUnfreezeSuccessPage();
            }

            @Override
            public void onFailed(Object data) {
                mActivity.dismissLoadingBar();
                mActivity.loginFail();
            }

            @Override
            public void onNetworkError() {
                mActivity.dismissLoadingBar();
                mActivity.onNetWorkError();
            }
        });
    }

    final void showUnfreezeSuccessPage() {
        showUnfreezeSuccessOrForbiddenPage(false);
    }

    /**
     * One stub serves both the unfreeze success and the forbidden result; only the icon and title
     * differ. Its close button goes through onClick, which finishes the activity.
     */
    private void showUnfreezeSuccessOrForbiddenPage(boolean isForbid) {
        mPrepareLogoutTipsVs.setVisibility(View.GONE);
        mInspectingVs.setVisibility(View.GONE);
        mQueryLogoutOrUnfreezeVs.setVisibility(View.GONE);
        View unFreezeSuccessPage = mUnfreezeResultVs.inflate();
        TextView closeTv = (TextView) unFreezeSuccessPage.findViewById(R.id.psdk_logout_result_close);
        closeTv.setEnabled(true);
        closeTv.setOnClickListener(this);
        ImageView titleIv = (ImageView) unFreezeSuccessPage.findViewById(R.id.psdk_logout_result_title_iv);
        TextView titleTv = (TextView) unFreezeSuccessPage.findViewById(R.id.psdk_logout_result_title_tv);
        titleIv.setImageResource(isForbid ? R.drawable.psdk_icon_inspect_level3 : R.drawable.psdk_set_password_ok);
        titleTv.setText(isForbid ? R.string.psdk_inspect_pwd_level3 : R.string.psdk_accout_unfreeze_success);
    }
}
