/*
 * Transformer step that rotates a bitmap packet. It runs the packet through the given Processor as
 * a one-item batch and turns the returned ImageProxy back into a Bitmap. It then repackages that
 * bitmap with the input packet's metadata, crop rect, format, size and rotation degrees.
 */
package capture;

import android.graphics.Bitmap;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.ImageUtil;

import app.listener.Packet;
import app.listener.Processor;
import app.listener.RequestBatch;
import app.listener.Transformer;

import java.util.Collections;
import java.util.Objects;

public class BitmapRotator implements Transformer<Packet<Bitmap>, Packet<Bitmap>> {
    private final Processor processor;

    BitmapRotator(Processor processor) {
        this.processor = processor;
    }

    @Override
    public Packet<Bitmap> apply(Packet<Bitmap> packet) throws ImageCaptureException {
        ImageProxy image = processor.process(new RequestBatch(Collections.singletonList(new AudioInfo2(packet)), 1)).getResult();
        // A null ImageProxy from the processor throws NullPointerException here, before the bitmap
        // conversion uses it.
        Objects.requireNonNull(image);
        Bitmap bitmap = ImageUtil.c(image.t(), image.getWidth(), image.getHeight());
        androidx.camera.core.impl.utils.com4 metadata = packet.getMetadata();
        Objects.requireNonNull(metadata);
        // Only the pixels come from the processed image; metadata, which must be non-null, and the
        // geometry fields are copied from the input packet.
        return Packet.ofBitmap(bitmap, metadata, packet.getCropRect(), packet.getFormat(), packet.getSize(), packet.getRotationDegrees());
    }
}
