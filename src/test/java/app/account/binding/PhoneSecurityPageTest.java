package app.account.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.user.UserManager;
import mdevice.MdeviceCache;
import passport2.PassportLoader;

/**
 * The phone-number page opened to change the phone (action 4) with no device info known: when the
 * device-info request fails (the device service cannot be reached here), the page still shows the
 * number and its verify button opens the verify page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.account.binding")
public class PhoneSecurityPageTest {

    @After
    public void logOutAgain() {
        UserInfo loggedOut = new UserInfo();
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        UserManager.getInstance().updateUser(loggedOut, false, null);
    }

    @Test
    public void aFailedDeviceInfoRequestLeavesTheNumberAndVerifyButtonWorking() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        response.phone = "13800001111";
        user.setLoginResponse(response);
        PassportLoader.initPassport();
        UserManager.getInstance().updateUser(user, false, null);
        MdeviceCache.getInstance().setMdeviceInfo(null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class)
                .putExtra("actionid", -2);
        ActivityController<PhoneAccountActivity> controller =
                Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        PhoneAccountActivity activity = controller.get();
        Bundle args = new Bundle();
        args.putString("areaCode", "86");
        args.putString("phoneNumber", "13800001111");
        args.putInt("page_action_vcode", 4);
        activity.openUIPage(UiId.PHONENUMBER.ordinal(), args);
        ShadowLooper.idleMainLooper();

        View page = activity.findUIPage(UiId.PHONENUMBER.ordinal()).getView();
        TextView number = page.findViewById(R.id.phoneNumberText);
        Dialog loading = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 15000;
        while (loading.isShowing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("+86 138****1111", number.getText().toString());
        assertFalse(page.findViewById(R.id.changePhoneButton).isEnabled());
        page.findViewById(R.id.verifyPhoneButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(UiId.VERIFY_PHONE_NUM.ordinal(), activity.getCurrentPageId());
        controller.pause().stop().destroy();
    }
}
