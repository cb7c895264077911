package shareconfig;

/**
 * Defaults of the share channels: the image shared when a share has none, and whether a web image
 * is first downloaded so that it goes out at full size (Weibo).
 */
public class ShareDefaults {

    public static final String DEFAULT_IMAGE_PATH = "https://cdn.example/share/default_share_image.png";

    public static boolean largeImageEnabled = true;

    private ShareDefaults() {
    }
}
