/*
 * Turns each logging call into a LogEvent and adds it to a queue instead of writing it out, so
 * output depends on whatever later reads that queue. All the error and trace methods pass through
 * log into logWithMarker, which stamps the event with the current time, the caller's thread name,
 * the wrapped logger and its name. The trace overloads wrap their one or two arguments in an
 * array; the other calls pass no arguments.
 */
package app.log;

import java.util.Queue;

import org.slf4j.Marker;
import org.slf4j.event.Level;

import app.logging.LoggerBase;

public class QueuedLogger implements LoggerBase {

	org.slf4j.helpers.nul logger;

	String loggerName;

	Queue<LogEvent> queue;

	/**
	 * The name is read once here, so each event reuses it without asking the wrapped logger again;
	 * the queue reference is kept as given.
	 */
	public QueuedLogger(org.slf4j.helpers.nul slf4jTraceLogger, Queue<LogEvent> queue2) {
		logger = slf4jTraceLogger;
		loggerName = logger.getName();
		queue = queue2;
	}

	private void log(Level level, String message, Object[] args, Throwable t) {
		this.logWithMarker(level, null, message, args, t);
	}

	private void logWithMarker(Level level, Marker marker, String message, Object[] args, Throwable t) {
		LogEvent logEvent = new LogEvent();
		logEvent.setTimestamp(System.currentTimeMillis());

		logEvent.setLevel(level);
		logEvent.setLogger(logger);
		logEvent.setLoggerName(loggerName);
		logEvent.setMarker(marker);
		logEvent.setMessage(message);
		logEvent.setArguments(args);

		logEvent.setThrowable(t);
		// The name recorded is that of the thread making the logging call, not of any thread that
		// later takes the event from the queue.
		logEvent.setThreadName(Thread.currentThread().getName());

		// Queue.add throws rather than returning false when a capacity-limited queue is full.
		queue.add(logEvent);
	}

	@Override
	public void error(String message) {
		log(Level.ERROR, message, null, null);
	}

	@Override
	public String getName() {
		return loggerName;
	}

	@Override
	public boolean isTraceEnabled() {
		// No level filtering happens here: every trace call builds and enqueues an event.
		return true;
	}

	@Override
	public void trace(String message) {
		log(Level.TRACE, message, null, null);
	}

	@Override
	public void error(String message, Throwable detailedException) {
		log(Level.ERROR, message, null, detailedException);
	}

	@Override
	public void trace(String paramString, Object paramObject) {
		log(Level.TRACE, paramString, new Object[] { paramObject }, null);
	}

	@Override
	public void trace(String paramString, Object paramObject1, Object paramObject2) {
		log(Level.TRACE, paramString, new Object[] { paramObject1, paramObject2 }, null);
	}

	@Override
	public void trace(String message, Throwable detailedException) {
		log(Level.TRACE, message, null, detailedException);
	}

}
