package com.iqiyi.pbui.smscode;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The manifest registers SmsCodeReceiver for received SMS: the six-digit sign-in code of the
 * message reaches SmsCodeManager's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeReceiverTest {

    @Test
    public void receivedSmsCodeReachesTheListeners() {
        final List<String> codes = new ArrayList<>();
        SmsCodeManager.SmsCodeListener listener = (code, bizTag) -> codes.add(code + "|" + bizTag);
        SmsCodeManager.getInstance().addListener(listener);
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                    .putExtra("pdus", new Object[]{deliverPdu("Your code is 482913, valid 5 min")})
                    .putExtra("format", "3gpp"));
            ShadowLooper.idleMainLooper();
        } finally {
            SmsCodeManager.getInstance().removeListener(listener);
        }
        assertEquals("[482913|]", codes.toString());
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, sender 1234, 7-bit text). */
    private static byte[] deliverPdu(String text) {
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x00,
                0x52, 0x21, 0x51, 0x21, 0x43, 0x65, 0x00, (byte) text.length()};
        byte[] pdu = new byte[head.length + (text.length() * 7 + 7) / 8];
        System.arraycopy(head, 0, pdu, 0, head.length);
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            int c = text.charAt(i) & 0x7f;
            pdu[head.length + bit / 8] |= (byte) (c << (bit % 8));
            if (bit % 8 > 1) {
                pdu[head.length + bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return pdu;
    }
}
