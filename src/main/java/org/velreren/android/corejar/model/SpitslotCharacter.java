package org.velreren.android.corejar.model;

/**
 * One item of a spit-slot face grid: a character face shows its name, an image face is drawn from
 * the file named by its id (id + ".png" under the face folder).
 */
public class SpitslotCharacter {

    public String id;

    public String name;
}
