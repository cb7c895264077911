package accountbridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.mdevice.MdeviceCache;

import app.passport.finger.CancelableCallback;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportUtil;

import account.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;

/**
 * The account bridge's passport side: the account-guide switch, the signed-in user's phone, the
 * phone bind after an SMS code and the main-device request with its success dialog.
 */
public final class AccountBridgeHelper {

    private AccountBridgeHelper() {
    }

    /** The account guide (improving the new user's info) is on, as the lite login entry set it. */
    public static boolean isEnabled() {
        return EditInfoUtils.getEnabled();
    }

    /** A signed-in user with a phone on the account; false when signed out. */
    public static boolean isPhoneBound() {
        return !TextUtils.isEmpty(PassportUtil.getPhone());
    }

    /** Binds (or, with replace set, replaces) the phone that the SMS code was sent to. */
    public static void onAuthResult(boolean replace, String authCode, String areaCode, String phone,
                                    CancelableCallback callback) {
        RenvaNoManager.getInstance().bindPhoneNumber4(replace, areaCode, phone, authCode, "", callback);
    }

    /** Sets or changes the main device; the request reads its own token and the user's phone. */
    public static void saveUserInfo(String rpage, SimpleCallback callback) {
        RenvaNoManager.getInstance().setOrChangeMainDevice(callback);
    }

    /** The main-device success dialog, then the main-device page (action 11 for a change, 14 for a set). */
    public static void onSaveUserInfoSuccess(final AccountBaseActivity activity, final String phone, final String areaCode) {
        final boolean change = "1".equals(MdeviceCache.get().getSetMdeviceType());
        String title = activity.getString(change ? R.string.psdk_account_primarydevice_setsuccuss_edit
                : R.string.psdk_account_primarydevice_setsuccuss);
        String message = activity.getString(change ? R.string.psdk_account_primarydevice_setsuccusstext_edit
                : R.string.psdk_account_primarydevice_setsuccusstext);
        ConfirmDialog.showInfoDialog(activity, title, message, dialog -> {
            Bundle bundle = new Bundle();
            bundle.putString("areaCode", areaCode);
            bundle.putString("phoneNumber", phone);
            bundle.putInt("page_action_primary", change ? 11 : 14);
            activity.jumpToPrimaryDevicePage(true, true, bundle);
        });
    }
}
