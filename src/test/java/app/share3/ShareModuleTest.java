package app.share3;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.velreren.share.bean.ShareParams;

/**
 * Starting a share without a context only stores the caller's listeners and shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareModuleTest {

    @Test
    public void startShareWithoutContextShowsNothingAndDoesNotCrash() {
        ShareParams params = new ShareParams.Builder()
                .shareType("webpage")
                .url("https://www.example.com/a")
                .build();

        ShareModule.startShare(null, params);

        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
