/*
 * Stand-in for libpag's PAGFile (Tencent's PAG animation library, native code, not served). The
 * app calls it under the library's shrunk method names. Without the native decoder no PAG file can
 * be read, so loading gives null and the caller falls back.
 */
package org.libpag;

/**
 * A decoded PAG animation file.
 */
public class PAGFile {

    private PAGFile() {
    }

    /**
     * Load(byte[]): decodes a PAG file; null here, as there is no decoder.
     */
    public static PAGFile c(byte[] bytes) {
        return null;
    }

    public int numTexts() {
        return 0;
    }

    public Object getTextData(int index) {
        return null;
    }
}
