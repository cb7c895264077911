/*
 * Generic result record that turns its input into a ParsedIntent, keeps it as a value of type T
 * and compares records by that stored value.
 */
package app.result;

import app.query.ParsedIntent;

public class TypedRecord<T extends ParsedIntent> extends Result2 {

    private T value = null;

    @Override
    protected void parseFields(String in) {
        ParsedIntent obj = ParsedIntent.parse(in);
        // A null parse leaves any earlier value in place.
        if (obj == null) {
            return;
        }
        try {
            value = (T) obj;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isSameAs(Result2 record) {
        // Any TypedRecord subclass is accepted, so records of two different subclasses match when
        // their stored values are equal.
        if (!(record instanceof TypedRecord)) {
            return false;
        }
        TypedRecord<?> as = (TypedRecord<?>) record;
        return this.value == null ? as.value == null : this.value.equals(as.value);
    }

    public T getValue() {
        return value;
    }
}
