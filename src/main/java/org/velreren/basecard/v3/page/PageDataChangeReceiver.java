package org.velreren.basecard.v3.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for the page's data-change broadcasts (the page config's filter): each one marks the
 * page's data as changed, so it is loaded again.
 */
class PageDataChangeReceiver extends BroadcastReceiver {
    private final BasePageConfig<?, ?> config;

    PageDataChangeReceiver(BasePageConfig<?, ?> config) {
        this.config = config;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        config.setDataChange(true);
    }
}
