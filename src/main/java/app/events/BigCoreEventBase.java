/*
 * Event that carries one string value and always reports the same load type string from getType;
 * subclasses can add an extra by overriding getExtra.
 */
package app.events;

import event.BaseEvent;

public class BigCoreEventBase extends BaseEvent {
    private final String value;

    public BigCoreEventBase(String value) {
        this.value = value;
    }

    @Override
    protected String getType() {
        return "BIG_CORE_EVENT_LOAD";
    }

    @Override
    protected String getValue() {
        return value;
    }
}
