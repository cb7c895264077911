/*
 * Lazily creates one shared controller that forwards player events and string lookups to a single
 * registered PlayerLogicControl. Until setPlayerLogicControl supplies one, doEvent returns null
 * and getString returns an empty string, so callers must handle those defaults.
 */
package org.velreren.android.corejar.player;

import android.os.Handler;

public class ExchangeController {
    private static ExchangeController instance;
    private PlayerLogicControl playerLogicControl;

    private ExchangeController() {
    }

    /**
     * Synchronized, so threads calling at the same moment all receive the same instance.
     */
    public static synchronized ExchangeController getInstance() {
        if (instance == null) {
            instance = new ExchangeController();
        }
        return instance;
    }

    public Object doEvent(int eventInteger, Handler handler, Object... dataObjects) {
        if (playerLogicControl != null) {
            return playerLogicControl.doEvent(eventInteger, handler, dataObjects);
        }
        return null;
    }

    public String getString(int key, Object... arg) {
        if (playerLogicControl != null) {
            return playerLogicControl.getString(key, arg);
        }
        return "";
    }

    /**
     * Passing null restores the null and empty-string results.
     */
    public void setPlayerLogicControl(PlayerLogicControl playerLogicControl) {
        this.playerLogicControl = playerLogicControl;
    }
}
