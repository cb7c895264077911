package event;

import org.greenrobot.eventbus.EventBus;

import logging.Logger2;

/**
 * Base of the player-core events: each subclass names its category and type and may add a value,
 * an extra field and a detail text; post() logs the event and hands it to the default EventBus.
 */
public abstract class BaseEvent {

    protected String getCategory() {
        return null;
    }

    protected String getType() {
        return null;
    }

    protected String getValue() {
        return null;
    }

    protected String getExtra() {
        return null;
    }

    protected String getDetail() {
        return null;
    }

    public void post() {
        Logger2.log("BaseEvent", (Object) toString());
        EventBus.getDefault().post(this);
    }

    @Override
    public String toString() {
        return "category=" + getCategory() + ", type=" + getType() + ", value=" + getValue()
                + ", extra=" + getExtra() + ", detail=" + getDetail();
    }
}
