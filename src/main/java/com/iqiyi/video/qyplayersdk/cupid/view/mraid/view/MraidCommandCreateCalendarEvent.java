/*
 * Executing this command hands the whole parameter map, unparsed, to the owning view's listener as
 * a calendar-event request.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

class MraidCommandCreateCalendarEvent extends MraidCommand {
    MraidCommandCreateCalendarEvent(Map<String, String> params, MraidView view) {
        super(params, view);
    }

    @Override
    void execute() {
        mView.getMraidListener().createCalendarEvent(mParams);
    }
}
