package org.velreren.basecard.common.video;

/**
 * What a card video plays, with the policy that says which features the video view offers.
 */
public class CardVideoPlayInfo {
    public CardVideoPolicy policy;
}
