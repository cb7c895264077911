/*
 * Wraps System.currentTimeMillis in a static accessor for wall-clock milliseconds.
 */
package app.fileutil;

/**
 * 时间计算工具类
 */
public final class TimeUtils {

	public static final long currentTimeMillis() {
		return System.currentTimeMillis();
	}

}
