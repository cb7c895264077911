package com.velreren.qyapm.agent.android.monitor.oomtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.monitor.oomtracker.io.MemoryMappedFileBuffer;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.ExcludedRefs;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.HeapAnalyzer;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.ShortestPathFinder;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.HprofParser;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Snapshot;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A heap dump left from an earlier run is handed by the OOM tracker's start to the analysis
 * service, which analyses it and removes it; the analysis finds the destroyed activity that a
 * static field still holds, with its retained size and its path from the GC root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalysisServiceTest {

    private Context previousContext;
    private boolean previousStarted;

    @Before
    public void setUp() {
        previousContext = QyApm.getContext();
        previousStarted = QyApm.isStarted();
    }

    /** Hands the agent back as the app's start left it (its context and "started" mark). */
    @After
    public void tearDown() throws Exception {
        QyApm.setDebug(false);
        Field context = QyApm.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, previousContext);
        Field started = QyApm.class.getDeclaredField("sStarted");
        started.setAccessible(true);
        started.set(null, previousStarted);
    }

    @Test
    public void pendingDumpIsHandedToTheServiceAndAnalysed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QyApm.start(app);
        QyApm.setDebug(true);
        File dir = new File(app.getFilesDir(), "oom");
        assertTrue(dir.mkdirs());
        File dump = new File(dir, app.getPackageName() + "_1700000000000.hprof");
        TinyHprof.write(dump);

        OOMTracker.getInstance().start();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("start_analysis_task", started.getAction());
        assertEquals(dump.getPath(), started.getStringExtra("hprof_path"));

        // the service's onDestroy ends the process, so it is only created and started here
        Robolectric.buildService(AnalysisService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 600 && dump.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(dump.exists());
    }

    @Test
    public void destroyedActivityHeldByAStaticFieldIsTracedFromItsRoot() throws Exception {
        File dump = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tiny.hprof");
        TinyHprof.write(dump);
        Snapshot snapshot = new HprofParser(new MemoryMappedFileBuffer(dump)).parse();
        snapshot.computeDominators();

        Instance activity = snapshot.findInstance(10);
        // the activity retains its own 5 bytes of fields and the array only it holds
        assertEquals(5 + TinyHprof.BUFFER_BYTES, activity.getRetainedSize());
        assertEquals(1, snapshot.getTopDominators().size());
        assertEquals(snapshot.findClass("test.Holder"), snapshot.getTopDominators().get(0));
        assertEquals(4 + 5 + TinyHprof.BUFFER_BYTES, snapshot.totalRetainSize);
        // the live activity that nothing reaches is not part of the graph
        assertFalse(snapshot.getReachableInstances().contains(snapshot.findInstance(11)));
        assertEquals(snapshot.findInstance(20), activity.getMaxDominated());

        ShortestPathFinder.Result path = new ShortestPathFinder(ExcludedRefs.builder().build()).resolveReference(activity);
        String trace = new HeapAnalyzer(ExcludedRefs.builder().build(), Collections.emptyList())
                .buildLeakTrace(path.leakingNode).toString();
        assertEquals("* GC ROOT SYSTEM_CLASS\n"
                + "* references class test.Holder.static sLeak\n"
                + "* leaks test.LeakyActivity instance", trace);
        snapshot.dispose();
    }

    /**
     * Writes a small HPROF heap dump (4-byte ids): a class {@code test.Holder} whose static field
     * {@code sLeak} holds a destroyed {@code test.LeakyActivity} (an android.app.Activity), which holds
     * a 100,000-byte array in its field {@code mBuffer}; a second, live activity; and an unreachable
     * object. The holder class is a GC root (a system class).
     */
    static final class TinyHprof {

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
}
