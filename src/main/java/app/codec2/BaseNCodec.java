package app.codec2;

import java.util.Arrays;

/**
 * Abstract superclass for Base-N encoders and decoders.
 *
 * <p>
 * This class is thread-safe.
 * </p>
 */
abstract class BaseNCodec {
    /**
     * Holds thread context so classes can be thread-safe.
     *
     * This class is not itself thread-safe; each thread must allocate its own copy.
     */
    static class Context2 {

        /**
         * Place holder for the bytes we're dealing with for our based logic. Bitwise operations store and extract the
         * encoding or decoding from this variable.
         */
        int ibitWorkArea;

        /**
         * Place holder for the bytes we're dealing with for our based logic. Bitwise operations store and extract the
         * encoding or decoding from this variable.
         */
        long lbitWorkArea;

        /**
         * Buffer for streaming.
         */
        byte[] buffer;

        /**
         * Position where next character should be written in the buffer.
         */
        int pos;

        /**
         * Position where next character should be read from the buffer.
         */
        int readPos;

        /**
         * Boolean flag to indicate the EOF has been reached.
         */
        boolean eof;

        /**
         * Variable tracks how many characters have been written to the current line.
         */
        int currentLinePos;

        /**
         * Writes to the modulus
         */
        int modulus;

        /**
         * Every encode or decode call uses a new context, so state is never shared between calls.
         */
        Context2() {
        }

