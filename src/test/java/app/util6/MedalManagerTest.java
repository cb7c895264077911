package app.util6;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.CartoonRequestBase;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.httpmanager.ResponseParser;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanmetra.RequestParams;

/**
 * A medal reply for one medal type that lacks the medal object reports a failure to the caller
 * (it once crashed the player's bullet area with a null pointer).
 */
@RunWith(RobolectricTestRunner.class)
public class MedalManagerTest {

    /** Answers every request with a reply that has no medalResult. */
    private static final class Server extends CartoonRequestBase {
        @SuppressWarnings("unchecked")
        @Override
        public void executeRequest(Context context, RequestParams model, ResponseCallback callBack,
                                   ResponseParser responseAdapter, Object... tags) {
            callBack.onSuccess(200, "{\"code\": \"A00000\"}");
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

    @Test
    public void aReplyWithoutTheMedalFails() throws ReflectiveOperationException {
        Field handler = CartoonRequestManager.class.getDeclaredField("requestHandler");
        handler.setAccessible(true);
        Object real = handler.get(CartoonRequestManager.getInstance());
        handler.set(CartoonRequestManager.getInstance(), new Server());
        try {
            boolean[] failed = {false};
            MedalManager.getInstance().requestMedal("1001", "social", "bullet", new ResponseCallback<MedalResult>() {
                @Override
                public void onSuccess(int code, MedalResult result) {
                }

                @Override
                public void onFail(int code, Object error) {
                    failed[0] = true;
                }
            });
            assertTrue(failed[0]);
        } finally {
            handler.set(CartoonRequestManager.getInstance(), real);
        }
    }
}
