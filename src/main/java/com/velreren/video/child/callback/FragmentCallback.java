package com.velreren.video.child.callback;

/**
 * Marks a fragment that a host screen drives (the child app's fragment base implements it); the
 * hosts call the fragment's own members, so the interface itself declares none.
 */
public interface FragmentCallback {
}
