/*
 * Runs the phone account activity through its lifecycle. It parses incoming intents for cross-app
 * authorization and web login links, registers the page classes the activity can show, and handles
 * the authorization result. When login is needed first, a callback stored in AccountInfoHolder
 * holds the pending action, and its onLoginSuccess carries it out. A web link for a user who is
 * already logged in goes through AuthorizationActivity; onActivityResult then reads the
 * authorization call back from LoginFlow. The hasStarted flag, set by handleNewIntent for a /login
 * link, makes onCreate check whether the activity sits alone in its task.
 */
package account.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.AuthorizationCall;
import passport.util.PassportLog;

import app.passport.editinfo.PhoneEditPersonalInfoUI;
import app.passport.editinfo.NicknameEditFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import app.account.binding.PhoneSecurityPage;
import app.account.binding.OnlineDevicePage;
import app.account.binding.ThirdPartyBindPage;
import app.account.binding.PhoneOnlineDeviceUI;
import app.account.binding.PhonePrimaryDeviceFragment;
import app.account.binding.AuthAppListPage;
import app.account.binding.PhoneUnderLoginFragment;
import app.account.binding.TrustDeviceFragment;
import app.account.binding.PhoneDeviceDetailUI;
import app.account.binding.DeviceManagerFragment;

import app.ui.phone.PhoneNumberChangeFragment;
import app.ui.phone.PhoneBindChangeFragment;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.zalvofen.AuthorizationActivity;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import passport.util.PBUtils;

import passport.verify.VerifyDeviceFragment;

import passport.youth.YouthAppealPage;
import passport.youth.YouthRealNamePage;

import account.phone.PhoneAccountHandler;

import app.login2.AccountInfoHolder;

import com.iqiyi.passportsdk.interflow.core.InterflowContext;

