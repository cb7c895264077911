package app.mode;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

/**
 * Stored maps are read back through this adapter: a whole number beyond 2^53, such as a large
 * numeric id, keeps all its digits (it once went through double and came back rounded).
 */
public class UntypedObjectAdapterTest {

    @Test
    public void largeIdKeepsItsDigits() throws Exception {
        Map<?, ?> map = (Map<?, ?>) new UntypedObjectAdapter().fromJson("{\"id\":9007199254740993,\"n\":7}");
        assertEquals(9007199254740993L, map.get("id"));
        assertEquals(7, map.get("n"));
    }
}
