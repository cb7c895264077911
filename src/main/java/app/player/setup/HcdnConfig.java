package app.player.setup;

/**
 * Settings of the HCDN (download acceleration) part of the player kernel set at player init.
 */
public final class HcdnConfig {

    /** The business_user the HCDN module reports; set by the SDK init from the player config. */
    public static volatile String businessUserHcdn = "";

    private HcdnConfig() {
    }
}
