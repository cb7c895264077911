package org.velreren.video.module.v2.receiver;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * The app's start (MMInitializer, ModuleManager.init) registers DispatcherReceiver for the module
 * manager's package-scoped actions; a module registration broadcast from another process of the
 * app lands in this process's module-to-process table.
 * The app registers it once per process (MMInitializer runs once), and tests share one JVM: this
 * class runs in a sandbox of its own (its own instrumentation configuration), so its app start is a
 * process start, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.velreren.video.module.v2.receiver")
public class DispatcherReceiverTest {

    @Test
    public void registrationFromAnotherProcessIsRecorded() {
        Context context = RuntimeEnvironment.getApplication();
        // What DispatcherReceiver.notifyModuleRegistered sends from the download process.
        Intent intent = new Intent(DispatcherReceiver.ACTION_MM_REGISTER)
                .setPackage(context.getPackageName())
                .putExtra("PARAM_MODULE_NAME", "download_test_module")
                .putExtra("PARAM_PROCESS", context.getPackageName() + ":downloader")
                .putExtra("PARAM_FROM", context.getPackageName() + ":downloader");
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        Set<String> processes = ModuleCenter.getInstance().getModuleProcessMap().get("download_test_module");
        assertTrue(String.valueOf(processes), processes != null
                && processes.contains(context.getPackageName() + ":downloader"));
    }
}
