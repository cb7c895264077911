/*
 * Models a receipt for another message as a message of type RECEIPT. Its body is not stored but
 * generated by toJson from the referenced message id, store id, status and group id.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptMessage extends BaseMessage {

    private String receiptGroupId;
    private String receiptMessageId;
    private long receiptStoreId;
    private long sendTotal;
    private long readTotal;
    private long total;

    /**
     * The null is cast to String to select the base constructor overload taking a String; status
     * goes into the inherited receiptType field.
     */
    public ReceiptMessage(long status, String id, long sid) {
        super((String)null);
        this.type = Type.RECEIPT;
        this.receiptType = status;
        this.receiptMessageId = id;
        this.receiptStoreId = sid;
    }

    public long getReceiptStoreId() {
        return receiptStoreId;
    }

    @Override
    public String getBody() {
        return toJson();
    }

    /**
     * Ignores the argument and returns null, so the body only changes through the receipt fields.
     */
    @Override
    public ReceiptMessage setBody(String body) {
        return null;
    }

    /**
     * A null group id leaves gid out, since put with a null value drops the key; the totals are
     * never written. On a JSONException the stack trace is printed and whatever was put so far is
     * returned.
     */
    public String toJson() {

        JSONObject json = new JSONObject();

        try {
            json.put("messageId", receiptMessageId);
            json.put("storeId", receiptStoreId);
            json.put("messageStatus", receiptType);
            json.put("gid", receiptGroupId);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return json.toString();
    }

    public long getReadTotal() {
        return readTotal;
    }

    public String getReceiptGroupId() {
        return receiptGroupId;
    }

    public String getReceiptMessageId() {
        return receiptMessageId;
    }

    public long getSendTotal() {
        return sendTotal;
    }

    public long getTotal() {
        return total;
    }

    public ReceiptMessage setReadTotal(long readTotal) {
        this.readTotal = readTotal;
        return this;
    }

    public ReceiptMessage setReceiptGroupId(String receiptGroupId) {
        this.receiptGroupId = receiptGroupId;
        return this;
    }

    public ReceiptMessage setSendTotal(long sendTotal) {
        this.sendTotal = sendTotal;
        return this;
    }

    public ReceiptMessage setTotal(long total) {
        this.total = total;
        return this;
    }
}
