package sharesdk;

/**
 * The kind of share action a share configuration is made for; the configuration only carries it.
 */
public interface ShareActionType {
}
