package app.asr;

import org.json.JSONObject;

public class MessageStatus {
    private String msgId;
    private String status="";
    private String errorMessage="";
    private int errorCode=0;

    /**
     * Status keeps a history of codes separated by spaces, e.g. "1 2 -1".
     */
    public MessageStatus(String msgId, int status) {
        this.msgId = msgId;
        this.status=String.valueOf(status);
    }

    public JSONObject toJson(){
        JSONObject json=new JSONObject();
        // Only msgId and status are sent; the error code and message are not written to the JSON.
        try {
            json.put("msgId", msgId);
            json.put("status", status);
        } catch (Throwable ex){
            ex.printStackTrace();
        }
        return json;
    }

    public void appendStatus(int status){
        this.status=this.status+" "+String.valueOf(status);
    }

    public void setError(int code,String message){
        // An error always appends -1 to the status history.
        appendStatus(-1);
        this.errorCode=code;
        this.errorMessage=message;
    }
}
