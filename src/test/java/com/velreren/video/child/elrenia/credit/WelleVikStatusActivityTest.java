package com.velreren.video.child.elrenia.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.velreren.video.child.R;
import com.velreren.video.child.httpmanager.CartoonRequestBase;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.httpmanager.ResponseParser;

import lanmetra.RequestParams;
import org.velreren.video.router.router.ActivityRouter;

/**
 * The credit status page is opened by its club route and shows the account's credit detail: a
 * suspended function in the suspended colour with its recovery line, a normal one without an
 * empty recovery line, the rule entry only for a web address, the rule questions once however
 * often the page reloads; a failed answer shows the error part.
 */
@RunWith(RobolectricTestRunner.class)
public class WelleVikStatusActivityTest {

    private static final String DETAIL = "{\"code\":\"A00000\",\"data\":{"
            + "\"publishStatus\":{\"suspended\":true,\"statusText\":\"Publishing paused\",\"recoveryText\":\"Back in 3 days\"},"
            + "\"commentStatus\":{\"suspended\":false,\"statusText\":\"Comments on\",\"recoveryText\":\"\"},"
            + "\"communityRuleUrl\":\" https://example.com/rules \","
            + "\"faqList\":[{\"question\":\"Why?\",\"answer\":\"Because.\"},1,{\"question\":\"When?\",\"answer\":\"Soon.\"}]}}";

    /** Answers every request at once with the set body. */
    private static final class Answering extends CartoonRequestBase {
        String body;

        @SuppressWarnings("unchecked")
        @Override
        public void executeRequest(Context context, RequestParams model, ResponseCallback callBack,
                                   ResponseParser responseAdapter, Object... tags) {
            callBack.onSuccess(200, body);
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

    private final Answering server = new Answering();
    private Field handlerField;
    private Object realHandler;
    private ActivityController<WelleVikStatusActivity> controller;

    @Before
    public void answerRequestsHere() throws ReflectiveOperationException {
        handlerField = CartoonRequestManager.class.getDeclaredField("requestHandler");
        handlerField.setAccessible(true);
        realHandler = handlerField.get(CartoonRequestManager.getInstance());
        handlerField.set(CartoonRequestManager.getInstance(), server);
    }

    @After
    public void restoreRequests() throws ReflectiveOperationException {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        handlerField.set(CartoonRequestManager.getInstance(), realHandler);
    }

    private WelleVikStatusActivity open(String body) {
        server.body = body;
        controller = Robolectric.buildActivity(WelleVikStatusActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static int visibility(WelleVikStatusActivity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theClubRouteOpensThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityRouter router = ActivityRouter.getInstance();
        String route = null;
        for (Map.Entry<String, String> entry : router.getRouteTable().entrySet()) {
            if (entry.getKey().endsWith("/club_credit_status")) {
                route = entry.getKey();
            }
        }
        assertNotNull(route);
        router.start(app, route);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WelleVikStatusActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theDetailFillsThePageAndAReloadKeepsOneSetOfQuestions() {
        WelleVikStatusActivity page = open(DETAIL);
        assertEquals(View.VISIBLE, visibility(page, R.id.scroll_view));
        assertEquals(View.GONE, visibility(page, R.id.action_layout));
        assertEquals(View.GONE, visibility(page, R.id.content_layout));

        assertEquals("Publishing paused", text(page.getWindow().getDecorView(), R.id.tv_publish_status));
        assertEquals(ContextCompat.getColor(page, R.color.suspended),
                ((TextView) page.findViewById(R.id.tv_publish_status)).getCurrentTextColor());
        assertEquals(View.VISIBLE, visibility(page, R.id.tv_publish_recover));
        assertEquals(ContextCompat.getColor(page, R.color.normal),
                ((TextView) page.findViewById(R.id.tv_comment_status)).getCurrentTextColor());
        assertEquals(View.GONE, visibility(page, R.id.tv_comment_recover));
        assertEquals(View.VISIBLE, visibility(page, R.id.rule_entry));

        LinearLayout rules = page.findViewById(R.id.footer_layout);
        assertEquals(2, rules.getChildCount());
        assertEquals("Why?", text(rules.getChildAt(0), R.id.secondText));
        assertEquals("Because.", text(rules.getChildAt(0), R.id.firstText));

        page.findViewById(R.id.title).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, rules.getChildCount());
    }

    @Test
    public void aRuleAddressThatIsNoWebPageHidesTheEntryAndNoQuestionsHideTheirPart() {
        WelleVikStatusActivity page = open("{\"code\":\"A00000\",\"data\":{\"communityRuleUrl\":\"ftp://example.com/rules\"}}");
        assertEquals(View.VISIBLE, visibility(page, R.id.scroll_view));
        assertEquals(View.GONE, visibility(page, R.id.rule_entry));
        assertEquals(View.GONE, visibility(page, R.id.subtitle));
        assertEquals(View.GONE, visibility(page, R.id.footer_layout));
    }

    @Test
    public void aFailedAnswerShowsTheErrorPart() {
        WelleVikStatusActivity page = open("{\"code\":\"E00001\"}");
        assertEquals(View.GONE, visibility(page, R.id.scroll_view));
        assertEquals(View.GONE, visibility(page, R.id.action_layout));
        assertEquals(View.VISIBLE, visibility(page, R.id.content_layout));
        assertEquals(View.GONE, visibility(page, R.id.rule_entry));
    }
}
