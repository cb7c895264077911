/*
 * Process-wide Printer that becomes the main Looper's message logger five seconds after first use
 * and forwards each line to every registered Printer. Adding and removing are posted to the main
 * thread, the thread on which the main Looper calls println, so the list never changes while the
 * forwarding loop runs.
 */
package block.monitor;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

public class PrinterDispatcher implements Printer {

    private List<Printer> printers;

    public static PrinterDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    public void addPrinter(final Printer printer) {
        if (printer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (printers != null && printer != null) {
                        printers.add(printer);
                    }
                }
            });
        }
    }

    public void removePrinter(final Printer printer) {
        if (printer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (printers != null && printer != null) {
                        printers.remove(printer);
                    }
                }
            });
        }
    }

    @Override
    public void println(String x) {
        if (printers != null) {
            for (Printer printer : printers) {
                if (printer != null) {
                    printer.println(x);
                }
            }
        }
    }

    private static class SingletonHolder {
        private static final PrinterDispatcher instance = new PrinterDispatcher();
    }

    private PrinterDispatcher() {
        this.printers = new ArrayList<>();
        final PrinterDispatcher self = this;
        // Because of this delay, no line reaches the printers during the first five seconds;
        // setMessageLogging replaces any logger the main Looper already had.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                Looper.getMainLooper().setMessageLogging(self);
            }
        }, 5 * 1000L);
    }

}
