/*
 * Stand-in for xCrash (crash capture through native signal handlers, not served here). The app
 * sets it up through the library's shrunk InitParameters setters; without the native part no
 * handler is installed, so no tombstone is ever written and init reports success (0) having done
 * nothing.
 */
package xcrash;

import android.content.Context;

public final class XCrash {

    private XCrash() {
    }

    public static synchronized int init(Context context, InitParameters params) {
        return 0;
    }

    /**
     * The settings the app passes (versions, directories, counts, callbacks, switches); kept only
     * as given.
     */
    public static class InitParameters {
        String appVersion;
        String logDir;
        ICrashCallback javaCallback;
        ICrashCallback nativeCallback;
        ICrashCallback anrCallback;
        ICrashCallback logger;
        boolean nativeCrashHandler;

        public InitParameters a() { nativeCrashHandler = false; return this; }
        public InitParameters b() { nativeCrashHandler = true; return this; }
        public InitParameters c(ICrashCallback callback) { anrCallback = callback; return this; }
        public InitParameters d(ICrashCallback callback) { logger = callback; return this; }
        public InitParameters e(int value) { return this; }
        public InitParameters f(int value) { return this; }
        public InitParameters g(int value) { return this; }
        public InitParameters h(boolean value) { return this; }
        public InitParameters i(String version) { appVersion = version; return this; }
        public InitParameters j(ICrashCallback callback) { javaCallback = callback; return this; }
        public InitParameters k(boolean value) { return this; }
        public InitParameters l(int value) { return this; }
        public InitParameters m(int value) { return this; }
        public InitParameters n(int value) { return this; }
        public InitParameters o(int value) { return this; }
        public InitParameters p(boolean value) { return this; }
        public InitParameters q(String dir) { logDir = dir; return this; }
        public InitParameters r(int value) { return this; }
        public InitParameters s(ICrashCallback callback) { nativeCallback = callback; return this; }
        public InitParameters t(boolean value) { return this; }
        public InitParameters u(int value) { return this; }
        public InitParameters v(String[] libs) { return this; }
        public InitParameters w(boolean value) { return this; }
        public InitParameters x(int value) { return this; }
        public InitParameters y(int value) { return this; }
        public InitParameters z(int value) { return this; }
        public InitParameters A(int value) { return this; }
        public InitParameters B(int value) { return this; }
        public InitParameters C(boolean value) { return this; }
        public InitParameters D(int value) { return this; }
        public InitParameters E(int value) { return this; }
    }
}
