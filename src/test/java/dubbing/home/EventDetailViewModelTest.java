package dubbing.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.velreren.video.child.httpmanager.CartoonRequestBase;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.httpmanager.ResponseParser;

import lanmetra.RequestParams;

/**
 * When the KTV activity page gets an error page instead of its data, the page stops loading and
 * shows an error.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailViewModelTest {

    /** Answers every request with an HTML error page. */
    private static final class ErrorPageServer extends CartoonRequestBase {
        @SuppressWarnings("unchecked")
        @Override
        public void executeRequest(Context context, RequestParams model, ResponseCallback callBack,
                                   ResponseParser responseAdapter, Object... tags) {
            callBack.onSuccess(200, "<html><body>502 Bad Gateway</body></html>");
        }

        @Override
        public void executeRequestWithContext(Context context, RequestParams model, ResponseCallback callBack,
                                              ResponseParser responseAdapter, Object... tags) {
            executeRequest(context, model, callBack, responseAdapter, tags);
        }

        @Override
        public void doCancel(RequestParams requestModel) {
        }
    }

    private Field handlerField;
    private Object realHandler;

    @Before
    public void answerRequestsHere() throws ReflectiveOperationException {
        handlerField = CartoonRequestManager.class.getDeclaredField("requestHandler");
        handlerField.setAccessible(true);
        realHandler = handlerField.get(CartoonRequestManager.getInstance());
        handlerField.set(CartoonRequestManager.getInstance(), new ErrorPageServer());
    }

    @After
    public void restoreRequests() throws ReflectiveOperationException {
        handlerField.set(CartoonRequestManager.getInstance(), realHandler);
    }

    @Test
    public void errorPageEndsLoadingWithAnError() {
        EventDetailViewModel model = new EventDetailViewModel();
        model.bindActivity("1", 0);
        model.refresh();
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, model.getLoading().getValue());
        assertNotNull(model.getErrorMessage().getValue());
    }
}
