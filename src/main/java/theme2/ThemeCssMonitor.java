/*
 * Passes theme-style containment results from a singleton to Listener subclasses held in a static
 * list. dispatchContains notifies and logs only when the style was not contained. An exception
 * from any listener is caught and logged, which also stops notification of the listeners after it.
 */
package theme2;

import app.log2.ModuleLogger;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class ThemeCssMonitor {

    public final static ThemeCssMonitor INSTANCE = new ThemeCssMonitor();
    private static final List<Listener> listeners = new ArrayList<>();

    private ThemeCssMonitor() {
    }

    public final void dispatchContains(String themeName, boolean isContains) {
        try {
            for (Listener listener : listeners) {
                // 仅在样式未被包含时通知监听者
                if (!isContains) {
                    listener.onContainsChecked(themeName, isContains);
                    Logger2.error("ThemeCssParserMonitor", themeName + " is contained = ", isContains);
                }
            }
        } catch (Exception e) {
            ModuleLogger.INSTANCE.logError("ThemeCssParserMonitor", e);
        }
    }

    public abstract static class Listener {
        public abstract void onContainsChecked(String themeName, boolean isContains);
    }
}
