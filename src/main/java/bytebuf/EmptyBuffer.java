/*
 * Returns a new zero-capacity heap ByteBuffer on every call.
 */
package bytebuf;

import java.nio.ByteBuffer;

public class EmptyBuffer {

    public static ByteBuffer emptyBuffer() {
        return ByteBuffer.allocate(0);
    }

}
