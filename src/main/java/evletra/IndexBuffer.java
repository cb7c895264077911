/*
 * Copies an index array into a direct, native-order short buffer rewound to position 0. It keeps
 * how many indices to draw and the block's starting vertex.
 */
package evletra;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class IndexBuffer {
    public int offset;
    public ShortBuffer buffer;

    public int count;

    public IndexBuffer(short[] d, int blockOffset, int count) { // blockOffset: 该块的起始偏移
        this.count = count;

        ShortBuffer iBuf = ByteBuffer.allocateDirect(d.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        ((Buffer) iBuf).position(0);
        iBuf.put(d);
        ((Buffer) iBuf).position(0);

        buffer = iBuf;

        this.offset = blockOffset;
    }
}
