/*
 * Hands out one process-wide SwitchCache as a SwitchReader, built lazily on the first getInstance
 * call from QyContext's application context. Double-checked locking on the volatile field stops
 * concurrent first calls from building two caches.
 */
package app.lorlelio;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import logging.Logger2;

import org.velreren.context.QyContext;

public class LorleLio {
    private static final Set<Object> listeners = new CopyOnWriteArraySet<>();
    private static volatile SwitchCache instance = null;
    private static boolean loaded = false;
    private static boolean debug = false;

    public static SwitchReader getInstance() {
        if (instance == null) {
            synchronized (SwitchCache.class) {
                if (instance == null) {
                    instance = new SwitchCache(QyContext.getAppContext());
                    Logger2.log("LorleLio", "lazy init switch cache reader");
                }
            }
        }
        return instance;
    }
}
