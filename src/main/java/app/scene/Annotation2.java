/*
 * Holds an annotation message of names, sizes, flags and two float lists, and reads and writes it
 * in the protocol buffer binary format through the nano runtime. Setters and mergeFrom set bits in
 * presenceBits. computeSerializedSize and writeTo emit a scalar field only when its bit is set,
 * and emit a float list only when it is non-empty. mergeFrom overwrites scalars and appends to the
 * lists, so parsing into an object that is not cleared accumulates list data. The size that
 * computeSerializedSize reports must match exactly the bytes writeTo produces.
 */
package app.scene;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Annotation2 extends MessageNano implements Cloneable {
    /**
     * Bit map of which scalar fields are present: 1 name, 2 category, 4 width, 8 height, 0x10
     * mode, 0x20 scale, 0x40 enabled, 0x80 style. The bits do not follow field-number order.
     */
    private int presenceBits;
    private String name;
    private String category;
    private float width;
    private float height;
    /**
     * Public and assignable from outside, so the serializing and parsing code checks for null as
     * well as for empty.
     */
    public float[] samples;
    private int mode;
    private float scale;
    public float[] offsets;
    private boolean enabled ;
    private int style;

    public Annotation2() {
        clear();
    }

    /**
     * Resets every field to its default and clears all presence bits. style defaults to 1, but
     * with its bit clear it is not written until a parse sets it. cachedSize of -1 marks any
     * cached size as stale.
     */
    public Annotation2 clear() {
        presenceBits= 0;
        name= "";
        category= "";
        width= 0f;
        height= 0f;
        samples= WireFormatNano.EMPTY_FLOAT_ARRAY;
        mode= 0;
        scale= 0f;
        offsets= WireFormatNano.EMPTY_FLOAT_ARRAY;
        enabled = false;
        style= 1;
        cachedSize = -1;
        return this;
    }

    @Override
    public Annotation2 clone() {
        Annotation2 copy;
        try {
            copy= (Annotation2)super.clone();
            if (samples != null && samples.length > 0) {
                copy.samples= samples.clone();
            }
            if (offsets != null && offsets.length > 0) {
                copy.offsets= offsets.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns false both when the flag was never set and when it was set to false; the presence
     * bit 0x40 is the only way to tell these apart.
     */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected int computeSerializedSize() {
        int size= super.computeSerializedSize();
        if ((presenceBits & 1) != 0) {
            size= size+ CodedOutputByteBufferNano.computeStringSize(1, name);
        }

        if ((presenceBits & 2) != 0) {
            size= size+ CodedOutputByteBufferNano.computeStringSize(2, category);
        }

        if ((presenceBits & 4) != 0) {
            size= size+ CodedOutputByteBufferNano.computeFloatSize(3, width);
        }

        if ((presenceBits & 8) != 0) {
            size= size+ CodedOutputByteBufferNano.computeFloatSize(4, height);
        }

        if (samples != null && samples.length > 0) {
            // Packed float list: a 1-byte tag, a varint byte count, then 4 bytes per float. For 3
            // samples that is 12 + 1 + 1 = 14 bytes.
            int dataSize= 4* samples.length;
            size= size+ dataSize+ 1+ CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
        }

        if ((presenceBits & 0x20) != 0) {
            size= size+ CodedOutputByteBufferNano.computeFloatSize(6, scale);
        }

        if (offsets != null && offsets.length > 0) {
            int dataSize= 4* offsets.length;
            size= size+ dataSize+ 1+ CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
        }

        if ((presenceBits & 0x40) != 0) {
            size= size+ CodedOutputByteBufferNano.computeBoolSize(10, enabled);
        }

        if ((presenceBits & 0x10) != 0) {
            size= size+ CodedOutputByteBufferNano.computeInt32Size(11, mode);
        }

        if ((presenceBits & 0x80) != 0) {
            size= size+ CodedOutputByteBufferNano.computeInt32Size(12, style);
        }

        return size;
    }

    public float getHeight() {
        return height;
    }

    public String getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getScale() {
        return scale;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public Annotation2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag= input.readTag();
            int i;
            float[] array;
            int limit;
            int count;
            switch(tag) {
                case 0:
                    return this;
                case 10:
                    name= input.readString();
                    presenceBits|= 1;
                    break;
                case 18:
                    category= input.readString();
                    presenceBits|= 2;
                    break;
                case 29:
                    width= input.readFloat();
                    presenceBits|= 4;
                    break;
                case 37:
                    height= input.readFloat();
                    presenceBits|= 8;
                    break;
                // Field 5 in packed form: a byte-length prefix bounds the read through pushLimit,
                // and length/4 floats are appended after any existing samples. For example, with 2
                // samples already held and a length of 8, the new array has 4 entries.
                case 42:
                    i= input.readRawVarint32();
                    limit= input.pushLimit(i);
                    count= i/ 4;
                    if (samples == null) {
                        i= 0;
                    } else {
                        i= samples.length;
                    }

                    array= new float[i+ count];
                    if (i!= 0) {
                        System.arraycopy(samples, 0, array, 0, i);
                    }

                    while(i< array.length) {
                        array[i]= input.readFloat();
                        ++i;
                    }

                    samples= array;
                    input.popLimit(limit);
                    break;
                // Field 5 in unpacked form (wire type 5). getRepeatedFieldArrayLength counts how
                // many consecutive fields 5 follow, so they can all be read into one array.
                case 45:
                    count= WireFormatNano.getRepeatedFieldArrayLength(input, 45);
                    if (samples == null) {
                        i= 0;
                    } else {
                        i= samples.length;
                    }

                    array= new float[i+ count];
                    if (i!= 0) {
                        System.arraycopy(samples, 0, array, 0, i);
                    }

                    // Reads the tag after each value except the last one, so the final readFloat
                    // leaves the stream positioned on the next unrelated field.
                    while(i< array.length- 1) {
                        array[i]= input.readFloat();
                        input.readTag();
                        ++i;
                    }

                    array[i]= input.readFloat();
                    samples= array;
                    break;
                case 53:
                    scale= input.readFloat();
                    presenceBits|= 32;
                    break;
                // Field 7 packed (58) and unpacked (61) are handled the same way as samples, but
                // append to offsets.
                case 58:
                    i= input.readRawVarint32();
                    limit= input.pushLimit(i);
                    count= i/ 4;
                    if (offsets == null) {
                        i= 0;
                    } else {
                        i= offsets.length;
                    }

                    array= new float[i+ count];
                    if (i!= 0) {
                        System.arraycopy(offsets, 0, array, 0, i);
                    }

                    while(i< array.length) {
                        array[i]= input.readFloat();
                        ++i;
                    }

                    offsets= array;
                    input.popLimit(limit);
                    break;
                case 61:
                    count= WireFormatNano.getRepeatedFieldArrayLength(input, 61);
                    if (offsets == null) {
                        i= 0;
                    } else {
                        i= offsets.length;
                    }

                    array= new float[i+ count];
                    if (i!= 0) {
                        System.arraycopy(offsets, 0, array, 0, i);
                    }

                    while(i< array.length- 1) {
                        array[i]= input.readFloat();
                        input.readTag();
                        ++i;
                    }

                    array[i]= input.readFloat();
                    offsets= array;
                    break;
                case 80:
                    enabled = input.readBool();
                    presenceBits|= 64;
                    break;
                // Field 11: the int32 is read into tag. Only 0, 1 or 2 is stored; any other value
                // is consumed and dropped, and mode and its presence bit stay unchanged.
                case 88:
                    tag= input.readInt32();
                    if (tag!= 0 && tag!= 1 && tag!= 2) {
                        break;
                    }

                    mode= tag;
                    presenceBits|= 16;
                    break;
                // Field 12 accepts 0 to 3. An out-of-range value is dropped in the same way.
                case 96:
                    tag= input.readInt32();
                    if (tag!= 0 && tag!= 1 && tag!= 2 && tag!= 3) {
                        break;
                    }

                    style= tag;
                    presenceBits|= 128;
                    break;
                // Unrecognized fields are skipped by the runtime. A false result ends the parse
                // and returns the message as read so far.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Each setter sets its presence bit, so even a default value such as false or 0f is written
     * explicitly.
     */
    public Annotation2 setEnabled(boolean value) {
        enabled = value;
        presenceBits|= 64;
        return this;
    }

    public Annotation2 setHeight(float value) {
        height= value;
        presenceBits|= 8;
        return this;
    }

    /**
     * A null string is refused here, so a string field whose bit is set always holds a value for
     * writeString.
     */
    public Annotation2 setCategory(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        category= value;
        presenceBits|= 2;
        return this;
    }

    public Annotation2 setWidth(float value) {
        width= value;
        presenceBits|= 4;
        return this;
    }

    public Annotation2 setScale(float value) {
        scale= value;
        presenceBits|= 32;
        return this;
    }

    public Annotation2 setName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        name= value;
        presenceBits|= 1;
        return this;
    }

    public Annotation2 setMode(int value) {
        mode= value;
        presenceBits|= 16;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((presenceBits & 1) != 0) {
            output.writeString(1, name);
        }

        if ((presenceBits & 2) != 0) {
            output.writeString(2, category);
        }

        if ((presenceBits & 4) != 0) {
            output.writeFloat(3, width);
        }

        if ((presenceBits & 8) != 0) {
            output.writeFloat(4, height);
        }

        int i;
        int j;
        if (samples != null && samples.length > 0) {
            j= 4* samples.length;
            // Writes the raw tag 42 (field 5, length-delimited), then the byte count, then each
            // float without its own tag, which is the packed encoding that mergeFrom case 42
            // reads.
            output.writeRawVarint32(42);
            output.writeRawVarint32(j);

            for(i= 0; i< samples.length; ++i) {
                output.writeFloatNoTag(samples[i]);
            }
        }

        if ((presenceBits & 0x20) != 0) {
            output.writeFloat(6, scale);
        }

        if (offsets != null && offsets.length > 0) {
            i= 4* offsets.length;
            output.writeRawVarint32(58);
            output.writeRawVarint32(i);

            for(j= 0; j< offsets.length; ++j) {
                output.writeFloatNoTag(offsets[j]);
            }
        }

        if ((presenceBits & 0x40) != 0) {
            output.writeBool(10,  enabled);
        }

        if ((presenceBits & 0x10) != 0) {
            output.writeInt32(11, mode);
        }

        if ((presenceBits & 0x80) != 0) {
            output.writeInt32(12, style);
        }

        super.writeTo(output);
    }
}
