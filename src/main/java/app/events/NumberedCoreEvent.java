/*
 * Load event that adds an integer and reports it as a decimal string through getExtra, so the
 * number 7 becomes "7", alongside the inherited value.
 */
package app.events;

public class NumberedCoreEvent extends BigCoreEventBase {
    private final int number;

    public NumberedCoreEvent(String value, int number) {
        super(value);
        this.number = number;
    }

    @Override
    protected String getExtra() {
        return String.valueOf(number);
    }
}
