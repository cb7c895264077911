package org.velreren.basecore.utils;

import android.util.Printer;

/**
 * Adds a printer to a {@link LooperPrinterManager} on the main thread, once: a printer already registered is not added again, so it does not get each line twice.
 */
class RegisterPrinterTask implements Runnable {

    private final LooperPrinterManager manager;
    private final Printer printer;

    RegisterPrinterTask(LooperPrinterManager manager, Printer printer) {
        this.manager = manager;
        this.printer = printer;
    }

    @Override
    public void run() {
        if (!manager.printers.contains(printer)) {
            manager.printers.add(printer);
        }
    }
}
