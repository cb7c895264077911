/*
 * Factory methods that return shared report instances, or null when no context is given.
 */
package app.report;

import android.content.Context;

import report.DataReporter;
import report.DataReporterImpl;

public class ReportProviders {

    /**
     * 日志上报api
     */
    public static ReportApi createReportApi(Context context, String appKey) {
        if (context == null) {
            return null;
        }
        // getInstance builds the client only on the first call, so appKey values passed in later
        // calls are ignored.
        return ReportClient.getInstance(context, appKey);
    }

    /**
     * dataReporter
     */
    public static DataReporter createReporter(Context context, String urlKey) {
        if (context == null) {
            return null;
        }
        return DataReporterImpl.getInstance(context, urlKey);
    }

    public static String getDefaultString() {
        return null;
    }

}
