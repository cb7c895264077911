package app.pay6;

import static org.junit.Assert.assertEquals;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.RequestManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.http3.HttpResponse;
import app.http3.RequestDispatcher;
import bankcard.contract.BankPresenter;
import bankcard.contract.BankView;

/**
 * Setting the pay password when the server answers with an empty body: the loading dialog goes
 * away along with the toast, so the page is usable again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetPwdPresenterTest.ShadowCrypto.class, instrumentedPackages = "com.iqiyi.security.crypto")
public class SetPwdPresenterTest {

    /** The native crypto library is not here; the request body only needs some string. */
    @Implements(CryptoToolbox.class)
    public static class ShadowCrypto {
        @Implementation
        protected static String encryptData(String original, int appId) {
            return "";
        }

        @Implementation
        protected static String getCryptoVersion(int appId) {
            return "";
        }
    }

    /** The password page as the presenter sees it: counts dialog dismissals and toasts. */
    private static final class Page implements BankView {
        int dismissed;
        int toasts;

        @Override public String getBankName(int key) { return "net"; }
        @Override public void showBankList() { }
        @Override public void hideBankList() { }
        @Override public void refreshBankList() { }
        @Override public void dismissDialog() { dismissed++; }
        @Override public void hideLoading() { }
        @Override public void goBack() { }
        @Override public void showToast(String message) { toasts++; }
        @Override public void setPresenter(BankPresenter p) { }
    }

    private Field dispatcherField;
    private Object realDispatcher;

    @Before
    public void answerWithAnEmptyBody() throws Exception {
        dispatcherField = RequestManager.class.getDeclaredField("dispatcher");
        dispatcherField.setAccessible(true);
        realDispatcher = dispatcherField.get(RequestManager.getInstance());
        RequestManager.getInstance().setDispatcher(new RequestDispatcher() {
            @Override
            public <T> void submit(HttpRequest<T> request) {
                request.getCallback().onResponse(null);
            }

            @Override
            public <T> HttpResponse<T> execute(HttpRequest<T> request) {
                return null;
            }

            @Override
            public <T> void cancel2(HttpRequest<T> request) {
            }
        });
    }

    @After
    public void restore() throws Exception {
        dispatcherField.set(RequestManager.getInstance(), realDispatcher);
    }

    @Test
    public void anEmptyReplyToSetPasswordDismissesTheDialog() {
        Page page = new Page();
        new SetPwdPresenter(page).submitCard("order", "123456", "p2ap");

        assertEquals(1, page.toasts);
        assertEquals(1, page.dismissed);
    }
}
