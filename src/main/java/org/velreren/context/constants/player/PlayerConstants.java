package org.velreren.context.constants.player;

/** Player constants shared by the player's request parameters. */
public final class PlayerConstants {

    /** The player's screen state sent with requests (its ordinal is the value). */
    public enum SCREEN_STATUS {
        SCREEN_DEFAULT
    }

    private PlayerConstants() {
    }
}
