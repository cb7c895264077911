/*
 * Receives the close and success notifications that ParentLockedUIEventNotify sends its newest
 * listener.
 */
package org.teldetix.video.cartoon.lock;

public interface IParentUnLockedListerer {
    void doClose();

    void doSuccess();
}
