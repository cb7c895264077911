package app.ui.modifypwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import uipage.UiPageFragment;

/**
 * The account screen started with the change-password action (actionid 15, pwd call 0) shows the
 * entrance page; signed out and without a SIM the one-key verify token fails, so the page falls
 * back to the normal entry buttons and keeps the one-key layout hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdEntranceUITest {

    @Test
    public void changePasswordActionShowsTheNormalEntries() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class)
                .putExtra("actionid", 15);
        ActivityController<PhoneAccountActivity> controller =
                Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        PhoneAccountActivity activity = controller.get();

        assertEquals(UiId.MODIFY_PWD_ENTRANCE.ordinal(), activity.getCurrentPageId());
        UiPageFragment page = activity.findUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
        assertTrue(page instanceof ModifyPwdEntranceUI);
        View view = page.getView();
        assertTrue(view.isShown());
        assertTrue(view.findViewById(R.id.psdk_normal_verify_layout).isShown());
        assertTrue(view.findViewById(R.id.tv_submit).isShown());
        assertTrue(view.findViewById(R.id.tv_submit2).isShown());
        assertEquals(View.GONE, view.findViewById(R.id.psdk_mobile_verify_layout).getVisibility());
        controller.pause().stop().destroy();
    }
}
