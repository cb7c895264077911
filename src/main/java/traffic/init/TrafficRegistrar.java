/*
 * Registers the traffic module with TrafficModuleRegistrar under the app's package name and writes
 * one log line to file: a fixed version stamp followed by success or failure. Any Throwable is
 * caught, logged and reported through TrafficBizReporter, so the caller never sees it.
 */
package traffic.init;

import android.content.Context;

import app.traffic3.TrafficBizReporter;
import app.traffic4.TrafficLogger;
import appcontext.AppContextHolder;
import org.velreren.video.module.TrafficModuleRegistrar;
import util3.ExceptionUtils2;

public class TrafficRegistrar {

    public static void registerModule(Context application) {
        // Must come first, because the register call reads the context back from AppContextHolder.
        AppContextHolder.init(application);
        StringBuilder regLog = new StringBuilder();
        regLog.append("3.20");
        regLog.append("_");
        regLog.append("2021.06.08-1800");
        try {
            TrafficModuleRegistrar.register(AppContextHolder.getContext(), AppContextHolder.getContext().getPackageName());
            regLog.append(" registerModule_success");
            TrafficLogger.appendToFile(regLog.toString());
        } catch (Throwable e) {
            // A null message is appended as the text "null".
            regLog.append(" registerModule_fail ").append(e.getMessage());
            TrafficLogger.appendToFile(regLog.toString());
            ExceptionUtils2.logException(e);
            TrafficBizReporter.reportModuleError(e);
        }
    }
}
