package org.velreren.android.corejar.model;

/**
 * The parameters of a follow / unfollow request (the friendship interface): who asks (myuid), whom
 * (uids), the operation ("add" or another op), the relation types, and, for "add", the position and
 * show types it was made from. Fields left empty are not sent.
 */
public class HandleFriendshipRequestParamWarp {
    public String openudid;
    public String myuid;
    public String uids;
    public String types;
    public String ftype;
    public String source;
    public String op;
    public String pos;
    public int show_type;
    public int sub_showtype;
    public String dsc_tp;
}
