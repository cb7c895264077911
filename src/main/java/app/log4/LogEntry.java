/*
 * Carries the fields of one log record. toString renders them as a single comma-separated line
 * that starts with a timestamp.
 */
package app.log4;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.velreren.video.child.utils.StringUtils;

public final class LogEntry
{
	public String appVersion;
	public String userId;
	public String platform;
	public String model;
	public String message;
	public String stackTrace;
	public String extra;
	
	public LogEntry(String appVersion, String userId, String platform, String model, String message, String stackTrace, String extra)
	{
		this.appVersion = appVersion;
		this.userId = userId;
		this.platform = platform;
		this.model = model;
		this.message = message;
		this.stackTrace = stackTrace;
		this.extra = extra;
	}
	
	@Override
	public final String toString()
	{
		// The timestamp is taken each time toString runs, not when the entry is built, so two
		// calls give different prefixes. The pattern yields 17 digits, down to milliseconds.
		DateFormat s = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Calendar c = Calendar.getInstance();
		StringBuffer logString = new StringBuffer(s.format(c.getTime()));
		// String concatenation turns a null field into the text null, for example ",null".
		logString.append("," + appVersion);
		logString.append("," + userId);
		logString.append("," + platform);
		logString.append("," + model);
		// the last three values are cut to at most 20 characters
		logString.append("," + ((!StringUtils.isEmpty(message) && message.length() >= 20)?message.substring(0, 20):message));
		// For example, a 25-character value becomes its first 20 characters, while a value of 20
		// characters or fewer is kept whole.
		logString.append("," + ((!StringUtils.isEmpty(stackTrace) && stackTrace.length() >= 20)?stackTrace.substring(0, 20):stackTrace));
		logString.append("," + ((!StringUtils.isEmpty(extra) && extra.length() >= 20)?extra.substring(0, 20):extra));
		
		return logString.toString();
	}
}
