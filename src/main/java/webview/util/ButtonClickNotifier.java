/*
 * Process-wide single instance that forwards each click type given to notifyClick to its added
 * observers, in the order they were added.
 */
package webview.util;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class ButtonClickNotifier {
    private static final ButtonClickNotifier instance = new ButtonClickNotifier();

    public static ButtonClickNotifier getInstance() {
        return instance;
    }

    private ButtonClickNotifier() {
    }

    private List<ButtonClickObserver> observers = new ArrayList<>();

    public void addObserver(ButtonClickObserver observer) {
        observers.add(observer);
    }

    public void notifyClick(int type) {
        // An observer's exception is logged instead of reaching the caller, and observers after it
        // are skipped for that click.
        try {
            for (ButtonClickObserver observer : observers) {
                observer.onButtonClick(type);
            }
        } catch (Exception e) {
            Logger2.logError("FeedBackWebClickBtnCallbackHelpler", "nodifyObservers ", e);
        }
    }
}
