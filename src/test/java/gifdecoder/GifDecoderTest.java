package gifdecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gifdrawable.GifHeader;

/**
 * The GIF decoding the finance image cache rests on: a 2x2 two-colour GIF gives its size, one
 * frame and the right pixels; a GIF cut short is reported as a format error and gives no frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GifDecoderTest {

    // 2x2, global table {red, blue}, one frame with the pixels red, blue / blue, red.
    private static final byte[] GIF = {
            'G', 'I', 'F', '8', '9', 'a',
            2, 0, 2, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF,
            0x2C, 0, 0, 0, 0, 2, 0, 2, 0, 0,
            2, 3, 0x44, 0x02, 0x05, 0,
            0x3B
    };

    @Test
    public void decodesSizeFrameAndPixels() {
        GifHeader header = new GifHeaderParser().setData(GIF).getHeader();
        assertEquals(GifHeader.STATUS_OK, header.getStatus());
        assertEquals(2, header.getWidth());
        assertEquals(2, header.getHeight());
        assertEquals(1, header.getFrameCount());
        assertEquals(0, header.getLoopCount());

        GifDecoder decoder = new GifDecoder();
        decoder.setData(header, GIF);
        assertTrue(decoder.process());
        Bitmap frame = decoder.getNextFrame();
        assertEquals(0xFFFF0000, frame.getPixel(0, 0));
        assertEquals(0xFF0000FF, frame.getPixel(1, 0));
        assertEquals(0xFF0000FF, frame.getPixel(0, 1));
        assertEquals(0xFFFF0000, frame.getPixel(1, 1));
    }

    @Test
    public void truncatedGifIsAFormatErrorWithNoFrame() {
        byte[] cut = Arrays.copyOf(GIF, 20);
        GifHeader header = new GifHeaderParser().setData(cut).getHeader();
        assertEquals(GifHeader.STATUS_FORMAT_ERROR, header.getStatus());

        GifDecoder decoder = new GifDecoder();
        decoder.setData(header, cut);
        decoder.process();
        assertNull(decoder.getNextFrame());
    }
}
