package org.greenrobot.eventbus;

/**
 * EventBus builder whose build() makes an EventMetro (the bus that times each subscriber call in
 * debug builds); indexes and options are set as on EventBusBuilder.
 */
public class EventMetroBuilder extends EventBusBuilder {

    EventMetroBuilder() {
    }

    @Override
    public EventMetro build() {
        return new EventMetro(this);
    }
}
