package com.iqiyi.android.qigsaw.core.splitreport;

import java.util.List;

/**
 * Reports the split modules that were uninstalled and how long it took, in milliseconds.
 */
public interface com1 {
    void a(List<String> splitNames, long cost);
}
