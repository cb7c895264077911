/*
 * Attribute that fills as type 2 with no value bytes.
 */
package app.packet;

public final class NullAttribute extends Attribute {

    @Override
    public void fill() {
        type = 2;
        value = new byte[0];
        valueLength = 0;
    }
}
