package datecode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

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
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			// Formatting and then parsing through the day format drops the time of day. If parse
			// throws, result is still null, so null is returned.
			long time = formatter.parse(formatter.format(timestamp)).getTime();
			result = time;
			return result / MILLIS_PER_DAY;
		} catch (ParseException e) {
			return result;
		}
	}
}
