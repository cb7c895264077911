package org.velreren.android.corejar.model;

/** A user a message is about ("related_users" of a message centre item). */
public class RelatedUser {

    public String uid = "";
    public String icon = "";
    public String nickname = "";
    public String domain = "";
}
