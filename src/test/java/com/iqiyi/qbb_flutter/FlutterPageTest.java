package com.iqiyi.qbb_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The launch screen's button opens the Flutter page, whose feedback channel answers a
 * replyFeedback call with 1 and any other call as not implemented.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageTest {

    @Test
    public void launchButtonOpensThePageWhoseFeedbackChannelReplies() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((android.view.ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent opened = shadowOf(launch).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MainActivity page = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        final List<Object> answers = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answers.add(value);
            }

            @Override
            public void error(String code, String message, Object details) {
                answers.add("error");
            }

            @Override
            public void notImplemented() {
                answers.add("not implemented");
            }
        };
        page.getFlutterView().send("iqiyi.qbb_flutter/feedback",
                new MethodCall("replyFeedback", Collections.singletonMap("code", 3)), result);
        page.getFlutterView().send("iqiyi.qbb_flutter/feedback", new MethodCall("other", null), result);

        assertEquals(2, answers.size());
        assertEquals(1, answers.get(0));
        assertEquals("not implemented", answers.get(1));
    }
}
