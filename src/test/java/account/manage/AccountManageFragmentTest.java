package account.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.EditUserInfoPopFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;
import com.velreren.video.child.setting.SettingActivityPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.user.UserManager;
import passport2.PassportLoader;

/**
 * Settings → account management (setting_type -1) for a signed-in parent: the account page opens
 * and, with no child on the account yet, its child editor; a child's name, gender and birthday
 * entered there pass the editor's checks and are saved to the account's family, and the page then
 * lists the child under that name. The signed-in parent and the family kept for it live in this
 * class's own sandbox (instrumentedPackages), so no other test sees them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", instrumentedPackages = "account.manage")
public class AccountManageFragmentTest {

    @Test
    public void theAccountRowOpensTheAccountPageWhoseChildEditorSavesAChildItLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport(); // the start's passport job may not load the stored user over this login
        UserManager.getInstance().updateUser(user, false, null);

        ActivityController<SettingActivityPhone> settings = Robolectric.buildActivity(SettingActivityPhone.class).setup();
        ShadowLooper.idleMainLooper();
        Thread.sleep(1100); // the settings page takes one tap a second (a guard other clicks also set)
        settings.get().findViewById(R.id.user_info_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(-1, started.getIntExtra("setting_type", 0));

        ActivityController<SettingActivityPhone> page = Robolectric.buildActivity(SettingActivityPhone.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().getSupportFragmentManager().findFragmentById(R.id.settting_container) instanceof AccountManageFragment);
        Fragment editor = page.get().getSupportFragmentManager().findFragmentByTag("EditUserInfoPopFragment");
        assertTrue(editor instanceof EditUserInfoPopFragment);
        assertTrue(((EditUserInfoPopFragment) editor).getDialog().isShowing());

        EditText name = editor.requireView().findViewById(R.id.et_baby_name);
        name.setText("Lily");
        editor.requireView().findViewById(R.id.rb_girl).performClick();
        ((EditUserInfoPopFragment) editor).onConfirm("2019-05-20");
        assertEquals("2019-05", ((TextView) editor.requireView().findViewById(R.id.tv_birthday)).getText().toString());
        View tips = editor.requireView().findViewById(R.id.wrong_tips);
        editor.requireView().findViewById(R.id.tv_enter_inside).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, tips.getVisibility());
        assertFalse(editor.isAdded());
        RecyclerView children = page.get().findViewById(R.id.setting_account_children);
        children.measure(0, 0);
        children.layout(0, 0, 640, 360);
        assertEquals("Lily", ((TextView) children.getChildAt(0).findViewById(R.id.view_id_2131369900)).getText().toString());
        page.pause().stop().destroy();
        settings.pause().stop().destroy();
    }

    @Test
    public void theNewAccountPageOfAParentWithNoPhoneOffersToBindOne() throws Exception {
        // A signed-in parent whose login names no phone.
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1002");
        user.setLoginResponse(response);
        PassportLoader.initPassport();
        UserManager.getInstance().updateUser(user, false, null);

        // Settings puts this page in its container once the account's children are moved over.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivityPhone.class).putExtra("setting_type", -1);
        ActivityController<SettingActivityPhone> page = Robolectric.buildActivity(SettingActivityPhone.class, intent).setup();
        ShadowLooper.idleMainLooper();
        page.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.settting_container, new account.ui2.AccountManageFragment()).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals("去绑定", ((TextView) page.get().findViewById(R.id.setting_account_phone)).getText().toString());
        page.pause().stop().destroy();
    }
}
