package scratch;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScratchStartTest {
    @Test
    public void starts() throws Exception {
        for (String name : System.getProperty("scratch.names", "").split(",")) {
            Class<?> type = Class.forName(name);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            ActivityController<? extends Activity> page = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
            assertNotNull(page.get());
            ShadowLooper.idleMainLooper();
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            System.out.println("STARTED " + name + " finishing=" + page.get().isFinishing() + " page=" + (page.get() instanceof org.velreren.android.video.ui.account.base.A_BaseUIPageActivity ? ((org.velreren.android.video.ui.account.base.A_BaseUIPageActivity) page.get()).getCurrentUIPage() : null) + " login=" + page.get().findViewById(org.velreren.android.video.ui.account.R.id.tv_login) + " right=" + (page.get() instanceof org.velreren.android.video.ui.account.base.A_PhoneAccountActivity ? ((org.velreren.android.video.ui.account.base.A_PhoneAccountActivity) page.get()).getTopRightButton().getText() : null));
            page.pause().stop().destroy();
        }
    }
}
