package evletra;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The vertex data of a mesh with the placement it was built for (horizontal offset, vertical
 * offset and scale), and the allocation of the native-order buffers GL reads vertices from.
 */
public class BufferPool {

    private final FloatBuffer buffer;
    public final float offsetX;
    public final float offsetY;
    public final float scale;

    public BufferPool(FloatBuffer buffer, float offsetX, float offsetY, float scale) {
        this.buffer = buffer;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }

    public FloatBuffer getBuffer() {
        return buffer;
    }

    /** A direct float buffer in native byte order, as GL needs for client-side vertex arrays. */
    public static FloatBuffer allocateFloatBuffer(int floatCount) {
        return ByteBuffer.allocateDirect(floatCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
