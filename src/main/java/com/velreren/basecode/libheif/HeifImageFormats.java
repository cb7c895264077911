package com.velreren.basecode.libheif;

import com.facebook.imageformat.ImageFormat;

/**
 * The HEIF-family image formats that the image pipeline's own list lacks; the checkers of this
 * package and of the animated decoder name them, and decoders are registered for them.
 */
public final class HeifImageFormats {
    public static final ImageFormat AVIF_FORMAT = new ImageFormat("AVIF", "avif");
    public static final ImageFormat AVIF_ANIMATED = new ImageFormat("AVIF_ANIMATED", "avif");
    public static final ImageFormat HEIF_ANIMATED = new ImageFormat("HEIF_ANIMATED", "heic");

    private HeifImageFormats() {
    }
}
