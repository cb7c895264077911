package com.velreren.cartoon.obvetra.push.im.message.content;

/**
 * A spoken-text message's body: the text the player speaks.
 */
public class TtsContent {

    private final String text;

    public TtsContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
