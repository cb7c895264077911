/*
 * Lists upload file kinds and converts them to and from the integer codes 0 to 3. DEFAULT stands
 * in for any code that is not known.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.api.consts;

/***
 * 文件类型：TYPE_IMAGE = 1;TYPE_AUDIO = 2;
 */
public enum UploadFileType {
    UPLOAD_FILE_TYPE_DEFAULT,
    UPLOAD_FILE_TYPE_IMAGE,
    UPLOAD_FILE_TYPE_AUDIO,
    UPLOAD_FILE_TYPE_VIDEO;

    /**
     * Overloads the compiler-generated valueOf(String). For example, valueOf(2) gives AUDIO, while
     * 0, 4 or -1 fall through to DEFAULT.
     */
    public static UploadFileType valueOf(int code) {
        switch (code) {
            case 1:
                return UPLOAD_FILE_TYPE_IMAGE;
            case 2:
                return UPLOAD_FILE_TYPE_AUDIO;
            case 3:
                return UPLOAD_FILE_TYPE_VIDEO;
        }
        return UPLOAD_FILE_TYPE_DEFAULT;
    }

    /**
     * Reverses valueOf(int) for the three typed constants, and DEFAULT yields 0. So
     * valueOf(7).getValue() is 0, not 7.
     */
    public int getValue() {
        int code = 0;
        if (UPLOAD_FILE_TYPE_IMAGE == this) {
            code = 1;
        } else if (UPLOAD_FILE_TYPE_AUDIO == this) {
            code = 2;
        } else if (UPLOAD_FILE_TYPE_VIDEO == this) {
            code = 3;
        }
        return code;
    }

    public boolean isImage() {
        return UPLOAD_FILE_TYPE_IMAGE == this;
    }

    public boolean isAudio() {
        return UPLOAD_FILE_TYPE_AUDIO == this;
    }

    public boolean isVideo() {
        return UPLOAD_FILE_TYPE_VIDEO == this;
    }

    public boolean isDefault() {
        return UPLOAD_FILE_TYPE_DEFAULT == this;
    }
}
