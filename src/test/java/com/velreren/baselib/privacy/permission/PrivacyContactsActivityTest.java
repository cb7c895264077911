package com.velreren.baselib.privacy.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * PrivacyContactsActivity opens the phone contact picker; a cancelled pick finishes and tells the
 * app's receiver that no contact came back (empty name and number).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyContactsActivityTest {

    @Test
    public void cancelledPickBroadcastsAnEmptyResult() {
        ActivityController<PrivacyContactsActivity> controller =
                Robolectric.buildActivity(PrivacyContactsActivity.class).setup();
        PrivacyContactsActivity activity = controller.get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.getData());

        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(true, activity.isFinishing());
        controller.pause().stop().destroy();

        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("qiyi.receiver.contact.listener", result.getAction());
        assertFalse(result.getBooleanExtra("key_contact_result", true));
        assertEquals("", result.getStringExtra("key_contact_name"));
    }
}
