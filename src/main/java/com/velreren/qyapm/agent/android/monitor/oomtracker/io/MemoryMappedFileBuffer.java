package com.velreren.qyapm.agent.android.monitor.oomtracker.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A heap dump file mapped into memory for the parser, read in the dump's byte order (big-endian).
 * One mapping holds up to 2 GB, the most a mapped buffer can address.
 */
public class MemoryMappedFileBuffer {

    private MappedByteBuffer buffer;

    public MemoryMappedFileBuffer(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            FileChannel channel = raf.getChannel();
            buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
    }

    public byte readByte() {
        return buffer.get();
    }

    public void read(byte[] dst) {
        buffer.get(dst);
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public long position() {
        return buffer.position();
    }

    public void setPosition(long position) {
        buffer.position((int) position);
    }

    public boolean hasRemaining() {
        return buffer.hasRemaining();
    }

    /** A slice over the next {@code length} bytes, which are skipped. */
    public ByteBuffer slice(int length) {
        ByteBuffer slice = buffer.slice();
        slice.limit(length);
        slice.order(ByteOrder.BIG_ENDIAN);
        buffer.position(buffer.position() + length);
        return slice;
    }

    public void dispose() {
        buffer = null;
    }
}
