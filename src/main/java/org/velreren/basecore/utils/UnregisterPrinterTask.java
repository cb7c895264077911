package org.velreren.basecore.utils;

import android.util.Printer;

/**
 * Removes a printer from a {@link LooperPrinterManager} on the main thread; it gets no further looper lines.
 */
class UnregisterPrinterTask implements Runnable {

    private final LooperPrinterManager manager;
    private final Printer printer;

    UnregisterPrinterTask(LooperPrinterManager manager, Printer printer) {
        this.manager = manager;
        this.printer = printer;
    }

    @Override
    public void run() {
        manager.printers.remove(printer);
    }
}
