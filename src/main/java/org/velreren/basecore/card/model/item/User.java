package org.velreren.basecore.card.model.item;

import java.util.Map;

import org.velreren.basecore.card.model.unit.EVENT;

/**
 * A user shown on a card: who they are, how they are verified, their counts, and the events and
 * seats used for clicks and statistics.
 */
public class User extends _ITEM {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String avatar;
    public int userType;
    public int iconType;
    public String videoCount;
    public String followerCount;
    public int verified;
    public int verifiedType;
    public int type;
    public String order;
    public String rseat_head;
    public String rseat_sub;
    public Map<String, EVENT> extra_events;
}
