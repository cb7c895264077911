package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.velreren.video.child.httpmanager.CartoonRequestBase;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.httpmanager.ResponseParser;

import app.network4.NetworkTypeUtils;
import lanmetra.RequestParams;

/**
 * The phone home screen's top menu is asked of the server when the network is on, and comes from
 * the stored copy without a request when it is off.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePhoneViewModelNetworkTest {

    /** Records each request and answers it with a failure. */
    private static final class Recording extends CartoonRequestBase {
        final List<String> urls = new ArrayList<>();

        @SuppressWarnings("unchecked")
        @Override
        public void executeRequest(Context context, RequestParams model, ResponseCallback callBack,
                                   ResponseParser responseAdapter, Object... tags) {
            urls.add(model.getUrl());
            callBack.onFail(0, "no server here");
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

    private final Recording server = new Recording();
    private Field handlerField;
    private Object realHandler;

    @Before
    public void answerRequestsHere() throws ReflectiveOperationException {
        handlerField = CartoonRequestManager.class.getDeclaredField("requestHandler");
        handlerField.setAccessible(true);
        realHandler = handlerField.get(CartoonRequestManager.getInstance());
        handlerField.set(CartoonRequestManager.getInstance(), server);
    }

    @After
    public void restoreRequests() throws ReflectiveOperationException {
        handlerField.set(CartoonRequestManager.getInstance(), realHandler);
    }

    @Test
    public void onlineTheTopMenuIsRequested() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkTypeUtils.fetchNetworkInfo(app, true);
        HomePhoneViewModel model = new HomePhoneViewModel();
        model.loadTopMenu();
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.urls.size());
        assertTrue(server.urls.get(0).contains("home_top_menu"));
        // The failed answer falls back to the stored copy.
        assertNotNull(model.getHomePageLiveData().getValue());
    }

    @Test
    public void offlineTheStoredTopMenuIsShownWithoutARequest() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).clearAllNetworks();
        NetworkTypeUtils.fetchNetworkInfo(app, true);
        HomePhoneViewModel model = new HomePhoneViewModel();
        model.loadTopMenu();
        ShadowLooper.idleMainLooper();
        assertTrue(server.urls.isEmpty());
        assertEquals("A00000", model.getHomePageLiveData().getValue().getCode());
    }
}
