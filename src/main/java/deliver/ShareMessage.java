/*
 * Holds one share event in the same shape as PingbackEvtMessage, but under the annotation name
 * share_qos with the encode flag false. The constructor presets version and shareTag and fixes
 * randomId. The private details are filled only through the setters, which store arguments as
 * given.
 */
package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "share_qos", requestUrl = "http://msg.pingback.example/b", isEncode = false)
public class ShareMessage {

    public String version;
    public String shareTag;
    public final String randomId;
    private String desc;
    private String channel;
    private String url;
    private String shareSource;
    private String title;
    private String imageUrl;

    public ShareMessage() {
        this.version = "20";
        this.shareTag = "30_shr";
        // Math.random returns a double in [0, 1), so randomId is its decimal text, or E-notation
        // for values below 0.001. It is final and stays the same for the instance's lifetime.
        this.randomId = "" + Math.random();
    }

    public void setChannel(String str) {
        this.channel = str;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public void setShareSource(String str) {
        this.shareSource = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
