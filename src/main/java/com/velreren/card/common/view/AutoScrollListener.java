package com.velreren.card.common.view;

/**
 * Listener of an AutoScrollTextView's scrolling; the view keeps one (its listener field).
 */
public interface AutoScrollListener {
}
