/*
 * Stand-in for xCrash's tombstone parser (the crash library is not served here). No tombstone is
 * ever written without its native part, so there are no sections to read: the result is empty.
 */
package xcrash;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class TombstoneParser {

    private TombstoneParser() {
    }

    public static Map<String, String> parse(String logPath, String emergency) throws IOException {
        return new HashMap<String, String>();
    }

    public static Map<String, String> parse(File file) throws IOException {
        return new HashMap<String, String>();
    }
}
