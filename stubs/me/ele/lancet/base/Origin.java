/*
 * Stand-in for Lancet's Origin (me.ele.lancet:base, a build-time bytecode weaver; its Gradle plugin
 * and library are not served). Lancet rewrites the hook methods into their target classes at
 * build time, where Origin.call() becomes the call of the original method. This build has no
 * weaver, so hook methods are never inserted and reaching this call means the code was not woven.
 */
package me.ele.lancet.base;

public class Origin {

    private Origin() {
    }

    /** The original method's result, inside a woven hook. */
    public static Object call() {
        throw new IllegalStateException("Lancet hook called without weaving");
    }

    /** Calls the original void method, inside a woven hook. */
    public static void callVoid() {
        throw new IllegalStateException("Lancet hook called without weaving");
    }
}
