package app.traffic4;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.velreren.context.QyContext;

/**
 * Log of the operator free-traffic (directional traffic) module. Recent lines stay in memory for
 * the traffic info page ({@link #dumpLog()}); request/response pairs are also appended to a file
 * in the app's files folder, on a background thread, so they survive for feedback.
 */
public final class TrafficLogger {

    private static final String TAG = "TrafficLogger";
    private static final int MAX_LINES = 200;
    private static final long MAX_FILE_BYTES = 1024 * 1024;
    private static final String DIR = "traffic";
    private static final String FILE = "traffic_log.txt";

    private static final ArrayDeque<String> sBuffer = new ArrayDeque<>();
    private static final ExecutorService sFileWriter = Executors.newSingleThreadExecutor();

    private TrafficLogger() {
    }

    /** Keeps the line in the in-memory log. */
    public static void appendBuffer(String message) {
        String line = timestamp() + " " + message;
        synchronized (sBuffer) {
            sBuffer.addLast(line);
            while (sBuffer.size() > MAX_LINES) {
                sBuffer.removeFirst();
            }
        }
    }

    /** Writes a tagged line to logcat and keeps it in the in-memory log. */
    public static void logMessage(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
        appendBuffer(tag + ": " + message);
    }

    /** Keeps the lines in memory and appends them to the log file. */
    public static void appendToFile(String... lines) {
        if (lines == null || lines.length == 0) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        String time = timestamp();
        for (String line : lines) {
            appendBuffer(String.valueOf(line));
            sb.append(time).append(' ').append(line).append('\n');
        }
        final Context context = QyContext.getAppContext();
        if (context == null) {
            return;
        }
        sFileWriter.execute(new Runnable() {
            @Override
            public void run() {
                writeFile(context, sb.toString());
            }
        });
    }

    /** The in-memory log, oldest line first. */
    public static String dumpLog() {
        StringBuilder sb = new StringBuilder();
        synchronized (sBuffer) {
            for (String line : sBuffer) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    private static void writeFile(Context context, String text) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, FILE);
        // Start over once the file has grown past its limit.
        boolean append = file.length() < MAX_FILE_BYTES;
        try (Writer writer = new FileWriter(file, append)) {
            writer.write(text);
        } catch (IOException e) {
            Log.w(TAG, "write traffic log failed", e);
        }
    }

    private static String timestamp() {
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
