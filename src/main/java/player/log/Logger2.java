package player.log;

/**
 * Logging contract: each level takes a tag plus varargs parts that the implementation joins.
 */
public abstract interface Logger2 {

	public abstract void d(String paramString, Object... paramArrayOfObject);

	public abstract void e(String paramString, Object... paramArrayOfObject);

	public abstract void logException(String paramString, Throwable paramThrowable);

	public abstract void i(String paramString, Object... paramArrayOfObject);

	public abstract void v(String paramString, Object... paramArrayOfObject);

	public abstract void w(String paramString, Object... paramArrayOfObject);

	public abstract void logWtf(String paramString, Throwable paramThrowable);

	public abstract boolean isDebug();

	public abstract void setDebug(boolean paramBoolean);
}
