/*
 * Holds one private attempt result, starting at NOT_ATTEMPTED, and the enum of outcomes it can
 * take, with an empty library path.
 */
package com.iqiyi.xutils.dalviklinearalloc;

public class DalvikReplaceBuffer {


    private static String nativeLibraryPath = "";

    public static enum Result
    {
        NOT_ATTEMPTED, NOT_ATTEMPTED_NATIVE_LIBRARY_NOT_LOADED, FAILURE, SUCCESS;
        private Result() {}
    }
    private static Result attemptResult = Result.NOT_ATTEMPTED;

}
