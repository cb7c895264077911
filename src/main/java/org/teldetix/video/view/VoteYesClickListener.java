package org.teldetix.video.view;

/**
 * Listener a SwitchView holds for its owner.
 */
public interface VoteYesClickListener {
}
