package options;

/**
 * Network options of the image pipeline. The image loader's config has none of its own, so it
 * hands out none.
 */
public class NetworkOptions {
}
