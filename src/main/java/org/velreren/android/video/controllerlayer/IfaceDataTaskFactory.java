package org.velreren.android.video.controllerlayer;

import app.program.QidanHandler;

public class IfaceDataTaskFactory {
    /**
     * One shared handler instance, created when the class loads.
     */
    public final static QidanHandler mIfaceHandleQianNew = new QidanHandler();
}
