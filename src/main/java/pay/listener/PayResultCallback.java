/*
 * Single-method callback that receives an int code and a MemoryStats result.
 */
package pay.listener;

import app.sysutil.MemoryStats;

public interface PayResultCallback {
    void onResult(int i, MemoryStats result);
}
