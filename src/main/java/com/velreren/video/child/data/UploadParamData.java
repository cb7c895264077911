/*
 * A Serializable, cloneable bag of public fields describing one file to upload, defaulting to an
 * "ugc" upload type and an "mp4" file type.
 */
package com.velreren.video.child.data;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Map;

public class UploadParamData implements Serializable, Cloneable {
    /**
     * Transient, so Java serialization skips the bitmap and it comes back null after
     * deserializing.
     */
    public transient Bitmap bitmap;
    public byte[] bytes;
    public String fileAbsPath;
    public String fileId;
    public String fileName;
    public long fileSize;
    public String uploadType = "ugc";
    public String fileType = "mp4";
    public Map<String, Object> others;

    @Override // java.lang.Object
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
