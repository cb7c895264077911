package com.velreren.cartoon.obvetra.push.im.message.content;

/**
 * An emoji message's body: the emoji image url and its level ("big" for the large stickers).
 */
public class EmojiContent {

    private final String url;
    private final String level;

    public EmojiContent(String url, String level) {
        this.url = url;
        this.level = level;
    }

    public String getUrl() {
        return url;
    }

    public String getLevel() {
        return level;
    }
}
