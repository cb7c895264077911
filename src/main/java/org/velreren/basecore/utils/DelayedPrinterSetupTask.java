package org.velreren.basecore.utils;

import android.os.Looper;
import android.util.Printer;

/**
 * Run on the main thread a while after a {@link LooperPrinterManager} is made: sets the printer
 * (the manager itself) as the main looper's message logging, so every dispatched message's log
 * line reaches the manager, which passes it on to the registered printers.
 */
class DelayedPrinterSetupTask implements Runnable {

    private final LooperPrinterManager manager;
    private final Printer printer;

    DelayedPrinterSetupTask(LooperPrinterManager manager, Printer printer) {
        this.manager = manager;
        this.printer = printer;
    }

    @Override
    public void run() {
        Looper.getMainLooper().setMessageLogging(printer != null ? printer : manager);
    }
}
