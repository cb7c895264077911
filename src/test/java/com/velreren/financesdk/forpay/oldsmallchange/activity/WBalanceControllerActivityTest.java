package com.velreren.financesdk.forpay.oldsmallchange.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The balance pay page is opened for an order (pay action 1003 with the order's price and
 * subject); a tap on its code field brings up the pay keyboard, and a number pressed there fills
 * the first of the six code boxes and marks its line.
 */
@RunWith(RobolectricTestRunner.class)
public class WBalanceControllerActivityTest {

    @Test
    public void numberKeyFillsFirstCodeBox() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WBalanceControllerActivity.class)
                .putExtra("actionId", 1003)
                .putExtra("data", "{\"price\":\"1.00\",\"subject\":\"Order\"}");
        WBalanceControllerActivity page = Robolectric.buildActivity(WBalanceControllerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        View codeField = page.findViewById(R.id.pay_code_input);
        codeField.requestFocus();
        codeField.performClick();
        ShadowLooper.idleMainLooper();

        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the pay keyboard shows", keyboard);
        assertTrue(keyboard.isShowing());
        View key = findKey(keyboard.getContentView(), "1");
        assertNotNull("the keyboard has a 1 key", key);
        key.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("●", ((TextView) page.findViewById(R.id.qy_pwd_t1)).getText().toString());
        assertTrue(page.findViewById(R.id.qy_w_bottom_dividing_line1).isSelected());
        assertEquals("", ((TextView) page.findViewById(R.id.qy_pwd_t2)).getText().toString());
    }

    private static View findKey(View view, String digit) {
        if (view instanceof TextView && digit.equals(view.getTag()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findKey(group.getChildAt(i), digit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
