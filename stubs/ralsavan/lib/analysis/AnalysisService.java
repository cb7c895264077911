/*
 * Stand-in for the heap analysis service (the hprof analyzer that runs in its own process is not
 * served here). No analysis can run, so a requested one fails at once through the listener and
 * nothing is ever being analyzed.
 */
package ralsavan.lib.analysis;

import android.content.Context;

import java.io.File;

public final class AnalysisService {

    private static volatile boolean analyzing;

    private AnalysisService() {
    }

    public static boolean isAnalyzing() {
        return analyzing;
    }

    public static void startAnalysis(Context context, HeapAnalysisListener listener, File heapFile, File reportFile) {
        analyzing = false;
        if (listener != null) {
            listener.onHeapAnalyzeFailed();
        }
    }
}
