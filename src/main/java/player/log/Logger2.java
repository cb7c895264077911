package player.log;

/**
 * Declares a logger with level-named methods that take a tag and variable content, two methods
 * that log a Throwable, and a debug flag that can be read and set.
 */
public abstract interface Logger2 {

	public abstract void d(String tag, Object... content);

	public abstract void e(String tag, Object... content);

	public abstract void logException(String tag, Throwable error);

	public abstract void i(String tag, Object... content);

	public abstract void v(String tag, Object... content);

	public abstract void w(String tag, Object... content);

	public abstract void logWtf(String tag, Throwable error);

	public abstract boolean isDebug();

	public abstract void setDebug(boolean isDebug);
}
