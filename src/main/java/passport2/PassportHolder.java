/*
 * Static slot for the passport init task that PassportLoader fills.
 */
package passport2;

public class PassportHolder {
	public static BaseTask passportInit;
}
