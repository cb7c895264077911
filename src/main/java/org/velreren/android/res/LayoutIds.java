package org.velreren.android.res;

/**
 * Layouts of the player's download, detail and cast popups, each the app's R layout of the same name.
 */
public final class LayoutIds {

    public static final int cartoon_detail_popup = com.velreren.video.child.R.layout.cartoon_detail_popup;
    public static final int dlna_list_popup = com.velreren.video.child.R.layout.dlna_list_popup;
    public static final int downloadGridItem = com.velreren.video.child.R.layout.downloadGridItem;
    public static final int download_popup = com.velreren.video.child.R.layout.download_popup;
    public static final int multi_download_panel = com.velreren.video.child.R.layout.multi_download_panel;
    public static final int single_download_panel = com.velreren.video.child.R.layout.single_download_panel;
    public static final int single_download_rate_item = com.velreren.video.child.R.layout.single_download_rate_item;
}
