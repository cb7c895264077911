package com.norvabex.qtp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class QtpStream extends InputStream {
    private ByteBuffer buffer; // data buffer
    /**
     * size counts the unread bytes at the start of buffer. Between calls the buffer stays in write
     * mode, with position equal to size.
     */
    private volatile int size; // buffer中有效数据数量, 或说字节数.
    private long readtimeout = 10000; // 读超时时间
    private boolean close = false; // 是否关闭标志量
    private boolean timeout = false; // 是否超时
    /**
     * The state starts at -9, which is neither finished nor an error, so reads block until finish
     * or close sets a real status.
     */
    private volatile long finishStatus = -9; // 完成状态: 0或-1完成, -2取消, >0错误

    public QtpStream(int size) {
        this.buffer = ByteBuffer.allocate(size);
        this.size = 0;
    }

    /**
     * @return 当前可读的字节数.
     */
    @Override
    public int available() {
        return size;
    }

    /**
     * 用来清空data内字节.
     */
    public synchronized void clear() {
        size = 0;
        ((Buffer) buffer).clear();
    }

    /**
     * 置关闭标志, 完成状态设为-2, 调用clear清空字节.
     */
    @Override
    public void close() {
        close = true;
        // -2 makes reads blocked in the stream fail as canceled. The notify wakes a waiting
        // reader at once.
        finishStatus = -2;
        clear();
        synchronized (this) {
            notifyAll();
        }
    }

    public synchronized void finish(long status) {
        this.finishStatus = status;
        notifyAll();
    }

    public byte[] getBytes() {
        return buffer.array();
    }

    public long getFinishStatus() {
        return finishStatus;
    }

    public int getSize() {
        return size;
    }

    public boolean isClose() {
        return close;
    }

    public boolean isFinish() {
        // Statuses of -1 or more count as finished here, matching read, which also ends the
        // stream on -1.
        return finishStatus >= -1;
    }

    public boolean isTimeout() {
        return timeout;
    }

    /**
     * 读取stream中的具体字节数据, 无数据时阻塞等待, 超过读超时时间则抛错.
     * @param readBuf 读取的字节buff结果.
     * @param readLen 读取的字节个数，如果为0，则返回0.
     * @return 返回读取到的实际字节数, 或-1读取内容结束.
     * @throws IOException 发生IO错误时, 抛IO异常.
     */
    @Override
    public synchronized int read(byte[] readBuf, int offset, int readLen) throws IOException {
        if (offset < 0 || readLen < 0 || readLen > readBuf.length - offset)
            throw new IndexOutOfBoundsException();
        if (readLen == 0) return 0;
        if (close) throw new IOException("closed");
        if (finishStatus == -2) throw new IOException("Already Canceled!");
        if (finishStatus > 0) throw new IOException("QTP Error:" + finishStatus);

        // 有字节可读, 就直接读取.
        if (size > 0) {
            synchronized (this) {
                ((Buffer) buffer).flip();
                if (readLen >= size) {
                    readLen = size;
                    buffer.get(readBuf, offset, readLen);
                    size = 0;
                    ((Buffer) buffer).clear();
                } else {
                    // 剩余字节移到buffer开头.
                    byte[] remain = buffer.array();
                    buffer.get(readBuf, offset, readLen);
                    size -= readLen;
                    ((Buffer) buffer).clear();
                    buffer.put(remain, readLen, size);
                }
            }
            return readLen;
        } else {
            // 没有字节时, 等待写入或完成.
            while (size == 0) {
                synchronized (this) {
                    // The stream ends (-1) only once no data is left and the status is 0 or -1, so
                    // data written before finish is still read.
                    if (size == 0 && (finishStatus == 0 || finishStatus == -1)) {
                        return -1;
                    }
                    long currentTime = System.currentTimeMillis();
                    try {
                        // wait can return early on a notify or a spurious wakeup. The loop waits
                        // again unless the full timeout passed with no data.
                        this.wait(readtimeout);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        throw new InterruptedIOException("thread interrupted");
                    }
                    if (size == 0 && (finishStatus == 0 || finishStatus == -1)) {
                        return -1;
                    }
                    if (close) throw new IOException("closed");
                    if (finishStatus == -2) throw new IOException("Already Canceled!");
                    else if (finishStatus > 0) throw new IOException("QTP Error:" + finishStatus);

                    if (size != 0) {
                        ((Buffer) buffer).flip();
                        if (readLen >= size) {
                            readLen = size;
                            buffer.get(readBuf, offset, readLen);
                            size = 0;
                            ((Buffer) buffer).clear();
                        } else {
                            byte[] remain = buffer.array();
                            buffer.get(readBuf, offset, readLen);
                            size -= readLen;
                            ((Buffer) buffer).clear();
                            buffer.put(remain, readLen, size);
                        }
                        return readLen;
                    } else if (System.currentTimeMillis() - currentTime >= this.readtimeout) {
                        // 等待超过读超时时间仍无数据, 抛错.
                        timeout = true;
                        throw new IOException("Read Timeout");
                    }
                }
            }
        }
        // Never reached; both branches return or throw.
        return 0;
    }

    /**
     * 读取字段内容的所有数据.
     * @param readBuf 读取的字节buf, 结果丢入本函数变量.
     * @param len 需要读取的字节大小.
     * @return 返回实际读取到的字节数.
     * @throws IOException IO异常.
     */
    public int readAll(byte[] readBuf, int len) throws IOException {
        int offset = 0, tmpSize;
        // Loops until end of stream or until len bytes have been read into readBuf.
        while (len > 0 && (tmpSize = read(readBuf, offset, len)) != -1) {
            offset += tmpSize;
            len -= tmpSize;
        }
        return offset;
    }

    /**
     * 设置读取时间超时时间.
     * @param readtimeout 设置读取时间间隔, 单位毫秒.
     */
    public void setReadTimeOut(long readtimeout) {
        this.readtimeout = readtimeout;
    }

    /**
     * 写入字节, 空间不足时扩容, 并唤醒等待读取的线程.
     * @param source 写入的字节buff.
     * @param byteLen 写入的字节buff长度.
     */
    public synchronized void write(byte[] source, int byteLen) {
        if (source == null) throw new IllegalArgumentException("source == null");
        if (close) return;
        int tmpSize = size + byteLen;
        if (tmpSize > buffer.capacity()) {
            // Capacity doubles, or grows to the needed size plus one if doubling is not enough.
            // For example, capacity 8 holding 6 bytes plus 20 new bytes grows to 27.
            int length = buffer.capacity() * 2;
            if (length < tmpSize) {
                length = tmpSize + 1;
            }
            ByteBuffer tmpBuffer = ByteBuffer.allocate(length);
            ((Buffer) buffer).flip();
            if (size > 0) {
                tmpBuffer.put(buffer);
            }
            tmpBuffer.put(source, 0, byteLen);
            buffer = tmpBuffer;
        } else {
            buffer.put(source, 0, byteLen);
        }
        size = tmpSize;
        notifyAll();
    }

    public byte[] readAll() throws IOException {
        return readAll(-1);
    }

    /**
     * 这里是读取全部字节流. 结果数组满时扩容.
     * @param length 初始长度, 小于缓冲容量时取缓冲容量.
     * @return 读取结果.
     * @throws IOException IO异常抛出.
     */
    public byte[] readAll(int length) throws IOException {
        // The working array is at least the stream's capacity. It is trimmed to the amount read
        // before it is returned.
        if (length < buffer.capacity())
            length = buffer.capacity();
        byte[] buffer = new byte[length];
        int offset = 0, tmpSize;
        while ((tmpSize = read(buffer, offset, length)) != -1) {
            offset += tmpSize;
            length -= tmpSize;
            // When the array is full it doubles. For example, 16 becomes 32, and length becomes 32
            // minus the offset.
            if (length == 0) {
                int curLength = buffer.length * 2;
                if (curLength < this.buffer.capacity()) {
                    curLength = this.buffer.capacity();
                }
                byte[] tmpByte = new byte[curLength];
                System.arraycopy(buffer, 0, tmpByte, 0, buffer.length);
                buffer = tmpByte;
                length = curLength - offset;
            }
        }
        return Arrays.copyOf(buffer, offset);
    }

    /**
     * 消费并返回首字节.
     * @return first byte or -1;
     */
    @Override
    public synchronized int read() {
        if (size > 0) {
            // Consumes the first unread byte and returns it as a value from 0 to 255.
            ((Buffer) buffer).flip();
            int b = buffer.get() & 0xFF;
            buffer.compact();
            size--;
            return b;
        } else {
            return -1;
        }
    }
}
