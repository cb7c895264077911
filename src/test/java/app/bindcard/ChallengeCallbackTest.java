package app.bindcard;

import static org.junit.Assert.assertEquals;

import com.velreren.financesdk.forpay.bankcard.models.FingerprintForPayResponse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pay.flow.view.BankCardPayPresenter;

/** The fingerprint challenge reply: a success without a challenge falls back to password payment. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeCallbackTest {

    @Test
    public void successWithoutChallengeOffersPasswordPayment() {
        List<String> calls = new ArrayList<>();
        BankCardPayPresenter view = (BankCardPayPresenter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{BankCardPayPresenter.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        FingerprintForPayResponse reply = new FingerprintForPayResponse();
        reply.code = "SUC00000";
        reply.data = "";

        new ChallengeCallback(new FingerprintPayPresenter(view), null, 1).onResponse(reply);

        assertEquals("[dismissDialog, onRetry]", calls.toString());
    }
}
