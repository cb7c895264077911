// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// its runtime exception.
package com.tencent.tinker.loader;

public class TinkerRuntimeException extends RuntimeException {

    public TinkerRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
