/*
 * Static switch and the initializer slot that lazy init runs.
 */
package com.iqiyi.passportsdk;

public class PassportInitializerHolder {
    public static boolean OPEN = true;
    public static PassportInitializer initializer;

    private PassportInitializerHolder() {
    }
}
