package app.home.viewmodel;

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
import com.velreren.video.child.httpmanager.Resource;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.httpmanager.ResponseParser;
import com.velreren.video.child.httpmanager.Status;

import lanmetra.RequestParams;

/**
 * A knowledge tag switch on the pad home page whose answer comes back empty ends in an error, so
 * the page stops waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePadViewModelTest {

    /** Answers every request with an empty body. */
    private static final class EmptyAnswers extends CartoonRequestBase {
        @SuppressWarnings("unchecked")
        @Override
        public void executeRequest(Context context, RequestParams model, ResponseCallback callBack,
                                   ResponseParser responseAdapter, Object... tags) {
            callBack.onSuccess(200, "");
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
        handlerField.set(CartoonRequestManager.getInstance(), new EmptyAnswers());
    }

    @After
    public void restoreRequests() throws ReflectiveOperationException {
        handlerField.set(CartoonRequestManager.getInstance(), realHandler);
    }

    @Test
    public void anEmptyKnowledgeTagAnswerEndsInAnError() {
        HomePadViewModel model = new HomePadViewModel();
        model.getPageLiveDataByType(88);
        model.loadKnowledgeTag("nav_1", "https://example.invalid/ct_page_pad/knowledge?navigation_id=1", 88);
        ShadowLooper.idleMainLooper();
        Resource<?> result = model.getPageLiveDataByType(88).getValue();
        assertNotNull(result);
        assertEquals(Status.ERROR, result.getStatus());
    }
}
