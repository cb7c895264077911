/*
 * Carries one share event under the annotation name pingback_qos with the encode flag false.
 * version and shareTag are preset, and randomId is fixed per instance. The six private share
 * details can be set only through the setters, and each setter stores its argument as given, null
 * included.
 */
package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "pingback_qos", requestUrl = "http://msg.pingback.example/evt", isEncode = false)
public class PingbackEvtMessage {

    public String version;
    public final String randomId;
    public String shareTag;
    private String desc;
    private String channel;
    private String url;
    private String shareSource;
    private String title;
    private String imageUrl;

    public PingbackEvtMessage() {
        this.version = "20";
        this.shareTag = "30_shr";
        // Math.random gives a double in [0, 1), so randomId is its decimal text, or E-notation
        // such as 5.0E-4 for values under 0.001. Because the field is final, it never changes
        // after construction.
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
