package app.log;

import org.slf4j.Marker;
import org.slf4j.event.Level;

/**
 * 放入队列的日志事件
 *
 */
public class LogEvent implements LogEventBase {
	
	/**
	 * Milliseconds since the epoch, set by the producer at enqueue time.
	 */
	long timestamp;

	/**
	 * Level type information.
	 * 
	 */
	Level level;

	/**
	 * The name of the logger who created this event.
	 * 
	 */
	String loggerName;

	String threadName;

	/**
	 * The producing logger, kept so the consumer can emit through it.
	 */
	org.slf4j.helpers.nul logger;

	/**
	 * marker associated with the logging event. May be null.
	 * 
	 */
	Marker marker;

	Throwable throwable;

	/**
	 * The message of the logging event.
	 */
	String message;

	/**
	 * The arguments as passed by the user to the logging methods.
	 */
	Object[] arguments;

	public org.slf4j.helpers.nul getLogger() {
		return logger;
	}

	public void setArguments(Object[] arguments) {
		this.arguments = arguments;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public void setLogger(org.slf4j.helpers.nul logger2) {
		this.logger = logger2;
	}

	public void setLoggerName(String loggerName) {
		this.loggerName = loggerName;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}


}
