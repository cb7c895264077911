/*
 * Callbacks reporting whether analysis of a dumped heap file produced a report.
 */
package ralsavan.lib.analysis;

import java.io.File;

public interface HeapAnalysisListener {
    void onHeapAnalyzed(File reportFile, File memInfoFile);
    void onHeapAnalyzeFailed();
}
