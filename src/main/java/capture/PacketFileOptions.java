/*
 * Immutable pairing of an encoded byte packet with the ImageCapture.OutputFileOptions describing
 * where to save it, serving as a BankCardListView.Output. Equality and hashing are defined over
 * both fields.
 */
package capture;

import androidx.camera.core.ImageCapture;

import app.listener.Packet;

final class PacketFileOptions extends BankCardListView.Output {
    private final Packet<byte[]> packet;
    private final ImageCapture.OutputFileOptions outputFileOptions;

    PacketFileOptions(Packet<byte[]> packet, ImageCapture.OutputFileOptions outputFileOptions) {
        // Both fields are checked for null in the constructor because equals, hashCode and
        // toString call methods on them without further checks.
        if (packet == null) {
            throw new NullPointerException("Null packet");
        }
        this.packet = packet;
        if (outputFileOptions == null) {
            throw new NullPointerException("Null outputFileOptions");
        }
        this.outputFileOptions = outputFileOptions;
    }

    @Override
    ImageCapture.OutputFileOptions getOutputFileOptions() {
        return this.outputFileOptions;
    }

    @Override
    Packet<byte[]> getPacket() {
        return this.packet;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Matches any Output subclass through its getters, so two holders with an equal packet and
        // equal options are equal whatever their concrete class.
        if (obj instanceof BankCardListView.Output) {
            BankCardListView.Output output = (BankCardListView.Output) obj;
            if (this.packet.equals(output.getPacket()) && this.outputFileOptions.equals(output.getOutputFileOptions())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is (packetHash ^ 1000003) * 1000003, xored with the options hash, and the int
        // multiply wraps on overflow.
        return ((this.packet.hashCode() ^ 1000003) * 1000003) ^ this.outputFileOptions.hashCode();
    }

    public String toString() {
        return "In{packet=" + this.packet + ", outputFileOptions=" + this.outputFileOptions + "}";
    }
}
