/*
 * Executing this command calls getDefaultPosition on the owning view's listener; it passes no
 * parameters and returns nothing.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

class MraidCommandGetDefaultPosition extends MraidCommand {
    MraidCommandGetDefaultPosition(Map<String, String> params, MraidView view) {
        super(params, view);
    }

    @Override
    void execute() {
        mView.getMraidListener().getDefaultPosition();
    }
}
