package com.qualafen.crashreporter.core.block;

/**
 * Runs a fixed delay after the app went to the background: from then on the app counts as having
 * really left, so the next return to the foreground is passed on with the flag set (a new
 * session whose statistics start afresh).
 */
final class DelayedBackgroundCheck implements Runnable {

    private final AppLifecycleMonitor monitor;

    DelayedBackgroundCheck(AppLifecycleMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.foreground = true;
    }
}
