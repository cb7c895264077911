package app.payment2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velreren.financesdk.forpay.bankcard.WBankCardJumpUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import callback.ActionCallback;
import paysdk.PaySdkInitializer;

/** Opening the bank card binding page: how the page ended reaches the caller's callback. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHelperTest {

    private boolean sdkWasInitialized;

    /** The pay SDK counts as set up already, so the test leaves the shared network stack alone. */
    @Before
    public void setUp() throws Exception {
        sdkWasInitialized = sdkInitialized().getBoolean(null);
        sdkInitialized().setBoolean(null, true);
    }

    @After
    public void tearDown() throws Exception {
        WBankCardJumpUtil.unsetStaticListener();
        sdkInitialized().setBoolean(null, sdkWasInitialized);
    }

    private static Field sdkInitialized() throws Exception {
        Field field = PaySdkInitializer.class.getDeclaredField("initialized");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void leavingTheBindingPageReachesTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();

        PaymentHelper.openBankCardBinding(activity, "100", "tv1", "vip1", new ActionCallback() {
            @Override
            public void onFailure(Object result) {
                calls.add("onFailure");
            }
        });
        // The page reports -199 when the user leaves it without binding a card.
        WBankCardJumpUtil.iPayResultListener.onResult(-199, null);

        assertEquals("[onFailure]", calls.toString());
    }
}
