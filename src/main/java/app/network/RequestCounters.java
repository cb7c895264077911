/*
 * Holds a retry count and a maximum count, both starting at zero, with plain getters and setters.
 */
package app.network;

public class RequestCounters {

	private int retryCount = 0;
	private int maxCount = 0;
	private boolean ready = false;

	public int getRetryCount() {
		return retryCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
}
