package maskdata;

/**
 * Content of the player's app download tip layer: the description, the button text (no button
 * when empty), where a click goes, and the block and rseat of its pingbacks.
 */
public class BizWhitelist {
    public String desc;
    public String buttonText;
    public String clickUrl;
    public String block;
    public String rseat;
}
