package com.velreren.qyapm.agent.android.monitor.oomtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import java.util.Collections;

import org.junit.After;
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

    @After
    public void tearDown() {
        QyApm.setDebug(false);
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
}
