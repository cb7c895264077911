package org.velreren.basecore.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Looper log print Management <br/>
 * This manager forwards looper log info to the user's registered printers. See {@link android.os.Looper} and {@link android.util.Printer}.
 */
public class LooperPrinterManager implements Printer {
    // Printer registered
    List<Printer> printers = new ArrayList<>();

    /**
     * Lazy holder idiom: the instance is created on first call, thread-safe by class
     * initialisation.
     */
    public static LooperPrinterManager getInstance() {
        return LooperPrinterManagerHolder.instance;
    }

    private static class LooperPrinterManagerHolder {
        private final static LooperPrinterManager instance = new LooperPrinterManager();
    }

    /**
     * Every construction schedules a setup task on the main looper 5 seconds later, including
     * instances made directly through this public constructor.
     */
    public LooperPrinterManager() {
        // Register method printer on main thread
       new Handler(Looper.getMainLooper()).postDelayed(new DelayedPrinterSetupTask(this, this), 5 * 1000);
    }

    //==========================================================================================
    // Interfaces
    //==========================================================================================

    /**
     * @param printer register printer
     */
    public void registerPrinter(Printer printer) {
        // Registration is posted to the main thread, so it takes effect after the current message
        // and not before this call returns.
        if (printer != null) {
            // Register method print on main thread immediately
            new Handler(Looper.getMainLooper()).post(new RegisterPrinterTask(this, printer));
        }
    }

    /**
     * @param printer unregister printer
     */
    public void unregisterPrinter(final Printer printer) {
        if (printer != null) {
            // Unregister method printer on main thread immediately
            new Handler(Looper.getMainLooper()).post(new UnregisterPrinterTask(this, printer));
        }
    }


    //==========================================================================================
    // Printer implementation
    //==========================================================================================

    @Override
    public void println(String x) {
        // Each line is forwarded to every non-null registered printer in registration order.
        if (printers != null) {
            for (Printer printer : printers) {
                if (printer != null) {
                    printer.println(x);
                }
            }
        }
    }
}
