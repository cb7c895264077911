/*
 * Upload progress that ProgressRequestBody makes on each write: bytes written so far, total
 * length, and whether the two are equal.
 */
package com.velreren.video.child.httpmanager;

import java.io.Serializable;

public class ProgressData implements Serializable{
    public long bytesWritten;
    public long contentLeng;
    public boolean isDone;

    public ProgressData(long bytesWritten, long contentLength, boolean isDone) {
        this.bytesWritten = bytesWritten;
        this.contentLeng = contentLength;
        this.isDone = isDone;
    }
}
