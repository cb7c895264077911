/*
 * Logs each successful split uninstall by passing the split names and cost in milliseconds, with a
 * tag and format string, to com3.d; the Context argument is ignored.
 */
package com.iqiyi.android.qigsaw.core.splitreport;

import android.content.Context;

import com.iqiyi.android.qigsaw.core.common.com3;

import java.util.List;

/**
 * Default SplitUninstallReporter
 */
public class DefaultSplitUninstallReporter implements com1 {

    public DefaultSplitUninstallReporter(Context context) {
    }

    @Override
    public void a(List<String> splitNames, long cost) {
        com3.d("SplitUninstallReporter", "Succeed to uninstall %s, cost time %d ms.", splitNames.toString(), cost);
    }
}