        /**
         * Returns a String useful for debugging (especially within a debugger.)
         *
         * @return a String useful for debugging.
         */
        @SuppressWarnings("boxing") // OK to ignore boxing here
        @Override
        public String toString() {
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, " +
                    "modulus=%s, pos=%s, readPos=%s]", this.getClass().getSimpleName(), Arrays.toString(buffer),
                    currentLinePos, eof, ibitWorkArea, lbitWorkArea, modulus, pos, readPos);
        }
    }

    /**
     * EOF
     */
    static final int EOF = -1;

    /**
     * Defines the default buffer size - currently {@value}
     * - must be large enough for at least one encoded block+separator
     */
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    private final int unitBytes;
    private final int encodedBlockSize;

    /**
     * Chunk length of the encoded output; 0 when no chunking is used.
     */
    protected final int lineLength;

    /**
     * Length of the separator written between chunks.
     */
    private final int lineSeparatorLength;
    /**
     * Pad byte used in encoding.
     */
    protected final byte pad = '=';

    /**
     * Constructor for {@code BaseNCodec}.
     *
     * <p>
     * <b>Note:</b>
     * <br>The {@code lineLength} is rounded down to the nearest multiple of the encoded block size in order
     * to maintain a consistent data unit across chunks within the encoded stream.
     * </p>
     *
     * <p>
     * When {@code lineLength} or {@code lineSeparatorLength} is not positive, no chunking will occur.
     * </p>
     *
     * @param unitBytes                   Number of bytes in each data unit.
     * @param encodedBlockSize                Number of bytes produced by the encoding of each data unit.
     * @param lineLength                  If &gt; 0, use chunking with a length {@code lineLength}.
     * @param lineSeparatorLength                 The length of the line separator for the chunking style.
     */
    protected BaseNCodec(final int unitBytes, final int encodedBlockSize, final int lineLength, final int lineSeparatorLength) {
        // unitBytes and encodedBlockSize must be positive, since getEncodedLength divides by
        // unitBytes and the line-length rounding divides by encodedBlockSize.
        this.unitBytes = unitBytes;
        this.encodedBlockSize = encodedBlockSize;
        // Only encode if lineLength is > 0
        this.lineLength =
                (lineLength > 0 && lineSeparatorLength > 0) ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
    }

    /**
     * Allocates a buffer of the default size, or doubles the existing one keeping its content.
     *
     * @param c the context to be used
     * @return the newly enlarged buffer
     */
    private byte[] expandBuffer(final Context2 c) {
        // The first allocation resets both positions. Later growth doubles the size once and keeps
        // the positions unchanged.
        if (c.buffer == null) {
            c.buffer = new byte[getDefaultBufferSize()];
            c.pos = 0;
            c.readPos = 0;
        } else {
            final byte[] b = new byte[c.buffer.length * 2];
            System.arraycopy(c.buffer, 0, b, 0, c.buffer.length);
            c.buffer = b;
        }
        return c.buffer;
    }

    /**
     * Returns the amount of buffered data available for reading.
     *
     * @param context the context to be used
     * @return The amount of buffered data available for reading.
     */
    int available(final Context2 context) { // package protected for access from I/O streams
        // A released or never-allocated buffer reports 0 bytes.
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    /**
     * Tests whether a given byte array contains at least one character of the alphabet or PAD.
     *
     * @param arrayOctet byte array to test
     * @return {@code true} if any byte is a valid character in the alphabet or PAD;
     * {@code false}, otherwise (also for a null or empty array)
     */
    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Encodes binary data with the Base-N alphabet.
     *
     * @param binaryData binary data to encode
     * @return byte[] containing the encoded characters.
     */
    public byte[] encode(final byte[] binaryData) {
        // Null or empty input is returned as is, not copied.
        if (binaryData == null || binaryData.length == 0) {
            return binaryData;
        }
        final Context2 context = new Context2();
        encodeStep(binaryData, 0, binaryData.length, context);
        // The second call with -1 flushes any partial block and its padding.
        encodeStep(binaryData, 0, -1, context); // Notify encoder of EOF.
        final byte[] buf = new byte[context.pos];
        readResults(buf, 0, buf.length, context);
        return buf;
    }

    /**
     * Decodes a byte array containing characters in the Base-N alphabet.
     *
     * @param pArray A byte array containing Base-N character data
     * @return a byte array containing binary data
     */
    public byte[] decode(final byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        final Context2 context = new Context2();
        decodeStep(pArray, 0, pArray.length, context);
        decodeStep(pArray, 0, -1, context); // Notify decoder of EOF.
        // The result is sized from the unread bytes, because decoding may produce fewer bytes than
        // the input.
        final byte[] result = new byte[context.pos - context.readPos];
        readResults(result, 0, result.length, context);
        return result;
    }

    /**
     * Ensure that the buffer has room for {@code size} bytes
     *
     * @param size the minimum spare space required
     * @param context the context to be used
     * @return the buffer
     */
    protected byte[] ensureCapacity(final int size, final Context2 context) {
        // Grows the buffer by one doubling only, so each request must fit in twice the current
        // length.
        if (context.buffer == null
                || context.buffer.length < context.pos + size) {
            return expandBuffer(context);
        }
        return context.buffer;
    }

    /**
     * Encodes {@code inAvail} bytes of {@code in} starting at {@code inPos}; a negative {@code inAvail} signals EOF.
     *
     * @param context the context to be used
     */
    abstract void encodeStep(final byte[] in, final int inPos, final int inAvail, final Context2 context);

    /**
     * Decodes {@code inAvail} bytes of {@code in} starting at {@code inPos}; a negative {@code inAvail} signals EOF.
     *
     * @param context the context to be used
     */
    abstract void decodeStep(final byte[] in, final int inPos, final int inAvail, final Context2 context);

    /**
     * Returns whether or not the {@code octet} is in the Base-N alphabet.
     *
     * @param octet The value to test
     * @return {@code true} if the value is defined in the Base-N alphabet {@code false} otherwise.
     */
    protected abstract boolean isInAlphabet(byte octet);

    /**
     * Returns the default buffer size - may be overridden
     *
     * @return the default buffer size
     */
    protected int getDefaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }

    /**
     * Calculates the amount of space needed to encode the supplied array.
     *
     * @param pArray byte[] array which will later be encoded
     * @return amount of space needed to encode the supplied array.
     */
    public long getEncodedLength(final byte[] pArray) {
        // Calculate non-chunked size - rounded up to allow for padding
        long len = (((long) pArray.length + unitBytes - 1) / unitBytes) * encodedBlockSize;
        if (lineLength > 0) { // We're using chunking
            // Round up to nearest multiple
            len += ((len + lineLength - 1) / lineLength) * lineSeparatorLength;
        }
        return len;
    }

    /**
     * Extracts buffered data into the provided byte[] array, starting at position bPos, up to a maximum of bAvail
     * bytes. Returns how many bytes were actually extracted.
     * <p>
     * Package-protected for access from I/O streams.
     *
     * @param context the context to be used
     * @param b  byte[] array to extract the buffered data into.
     * @param bPos position in byte[] array to start extraction at.
     * @param bAvail amount of bytes we're allowed to extract. We may extract fewer (if fewer are available).
     * @return The number of bytes successfully extracted into the provided byte[] array.
     */
    int readResults(final byte[] b, final int bPos, final int bAvail, final Context2 context) {
        if (context.buffer != null) {
            final int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            // Once everything has been read, the buffer is dropped, so the next call returns 0 or
            // EOF.
            if (context.readPos >= context.pos) {
                context.buffer = null; // everything read, release the buffer
            }
            return len;
        }
        // EOF is returned only when no buffer is held and the end of input has been signalled.
        return context.eof ? EOF : 0;
    }
}
