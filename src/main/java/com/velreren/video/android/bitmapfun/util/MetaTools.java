/*
 * Builds the short text lines shown for a video card from an info object. buildMetaPairs picks one
 * fixed order of metadata kinds from the channel id _cid, an optional first extra argument and the
 * header's viewType. It then asks getMetaValue for each kind's text and packs the non-empty
 * results to the front. getMetaStrings flattens those pairs into plain strings. getMetaInfo
 * produces a single label (year, episode text or duration), which getMetaValue also reuses for
 * TIME_COMMENT.
 */
package com.velreren.video.android.bitmapfun.util;

import android.content.Context;
import android.util.Pair;

import com.velreren.video.cardview.CardStringRes;
import com.velreren.video.cardview.model.CardDataHelper;

import hessian._A;

import org.velreren.basecore.utils.StringUtils2;
import org.velreren.basecore.utils.TimeFormatUtils;

public class MetaTools {
	/**
	 * Each metaOrder array lists, in display order, the kinds read for one layout; NULL entries
	 * make getMetaValue return null, so buildMetaPairs drops them like any other empty value.
	 */
	private static MetaTools$MetaType[] metaOrderUpdateTime = { MetaTools$MetaType.TITLE, MetaTools$MetaType.UPDATE_TIME,
			MetaTools$MetaType.DEFAULT };

	private static MetaTools$MetaType[] metaOrderTvType = { MetaTools$MetaType.TITLE, MetaTools$MetaType.TV_TYPE,
			MetaTools$MetaType.MAIN_ACTOR };

	private static MetaTools$MetaType[] metaOrderGuster = { MetaTools$MetaType.TITLE, MetaTools$MetaType.GUSTER,
			MetaTools$MetaType.DEFAULT };

	private static MetaTools$MetaType[] metaOrderSummaryTvType = { MetaTools$MetaType.TITLE, MetaTools$MetaType.SUMMARY,
			MetaTools$MetaType.TV_TYPE };

	private static MetaTools$MetaType[] metaOrderSummary = { MetaTools$MetaType.TITLE, MetaTools$MetaType.SUMMARY,
			MetaTools$MetaType.DEFAULT };

	private static MetaTools$MetaType[] metaOrderTvTypeDefault = { MetaTools$MetaType.TITLE, MetaTools$MetaType.TV_TYPE,
			MetaTools$MetaType.DEFAULT };

	private static MetaTools$MetaType[] metaOrderTvTypeUpdate = { MetaTools$MetaType.TITLE, MetaTools$MetaType.TV_TYPE,
			MetaTools$MetaType.UPDATE_TIME };

	private static MetaTools$MetaType[] metaOrderUploadUser = { MetaTools$MetaType.TITLE, MetaTools$MetaType.UPLOAD_USER,
			MetaTools$MetaType.DEFAULT };

	private static MetaTools$MetaType[] metaOrderOffsite = { MetaTools$MetaType.TITLE, MetaTools$MetaType.NULL, MetaTools$MetaType.DURATION, MetaTools$MetaType.OFFSITE, MetaTools$MetaType.NULL };
	private static MetaTools$MetaType[] metaOrderUploadPlay = { MetaTools$MetaType.TITLE, MetaTools$MetaType.NULL, MetaTools$MetaType.DURATION, MetaTools$MetaType.UPLOAD_USER, MetaTools$MetaType.PLAY_TIMES };

	private static MetaTools$MetaType[] metaOrderTimeTvMain = { MetaTools$MetaType.TITLE, MetaTools$MetaType.TIME_COMMENT, MetaTools$MetaType.DURATION, MetaTools$MetaType.TV_TYPE, MetaTools$MetaType.MAIN_ACTOR };
	private static MetaTools$MetaType[] metaOrderTimeGuster = { MetaTools$MetaType.TITLE, MetaTools$MetaType.TIME_COMMENT, MetaTools$MetaType.DURATION, MetaTools$MetaType.GUSTER, MetaTools$MetaType.PLAY_TIMES };
	private static MetaTools$MetaType[] metaOrderTimeTvPlay = { MetaTools$MetaType.TITLE, MetaTools$MetaType.TIME_COMMENT, MetaTools$MetaType.DURATION, MetaTools$MetaType.TV_TYPE, MetaTools$MetaType.PLAY_TIMES };

