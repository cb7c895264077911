package com.velreren.video.child;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.router.router.ActivityRouter;

import app.dialog4.LoadingDialogManager;
import passport2.PassportLoader;

/**
 * The manifest's CartoonApplication as Robolectric hosts it (Robolectric picks a class of this
 * name for every test that keeps the manifest's application). A device gives each app a native
 * library folder holding the libraries that the app ships, and Robolectric leaves it unset: it
 * points at the folder that the build fills with the player engine's libraries (the stand-ins of
 * stubs/native), where the image pipeline's native loader and the player's kernel loader look.
 * Robolectric keeps the app's static state from one test to the next in one process, where a device
 * starts each app process afresh: the passport's "started" mark is cleared, so that each start runs
 * the passport start again, as a new process does, and the app-wide loading spinner is let go (a
 * new process has none; a spinner a finished test's screen left up belongs to that test's window).
 * So is the router's "initialised" mark: the router keeps the context of its first init, and starts
 * pages from it, so each start hands it this application, as a new process does. The table
 * provider's registrations are let go too: a new process registers its tables afresh at its start.
 */
public class TestCartoonApplication extends CartoonApplication {

    /** This sandbox's copy of the app's native libraries. */
    private static File nativeLibraries;

    @Override
    protected void attachBaseContext(Context base) {
        ApplicationInfo info = base.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = nativeLibraries().getPath();
        }
        PassportLoader.initialized = false;
        try {
            LoadingDialogManager.getInstance().dismissLoading();
        } catch (RuntimeException leftWindow) {
            // the manager has let the spinner go before dismissing it; its window is a finished test's
        }
        try {
            Field routerInit = ActivityRouter.class.getDeclaredField("isInit");
            routerInit.setAccessible(true);
            routerInit.setBoolean(ActivityRouter.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            Field callbacks = QiyiContentProvider.class.getDeclaredField("CALLBACKS");
            callbacks.setAccessible(true);
            ((Map<?, ?>) callbacks.get(null)).clear();
            for (String name : new String[]{"registerEnded", "helper"}) {
                Field field = QiyiContentProvider.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    /**
     * The JVM lets one class loader only load a native library's file, and Robolectric runs test
     * classes of other configurations in sandboxes of their own class loaders (as a device runs
     * each app process on its own): each sandbox gets its own copy of the folder the build fills.
     */
    private static File nativeLibraries() {
        if (nativeLibraries == null) {
            try {
                File built = new File(System.getProperty("cartoon.test.native.dir"));
                File copy = Files.createTempDirectory(built.getParentFile().toPath(), built.getName()).toFile();
                for (File lib : built.listFiles()) {
                    Files.copy(lib.toPath(), new File(copy, lib.getName()).toPath());
                }
                nativeLibraries = copy;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return nativeLibraries;
    }
}
