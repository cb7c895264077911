package com.ss.android.melrevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import pelvera.MelreVanCallbackHolder;

/**
 * Without the wallet app the entrance page opens the install guide; when the guide answers
 * "not installed" (result 0) it hands code "1" to the waiting callback and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MelreVanEntranceActivityTest {

    @After
    public void clearCallback() {
        MelreVanCallbackHolder.INSTANCE.setResultCallback(null);
    }

    @Test
    public void withoutTheAppTheGuideOpensAndItsAnswerIsReported() {
        List<Map<String, String>> results = new ArrayList<>();
        MelreVanCallbackHolder.INSTANCE.setResultCallback(results::add);
        Intent start = new Intent().putExtra("payInfo", "{}");
        MelreVanEntranceActivity page = Robolectric.buildActivity(MelreVanEntranceActivity.class, start).setup().get();

        ShadowActivity.IntentForResult guide = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MelreVanInstallGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertEquals(1000, guide.requestCode);

        shadowOf(page).receiveResult(guide.intent, Activity.RESULT_OK, new Intent().putExtra("result", 0));

        assertTrue(page.isFinishing());
        assertEquals(1, results.size());
        assertEquals("1", results.get(0).get("resultCode"));
        assertEquals(page.getString(com.ss.android.melrevan.R.string.melrevan_uninstall_douyin), results.get(0).get("errorMsg"));
    }

    @Test
    public void payInfoReachesThePayScreenWhole() throws Exception {
        Intent start = new Intent().putExtra("payInfo", "{\"sign\":\"a+b&c=d%2F\"}");
        MelreVanEntranceActivity page = Robolectric.buildActivity(MelreVanEntranceActivity.class, start).setup().get();
        ShadowActivity.IntentForResult guide = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(guide.intent, Activity.RESULT_OK, new Intent().putExtra("result", 1));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(2000, pay.requestCode);
        JSONObject sent = new JSONObject(pay.intent.getData().getQueryParameter("payInfo"));
        assertEquals("a+b&c=d%2F", sent.getString("sign"));
    }
}