	private static MetaTools$MetaType[] metaOrderDescGuster = { MetaTools$MetaType.DESC, MetaTools$MetaType.GUSTER, MetaTools$MetaType.DEFAULT };

	private static MetaTools$MetaType[] metaOrderTitleOnly = { MetaTools$MetaType.TITLE };
	
	public static DongleAdapter getMetaInfo(Context context, _A info) {
		return getMetaInfo(context, info, false);
	}

	/**
	 * Returns null for a null info. Otherwise the text comes from the first matching case: the
	 * year for _cid 6 or 31, episode text when _tvs > 1, else a formatted duration with type 1. If
	 * no case matches, text is never set and type is left untouched.
	 */
	public static DongleAdapter getMetaInfo(Context context, _A info, boolean isCloseVip) {
		DongleAdapter result = new DongleAdapter();

		if (null == info) {
			result = null;
		} else {
			if ((info._cid == 6) || (info._cid == 31)) {
				if (isCloseVip && !StringUtils2.isEmpty(info.year)) {
					String str = info.year;
                    // A year with exactly three dash-separated parts such as "x-y-z" loses its
                    // first part and becomes "y-z"; any other value is kept whole.
                    String[] dates = str.split("-");
                    boolean isValidData = !StringUtils2.isShorterThan(dates, 3) && dates.length == 3;
                    if (isValidData) {
                        str = str.substring(str.indexOf("-") + 1);
                    }
                    
					result.text = !str.endsWith("") ? str + "" : str;
				} else {
					result.text = info.year;
				}
			} else if (info._tvs > 1) {
				// p_s counts only while it lies strictly between 0 and _tvs: with _tvs 20, p_s 7
				// shows the progress string for 7, while p_s 0 or 20 falls back to the total
				// string for 20.
				if (info.p_s < info._tvs && info.p_s > 0) {
					result.text = context.getString(CardStringRes.episodeProgress,
							String.valueOf(info.p_s));
				} else {
					result.text = context.getString(CardStringRes.episodeTotal,
							String.valueOf(info._tvs));
				}
			} else if (!(StringUtils2.isEmpty(info._dn) || !isValidDuration(info._dn))) {
				result.text = TimeFormatUtils.formatDuration(info._dn);
				result.type = 1;
			}
		}
		return result;
	}

	/**
	 * Rejects only the exact strings "00:00" and "". A null passes as valid, so the callers check
	 * emptiness first.
	 */
	public static boolean isValidDuration(String duration) {
		return (!"00:00".equals(duration)) && (!"".equals(duration));
	}

	/**
	 * The single element is the title: clm instead of _t for _cid 6 or 31 when clm is non-empty.
	 */
	public static String[] getTitleArray(Context context, _A info) {
		String s = getMetaValue(context, info, MetaTools$MetaType.TITLE);
		return new String[] { s };
	}
	
	public static String[] getMetaStrings(Context context, _A info,
			CardDataHelper header, Object... datas) {
		Pair<String, MetaTools$MetaType>[] resultArray = buildMetaPairs(context, info,
				header, datas);
		return extractStrings(resultArray);
	}

	/**
	 * Copies the text of each non-null pair into an array of the same length, packed to the front.
	 * Trailing slots stay null, and a null or empty input gives null.
	 */
	private static String[] extractStrings(Pair<String, MetaTools$MetaType>[] resultArray) {
		String[] targetArray = null;
		if (!StringUtils2.isNullOrEmpty(resultArray)) {
			targetArray = new String[resultArray.length];
			int i = 0;
			for (Pair<String, MetaTools$MetaType> pair : resultArray) {
				if (null != pair) {
					targetArray[i] = pair.first;
					i++;
				}
			}
		}
		return targetArray;
	}

