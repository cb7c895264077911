package org.velreren.android.corejar.model.tkcloud;

/**
 * Answer of the ticket cloud availability request: result code and message, the tickets
 * available (amount) and the subscription state, as the server sends them.
 */
public class TkCloudAvailable {
    public String code;
    public String msg;
    public String amount;
    public String subscribe;
}
