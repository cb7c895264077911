/*
 * Creates a MediaMuxer that writes to an open file descriptor, using a MediaMuxer output format
 * constant.
 */
package audio3;

import android.media.MediaMuxer;

import java.io.FileDescriptor;
import java.io.IOException;

public final class MediaMuxerFactory {
    public static MediaMuxer createMuxer(FileDescriptor fileDescriptor, int format) throws IOException {
        return new MediaMuxer(fileDescriptor, format);
    }
}
