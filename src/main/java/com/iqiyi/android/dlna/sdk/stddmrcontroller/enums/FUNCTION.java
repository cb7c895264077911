package com.iqiyi.android.dlna.sdk.stddmrcontroller.enums;

import java.util.Vector;

import org.json.JSONObject;

/**
 * What a controller can be asked to do, with the arguments a command's content gives it, in the
 * order the controller takes them.
 */
public enum FUNCTION {
    PUSHURL(FUNCTION_ARGUMENT.Path, FUNCTION_ARGUMENT.Title, FUNCTION_ARGUMENT.MediaType),
    PLAYMEDIA(FUNCTION_ARGUMENT.Path, FUNCTION_ARGUMENT.Title, FUNCTION_ARGUMENT.MediaType),
    PLAY,
    PAUSE,
    STOP,
    SEEK(FUNCTION_ARGUMENT.PositionInSecond),
    GETMEDIADURATION,
    GETMEDIAURI,
    GETPOSITION,
    GETTRANSPORTSTATE,
    SETVOLUME(FUNCTION_ARGUMENT.Percentage),
    GETVOLUME;

    private final FUNCTION_ARGUMENT[] arguments;

    FUNCTION(FUNCTION_ARGUMENT... arguments) {
        this.arguments = arguments;
    }

    /**
     * The function's argument values read from a command's content, in order; null when the
     * content is missing or lacks one of them.
     */
    public static Vector<String> getArgumentValues(FUNCTION function, JSONObject content) {
        if (function == null || content == null) {
            return null;
        }
        Vector<String> values = new Vector<String>();
        for (FUNCTION_ARGUMENT argument : function.arguments) {
            if (!content.has(argument.name())) {
                return null;
            }
            values.add(content.optString(argument.name()));
        }
        return values;
    }
}
