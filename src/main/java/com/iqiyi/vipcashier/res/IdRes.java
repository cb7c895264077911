package com.iqiyi.vipcashier.res;

/**
 * View ids of the pay result gift/cancel views and privilege adapter, each the app's R id of the same name.
 */
public final class IdRes {

    public static final int cancel_action = com.velreren.video.child.R.id.cancel_action;
    public static final int cancel_title = com.velreren.video.child.R.id.cancel_title;
    public static final int gift_button = com.velreren.video.child.R.id.gift_button;
    public static final int gift_container = com.velreren.video.child.R.id.gift_container;
    public static final int gift_description = com.velreren.video.child.R.id.gift_description;
    public static final int gift_group_title = com.velreren.video.child.R.id.gift_group_title;
    public static final int gift_list = com.velreren.video.child.R.id.gift_list;
    public static final int gift_more_button = com.velreren.video.child.R.id.gift_more_button;
    public static final int gift_name = com.velreren.video.child.R.id.gift_name;
    public static final int gift_product_list = com.velreren.video.child.R.id.gift_product_list;
    public static final int privilege_icon = com.velreren.video.child.R.id.privilege_icon;
    public static final int privilege_text = com.velreren.video.child.R.id.privilege_text;
}
