/*
 * Declares one static method that returns without doing anything.
 */
package app.codec3;

/**
 * 空操作.
 */
public final class NoOpHelper {
    public static void noOp() {
    }
}
