package app.passport.finger;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password charset check: a hyphen is one of the allowed special characters. */
@RunWith(RobolectricTestRunner.class)
public class PasswordUtilsTest {

    @Test
    public void aPasswordWithAHyphenHasAValidCharset() {
        assertTrue(PasswordUtils.isValidCharset("abc-12345"));
    }
}
