/*
 * Holds a three-component point with optional x, y and z and a float list, and reads and writes it
 * in the protocol buffer binary format through the nano runtime. presenceBits records which
 * coordinates were set by parsing; the hasX, hasY and hasZ accessors expose those bits. The list
 * is written packed whenever it is non-empty. mergeFrom overwrites the coordinates and appends to
 * the list, so computeSerializedSize and writeTo must agree on which fields they include.
 */
package app.scene;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Point3D extends MessageNano implements Cloneable {
    /**
     * Bit 1 marks x, bit 2 marks y and bit 4 marks z as present. They are set only by mergeFrom.
     */
    private int presenceBits;
    private float x;
    private float y;
    private float z;
    public float[] values;

    public Point3D() {
        clear();
    }

    /**
     * Zeroes the coordinates and clears their presence bits, empties values, and marks the cached
     * size stale with -1.
     */
    public Point3D clear() {
        presenceBits= 0;
        x= 0f;
        y= 0f;
        z= 0f;
        values= WireFormatNano.EMPTY_FLOAT_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public Point3D clone() {
        Point3D copy;
        try {
            copy= (Point3D)super.clone();
            if (values != null && values.length > 0) {
                copy.values= values.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public float getZ() {
        return z;
    }

    @Override
    protected int computeSerializedSize() {
        int size= super.computeSerializedSize();
        if ((presenceBits & 1) != 0) {
            size= size+ CodedOutputByteBufferNano.computeFloatSize(1, x);
        }

        if ((presenceBits & 2) != 0) {
            size= size+ CodedOutputByteBufferNano.computeFloatSize(2, y);
        }

        if ((presenceBits & 4) != 0) {
            size= size+ CodedOutputByteBufferNano.computeFloatSize(3, z);
        }

        if (values != null && values.length > 0) {
            int dataSize= 4* values.length;
            size= size+ dataSize+ 1+ CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
        }

        return size;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Returns true only after a parse has read the field, even if the value read was 0f.
     */
    public boolean hasZ() {
        return (presenceBits & 4) != 0;
    }

    public boolean hasX() {
        return (presenceBits & 1) != 0;
    }

    public boolean hasY() {
        return (presenceBits & 2) != 0;
    }

    @Override
    public Point3D mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag= input.readTag();
            float[] existing;
            int n;
            int index;
            if (tag != 0) {
                if (tag == 13) {
                    x= input.readFloat();
                    presenceBits|= 1;
                } else if (tag == 21) {
                    y= input.readFloat();
                    presenceBits|= 2;
                } else if (tag == 29) {
                    z= input.readFloat();
                    presenceBits|= 4;
                } else {
                    float[] array;
                    // Field 4 packed: the varint is a byte length, pushLimit keeps reads inside
                    // it, and tag is reused to hold the float count (length/4), which is appended
                    // after the existing values.
                    if (tag == 34) {
                        tag= input.readRawVarint32();
                        n= input.pushLimit(tag);
                        tag/=  4;
                        if (values == null) {
                            index = 0;
                        } else {
                            index= values.length;
                        }

                        array = new float[index+ tag];
                        existing= values;
                        if (index != 0) {
                            System.arraycopy(existing, 0, array, 0, index);
                        }

                        while(index< array.length) {
                            array[index]= input.readFloat();
                            ++index;
                        }

                        values= array;
                        input.popLimit(n);
                    } else {
                        // Field 4 unpacked: counts the run of consecutive field-4 entries, then
                        // reads a tag between floats but not after the last one.
                        if (tag== 37) {
                            tag= WireFormatNano.getRepeatedFieldArrayLength(input, 37);
                            if (values == null) {
                                n= 0;
                            } else {
                                n= values.length;
                            }

                            array = new float[n+ tag];
                            existing= values;
                            if (n != 0) {
                                System.arraycopy(existing, 0, array, 0, n);
                            }

                            while(n< array.length- 1) {
                                array[n]= input.readFloat();
                                input.readTag();
                                ++n;
                            }

                            array[n]= input.readFloat();
                            values= array;
                            continue;
                        }

                        // Any other tag is skipped by the runtime. A false result stops the parse
                        // early and returns what was read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    }
                }
                continue;
            }

            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((presenceBits & 1) != 0) {
            output.writeFloat(1, x);
        }

        if ((presenceBits & 2) != 0) {
            output.writeFloat(2, y);
        }

        if ((presenceBits & 4) != 0) {
            output.writeFloat(3, z);
        }

        if (values != null && values.length > 0) {
            int dataSize= 4* values.length;
            output.writeRawVarint32( 34);
            output.writeRawVarint32(dataSize);

            for(int i= 0; i< values.length; ++i) {
                output.writeFloatNoTag(values[i]);
            }
        }

        super.writeTo(output);
    }
}
