package org.velreren.android.corejar.strategy;

/**
 * The kind of host the player runs in: the full app (BASELINE), one of the partner clients, or a
 * plugin. Each kind has a number (what the init config's forWho / envnoid carries) and a name.
 * An unknown number gives BASELINE.
 */
public enum IQIYIClientType {
    BASELINE(0),
    CLIENT_PPS(1),
    CLIENT_TOUTIAO(2),
    CLIENT_DONGHUAWU(3),
    CLIENT_QIXIU(4),
    CLIENT_A71_TVGUO(5),
    CLIENT_GAMELIVE(6),
    CLIENT_GPLAY(7),
    CLIENT_MALL(8),
    CLIENT_NERVI(9),
    CLIENT_CAR(10),
    CLIENT_CHARACTER(11),
    CLIENT_COMICS(12),
    CLIENT_EDUCATION(13),
    CLIENT_QYKNOWLEDGE(14),
    GAMELIVE(15),
    ANIME(16),
    PAOPAO(17),
    MOVIE_TICKET_APP(18),
    PLUGIN_DIANYINGPIAO(19),
    PLUGIN_DONGMAN(20),
    PLUGIN_QIXIU(21),
    PLUGIN_PAOPAO(22),
    PLUGIN_SHANGCHENG(23),
    PLUGIN_GAMELIVE(24),
    PLUGIN_MOVIE_PARTY(25),
    PLUGIN_GAME_CENTER(26),
    PLUGIN_QYKNOWLEDGE(27),
    PLUGIN_WATCH_ROOM(28),
    PLUGIN_SPORTS(29),
    PLUGIN_AVATAR(30);

    private final int value;

    IQIYIClientType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static IQIYIClientType getClientType(int value) {
        for (IQIYIClientType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return BASELINE;
    }

    /** The name of the kind with this number, lower case (BASELINE for an unknown number). */
    public static String getClientName(int value) {
        return getClientType(value).name().toLowerCase(java.util.Locale.ROOT);
    }
}
