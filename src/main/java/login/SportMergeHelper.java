/*
 * Drives the merge-confirm web page used when a login fails with P02040 and AccountInfoHolder
 * holds merge info. openMergeConfirm builds the page URL from the stored SportMergeBean and opens
 * it for a result with request code 7000. handleMergeResult takes the page's extras, writes them
 * into the same bean and starts the merge login, finishing the activity on success. That bean is
 * the state the two steps share.
 */
package login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.SportMergeBean;
import com.iqiyi.passportsdk.utils.SportAppUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

import app.login2.AccountInfoHolder;
import app.passport.finger.SimpleCallback;
import passport.auth.PassportAuthApi;
import passport.util.PBUtils;
import passport.util.PassportLog;

public class SportMergeHelper {

    /**
     * The phone falls back from the server's number to the formatted number the user typed, and
     * the area falls back from the bean's code to the typed one. When no phone is left, the area
     * is blanked too, so the page never gets an area without a phone.
     */
    public static String buildMergeConfirmUrl(SportMergeBean bean, int loginType) {
        // from is "sportApp" inside the sport app and "app" otherwise.
        String lastFrom = SportAppUtils.isSportApp() ? "sportApp" : "app";
        String phoneNumber = bean.cellPhoneNum;
        if (PBUtils.isNullOrEmpty(phoneNumber)) {
            phoneNumber = PBUIHelper.getFormatNumber("", bean.userEnterPhoneNum);
        }
        String areaCode = bean.areaCode;
        if (PBUtils.isNullOrEmpty(areaCode)) {
            areaCode = bean.userEnterAreaCode;
        }
        if (PBUtils.isNullOrEmpty(phoneNumber)) {
            areaCode = "";
        }
        return buildMergeUrl(lastFrom,
                bean.mergeConfirmToken,
                bean.mergeConfirmType,
                loginType,
                phoneNumber,
                areaCode);
    }

    private static String buildMergeUrl(String from,
            String token,
            int type,
            int loginType,
            String phone,
            String areaCode) {
        // Values are concatenated as passed, in the order from, mergeToken, type, loginType,
        // phone, area.
        return "https://www.passport-portal.example/common/mergeConfirm.html"
                + "?from="      + from
                + "&mergeToken=" + token
                + "&type="      + type
                + "&loginType=" + loginType
                + "&phone="     + phone
                + "&area="      + areaCode;
    }

    /**
     * Returns false, doing nothing, for any other error code or when no merge info is stored.
     * Otherwise it records loginType on the bean, opens the page and returns true, which tells the
     * caller the error has been taken over.
     */
    public static boolean openMergeConfirm(PBActivity activity, Fragment fragment, String errorCode, int loginType) {
        if (!"P02040".equals(errorCode)) return false;

        SportMergeBean bean = AccountInfoHolder.getInstance().getSportInfo();
        if (bean == null) return false;
        bean.loginType = loginType;
        String url = buildMergeConfirmUrl(bean, loginType);
        PWebViewActivity.openWebviewPageForResult(activity, fragment, url, 7000, 45);

        return true;
    }

    public static void handleMergeResult(final PBActivity activity, int resultCode, Intent data) {
        // A cancelled or failed page result ends here with no login.
        if (resultCode != Activity.RESULT_OK) {
            PassportLog.logInfo("PsdkSportMergeHelper: ", "result code is not ok ,so return");
            return;
        }

        final String token = PBUtils.getStringExtraSafe(data, "authCode");
        // serviceId defaults to 1 when the extra is absent.
        int serviceId = PBUtils.getIntExtraSafe(data, "serviceId", 1);
        final String phoneNum = PBUtils.getStringExtraSafe(data, "phoneNumber");
        final String areaCode = PBUtils.getStringExtraSafe(data, "areaCode");
        PassportLog.logInfo("PsdkSportMergeHelper: ", "parseTokenAndMergeLogin phoneNum is : "
                + phoneNum + " areaCode is : " + areaCode);
        SportMergeBean bean = AccountInfoHolder.getInstance().getSportInfo();

        // Without a bean the returned values are dropped, but the merge login below still starts.
        if (bean != null) {
            bean.authCode = token;
            bean.serviceId = serviceId;
            // The typed phone is filled only when the bean has none, and the typed area is set
            // only when the bean lacks an area code. These match the fallbacks in
            // buildMergeConfirmUrl.
            if (PBUtils.isNullOrEmpty(bean.userEnterPhoneNum)) {
                bean.userEnterPhoneNum = phoneNum;
            }
            if (PBUtils.isNullOrEmpty(bean.areaCode)) {
                bean.userEnterAreaCode = areaCode;
            }
        }

        activity.showLoginLoadingBar(null);
        // A failure shows the server's message in a dialog and a network error shows a toast, and
        // both leave the activity open; only success finishes it.
        PassportAuthApi.sportMergeLogin2(new SimpleCallback() {
            @Override
            public void onFailed(String errCode, String errMessage) {
                activity.dismissLoadingBar();
                PassportDialogs.showSignInFailedDialog(activity, errMessage, null);
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity, R.string.psdk_net_err);
            }

            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                activity.finish();
            }
        });
    }

}
