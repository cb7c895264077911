package com.iqiyi.hcim.entity;

/**
 * Notice type 5: the other side is recording speech. Carries no content.
 */
public class SpeakingNotice extends BaseNotice {

    public SpeakingNotice() {
        super("");
    }
}
