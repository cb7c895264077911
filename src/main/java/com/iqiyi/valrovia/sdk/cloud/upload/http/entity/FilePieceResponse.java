/*
 * Holds the server's reply for one uploaded piece of a file: the file id, an integer range-accept
 * value and a range MD5 string, each stored as given with no checks. It is Serializable with a
 * fixed serialVersionUID.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.entity;

import java.io.Serializable;

public class FilePieceResponse  implements Serializable {
    private static final long serialVersionUID = -8234557570358131596L;
    private String fileId;
    /**
     * Defaults to 0 when the reply never sets it.
     */
    private int fileRangeAccept;
    private String rangeMd5;

    public String getFileId() {
        return fileId;
    }

    public int getFileRangeAccept() {
        return fileRangeAccept;
    }

    public String getRangeMd5() {
        return rangeMd5;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileRangeAccept(int fileRangeAccept) {
        this.fileRangeAccept = fileRangeAccept;
    }

    public void setRangeMd5(String rangeMd5) {
        this.rangeMd5 = rangeMd5;
    }
}
