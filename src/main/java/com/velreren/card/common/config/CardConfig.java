package com.velreren.card.common.config;

import org.teldetix.video.playernetwork.httprequest.IPlayerRequest;

/**
 * The card system's settings that requests carry: its version (the one the player's requests give).
 */
public class CardConfig {

    private CardConfig() {
    }

    public static String getCardVersion() {
        return String.valueOf(IPlayerRequest.CARD_VERSION);
    }
}
