package org.velreren.video.module.client.exbean;

import android.content.Context;
import android.os.Bundle;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A message for the client module: the action it is to run (e.g. the init step's patch actions).
 */
public class ClientExBean extends ModuleBean {

    /** The context the client module runs the action with (e.g. to set or cancel an alarm). */
    public Context mContext;

    /** The action's arguments (e.g. the player's listener params, the app to download). */
    public Bundle mBundle;

    public ClientExBean(int action) {
        super(action);
    }
}
