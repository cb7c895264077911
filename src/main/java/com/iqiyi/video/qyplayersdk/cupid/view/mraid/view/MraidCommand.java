package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

/**
 * One command that the creative sent through the mraid:// bridge, with its decoded parameters and
 * the view it came from. {@link #execute()} carries it out.
 */
abstract class MraidCommand {
    protected final Map<String, String> mParams;
    protected final MraidView mView;

    MraidCommand(Map<String, String> params, MraidView view) {
        mParams = params;
        mView = view;
    }

    abstract void execute();

    /**
     * @return the parameter as given, or null when the creative did not send it
     */
    protected String getStringFromParamsForKey(String key) {
        return mParams == null ? null : mParams.get(key);
    }

    /**
     * @return the parameter as an int, or -1 when it is missing or not a number
     */
    protected int getIntFromParamsForKey(String key) {
        String value = getStringFromParamsForKey(key);
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return true only when the parameter is "true" (any case); a missing key gives false
     */
    protected boolean getBooleanFromParamsForKey(String key) {
        return "true".equalsIgnoreCase(getStringFromParamsForKey(key));
    }
}
