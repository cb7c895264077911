package org.teldetix.video.view;

/**
 * Told whether a text field holds any text, each time its text changes.
 */
public interface TextLengthListener {
    void onTextLengthChanged(boolean hasText);
}
