package org.velreren.basecore.card.model.unit;

import java.io.Serializable;

/**
 * A character shown on the pad layout: who it is, its picture, its role and the pingback
 * extension.
 */
public class CharacterForPad implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String icon;
    public String role;
    public String character;
    public String ppExt;
}
