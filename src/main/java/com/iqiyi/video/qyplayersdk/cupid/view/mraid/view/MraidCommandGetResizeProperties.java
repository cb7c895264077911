/*
 * Instead of reaching the listener, executing this command reports an unsupported-action error
 * event back through the owning view.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

class MraidCommandGetResizeProperties extends MraidCommand {
    MraidCommandGetResizeProperties(Map<String, String> params, MraidView view) {
        super(params, view);
    }

    @Override
    void execute() {
        mView.fireErrorEvent(MraidCommandFactory.MraidJavascriptCommand.GET_RESIZE_PROPERTIES,
            "Unsupported action getResizeProperties.");
    }
}
