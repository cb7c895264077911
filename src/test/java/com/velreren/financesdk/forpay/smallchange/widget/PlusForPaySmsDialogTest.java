package com.velreren.financesdk.forpay.smallchange.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableString;
import android.widget.TextView;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SMS code pop-up is closed while its resend countdown runs; shown again, its resend button
 * can be tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusForPaySmsDialogTest {

    @Test
    public void resendButtonIsEnabledWhenShownAgainAfterHidingMidCountdown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlusForPaySmsDialog dialog = new PlusForPaySmsDialog(activity);
        activity.setContentView(dialog);
        TextView resend = (TextView) dialog.findViewById(R.id.sendCodeButton);

        dialog.showAndStartCountdown("title", new SpannableString("1.00"));
        for (int i = 0; i < 100 && resend.isEnabled(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(resend.isEnabled());

        dialog.hideDialog();
        dialog.showWithCountdown("title", new SpannableString("1.00"));
        ShadowLooper.idleMainLooper();
        assertTrue(resend.isEnabled());
    }
}
