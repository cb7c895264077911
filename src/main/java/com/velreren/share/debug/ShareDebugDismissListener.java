/*
 * Callback that receives the ShareParams a debug share dialog was shown for.
 */
package com.velreren.share.debug;

import org.velreren.share.bean.ShareParams;

public interface ShareDebugDismissListener {
    void onDismiss(ShareParams shareParams);
}
