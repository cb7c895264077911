/*
 * Permit-based lock whose acquire takes a coroutine continuation and returns an Object.
 */
package app.mutex;

import app.util2.UnitValue;

import kotlin.coroutines.Continuation;

public interface Semaphore2 {
    Object acquire(Object permit, Continuation<? super UnitValue> continuation);

    void release(Object permit);
}
