// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// an exclusive lock on a file, held until closed.
package com.tencent.tinker.loader.shareutil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

public class ShareFileLockHelper implements Closeable {

    private final FileOutputStream outputStream;
    private final FileLock fileLock;

    private ShareFileLockHelper(File lockFile) throws IOException {
        outputStream = new FileOutputStream(lockFile);
        fileLock = outputStream.getChannel().lock();
    }

    public static ShareFileLockHelper getFileLock(File lockFile) throws IOException {
        return new ShareFileLockHelper(lockFile);
    }

    @Override
    public void close() throws IOException {
        try {
            fileLock.release();
        } finally {
            outputStream.close();
        }
    }
}
