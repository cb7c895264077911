package app.packet;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * The default packet is built, not lost to the empty screen id.
 */
public class PacketTest {

    @Test
    public void createDefaultGivesAPacket() {
        assertNotNull(Packet.createDefault());
    }
}
