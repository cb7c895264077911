package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** JsonUtils reads numbers and strings leniently: a bad value is dropped, not the document. */
public class JsonUtilsTest {

    static class Item {
        int count;
        long duration;
        String title;
        String label;
    }

    @Test
    public void badNumberIsDroppedAndTheRestIsRead() {
        Item item = JsonUtils.fromJson("{\"count\":\"many\",\"duration\":1200,\"title\":\"abc\"}", Item.class);
        assertNotNull(item);
        assertEquals(0, item.count);
        assertEquals(1200L, item.duration);
        assertEquals("abc", item.title);
    }

    @Test
    public void numbersAndBooleansBecomeTextAndNullStringsBecomeEmpty() {
        Item item = JsonUtils.fromJson("{\"title\":42,\"label\":null}", Item.class);
        assertEquals("42", item.title);
        assertEquals("", item.label);
    }

    @Test
    public void brokenDocumentGivesNull() {
        assertNull(JsonUtils.fromJson("{\"count\":", Item.class));
        assertNull(JsonUtils.fromJson(null, Item.class));
    }
}
