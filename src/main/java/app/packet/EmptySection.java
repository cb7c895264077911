/*
 * Section that resets to length zero and an empty payload.
 */
package app.packet;

public final class EmptySection extends ByteSection {

    @Override
    public void reset() {
        length = 0;
        payload = new byte[0];
    }

}
