package logbridge;

import com.velreren.xlog.NativeLibrary;

/**
 * The xlog writer: hands each line to the native xlog library, which QyXlogManager has loaded and
 * opened before installing this writer.
 */
public class AudioAuthDialog implements IpGridRenderer.LogWriter {

    @Override
    public void write(int level, String module, String tag, String message) {
        NativeLibrary.logWrite(level, module, tag, message);
    }

    @Override
    public void flush() {
        NativeLibrary.logFlush();
    }
}
