/*
 * Singleton matcher, created lazily through a holder class, that forwards each match test to a
 * delegate when one is set and otherwise returns false.
 */
package common.matcher;

public class DelegatingMatcher implements ValueMatcher {

	private ValueMatcher delegate = null;

	private static class Holder {
		private static DelegatingMatcher instance = new DelegatingMatcher();
	}

	public static DelegatingMatcher getInstance() {
		return Holder.instance;
	}

	@Override
	public boolean matches(String str, String value) {
		if (delegate != null) {
			return delegate.matches(str, value);
		}
		return false;
	}
}
