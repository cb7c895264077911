package app.deer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeerTaskLoaderTest {

    @Test
    public void taskWithoutEntitiesIsStillLoaded() {
        TaskCache cache = new DeerTaskLoader().parseTasks(
                "{\"deer_task\":{\"t1\":{\"action_title\":\"Hello\"}}}");

        assertNotNull(cache);
        assertEquals("Hello", cache.getTask("t1").getAction_title());
        assertEquals(0, cache.getTask("t1").getEntities().size());
    }
}
