package app.cashier.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.commoncashier.model.MarketData;
import com.iqiyi.payment.model.CashierPayResultInternal;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.RequestManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.http3.HttpResponse;
import app.http3.RequestDispatcher;
import ids.base.IdRes;
import smallchange.PayCallbackHolder;

/**
 * The full-page pay result with no marketing entries: the user's own tap on the action button
 * moves on once, and the 3-second automatic step no longer repeats it; a market answer that lands
 * after the page is gone starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPayResultFragmentTest {

    private Field dispatcherField;
    private Object realDispatcher;
    private ActivityController<FragmentActivity> controller;
    /** When set, the market request is kept here instead of being answered at once. */
    private HttpRequest<?> held;
    private boolean hold;

    @Before
    public void answerMarketsWithNoEntries() throws Exception {
        dispatcherField = RequestManager.class.getDeclaredField("dispatcher");
        dispatcherField.setAccessible(true);
        realDispatcher = dispatcherField.get(RequestManager.getInstance());
        RequestManager.getInstance().setDispatcher(new RequestDispatcher() {
            @Override
            public <T> void submit(HttpRequest<T> request) {
                if (hold) {
                    held = request;
                } else {
                    answer(request);
                }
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
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        dispatcherField.set(RequestManager.getInstance(), realDispatcher);
        PayCallbackHolder.pendingCallback = null;
    }

    @SuppressWarnings("unchecked")
    private static <T> void answer(HttpRequest<T> request) {
        MarketData data = new MarketData();
        data.code = "SUC00000";
        request.getCallback().onResponse((T) data);
    }

    private FragmentActivity openResultPage() {
        CashierPayResultInternal result = new CashierPayResultInternal();
        result.is_pwd_set = false;
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CashierPayResultFragment.newInstance(result, "")).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void tappingTheActionButtonOpensTheNextStepOnce() {
        FragmentActivity activity = openResultPage();

        View button = activity.findViewById(IdRes.actionButtonId);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        View root = button.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void anAnswerAfterThePageIsGoneOpensNothing() {
        hold = true;
        FragmentActivity activity = openResultPage();
        controller.pause().stop().destroy();
        controller = null;

        answer(held);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
