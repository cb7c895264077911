package org.velreren.basecard.v3.adapter;

/**
 * Adapter of a v3 card list; card event listeners are given the adapter whose views raised the
 * event.
 */
public interface CardAdapter {
}
