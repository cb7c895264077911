/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib, a native game engine that is not
 * served). The game hosts and Cocos2dxActivity tell it when the game resumes and pauses; with no
 * engine behind it there is no sound or rendering to resume or pause.
 */
package org.cocos2dx.lib;

public final class Cocos2dxHelper {

    private Cocos2dxHelper() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
