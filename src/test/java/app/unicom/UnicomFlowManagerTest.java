package app.unicom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user-id answer with code 0 but no data object reads as no user id (it once threw
 * NullPointerException in the request's success callback, leaving the request flag set).
 */
@RunWith(RobolectricTestRunner.class)
public class UnicomFlowManagerTest {

    @Test
    public void successAnswerWithoutDataGivesNoUserId() {
        assertEquals("", new UnicomFlowManager().parseMobileUserId("{\"code\":0}"));
    }
}
