package org.velreren.video.module.client.exbean;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A message for the client module: the action it is to run (e.g. the init step's patch actions).
 */
public class ClientExBean extends ModuleBean {

    public ClientExBean(int action) {
        super(action);
    }
}
