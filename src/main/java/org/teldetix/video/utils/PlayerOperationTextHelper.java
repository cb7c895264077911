/*
 * Formats interaction counts for display and bumps a count shown in a TextView. A static map
 * keeps, for each operation type such as "share", the placeholder texts that stand for "no count
 * yet". addOperationDefaultText fills the map, and isShowDefaultText and updateText read it. For
 * that reason, updateText changes nothing for a type until at least one default has been
 * registered for it.
 */
package org.teldetix.video.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import logging.DebugLog;

public class PlayerOperationTextHelper
{
	/**
	 * Keyed by operation type. Each value is the set of exact placeholder strings for that type.
	 */
	private static final Map<String, Set<String>> defaultTextMap = new HashMap<String, Set<String>>();
	public final static String OPERATION_SHARE = "share";

	/**
	 * Null or empty input gives "". Text that is not a number, and numbers from 1 to 9999, come
	 * back unchanged. Values of 0 or less also come back unchanged, with only a warning logged.
	 */
	public static String getFormattedCountText(String count)
	{
		if (TextUtils.isEmpty(count))
		{
			count = "";
		}
		else if (StringUtils.isNumber(count))
		{
			int countValue = StringUtils.parseInt(count);
			if (countValue <= 0 || countValue > 9999)
			{
				if (countValue == 10000)
				{
					count = "1w";
				}
				else if (countValue > 10000 && countValue <= 9990000)
				{
					String countStr = String.valueOf((float) countValue / 10000);// 单位为“万”
					{
						// The quotient is cut, not rounded, to one decimal. 12345 gives "1.2345",
						// which becomes "1.2" and then "1.2w". Float.toString always has one digit
						// after the point, so posOfPoint + 2 stays in range.
						int posOfPoint = countStr.indexOf(".");
						countStr = countStr.substring(0, posOfPoint + 2);// 保留一位小数
						// If the kept decimal is 0, the point is dropped. 20000 gives "2.0", which
						// becomes "2w", and 9990000 gives "999w".
						count = countStr.endsWith("0") ? countStr.substring(0, posOfPoint) + "w" : countStr + "w";
					}
				}
				else if (countValue > 9990000)
				{
					count = "999w+";
				}
				else
				{
					// count <= 0
					DebugLog.w("PlayerOperationTextHelper", "count is less than 0");
				}
			}
		}
		return count;
	}

	/**
	 * 显示默认文案时设为1，否则将显示的数字加1
	 * @param type
	 * @param disShare view
	 */
	public static void updateText(String type, TextView disShare)
	{
		// Nothing happens for a null view, or for a type with no registered defaults.
		if (disShare != null)
		{
			Set<String> defaultTextSeet = defaultTextMap.get(type);
			if (defaultTextSeet != null && !defaultTextSeet.isEmpty())
			{
				String text = disShare.getText().toString();
				// The match must be exact against a registered placeholder. Otherwise the current
				// text is treated as a count.
				if (isShowDefaultText(type, text))
				{
					DebugLog.i("PlayerOperationTextHelper", "Share view is showing default text");
					disShare.setText("1");
				}
				else
				{
					String updatedCount = incrementCountText(text);
					DebugLog.i("PlayerOperationTextHelper", "Share view is showing share count, updatedCount=", updatedCount);
					disShare.setText(updatedCount);
				}
			}
		}
	}
	
	// 数字文案加1，9999 变为 1w
	private static String incrementCountText(String text)
	{
		// toInt falls back to -1, so a value that fails to convert is left as it is. Values of 0
		// or below, values above 9999, and formatted text like "1.2w" all come back unchanged.
		if (StringUtils.isNumber(text))
		{
			int shareCount = StringUtils.toInt(text, -1);
			if (shareCount > 0 && shareCount < 9999)
			{
				shareCount++;
				text = String.valueOf(shareCount);
			}
			else if (shareCount == 9999)
			{
				text = "1w";
			}
		}
		return text;
	}

	/**
	 * An unregistered type gives false for any text.
	 */
	public static boolean isShowDefaultText(String type, String text)
	{
		Set<String> defaultTextSeet = defaultTextMap.get(type);
		return (defaultTextSeet != null && defaultTextSeet.contains(text));
	}

	/**
	 * Empty type or text is ignored. A text added twice is stored once, because the set keeps each
	 * value only once.
	 */
	public static void addOperationDefaultText(String type, String text)
	{
		if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(text))
		{
			Set<String> defaultTextSeet = defaultTextMap.get(type);
			if (defaultTextSeet == null)
				defaultTextSeet = new HashSet<String>();
			defaultTextSeet.add(text);
			defaultTextMap.put(type, defaultTextSeet);
		}
	}
}
