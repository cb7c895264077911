/*
 * Singleton created on first use that holds a stack of unlock listeners. Registering pushes a
 * listener, and both notify methods call only the one on top, so the latest registration gets the
 * events.
 */
package org.teldetix.video.cartoon.lock;

import java.util.Stack;

import logging.DebugLog;

/**
 * 某些需要关闭Dialog的操作交给具体实现的lockDialog去实现
 *
 */
public class ParentLockedUIEventNotify {
    private static ParentLockedUIEventNotify instance;

    private static Stack<IParentUnLockedListerer> listeners;
    private ParentLockedUIEventNotify() {
        listeners = new Stack<>();
    }

    public static ParentLockedUIEventNotify getInstance() {
        if(instance == null) {
            instance = new ParentLockedUIEventNotify();
        }
        return instance;
    }
    
    public void registerListener(IParentUnLockedListerer iParentUnLockedListerer) {
        listeners.push(iParentUnLockedListerer);
        DebugLog.v("ParentLockedUIEventNotify", "registerListener()", " sIParentUnLockedListererList.size()", listeners.size());
    }

    /**
     * Pops the top listener. On an empty stack, this pop and the peek in the notify methods throw
     * EmptyStackException.
     */
    public void unRegisterListener() {
        listeners.pop();
        DebugLog.v("ParentLockedUIEventNotify", "unRegisterListener()", " sIParentUnLockedListererList.size()", listeners.size());
    }

    /**
     * Removes the first equal entry, wherever it sits in the stack.
     */
    public void unRegisterListener(IParentUnLockedListerer iParentUnLockedListerer) {
        listeners.remove(iParentUnLockedListerer);
    }

    public void notifyUnlockedSuccess() {
        listeners.peek().doSuccess();
    }

    public void notifyDoClose() {
        listeners.peek().doClose();
    }

    public void releaseListener() {
        listeners.clear();
    }
}
