package com.velreren.financesdk.forpay.bankcard.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The identity page asks for the real name and the ID number; it can be submitted only when both
 * are filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WBankQuickPayAuthNameActivityTest {

    @Test
    public void submitWaitsForNameAndIdNumber() {
        WBankQuickPayAuthNameActivity page = Robolectric.buildActivity(WBankQuickPayAuthNameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView submit = page.findViewById(R.id.idSubmit);
        assertFalse(submit.isEnabled());

        ((EditText) page.findViewById(R.id.real_name_input)).setText("Li Lei");
        assertFalse(submit.isEnabled());
        ((EditText) page.findViewById(R.id.id_number_input)).setText("110101199003070000");
        assertTrue(submit.isEnabled());

        page.findViewById(R.id.idNext).performClick();
        assertFalse(submit.isEnabled());
    }
}
