/*
 * Runs only the BaseApplication startup, with no overrides of its own.
 */
package com.velreren.video.child.proxyapplication;

public class PushServiceApplication extends BaseApplication {

    public PushServiceApplication(String processName) {
        super(processName);
    }




}
