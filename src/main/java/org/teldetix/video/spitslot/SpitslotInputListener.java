package org.teldetix.video.spitslot;

/**
 * Receives what the user picks in the spit-slot input pages (faces, characters, settings).
 */
public interface SpitslotInputListener {
}
