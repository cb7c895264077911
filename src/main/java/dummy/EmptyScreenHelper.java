package dummy;

/**
 * Empty placeholder class.
 */
public class EmptyScreenHelper {

}
