/*
 * Maps a source id to a QYWebviewCoreBridgerBundle subclass and hands out one shared registry,
 * created on the first getInstance call. register stores a mapping only when both arguments are
 * non-null and the id has no class yet, and returns whether it stored one. getBridger returns the
 * registered class, or null for an unknown id.
 */
package com.iqiyi.webcontainer.interactive;

import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;

import java.util.HashMap;

/**
 * 根据sourceId，注册对应的QYWebviewCoreBridgerBundle实现
 **/
public class BridgerRegistry
{
    private HashMap<String, Class<? extends QYWebviewCoreBridgerBundle>> bridgers = null;

    private static BridgerRegistry instance = null;

    public static synchronized BridgerRegistry getInstance() {
        if (instance == null) {
            instance = new BridgerRegistry();
        }
        return instance;
    }

    public BridgerRegistry()
    {
        bridgers = new HashMap<String, Class<? extends QYWebviewCoreBridgerBundle>>();
    }

    public boolean register(String sourceId, Class<? extends QYWebviewCoreBridgerBundle> bridger)
    {
        boolean result = false;
        if (sourceId != null && bridger != null) {
            // The first class registered for an id is kept; a later register call with the same id
            // returns false.
            if (null == bridgers.get(sourceId)) {
                bridgers.put(sourceId, bridger);
                result = true;
            }
        }
        return result;
    }

    public Class<? extends QYWebviewCoreBridgerBundle> getBridger(String sourceId)
    {
        return bridgers.get(sourceId);
    }
}
