/*
 * Acts as a Printer that forwards each line to a list of other printers, and installs itself as
 * the main looper's message logger. The constructor schedules that install unless LoggingFlags
 * reports its skip flag. The install runs five seconds later on the main thread, and only if the
 * static loggingEnabled switch is still on at that moment.
 */
package app.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

public class LooperPrinter implements Printer {
    /**
     * println skips null entries, and it also skips the whole list if the field is null.
     */
    private List<Printer> printers = new ArrayList<>();
    private boolean installed = false;
    private static boolean loggingEnabled = true;

    public static final int defaultFlags = 0;

    public LooperPrinter() {
        if (!LoggingFlags.hasSkipLoggingFlag()) {
            installLogging();
            AppLog.info("LooperPrinterManager", "setMessageLogging in constructor");
        }
    }

    // Registers this printer as the main looper's message logger after a 5 second delay.
    public void installLogging() {
        LooperPrinter looperPrinter;
        // The installed flag keeps repeated calls from posting more than one delayed task.
        if (!installed) {
            installed = true;
            looperPrinter =  this;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LooperPrinter.loggingEnabled) {
                        Looper.getMainLooper().setMessageLogging(looperPrinter);
                    }
                }
            }, 5000L);
        }
    }

    @Override
    public void println(String str) {
        List<Printer> list = printers;
        if (list != null) {
            for (Printer printer : list) {
                if (printer != null) {
                    printer.println(str);
                }
            }
        }
    }
}
