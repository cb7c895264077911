package com.iqiyi.hcim.entity;

/**
 * Notice type 4: the other side is typing. Carries no content.
 */
public class TypingNotice extends BaseNotice {

    public TypingNotice() {
        super("");
    }
}
