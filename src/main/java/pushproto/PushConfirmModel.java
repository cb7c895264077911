package pushproto;

/**
 * What a device confirmation is built from: the confirmed message's id, push token, business type,
 * payload and extra information.
 */
public class PushConfirmModel {
    public String messageId;
    public String pushToken;
    public String businessType;
    public String payload;
    public String extraInfo;
}
