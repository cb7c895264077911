package org.velreren.video.module.plugin;

/**
 * Global constants for share
 */

public interface SharedConstants {
    int PLUGIN_DETAIL_PAGE_REQ_CODE = 10;

    // New version of the plugin installation is complete
    String PLUGIN_INSTALLED = "plugin_installed";
    // Set the intent key value
    String INTENT_TAG_PLUGIN_ID = "plugin_id";

    /******************** Share code
     *****************************/
    String SHARE_APRESP_ACTIVITY = "com.iqiyi.share.ap.ShareEntryActivity";

    /**
     * Keys under which the share plugin's callback, share bean and IPC bean are passed between
     * components.
     */
    String SHARE_KEY_PLUG_DATA_CALLBACK = "callback";
    String SHARE_KEY_SHARE_BEAN = "shareBean";
    String SHARE_KEY_IPC_BEAN = "ipcBean";

    /**
     * Share channel codes; each value must stay distinct so a receiver can tell the channels
     * apart.
     */
    int SHARE_TYPE_WEIBO = 1;
    int SHARE_TYPE_ALIPAY = 2;
    int SHARE_TYPE_QQ = 3;
}
