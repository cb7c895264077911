package org.velreren.android.corejar.model;

/**
 * One tab of the spit-slot face panel: its id ("-1" marks the tab drawn with the tab icon) and the
 * name shown on it.
 */
public class SpitslotFaceTab {

    public String id;

    public String name;
}
