package com.velreren.qyapm.agent.android.monitor.oomtracker.parser;

import com.velreren.qyapm.agent.android.monitor.oomtracker.io.MemoryMappedFileBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an HPROF heap dump (the JVM's "JAVA PROFILE 1.0.x" format with the Android sub-records)
 * into a {@link Snapshot}: strings, class names, class dumps, instances, arrays and GC roots, then
 * links each reference to its object and records each object's referrers.
 */
public class HprofParser {

    private static final int OBJECT = 2, BOOLEAN = 4, CHAR = 5, FLOAT = 6, DOUBLE = 7, BYTE = 8,
            SHORT = 9, INT = 10, LONG = 11;

    private final MemoryMappedFileBuffer mInput;
    private int mIdSize;
    private final Map<Long, String> mStrings = new HashMap<>();
    private final Map<Long, String> mClassNames = new HashMap<>();
    /** Instances with their raw field bytes, read once every class is known. */
    private final Map<ClassInstance, ByteBuffer> mPendingFields = new HashMap<>();
    private final List<ArrayInstance> mObjectArrays = new ArrayList<>();

    public HprofParser(MemoryMappedFileBuffer buffer) {
        mInput = buffer;
    }

    public Snapshot parse() throws IOException {
        Snapshot snapshot = new Snapshot(mInput);
        StringBuilder header = new StringBuilder();
        byte b;
        while ((b = mInput.readByte()) != 0) {
            header.append((char) b);
        }
        if (!header.toString().startsWith("JAVA PROFILE")) {
            throw new IOException("not an hprof file: " + header);
        }
        mIdSize = mInput.readInt();
        mInput.readLong(); // time stamp
        while (mInput.hasRemaining()) {
            int tag = mInput.readByte() & 0xff;
            mInput.readInt(); // time offset
            long length = mInput.readInt() & 0xffffffffL;
            long end = mInput.position() + length;
            switch (tag) {
                case 0x01:
                    long id = readId();
                    byte[] bytes = new byte[(int) (length - mIdSize)];
                    mInput.read(bytes);
                    mStrings.put(id, new String(bytes, StandardCharsets.UTF_8));
                    break;
                case 0x02:
                    mInput.readInt();
                    long classId = readId();
                    mInput.readInt();
                    mClassNames.put(classId, mStrings.get(readId()));
                    break;
                case 0x0c:
                case 0x1c:
                    readHeapDump(snapshot, end);
                    break;
                default:
                    break;
            }
            mInput.setPosition(end);
        }
        resolve(snapshot);
        return snapshot;
    }

    private void readHeapDump(Snapshot snapshot, long end) throws IOException {
        while (mInput.position() < end) {
            int tag = mInput.readByte() & 0xff;
            switch (tag) {
                case 0xff: addRoot(snapshot, "UNKNOWN", readId()); break;
                case 0x01: addRoot(snapshot, "JNI_GLOBAL", readId()); readId(); break;
                case 0x02: addRoot(snapshot, "JNI_LOCAL", readId()); skip(8); break;
                case 0x03: addRoot(snapshot, "JAVA_FRAME", readId()); skip(8); break;
                case 0x04: addRoot(snapshot, "NATIVE_STACK", readId()); skip(4); break;
                case 0x05: addRoot(snapshot, "SYSTEM_CLASS", readId()); break;
                case 0x06: addRoot(snapshot, "THREAD_BLOCK", readId()); skip(4); break;
                case 0x07: addRoot(snapshot, "BUSY_MONITOR", readId()); break;
                case 0x08: addRoot(snapshot, "THREAD_OBJECT", readId()); skip(8); break;
                case 0x89: addRoot(snapshot, "INTERNED_STRING", readId()); break;
                case 0x8a: addRoot(snapshot, "FINALIZING", readId()); break;
                case 0x8b: addRoot(snapshot, "DEBUGGER", readId()); break;
                case 0x8c: addRoot(snapshot, "REFERENCE_CLEANUP", readId()); break;
                case 0x8d: addRoot(snapshot, "VM_INTERNAL", readId()); break;
                case 0x8e: addRoot(snapshot, "JNI_MONITOR", readId()); skip(8); break;
                case 0x90: readId(); break; // unreachable object: not a root
                case 0xfe: mInput.readInt(); readId(); break; // heap info
                case 0x20: readClassDump(snapshot); break;
                case 0x21: readInstanceDump(snapshot); break;
                case 0x22: readObjectArray(snapshot); break;
                case 0x23: readPrimitiveArray(snapshot, true); break;
                case 0xc3: readPrimitiveArray(snapshot, false); break;
                default:
                    throw new IOException("unknown heap dump record 0x" + Integer.toHexString(tag));
            }
        }
    }

    private void addRoot(Snapshot snapshot, String type, long id) {
        snapshot.mRoots.add(new RootObj(type, id, snapshot));
    }

    private void readClassDump(Snapshot snapshot) {
        long id = readId();
        mInput.readInt();
        long superId = readId();
        skip(5 * mIdSize); // loader, signers, protection domain, two reserved
        int instanceSize = mInput.readInt();
        int constants = mInput.readShort() & 0xffff;
        for (int i = 0; i < constants; i++) {
            mInput.readShort();
            skip(sizeOf(mInput.readByte()));
        }
        int statics = mInput.readShort() & 0xffff;
        List<ClassInstance.FieldValue> staticValues = new ArrayList<>(statics);
        long staticSize = 0;
        for (int i = 0; i < statics; i++) {
            String name = mStrings.get(readId());
            int type = mInput.readByte();
            staticValues.add(new ClassInstance.FieldValue(name, readValue(type)));
            staticSize += sizeOf(type);
        }
        int fields = mInput.readShort() & 0xffff;
        String[] names = new String[fields];
        int[] types = new int[fields];
        for (int i = 0; i < fields; i++) {
            names[i] = mStrings.get(readId());
            types[i] = mInput.readByte();
        }
        String name = mClassNames.get(id);
        ClassObj classObj = new ClassObj(id, name == null ? "0x" + Long.toHexString(id) : name, superId,
                instanceSize, names, types);
        classObj.mStaticValues.addAll(staticValues);
        classObj.mSize = staticSize;
        snapshot.mInstances.put(id, classObj);
        snapshot.mClasses.put(id, classObj);
        snapshot.mClassesByName.put(classObj.mClassName, classObj);
    }

    private void readInstanceDump(Snapshot snapshot) {
        ClassInstance instance = new ClassInstance(readId());
        mInput.readInt();
        instance.mClassId = readId();
        int length = mInput.readInt();
        mPendingFields.put(instance, mInput.slice(length));
        instance.mSize = length;
        snapshot.mInstances.put(instance.mId, instance);
    }

    private void readObjectArray(Snapshot snapshot) {
        long id = readId();
        mInput.readInt();
        int length = mInput.readInt();
        ArrayInstance array = new ArrayInstance(id, length);
        array.mClassId = readId();
        array.mElements = new Object[length];
        for (int i = 0; i < length; i++) {
            array.mElements[i] = readId();
        }
        array.mSize = (long) length * mIdSize;
        mObjectArrays.add(array);
        snapshot.mInstances.put(id, array);
    }

    private void readPrimitiveArray(Snapshot snapshot, boolean withData) {
        long id = readId();
        mInput.readInt();
        int length = mInput.readInt();
        int type = mInput.readByte();
        ArrayInstance array = new ArrayInstance(id, length);
        array.mSize = (long) length * sizeOf(type);
        if (withData) {
            skip((int) array.mSize);
        }
        snapshot.mInstances.put(id, array);
    }

    /** Turns ids into objects, reads the instances' fields and records every referrer. */
    private void resolve(Snapshot snapshot) {
        for (ClassObj classObj : snapshot.mClasses.values()) {
            classObj.mSuperClass = snapshot.mClasses.get(classObj.mSuperClassId);
            for (ClassInstance.FieldValue value : classObj.mStaticValues) {
                if (value.getValue() instanceof IdRef) {
                    value.setValue(snapshot.findInstance(((IdRef) value.getValue()).id));
                }
            }
        }
        for (Map.Entry<ClassInstance, ByteBuffer> entry : mPendingFields.entrySet()) {
            ClassInstance instance = entry.getKey();
            ByteBuffer fields = entry.getValue();
            instance.mClassObj = snapshot.mClasses.get(instance.mClassId);
            for (ClassObj c = instance.mClassObj; c != null; c = c.mSuperClass) {
                for (int i = 0; i < c.mFieldNames.length; i++) {
                    Object value = readValue(fields, c.mFieldTypes[i]);
                    if (value instanceof IdRef) {
                        value = snapshot.findInstance(((IdRef) value).id);
                    }
                    instance.mValues.add(new ClassInstance.FieldValue(c.mFieldNames[i], value));
                }
            }
            if (instance.mClassObj != null) {
                instance.mClassObj.mInstances.add(instance);
                instance.mIsSoftReference = instance.mClassObj.isSubclassOf("java.lang.ref.Reference");
            }
        }
        mPendingFields.clear();
        for (ArrayInstance array : mObjectArrays) {
            for (int i = 0; i < array.mElements.length; i++) {
                array.mElements[i] = snapshot.findInstance((Long) array.mElements[i]);
            }
        }
        mObjectArrays.clear();
        for (Instance instance : snapshot.mInstances.values()) {
            if (instance instanceof ClassInstance) {
                ClassInstance classInstance = (ClassInstance) instance;
                for (ClassInstance.FieldValue value : classInstance.mValues) {
                    if (value.getValue() instanceof Instance) {
                        ((Instance) value.getValue()).addReference(instance, classInstance.isSoftField(value));
                    }
                }
            } else {
                for (Instance referent : instance.getReferents()) {
                    referent.addReference(instance, false);
                }
            }
        }
    }

    /** An object id read before its object is known. */
    private static final class IdRef {
        final long id;

        IdRef(long id) {
            this.id = id;
        }
    }

    private Object readValue(int type) {
        switch (type) {
            case OBJECT: long id = readId(); return id == 0 ? null : new IdRef(id);
            case BOOLEAN: return mInput.readByte() != 0;
            case CHAR: return (char) mInput.readShort();
            case FLOAT: return Float.intBitsToFloat(mInput.readInt());
            case DOUBLE: return Double.longBitsToDouble(mInput.readLong());
            case BYTE: return mInput.readByte();
            case SHORT: return mInput.readShort();
            case INT: return mInput.readInt();
            case LONG: return mInput.readLong();
            default: throw new IllegalArgumentException("unknown value type " + type);
        }
    }

    private Object readValue(ByteBuffer in, int type) {
        switch (type) {
            case OBJECT: long id = mIdSize == 4 ? in.getInt() & 0xffffffffL : in.getLong(); return id == 0 ? null : new IdRef(id);
            case BOOLEAN: return in.get() != 0;
            case CHAR: return in.getChar();
            case FLOAT: return in.getFloat();
            case DOUBLE: return in.getDouble();
            case BYTE: return in.get();
            case SHORT: return in.getShort();
            case INT: return in.getInt();
            case LONG: return in.getLong();
            default: throw new IllegalArgumentException("unknown value type " + type);
        }
    }

    private int sizeOf(int type) {
        switch (type) {
            case OBJECT: return mIdSize;
            case BOOLEAN: case BYTE: return 1;
            case CHAR: case SHORT: return 2;
            case FLOAT: case INT: return 4;
            case DOUBLE: case LONG: return 8;
            default: throw new IllegalArgumentException("unknown value type " + type);
        }
    }

    private long readId() {
        return mIdSize == 4 ? mInput.readInt() & 0xffffffffL : mInput.readLong();
    }

    private void skip(int bytes) {
        mInput.setPosition(mInput.position() + bytes);
    }
}
