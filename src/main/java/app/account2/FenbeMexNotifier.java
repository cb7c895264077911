/*
 * Routes lock dialog outcomes to the most recently registered LockListener, which is kept on a
 * static stack behind a lazily created singleton. Dialogs push a listener, the notify methods call
 * the top one, and unregisterListener pops it; notifying with nothing registered does nothing.
 */
package app.account2;

import logging.LogHolder;

import java.util.EmptyStackException;
import java.util.Stack;

public class FenbeMexNotifier {

    private static Stack<LockListener> listeners;
    private static FenbeMexNotifier instance;

    private FenbeMexNotifier() {
    	listeners = new Stack<LockListener>();
    }

    public static FenbeMexNotifier getInstance() {
        if(instance == null)
            instance = new FenbeMexNotifier();
        return instance;
    }
    
    public void notifyClose() {
    	try {
    		listeners.peek().doClose();
    	} catch (EmptyStackException e) {
    		
    	}
    	
    }
    
    public void notifySuccess() {
    	try {
    		listeners.peek().doSuccess();
    	} catch (EmptyStackException e) {
    		
    	}
    }
    
    public void registerListener2(LockListener uiEventListener) {
        listeners.push(uiEventListener);
        logging.Logger2.log("ParentLockedUIEventNotify", "registerListener()", " sIParentUnLockedListererList.size()", listeners.size());
    }

    public void unregisterListener() {
        logging.Logger2.log("ParentLockedUIEventNotify", "unRegisterListener()", " sIParentUnLockedListererList.size()", listeners.size());
        // Popping an empty stack would throw, so extra unregister calls are ignored.
        if(!listeners.empty()) {
        	listeners.pop();
        }
    }
}
