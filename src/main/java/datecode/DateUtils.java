package datecode;

import dateformat.lib.core.time.format.DateFormatter;
import timeformat.DateFormats;

import java.text.ParseException;

/**
 * The utilities.
 *
 */
public class DateUtils {

	/*
	 * milliseconds of a day.
	 */
	public final static Long MILLIS_PER_DAY = 86400000L;

	/**
	 * Get day number from timestamp.
	 * 
	 * @param timestamp milliseconds since the epoch
	 * @return the day number, or null if the formatted date cannot be parsed
	 */
	public static Long toDayNumber(Long timestamp) {
		Long result = null;
		try {
			DateFormatter formatter = DateFormats.DAY_FORMAT;
			// Formatting and then parsing through DAY_FORMAT drops the time of day. If parse
			// throws, result is still null, so null is returned.
			long time = formatter.parse(formatter.format(timestamp)).getTime();
			result = time;
			return result / MILLIS_PER_DAY;
		} catch (ParseException e) {
			return result;
		}
	}
}
