package org.velreren.android.video.controllerlayer;

import org.velreren.android.corejar.thread.impl.IfaceHandleQidan;
import org.velreren.android.corejar.thread.impl.IfaceHandleQidanNew;

public class IfaceDataTaskFactory {
    /**
     * One shared handler instance, created when the class loads.
     */
    public final static IfaceHandleQidanNew mIfaceHandleQianNew = new IfaceHandleQidanNew();
    /**
     * The older favourites handler, whose parser reads the pre-6.5 cached favourites JSON.
     */
    public final static IfaceHandleQidan mIfaceHandleQidan = new IfaceHandleQidan();
}
