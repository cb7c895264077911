package ads.pingback;

/**
 * What an ad event reports beside its own values: the event's type, its name and its error code
 * (empty where the event is no error).
 */
class EventConfig {
    public final String type;
    public final String name;
    public final String code;

    EventConfig(String type, String name, String code) {
        this.type = type;
        this.name = name;
        this.code = code;
    }
}