	/**
	 * datas[0] is read in two ways: a Boolean sets isSearchRes, and for _cid 6 or 31 the string
	 * "PLAY_RECOMMEND" selects metaOrderDescGuster, overriding the search choice.
	 */
	public static Pair<String, MetaTools$MetaType>[] buildMetaPairs(Context context, _A info,
			CardDataHelper header, Object... datas) {
		@SuppressWarnings("unchecked")
		Pair<String, MetaTools$MetaType>[] result = null;
		if (null == info) {
			result = null;
		} else {
			MetaTools$MetaType[] metaPtr = null;
			boolean isSearchRes = false;
			if (!StringUtils2.isShorterThan(datas, 1) && (null != datas[0])
					&& (datas[0] instanceof Boolean)) {
				isSearchRes = (Boolean) datas[0];
			}
			// the meta order depends on the channel id
			switch (info._cid) {
			case 1:
			case 2:
			case 10:
				if (isSearchRes) {
					metaPtr = metaOrderSummaryTvType;
				} else {
					metaPtr = metaOrderTvType;
				}
				break;
			case 0:
				metaPtr = metaOrderSummaryTvType;
				break;
			case 3:
			case 4:
			case 5:
			case 9:
			case 11:
			case 12:
			case 15:
				metaPtr = metaOrderSummaryTvType;
				break;
			case 6:
			case 31:
				if (isSearchRes) {
					metaPtr = metaOrderSummaryTvType;
				} else {
					metaPtr = metaOrderGuster;
				}
				boolean isRecomdPage = !StringUtils2.isShorterThan(datas, 1)
						&& (null != datas[0]) && (datas[0] instanceof String)
						&& ("PLAY_RECOMMEND".equals((String) datas[0]));
				if (isRecomdPage) {
					metaPtr = metaOrderDescGuster;
				}
				break;
			case 8:
			case 13:
			case 17:
				metaPtr = metaOrderTvTypeUpdate;
				break;
			case 7:
			case 24:
			case 25:
				metaPtr = metaOrderUpdateTime;
				break;
			case 30:
				// header is dereferenced only in this case, so it must be non-null when _cid is
				// 30.
				if (header.viewType == 2) {
					metaPtr = metaOrderTitleOnly;
				} else {
					metaPtr = metaOrderUpdateTime;
				}
				break;
			case 16:
				metaPtr = metaOrderSummary;
				break;
			case 20:
				metaPtr = metaOrderTvTypeDefault;
				break;
			case 21:
				metaPtr = metaOrderTvTypeDefault;
				break;
			case 22:
				metaPtr = metaOrderTvTypeDefault;
				break;
			case 27:
				metaPtr = metaOrderTvTypeDefault;
				break;
			case 26:
				metaPtr = metaOrderTvTypeUpdate;
				break;
			default:
				metaPtr = metaOrderTvTypeDefault;
				break;
			}
			// When bothNotEmpty accepts _id and upderid, the uploader order replaces whatever the
			// switch picked.
			boolean isUploadUser = (StringUtils2.bothNotEmpty(info._id, info.upderid));
			if (isUploadUser) {
				metaPtr = metaOrderUploadUser;
			}

			// Slots are compacted in place, because j advances only on non-empty text and an empty
			// value is overwritten by the next kind. Take TITLE, TV_TYPE, MAIN_ACTOR with only
			// TV_TYPE empty: slot 0 holds the title, slot 1 first gets TV_TYPE and then
			// MAIN_ACTOR, and j ends at 2.
			result = new Pair[metaPtr.length];
			int i = 0;
			int j = 0;
			for (; i < metaPtr.length; ++i) {
				result[j] = new Pair<String, MetaTools$MetaType>(
						getMetaValue(context, info, metaPtr[i]), metaPtr[i]);
				if (!StringUtils2.isEmpty(result[j].first)) {
					++j;
				}
			}
			// If any kind came back empty, the first free slot gets a play-count pair instead. In
			// the example above slot 2 holds PLAY_TIMES, and any later slots stay null.
			if (j < result.length) {
				result[j] = new Pair<String, MetaTools$MetaType>(getMetaValue(context,
						info, MetaTools$MetaType.PLAY_TIMES), MetaTools$MetaType.PLAY_TIMES);
			}
		}
		return result;
	}

