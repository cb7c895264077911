/*
 * Transformer that compresses a packet's bitmap to JPEG bytes at the requested quality. It wraps
 * the bytes in a byte packet that keeps the source metadata, sensor rotation, crop rect, format,
 * size and rotation degrees.
 */
package capture;

import android.graphics.Bitmap;

import androidx.camera.core.ImageCaptureException;

import app.listener.Packet;
import app.listener.Transformer;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

class JpegEncoder implements Transformer<JpegEncoder.EncodeInput, Packet<byte[]>> {

    abstract static class EncodeInput {
        /**
         * The factory returns the JpegEncodeInput value holder, which throws NullPointerException
         * on a null packet.
         */
        static EncodeInput create(Packet<Bitmap> packet, int i) {
            return new JpegEncodeInput(packet, i);
        }

        abstract int getJpegQuality();

        abstract Packet<Bitmap> getPacket();
    }

    @Override
    public Packet<byte[]> apply(EncodeInput encodeInput) throws ImageCaptureException {
        Packet<Bitmap> packet = encodeInput.getPacket();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The whole JPEG is buffered in memory before the output packet is built.
        packet.getPayload().compress(Bitmap.CompressFormat.JPEG, encodeInput.getJpegQuality(), byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        androidx.camera.core.impl.utils.com4 metadata = packet.getMetadata();
        // Metadata must be non-null; otherwise requireNonNull throws before any packet is created.
        Objects.requireNonNull(metadata);
        return Packet.ofBytes(byteArray, metadata, 256, packet.getSensorRotation(), packet.getCropRect(), packet.getFormat(), packet.getSize(), packet.getRotationDegrees());
    }
}
