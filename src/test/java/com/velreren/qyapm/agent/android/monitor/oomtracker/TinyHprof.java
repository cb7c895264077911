package com.velreren.qyapm.agent.android.monitor.oomtracker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes a small HPROF heap dump (4-byte ids): a class {@code test.Holder} whose static field
 * {@code sLeak} holds a destroyed {@code test.LeakyActivity} (an android.app.Activity), which holds
 * a 100,000-byte array in its field {@code mBuffer}; a second, live activity; and an unreachable
 * object. The holder class is a GC root (a system class).
 */
final class TinyHprof {

    static final int BUFFER_BYTES = 100_000;

    private final ByteArrayOutputStream heap = new ByteArrayOutputStream();
    private final DataOutputStream h = new DataOutputStream(heap);
    private final ByteArrayOutputStream all = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(all);
    private int nextString = 1000;

    static void write(File file) throws IOException {
        new TinyHprof().build(file);
    }

    private void build(File file) throws IOException {
        out.write("JAVA PROFILE 1.0.3".getBytes(StandardCharsets.US_ASCII));
        out.write(0);
        out.writeInt(4);
        out.writeLong(0);
        int object = loadClass(1, "java.lang.Object");
        int activity = loadClass(2, "android.app.Activity");
        int leaky = loadClass(3, "test.LeakyActivity");
        int holder = loadClass(4, "test.Holder");
        int destroyed = string("mDestroyed");
        int buffer = string("mBuffer");
        int leak = string("sLeak");

        classDump(object, 0, 0, new int[0], new int[0], 0, 0);
        classDump(activity, object, 1, new int[] {destroyed}, new int[] {4}, 0, 0);
        classDump(leaky, activity, 5, new int[] {buffer}, new int[] {2}, 0, 0);
        classDump(holder, object, 0, new int[0], new int[0], leak, 10);

        // destroyed activity 10: own field mBuffer -> 20, then Activity's mDestroyed = true
        instance(10, leaky, new byte[] {0, 0, 0, 20, 1});
        primitiveArray(20, BUFFER_BYTES);
        // live activity 11, held by nothing that a root reaches
        instance(11, leaky, new byte[] {0, 0, 0, 0, 0});
        h.writeByte(0x05); // system class root
        h.writeInt(holder);

        byte[] body = heap.toByteArray();
        out.writeByte(0x0c);
        out.writeInt(0);
        out.writeInt(body.length);
        out.write(body);
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(all.toByteArray());
        }
    }

    private int string(String s) throws IOException {
        int id = nextString++;
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeByte(0x01);
        out.writeInt(0);
        out.writeInt(4 + bytes.length);
        out.writeInt(id);
        out.write(bytes);
        return id;
    }

    private int loadClass(int classId, String name) throws IOException {
        int nameId = string(name);
        out.writeByte(0x02);
        out.writeInt(0);
        out.writeInt(16);
        out.writeInt(classId);
        out.writeInt(classId);
        out.writeInt(0);
        out.writeInt(nameId);
        return classId;
    }

    private void classDump(int id, int superId, int instanceSize, int[] fieldNames, int[] fieldTypes,
                           int staticName, int staticObject) throws IOException {
        h.writeByte(0x20);
        h.writeInt(id);
        h.writeInt(0);
        h.writeInt(superId);
        for (int i = 0; i < 5; i++) {
            h.writeInt(0);
        }
        h.writeInt(instanceSize);
        h.writeShort(0);
        if (staticName != 0) {
            h.writeShort(1);
            h.writeInt(staticName);
            h.writeByte(2);
            h.writeInt(staticObject);
        } else {
            h.writeShort(0);
        }
        h.writeShort(fieldNames.length);
        for (int i = 0; i < fieldNames.length; i++) {
            h.writeInt(fieldNames[i]);
            h.writeByte(fieldTypes[i]);
        }
    }

    private void instance(int id, int classId, byte[] fields) throws IOException {
        h.writeByte(0x21);
        h.writeInt(id);
        h.writeInt(0);
        h.writeInt(classId);
        h.writeInt(fields.length);
        h.write(fields);
    }

    private void primitiveArray(int id, int length) throws IOException {
        h.writeByte(0x23);
        h.writeInt(id);
        h.writeInt(0);
        h.writeInt(length);
        h.writeByte(8); // byte
        h.write(new byte[length]);
    }
}