	private static String getMetaValue(Context context, _A info, MetaTools$MetaType type) {
		return getMetaValue(context, info, type, false);
	}
	
	/**
	 * Returns null when the kind has no usable data. TV_TYPE, MAIN_ACTOR, GUSTER and UPDATE_TIME
	 * return the raw field when context is null or the field is empty, and wrap it in a string
	 * resource otherwise.
	 */
	private static String getMetaValue(Context context, _A info,
			MetaTools$MetaType type, boolean isCloseVip) {
		String result = null;
		switch (type) {
		case TITLE:
			result = info._t;
			// isCloseVip is false on every path shown, so for _cid 6 or 31 a non-empty clm
			// replaces _t.
			if (!isCloseVip && ((info._cid == 6) || (info._cid == 31))) {
				if (!StringUtils2.isEmpty(info.clm)) {
					result = info.clm;
				}
			}
			break;
		case SUMMARY:
			result = info.tvfcs;
			break;
		case PLAY_TIMES:
			if ((null == context) && (!"0".equals(info.vv))) {
				result = info.vv;
			} else {
				// vv2 takes precedence over vv whenever it is non-empty and not "0".
				if (!StringUtils2.isEmpty(info.vv2) && !"0".equals(info.vv2)) {
					result = context.getString(CardStringRes.playTimes, info.vv2);
				} else if (!StringUtils2.isEmpty(info.vv) && !"0".equals(info.vv)) {
					result = context.getString(CardStringRes.playTimes, info.vv);
				}
			}
			break;
		case TV_TYPE:
			if ((null == context) || (StringUtils2.isEmpty(info.tag))) {
				result = info.tag;
			} else {
				result = context.getString(CardStringRes.tvType, info.tag);
			}
			break;
		case MAIN_ACTOR:
			if ((null == context) || (StringUtils2.isEmpty(info._ma))) {
				result = info._ma;
			} else {
				result = context.getString(CardStringRes.mainActor, info._ma);
			}
			break;
		case GUSTER:
			if ((null == context) || (StringUtils2.isEmpty(info._as))) {
				result = info._as;
			} else {
				result = context.getString(CardStringRes.guster, info._as);
			}
			break;
		case UPDATE_TIME:
			if ((null == context) || (StringUtils2.isEmpty(info.fst_time))) {
				result = info.fst_time;
			} else {
				result = context.getString(CardStringRes.updateTime, info.fst_time);
			}
			break;
		case UPLOAD_USER:
			if ((null != context) && (!StringUtils2.isEmpty(info.upder_name))) {
				result = info.upder_name;
			}
			break;
		case DURATION:
			if (!StringUtils2.isEmpty(info._dn)) {
				if (isValidDuration(info._dn)) {
					result = TimeFormatUtils.formatDuration(info._dn);
				}
			}
			break;
		case OFFSITE:
			if (null != context) {
				result = context.getString(CardStringRes.offsite, info.site_name);
			}
			break;
		case TIME_COMMENT:
			// Reuses getMetaInfo's label, but only its year or episode text. A duration result
			// (type 1) is dropped, and the time orders list DURATION as a slot of its own.
			DongleAdapter dongleInfo = getMetaInfo(context, info, isCloseVip);
			if (dongleInfo.type == 0) {
				result = dongleInfo.text;
			}
			break;
		case DESC:
			result = info._t;
			break;
		default:
			break;
		}
		return result;
	}
}
