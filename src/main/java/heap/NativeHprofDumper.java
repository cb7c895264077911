/*
 * Dumps the heap through a native call, passing MonitorConfig's runtime trace flag.
 */
package heap;

import ralsavan.lib.common.NativeLibrary;

import leak.config.MonitorConfig;

public class NativeHprofDumper implements HprofDumper {
    @Override
    public boolean dump(String fileName) {
        boolean hasExpt = true;
        try {
            return NativeLibrary.RuntimeMem_dumpHprofData(fileName, hasExpt,MonitorConfig.getInstance().isRuntimeTraceOn());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
