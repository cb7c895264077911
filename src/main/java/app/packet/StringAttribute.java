/*
 * Attribute of type 1 carrying its text as UTF-8 bytes.
 */
package app.packet;

public final class StringAttribute extends Attribute {

    public final String text;

    public StringAttribute(String text) {
        this.text = text;
    }

    @Override
    public void fill() throws Exception{
        type = 1;
        value = text.getBytes("utf-8");
        // Keeps only the low 8 bits, so a 300-byte text stores 44.
        valueLength = (byte) value.length;
    }
}
