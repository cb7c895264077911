package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

/**
 * Turns a command name sent by the creative (mraid://NAME?params) into the command that handles it.
 */
class MraidCommandFactory {

    /**
     * The commands of the MRAID bridge, each with the name the creative's JavaScript uses.
     */
    enum MraidJavascriptCommand {
        CLOSE("close"),
        EXPAND("expand"),
        USE_CUSTOM_CLOSE("usecustomclose"),
        OPEN("open"),
        RESIZE("resize"),
        GET_RESIZE_PROPERTIES("getResizeProperties"),
        SET_RESIZE_PROPERTIES("setResizeProperties"),
        PLAY_VIDEO("playVideo"),
        CREATE_CALENDAR_EVENT("createCalendarEvent"),
        GET_CURRENT_POSITION("getCurrentPosition"),
        GET_DEFAULT_POSITION("getDefaultPosition"),
        GET_MAX_SIZE("getMaxSize"),
        GET_SCREEN_SIZE("getScreenSize"),
        SEND("send"),
        UNSPECIFIED("");

        private final String mCommand;

        MraidJavascriptCommand(String command) {
            mCommand = command;
        }

        String getCommand() {
            return mCommand;
        }

        static MraidJavascriptCommand fromCommand(String command) {
            for (MraidJavascriptCommand c : values()) {
                if (c != UNSPECIFIED && c.mCommand.equals(command)) {
                    return c;
                }
            }
            return UNSPECIFIED;
        }
    }

    private MraidCommandFactory() {
    }

    /**
     * @return the command for this name, or null when the name is not a command of the bridge
     */
    static MraidCommand create(String command, Map<String, String> params, MraidView view) {
        switch (MraidJavascriptCommand.fromCommand(command)) {
            case CLOSE:
                return new MraidCommandClose(params, view);
            case EXPAND:
                return new MraidCommandExpand(params, view);
            case USE_CUSTOM_CLOSE:
                return new MraidCommandUseCustomClose(params, view);
            case OPEN:
                return new MraidCommandOpen(params, view);
            case RESIZE:
                return new MraidCommandResize(params, view);
            case GET_RESIZE_PROPERTIES:
                return new MraidCommandGetResizeProperties(params, view);
            case SET_RESIZE_PROPERTIES:
                return new MraidCommandSetResizeProperties(params, view);
            case PLAY_VIDEO:
                return new MraidCommandPlayVideo(params, view);
            case CREATE_CALENDAR_EVENT:
                return new MraidCommandCreateCalendarEvent(params, view);
            case GET_CURRENT_POSITION:
                return new MraidCommandGetCurrentPosition(params, view);
            case GET_DEFAULT_POSITION:
                return new MraidCommandGetDefaultPosition(params, view);
            case GET_MAX_SIZE:
                return new MraidCommandGetMaxSize(params, view);
            case GET_SCREEN_SIZE:
                return new MraidCommandGetScreenSize(params, view);
            case SEND:
                return new MraidCommandSend(params, view);
            default:
                return null;
        }
    }
}
