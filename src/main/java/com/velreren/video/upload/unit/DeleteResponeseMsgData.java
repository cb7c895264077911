/*
 * One entry of a delete reply: a file id and a status code string besides the inherited code and
 * message; the no-argument constructor sets both to empty strings.
 */
package com.velreren.video.upload.unit;

public class DeleteResponeseMsgData extends BaseResponseMsg {
    private String statusCode = "";

    public DeleteResponeseMsgData() {
        super();
        this.fileId = "";
        this.statusCode = "";
    }

    public DeleteResponeseMsgData(String aFileId, String aStatusCode) {
        super();
        this.fileId = aFileId;
        this.statusCode = aStatusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