public class LoginFlowHandler extends PhoneAccountHandler {
    public LoginFlowHandler(PhoneAccountActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onCreate()
    {
        // When this activity is the only one in its task, this starts the app's index page through
        // the deep-link URI in a new task, limited to this package. Up to 99 running tasks are
        // scanned, stopping at the one whose id matches this activity's task.
        if(this.hasStarted) {
            boolean isTop = false;
            ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(99);
            for (ActivityManager.RunningTaskInfo task : taskList) {
                if ((task.id == activity.getTaskId())) {
                    if (task.numActivities == 1) {
                        isTop = true;
                    }
                    break;
                }
            }
            if (isTop) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("appmobile://self/res.madeindexpage"));
                intent.setPackage(this.activity.getPackageName());
                activity.startActivity(intent);
            }

        }
        // Clears any result callback left in AccountInfoHolder on every create, so
        // showConfirmDialog's callback branch only sees a callback set after this point.
        AccountInfoHolder.getInstance().setResultCallback(null);
    }
    @Override
    public int handleIntent(Intent intent){
        // zalvofen authorization request
        if (InterflowContext.getInstance().parseIntent(intent)) {
            AuthorizationLoginCallback loginRegisterCallback = new AuthorizationLoginCallback();
            // A user who is already logged in gets the authorization page at once, and this
            // activity closes without animation. Otherwise the callback waits in AccountInfoHolder
            // and RESULT_BACK is returned.
            if (PassportBridge.isLoggedIn()) {
                loginRegisterCallback.onLoginSuccess();
                activity.finish(0, 0);
                return RESULT_CONTINUE;
            } else {
                AccountInfoHolder.getInstance().setLoginCallback(loginRegisterCallback);
                return RESULT_BACK;
            }
        }
        return RESULT_NONE;
    }

    @Override
    public int handleNewIntent(Intent intent){
        Uri uri = intent.getData();
        // Only a URI whose path is exactly /login is considered, and hasStarted is set for any
        // such link even without cburl. Only a non-empty cburl leads further.
        if (uri != null && "/login".equals(uri.getPath())) {
            hasStarted = true;
            String cburl = uri.getQueryParameter("cburl");
            if (!TextUtils.isEmpty(cburl)) {

                // login to authorized
                if (PassportBridge.isLoggedIn()) {
                    // Type 1 marks a web callback. The same call object is stored in LoginFlow and
                    // sent to AuthorizationActivity, and onActivityResult reads it back from
                    // LoginFlow to open the target.
                    AuthorizationCall call = new AuthorizationCall();
                    call.type = 1;
                    call.target = cburl;
                    com.iqiyi.passportsdk.login.LoginFlow.getInstance().setAuthorizationCall(call);

                    Intent intent2 = new Intent(activity, AuthorizationActivity.class);
                    intent2.putExtra("INTENT_LOGINCALL", call);
                    activity.startActivityForResult(intent2, REQUEST_CODE);
                    return RESULT_CONTINUE;
                } else {
                    // Not logged in: the cburl waits in a callback that opens it in a webview once
                    // login succeeds.
                    WebViewLoginCallback callback = new WebViewLoginCallback(cburl);
                    AccountInfoHolder.getInstance().setLoginCallback(callback);
                    return RESULT_BACK;
                }
            }
        }
        return RESULT_NONE;
    }

    @Override
    public void onResume() {
        //register pages.
        activity.registerUIPage(UiId.UNDERLOGIN.ordinal(), PhoneUnderLoginFragment.class);
        // The primary-device page class depends on PBUtils.isNewManagePageActive(), which is read
        // again on every resume; both branches register under the same UiId.
        if (PBUtils.isNewManagePageActive()) {
            PassportLog.debug("PhoneMainDeviceManagerPageV2", "hit useNewManagePageV2 ab test");
            activity.registerUIPage(UiId.PRIMARYDEVICE.ordinal(), DeviceManagerFragment.class);
        } else {
            PassportLog.debug("PhoneMainDeviceManagerPageV2", "no hit useNewManagePageV2 ab test");
            activity.registerUIPage(UiId.PRIMARYDEVICE.ordinal(), PhonePrimaryDeviceFragment.class);
        }
        activity.registerUIPage(UiId.PHONENUMBER.ordinal(), PhoneSecurityPage.class);
        activity.registerUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), PhoneEditPersonalInfoUI.class);
        activity.registerUIPage(UiId.EDIT_NICKNAME_INFO_PAGE.ordinal(), NicknameEditFragment.class);
        // The nickname and self-intro pages share NicknameEditFragment under two different ids.
        activity.registerUIPage(UiId.EDIT_SELFINTRO_PAGE.ordinal(), NicknameEditFragment.class);
        activity.registerUIPage(UiId.CHANGE_PHONE.ordinal(), PhoneNumberChangeFragment.class);

        activity.registerUIPage(UiId.ONLINE_DEVICE.ordinal(), PhoneOnlineDeviceUI.class);
        activity.registerUIPage(UiId.ONLINE_DETAIL.ordinal(), OnlineDevicePage.class);
        activity.registerUIPage(UiId.DEVICE_DETAIL.ordinal(), PhoneDeviceDetailUI.class);

        activity.registerUIPage(UiId.SAFE_DEVICE_DELETE.ordinal(), TrustDeviceFragment.class);
        activity.registerUIPage(UiId.VERIFY_PHONE_NUM.ordinal(), VerifyDeviceFragment.class);
        activity.registerUIPage(UiId.YOUTH_APPEAL_PAGE.ordinal(), YouthAppealPage.class);
        activity.registerUIPage(UiId.YOUTH_VERIFY_PAGE.ordinal(), YouthRealNamePage.class);

        activity.registerUIPage(UiId.THIRD_ACCOUNT_BIND.ordinal(), ThirdPartyBindPage.class);
        activity.registerUIPage(UiId.CHANGE_BIND_PHONE_PAGE.ordinal(), PhoneBindChangeFragment.class);
        // auth app list
        activity.registerUIPage(UiId.AUTH_APP_LIST_PAGE.ordinal(), AuthAppListPage.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Acts only on a successful return from the AuthorizationActivity started in
        // handleNewIntent; any other result leaves the activity open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            AuthorizationCall call = com.iqiyi.passportsdk.login.LoginFlow.getInstance().getAuthorizationCall();
            if (call != null && call.type == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "webview");
                bundle.putString("title", null);
                bundle.putString("url", call.target);
                PassportBridge.getConfigApi().handleAction(bundle);
            }

            // The stored call is cleared whatever its type, so a later result cannot pick up a
            // stale target.
            com.iqiyi.passportsdk.login.LoginFlow.getInstance().setAuthorizationCall(null);

            activity.finish(0, 0);
        }
    }

    @Override
    public void onPause(){
        WeakReference<PhoneAccountActivity> weakReference = new WeakReference<>(activity);
        PUIPageActivity pageActivity = weakReference.get();
        // On every pause, the activity is handed to DeviceManagerFragment.openPrimaryDevicePage.
        DeviceManagerFragment.openPrimaryDevicePage(pageActivity);
    }
    @Override
    public void onDestroy(){
        Bundle bundle = new Bundle();
        // Opens the inspect-safe page with the current phone, area code and email from
        // PassportUtil, plus page_action_vcode 7.
        bundle.putString("phoneNumber", PassportUtil.getPhone());
        bundle.putString("areaCode", PassportUtil.getAreaCode());
        bundle.putString("email", PassportUtil.getEmail());
        bundle.putInt("page_action_vcode", 7);
        activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }



    // opens the authorization page once the zalvofen login succeeds
    private static class AuthorizationLoginCallback extends com.iqiyi.passportsdk.login.LoginCallbackAdapter {

        @Override
        public void onLoginSuccess() {
            // Type 3 marks a cross-app call. The target, caller package and caller extra are read
            // from the InterflowContext singleton when login succeeds, not when the intent was
            // parsed.
            AuthorizationCall call = new AuthorizationCall();
            call.type = 3;
            call.target = InterflowContext.getInstance().target;
            call.caller = InterflowContext.getInstance().callerPackage;
            call.callerExtra = InterflowContext.getInstance().callerExtra;

            Intent intent = new Intent();
            String pkn = PassportBridge.getContext().getPackageName();
            intent.setClassName(pkn, AuthorizationActivity.class.getName());
            intent.putExtra("INTENT_LOGINCALL", call);
            // The start goes through PassportBridge's context, so the new-task flag is set;
            // Android requires it when the starting context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PassportBridge.getContext().startActivity(intent);
        }
    }

    private static class WebViewLoginCallback extends com.iqiyi.passportsdk.login.LoginCallbackAdapter {
        private final String url;
        public WebViewLoginCallback(String url) {
            // Keeps the cburl from a /login link. On login success it builds the same untitled
            // webview bundle as onActivityResult's type 1 branch.
            this.url = url;
        }

        @Override
        public void onLoginSuccess() {
            String action = "webview";
            String title = null;
            String url = this.url;
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("title", title);
            bundle.putString("url", url);
            PassportBridge.getConfigApi().handleAction(bundle);
        }
    }

}
