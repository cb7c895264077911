/*
 * Deprecated wrapper that forwards float equality to baselib's calc FloatUtils.
 */
package org.velreren.basecore.utils;

@Deprecated
public final class FloatUtils {

    public static boolean floatsEqual(float f1, float f2) {
        return com.velreren.baselib.utils.calc.FloatUtils.floatsEqual(f1,f2);
    }
}
