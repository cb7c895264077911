package account.switcher;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean;
import com.iqiyi.pui.account.PsdkNewAccountActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.ui.account.R;

import java.util.Arrays;
import java.util.Collections;

import passport.util.PsdkSwitchLoginManager;

/**
 * The account-switch page lists the logins saved on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountFragmentTest {

    /** The saved logins outlive a test; the login screens of later tests expect none. */
    @After
    public void forgetTheSavedLogins() {
        PsdkSwitchLoginManager.INSTANCE.saveLoginInfoList(Collections.emptyList());
    }

    @Test
    public void eachSavedLoginShowsItsPhoneNumber() {
        PsdkSwitchLoginManager.INSTANCE.saveLoginInfoList(Arrays.asList(
                new PsdkLoginInfoBean("", "Mum", "138****5678", "", "2001", "key1", 2L, 0L, false, false),
                new PsdkLoginInfoBean("", "Dad", "139****1234", "", "2002", "key2", 1L, 0L, false, false)));

        ActivityController<PsdkNewAccountActivity> page = Robolectric.buildActivity(PsdkNewAccountActivity.class).setup();
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.get().findViewById(R.id.psdk_switch_recycle);
        list.measure(0, 0);
        list.layout(0, 0, 640, 1000);

        assertEquals("Mum", ((TextView) list.getChildAt(0).findViewById(R.id.psdk_show_nickname)).getText().toString());
        assertEquals("138****5678", ((TextView) list.getChildAt(0).findViewById(R.id.psdk_show_phonenum)).getText().toString());
        page.pause().stop().destroy();
    }
}
