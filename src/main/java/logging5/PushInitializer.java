/*
 * Creates a singleton only after a log directory under the app's external files directory exists
 * or has been made. Until that succeeds, init returns null and keeps no instance, so a later call
 * tries again. Once set, the instance is returned without checking the directory.
 */
package logging5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PushInitializer {

    private static File logDir;
    private static PushInitializer instance;

    private static SimpleDateFormat timeFormat = null;

    private static SimpleDateFormat fileNameFormat = null;

    static {
        // Any failure building a format is swallowed, leaving that field null.
        try {
            timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINESE);
            fileNameFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);
        } catch (Throwable th) {
        }
    }

    private PushInitializer() {
        // no new instance allow
    }

    @SuppressLint("NewApi")
    public static PushInitializer init(Context context) {
        Log.e("LogRecoder", "start init LogRecoder.");
        try {
            if (PushInitializer.instance == null) {
                if (context != null && prepareLogDir(context)) {

                    PushInitializer.instance = new PushInitializer();
                    Log.e("LogRecoder", "finish init LogRecoder instance.");
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            // Exceptions while preparing the directory are printed and become a null result.
            e.printStackTrace();
            return null;
        }
        return PushInitializer.instance;
    }

    private static boolean prepareLogDir(Context context) {
        if (context == null) {
            return false;
        }
        // Android returns null here when shared storage is not available.
        File directory = context.getExternalFilesDir(null);
        if (directory == null) {
            return false;
        }
        logDir = new File(directory.getAbsolutePath() + File.separator + "iQiyiUniConnLog");
        // An existing directory is accepted as is. When mkdirs fails, logDir is reset to null
        // rather than keeping a path that could not be made.
        if (!logDir.exists() && !logDir.mkdirs()) {
            logDir = null;
            return false;
        }
        return true;
    }
}
