package com.velreren.qyhotfix.debug;

/**
 * Hands one snapshot of the console text to the console's listener, if one is still set when it
 * runs.
 */
final class ConsoleChangeNotifier implements Runnable {
    private final String log;

    ConsoleChangeNotifier(String log) {
        this.log = log;
    }

    @Override
    public void run() {
        TinkerConsole.OnConsoleChangeListener current = TinkerConsole.listener;
        if (current != null) {
            current.onConsoleChange(log);
        }
    }
}
