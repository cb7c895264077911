package passport.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login pages keep the last phone number encrypted and read it back before prefilling it: a
 * stored value reads back as written, and an empty or unreadable one reads as "".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilsTest {

    @Test
    public void storedPhoneReadsBackAsWritten() {
        String stored = CryptoUtils.encrypt("13800138000");
        assertNotEquals("13800138000", stored);
        assertEquals("13800138000", CryptoUtils.decrypt(stored));
        assertEquals("a@b.c", CryptoUtils.decrypt(CryptoUtils.encode("a@b.c")));
    }

    @Test
    public void emptyOrUnreadableValuesReadAsEmpty() {
        assertEquals("", CryptoUtils.encrypt(""));
        assertEquals("", CryptoUtils.decrypt(null));
        assertEquals("", CryptoUtils.decrypt("not a stored value"));
    }
}
