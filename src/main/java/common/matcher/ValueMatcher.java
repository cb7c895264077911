/*
 * Contract for testing a string against a value; DelegatingMatcher implements it.
 */
package common.matcher;

public interface ValueMatcher {

	boolean matches(String str, String value);
}
