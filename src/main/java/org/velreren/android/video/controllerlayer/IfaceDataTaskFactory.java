package org.velreren.android.video.controllerlayer;

import org.velreren.android.corejar.thread.impl.IfaceHandleQidanNew;

public class IfaceDataTaskFactory {
    /**
     * One shared handler instance, created when the class loads.
     */
    public final static IfaceHandleQidanNew mIfaceHandleQianNew = new IfaceHandleQidanNew();
}
