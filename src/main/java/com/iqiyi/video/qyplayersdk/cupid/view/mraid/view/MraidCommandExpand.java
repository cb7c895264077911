/*
 * Reads the expand parameters from the command's map and passes them in one call to the listener's
 * expand callback.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

class MraidCommandExpand extends MraidCommand {
    MraidCommandExpand(Map<String, String> params, MraidView view) {
        super(params, view);
    }
    
    @Override
    void execute() {
        // Width and height come from keys w and h, and the flags from shouldUseCustomClose and
        // lockOrientation.
        int width = getIntFromParamsForKey("w");
        int height = getIntFromParamsForKey("h");
        String url = getStringFromParamsForKey("url");
        boolean useCustomClose = getBooleanFromParamsForKey("shouldUseCustomClose");
        boolean lockOrientation = getBooleanFromParamsForKey("lockOrientation");
        mView.getMraidListener().expand(url, width, height, useCustomClose, lockOrientation);
    }
}
