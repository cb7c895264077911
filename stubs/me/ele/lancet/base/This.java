/*
 * Stand-in for Lancet's This (me.ele.lancet:base, a build-time bytecode weaver; not served). In a
 * woven hook, This.get() is the instance of the target class the hook runs in. Without the weaver
 * no hook runs, so reaching this call means the code was not woven.
 */
package me.ele.lancet.base;

public class This {

    private This() {
    }

    public static Object get() {
        throw new IllegalStateException("Lancet hook called without weaving");
    }
}
