package dynamicrouter;

/**
 * The dynamic routing configuration that the activity router can be given.
 */
public interface DynamicRouter {
}
