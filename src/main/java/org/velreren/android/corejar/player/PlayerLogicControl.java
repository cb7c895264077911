/*
 * The contract that ExchangeController forwards its doEvent and getString calls to, with the
 * arguments unchanged.
 */
package org.velreren.android.corejar.player;

import android.os.Handler;

public interface PlayerLogicControl {

    public Object doEvent(int eventInteger, Handler handler, Object... object);

    public String getString(int key, Object... arg);
    
}
