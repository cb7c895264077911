package org.velreren.android.corejar.model;

/**
 * One tab of the player page as the page data lists it ("_tab"): its place in the list, id, name
 * and default flag, and the title a tab pager shows for it.
 */
public class PlayerTabInfo {
    public int index;
    public String tab_id;
    public String tab_name;
    public int default_stats;
    public String title;
}
