/*
 * Player card manager with no behaviour beyond the shared base.
 */
package org.teldetix.video.data;

import android.content.Context;

public class SubscribeCardDataMgr extends AbsPlayerCardDataMgr {
    public SubscribeCardDataMgr(Context context) {
        super(context);
    }
}
