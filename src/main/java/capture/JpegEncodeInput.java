/*
 * Immutable input for JpegEncoder: a bitmap packet plus the JPEG quality to compress it at.
 * Equality and hashing cover both fields and accept any JpegEncoder.EncodeInput.
 */
package capture;

import android.graphics.Bitmap;

import app.listener.Packet;

final class JpegEncodeInput extends JpegEncoder.EncodeInput {
    private final Packet<Bitmap> packet;
    private final int jpegQuality;

    JpegEncodeInput(Packet<Bitmap> packet, int i) {
        // A null packet is rejected up front because equals, hashCode and the encoder all
        // dereference it. Quality is not range-checked here, while Bitmap.compress takes 0 to 100.
        if (packet == null) {
            throw new NullPointerException("Null packet");
        }
        this.packet = packet;
        this.jpegQuality = i;
    }

    @Override
    int getJpegQuality() {
        return this.jpegQuality;
    }

    @Override
    Packet<Bitmap> getPacket() {
        return this.packet;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof JpegEncoder.EncodeInput) {
            JpegEncoder.EncodeInput input = (JpegEncoder.EncodeInput) obj;
            if (this.packet.equals(input.getPacket()) && this.jpegQuality == input.getJpegQuality()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same mixing as the other holders: the packet hash is xored with 1000003, multiplied by
        // 1000003 with wraparound, then xored with the quality.
        return ((this.packet.hashCode() ^ 1000003) * 1000003) ^ this.jpegQuality;
    }

    public String toString() {
        return "In{packet=" + this.packet + ", jpegQuality=" + this.jpegQuality + "}";
    }
}
