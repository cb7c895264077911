package account.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.velreren.video.child.children_mall.ChildrenMallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.JumpToVipManager;

/**
 * The signed-out dialog of a logout reason whose server config makes its button type "3" with a
 * target (here the mall's router address) opens that target, not the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutDialogTest {

    @Test
    public void theTypeThreeButtonOpensItsTarget() {
        Application app = RuntimeEnvironment.getApplication();
        JumpToVipManager.initLogoutReasonDirect("[{\"Reason\":\"kicked\",\"button_right\":\"Go\","
                + "\"button_click_right\":\"3\",\"button_click_zcz\":\"iqiyi://router/comic/mall\"}]");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LogoutDialog dialog = new LogoutDialog(host);
        Bundle args = new Bundle();
        args.putString("msg", "Signed out on this device");
        args.putString("msg_logoutReason", "kicked");
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "logout");
        ShadowLooper.idleMainLooper();

        dialog.getView().findViewById(R.id.psdk_dialog_only_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the button opened nothing", started);
        assertEquals(ChildrenMallActivity.class.getName(), started.getComponent().getClassName());
    }
}
