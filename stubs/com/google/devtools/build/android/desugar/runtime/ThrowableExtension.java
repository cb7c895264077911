// Stand-in for the Android desugar runtime's ThrowableExtension (a build-tool library that the
// desugarer links into old-API builds; not on this build's class path): it only prints a
// throwable's stack trace, as the runtime does on APIs that have the method.
package com.google.devtools.build.android.desugar.runtime;

/** Throwable helpers that desugared code calls. */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
