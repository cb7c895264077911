package sharedebug;

import org.velreren.android.corejar.deliver.share.ShareBean;

/**
 * Told by the share debug dialog (c.v/share/debug/ShareDebugDialog) when it closes, with its copy
 * of the share bean: edited on confirm, as it was on cancel or back.
 */
public interface IpGridRenderer {
    void onResult(ShareBean shareBean);
}
