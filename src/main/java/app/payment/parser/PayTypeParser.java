/*
 * Turns payment JSON into PayType, BindCardPayType and InstallmentPayType objects. The public
 * entry points do five jobs: parsePayType reads one pay type with its children,
 * parsePayTypesByScene picks a list parser by scene number, parsePayTypes reads a full list with
 * installment and bound-card details, parseQrcodePayType picks a single entry, and
 * resolveDefaultPayType computes a code from a raw array. The list parsers skip null elements and
 * entries whose pay type fails a filter built on PayChannels, ErrorCodes or app-install checks.
 * Some then apply ensureSingleRecommended and/or PayBaseModel.sort. Every method is static and the
 * class holds no state. All list parsers except parsePayTypeList return null rather than an empty
 * list when no entry survives.
 */
package app.payment.parser;

import paycontext.AppContextHolder;
import app.pay.channel.ErrorCodes;
import app.pay.channel.PayChannels;
import pay.channel2.StringMatcher;
import app.payment2.PayParamUtils;
import app.util8.AppInstallChecker;
import app.util8.AppUtils;
import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.payment.paytype.models.BindCardPayType;
import com.iqiyi.payment.paytype.models.InstallmentPayType;
import com.iqiyi.payment.paytype.models.PayType;
import melrevan.MelreVanUtil;
import pay.info.PayBaseInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeParser {

	/**
	 * True when payType matches PayChannels.freePayChannels via StringMatcher.contains;
	 * parseChannelPayTypes uses it as its filter.
	 */
	private static boolean isCardPayType(String payType) {
		return StringMatcher.contains(payType,PayChannels.freePayChannels);
	}

	/**
	 * Membership test against PayChannels.mobileFeeChannels, used as the filter in
	 * parseExchangePayTypes.
	 */
	private static boolean isChannelPayType(String payType) {
		return StringMatcher.contains(payType,PayChannels.mobileFeeChannels);
	}

	/**
	 * Returns true at the first element whose payType key isFreePayType accepts. Null arrays,
	 * empty arrays and arrays holding only non-object elements all give false.
	 */
	private static boolean containsFreePayType(JSONArray jSONArray) {
		
		if(null ==  jSONArray || jSONArray.length() <= 0){
		    return false;
		}
		
		for (int i = 0; i < jSONArray.length(); i++) {
		JSONObject jSONObject = jSONArray.optJSONObject(i);
		    if ((null != jSONObject) && 
		    	(isFreePayType(jSONObject.optString("payType")))) {
		    return true;
		    }
		}
		
		return false;
	}

	/**
	 * Exact, case-sensitive match on "378". It is the filter for parseQrcodePayType and the
	 * deciding test in resolveDefaultPayType, while isPayTypeEnabled rejects the same code.
	 */
	private static boolean isFreePayType(String payType) {
		return "378".equals(payType);
	}

	/**
	 * Gate for parseSinglePayType and parseCardPayTypes: an entry whose pay_type is not found in
	 * PayChannels.allChannels is dropped.
	 */
	public static boolean isRechargePayType(String payType) {
		return StringMatcher.contains(payType,PayChannels.allChannels);
	}

	/**
	 * Parses one bound-card object with snake_case keys into a list holding exactly one selected
	 * entry. Returns null for null or empty input, unparsable JSON, or a missing or empty card_id.
	 */
	public static List<BindCardPayType> parseBindCardJson(String bindCardJson) {
		List<BindCardPayType> bindCardPayTypeList = null;

		if (bindCardJson == null || AppUtils.isNullOrEmpty(bindCardJson)) {
			return null;
		}

		try {

			JSONObject bindCardInfo = new JSONObject(bindCardJson);
			BindCardPayType bindCardPayType = new BindCardPayType();
			bindCardPayType.cardId = bindCardInfo.optString("card_id");  
			// card_id is the only required field, and it is checked before the rest is read so no
			// entry is built without a card.
			if( AppUtils.isNullOrEmpty( bindCardPayType.cardId )){		
				return null;
			}
			bindCardPayType.cardName = bindCardInfo.optString("card_name");
			bindCardPayType.cardCode = bindCardInfo.optString("card_code");
			bindCardPayType.cardLast4Num = bindCardInfo.optString("card_last4_num");
			bindCardPayType.cardIcon = bindCardInfo.optString("card_icon");
			bindCardPayType.cardPromoInfo = bindCardInfo.optString("card_promo_info");
			bindCardPayType.isSelect = true;
			bindCardPayTypeList = new ArrayList<BindCardPayType>();
			bindCardPayTypeList.add( bindCardPayType);
			

		} catch (JSONException e) {
			return null;
		}

		return bindCardPayTypeList;

	}

	/**
	 * Parses the camelCase bound-card array. Only the entry at index 0 can be preselected, and
	 * only when recommend is exactly "1". Returns null when the array is null, is empty or holds
	 * no objects.
	 */
	public static List<BindCardPayType> parseBindCardList(JSONArray jSONArray, String recommend) {

		if(null ==  jSONArray || jSONArray.length() == 0){
			return null;
		}
		List<BindCardPayType> bindCardPayTypeList = null;

		for (int i = 0; i < jSONArray.length(); i++) {

			JSONObject jSONObject = jSONArray.optJSONObject(i);
			if (null == jSONObject) {
				continue;
			}

			BindCardPayType bindCardPayType = new BindCardPayType();
			bindCardPayType.cardId = jSONObject.optString("cardId");  
			bindCardPayType.cardName = jSONObject.optString("cardName");
			bindCardPayType.cardCode = jSONObject.optString("cardCode");
			bindCardPayType.cardLast4Num = jSONObject.optString("cardLast4Num");
			bindCardPayType.cardIcon = jSONObject.optString("cardIcon");
			bindCardPayType.cardPromoInfo = jSONObject.optString("cardPromoInfo");

			// The test uses the raw index, so if element 0 is not an object and gets skipped, no
			// card is selected. For example, [null, {card}] with recommend "1" leaves the card
			// unselected.
			if (i == 0 && null != recommend && "1".equals(recommend)) {	
				bindCardPayType.isSelect = true;
			} else {
				bindCardPayType.isSelect = false;
			}

			// The list is created lazily, so an array of only non-object elements yields null
			// instead of an empty list.
			if (null == bindCardPayTypeList) {
				bindCardPayTypeList = new ArrayList<BindCardPayType>();
			}
			bindCardPayTypeList.add(bindCardPayType);

		}

		return bindCardPayTypeList;

	}

	/**
	 * Missing payUrl and scanPayUrl keys fall back to built-in endpoints, and a missing
	 * fixedPayUrl becomes an empty string. Nothing is set if either argument is null.
	 */
	private static void applyPayUrls(JSONObject jSONObject, PayType payType) {
		if ((payType == null) || (jSONObject == null)) {
			return;
		}
		payType.payUrl = jSONObject.optString("payUrl", "https://vip.example/pay/dopay.action");
		payType.scanPayUrl = jSONObject.optString("scanPayUrl", "https://vip.example/pay/scan_pay.action?");
		payType.fixedPayUrl = jSONObject.optString("fixedPayUrl", "");
	}
	
	/**
	 * Builds installment options and copies total_price into every entry. Returns null for a null
	 * or empty array, for total_price below 10000 (9999 gives null, 10000 proceeds), or when no
	 * element is an object.
	 */
	public static List<InstallmentPayType> parseInstallmentList(JSONArray jSONArray, int total_price) {

		if(null ==  jSONArray || jSONArray.length() == 0)
			return null;

		if(total_price < 10000){//分期用户原价大于100元才展示,单位分
			return null;
		}
		
		
		List<InstallmentPayType> installmentPayTypeList = null;
		boolean isHasRecommendItem = false;

		for (int i = 0; i < jSONArray.length(); i++) {

			JSONObject jSONObject = jSONArray.optJSONObject(i);
			if (null == jSONObject) {
				continue;
			}

			InstallmentPayType installmentPayType = new InstallmentPayType();
			
			installmentPayType.period = jSONObject.optInt("period");  
			installmentPayType.rate = jSONObject.optDouble("rate");
			installmentPayType.recommend = jSONObject.optInt("recommend");
			// This only records whether any entry already has recommend 1; several entries with 1
			// all keep it.
			if(installmentPayType.recommend == 1 && false == isHasRecommendItem){
				isHasRecommendItem = true;
			}
			
			installmentPayType.promotion = jSONObject.optString("promotion");
			installmentPayType.responsible = jSONObject.optInt("responsible");
			installmentPayType.totalPrice = total_price;

			if (null == installmentPayTypeList) {
				installmentPayTypeList = new ArrayList<InstallmentPayType>();
			}
			
			installmentPayTypeList.add(installmentPayType);

		}
		
		// With no server recommendation, the first parsed entry is marked; for example, three
		// entries that all have recommend 0 become 1, 0, 0.
		if(false == isHasRecommendItem && null != installmentPayTypeList && (installmentPayTypeList.size()) > 0){//默认选中第一个
			installmentPayTypeList.get(0).recommend = 1;
		}

		return installmentPayTypeList;

	}

	/**
	 * Parses the main entry and its sub_pay_type_list children with parseSinglePayType. Returns
	 * null for null input, or when the main pay_type is not a recharge type; in that case the
	 * children are never read.
	 */
	public static PayType parsePayType(JSONObject payTypeJsonObject) {

		if (payTypeJsonObject == null) {
			return null;
		}

		PayType mainPayType = parseSinglePayType(payTypeJsonObject);

		if (mainPayType != null) {
			if (payTypeJsonObject.has("sub_pay_type_list")) {

				JSONArray subPayTypeArray = payTypeJsonObject.optJSONArray("sub_pay_type_list");
				if (subPayTypeArray == null || subPayTypeArray.length() <= 0) {
					return mainPayType;
				}

				List<PayType> subPayTypeList = new ArrayList<PayType>();

				for (int i = 0; i < subPayTypeArray.length(); i++) {

					PayType subPayType = parseSinglePayType(subPayTypeArray.optJSONObject(i));
					if (subPayType != null) {
						// Children with type_flag "2" or "3" are kept apart as subChangePayType,
						// and if several match, the last one in the array wins. All other children
						// go into the sorted sub list.
						if( "2".equals(subPayType.type_flag) ||"3".equals(subPayType.type_flag)){
							mainPayType.subChangePayType = subPayType;
						}else{
							subPayTypeList.add(subPayType);
						}
					}
				}
				// subPayTypeList is left unset, rather than given an empty list, when no ordinary
				// child survives.
				if (subPayTypeList.size() >= 1) {
					mainPayType.subPayTypeList = sortPayTypes(subPayTypeList);
				}

			}
		} 

		return mainPayType;

	}

	/**
	 * Maps one snake_case entry to a PayType, returning null when pay_type fails
	 * isRechargePayType.
	 */
	private static PayType parseSinglePayType(JSONObject payTypeJsonObject) {

		if (payTypeJsonObject == null) {
			return null;
		}

		String payTypeString = payTypeJsonObject.optString("pay_type");

		if (isRechargePayType(payTypeString) == false) {
			return null;
		}

		PayType payType = new PayType();
		payType.sort = payTypeJsonObject.optInt("bySort");
		payType.is_hide = payTypeJsonObject.optString("is_hide");
		payType.exPromotion = payTypeJsonObject.optString("exPromotion");
		payType.name = payTypeJsonObject.optString("displayed_name");
		payType.promotion = payTypeJsonObject.optString("promotion");
		payType.payType = payTypeJsonObject.optString("pay_type");
		payType.recommend = payTypeJsonObject.optString("is_checked");
		payType.cardId = payTypeJsonObject.optString("card_id");
		payType.iconUrl = payTypeJsonObject.optString("icon_url");
		payType.offPrice = payTypeJsonObject.optLong("off_price");
		payType.account_id = payTypeJsonObject.optString("account_id");
		payType.type_flag = payTypeJsonObject.optString("type_flag");
		payType.displayed_name_right = payTypeJsonObject.optString("displayed_name_right");
		payType.show_fee = payTypeJsonObject.optInt("show_fee");
		payType.pwd_free_pay_warning = payTypeJsonObject.optString("pwd_free_pay_warning");//无密支付说明
		payType.pwd_free_supported = payTypeJsonObject.optBoolean("pwd_free_supported");//true支持无密支付，false不支持
		payType.pwd_free_pay_left_btn = payTypeJsonObject.optString("pwd_free_pay_left_btn");
		payType.pwd_free_pay_right_btn = payTypeJsonObject.optString("pwd_free_pay_right_btn");
		payType.newCardPromoRedPoint = payTypeJsonObject.optString("red_point_url");
		
		// A case-insensitive "true" in disable overrides is_checked, and isSelect is derived
		// afterwards. For example, is_checked "1" with disable "TRUE" gives recommend "0" and
		// isSelect false.
		if ("true".equalsIgnoreCase(payTypeJsonObject.optString("disable"))) {
			payType.recommend = "0";
		}

		if ("1".equals(payType.recommend)) {
			payType.isSelect = true;
		} else {
			payType.isSelect = false;
		}

		return payType;

	}

	/**
	 * Parses the camelCase main list. Entries must pass isPayTypeEnabled, ensureSingleRecommended
	 * then leaves exactly one recommended, and PayBaseModel.sort orders the result.
	 */
	private static List<PayType> parseMainPayTypes(JSONArray payTypeJsonArray) {

		if (payTypeJsonArray == null || payTypeJsonArray.length() <= 0) {
			return null;
		}

		List<PayType> payTypeList = new ArrayList<PayType>();

		for (int i = 0; i < payTypeJsonArray.length(); i++) {
			JSONObject singlePayType = payTypeJsonArray.optJSONObject(i);

			if (null == singlePayType || isPayTypeEnabled(singlePayType.optString("payType")) == false) {
				continue;
			}
			PayType payType = new PayType();
			applyPayUrls(singlePayType, payType);
			payType.sort = singlePayType.optInt("sort", 0);
			payType.iconUrl = singlePayType.optString("icon", "");
			payType.promotion = singlePayType.optString("promotion", "");
			payType.name = singlePayType.optString("name", "");
			payType.payType = singlePayType.optString("payType", "");
			payType.recommend = singlePayType.optString("recommend", "");
			payType.exPromotion = singlePayType.optString("subPromotion"); // 副标题
			// subPromotion wins; balance is read only when subPromotion is missing or empty.
			if (AppUtils.isNullOrEmpty(payType.exPromotion)) {
				payType.exPromotion = singlePayType.optString("balance"); // 兼容钱包余额
			}
			payType.passwordFreeOpened = singlePayType.optBoolean("passwordFreeOpened");
			payType.passwordFreeOpenTips = singlePayType.optString("passwordFreeOpenTips", "");
			payType.dutAgreementName = singlePayType.optString("dutAgreementName", "");
			payType.dutAgreementUrl = singlePayType.optString("dutAgreementUrl", "");
			payType.dutTips = singlePayType.optString("dutTips", "");

			// Visibility is inverted into is_hide, so anything other than "1", including a missing
			// key, hides the entry.
			if ("1".equals(singlePayType.optString("isShow", "")))// 1为要展示
			{
				payType.is_hide = "0";
			} else {
				payType.is_hide = "1";
			}

			payTypeList.add(payType);
		}
		if (payTypeList.size() >= 1) {
			payTypeList = ensureSingleRecommended(payTypeList);
			return PayBaseModel.sort(payTypeList);
		} else {
			return null;
		}
	}

	/**
	 * Account entries are not filtered, not sorted and not reduced to one selection, so they keep
	 * array order. The boolean selected becomes recommend "1" or "0".
	 */
	private static List<PayType> parseAccountPayTypes(JSONArray payTypeJsonArray) {

		if (payTypeJsonArray == null || payTypeJsonArray.length() <= 0) {
			return null;
		}

		List<PayType> payTypeList = new ArrayList<PayType>();

		for (int i = 0; i < payTypeJsonArray.length(); i++) {
			JSONObject singlePayType = payTypeJsonArray.optJSONObject(i);

			if (null == singlePayType) {
				continue;
			}
			PayType payType = new PayType();
			payType.name = singlePayType.optString("account_name");
			payType.exPromotion = singlePayType.optString("account_sub_name");
			payType.iconUrl = singlePayType.optString("icon");
			payType.recommend = singlePayType.optBoolean("selected") ? "1" : "0";
			payType.account_id = singlePayType.optString("account_id");
			payType.channel_code = singlePayType.optString("channel_code");

			payTypeList.add(payType);
		}
		if (payTypeList.size() >= 1) {
			return payTypeList;
		} else {
			return null;
		}
	}

	/**
	 * Card list parser that filters with isRechargePayType, sets viewtype 1 on every entry and
	 * sorts through sortPayTypes. It sets no isSelect, unlike parseSinglePayType.
	 */
	private static List<PayType> parseCardPayTypes(JSONArray payTypeJsonArray) {
		if ((payTypeJsonArray == null) || (payTypeJsonArray.length() <= 0)) {
			return null;
		}
		List<PayType> payTypeList = new ArrayList<PayType>();
		for (int i = 0; i < payTypeJsonArray.length(); i++) {
			JSONObject singlePayType = payTypeJsonArray.optJSONObject(i);
			if ((null == singlePayType) || 
					(isRechargePayType(singlePayType.optString("pay_type")) == false)) {
				continue;
			}
			PayType payType = new PayType();
			payType.sort = singlePayType.optInt("bySort");
			payType.is_hide = singlePayType.optString("is_hide");
			payType.exPromotion = singlePayType.optString("exPromotion");
			payType.name = singlePayType.optString("displayed_name");
			payType.promotion = singlePayType.optString("promotion");
			payType.payType = singlePayType.optString("pay_type");
			payType.recommend = singlePayType.optString("is_checked");
			payType.cardId = singlePayType.optString("card_id");
			payType.iconUrl = singlePayType.optString("icon_url");
			payType.hasOff = singlePayType.optBoolean("has_off");
			// off_price is read only when has_off is true; otherwise offPrice is forced to 0 even
			// if off_price is present.
			if (payType.hasOff) {
				payType.offPrice = singlePayType.optLong("off_price");
			} else {
				payType.offPrice = 0L;
			}
			if ("true".equalsIgnoreCase(singlePayType.optString("disable"))) {
				payType.recommend = "0";
			}
			payType.viewtype = 1;
			payType.extend_params = singlePayType.optString("extend_params");
			payTypeList.add(payType);
		}
		if (payTypeList.size() >= 1) {
			return sortPayTypes(payTypeList);
		}
		return null;
	}

	/**
	 * Dispatches on the scene number to one list parser. Any scene other than 2, 15, 16, 17 or 18
	 * returns null.
	 */
	public static List<PayType> parsePayTypesByScene(JSONArray payTypeJsonArray, int scene) {

		switch (scene) {

		case 2:
			return parseMainPayTypes(payTypeJsonArray);

		case 15:
			return parseChannelPayTypes(payTypeJsonArray);

		case 16:
			return parseCardPayTypes(payTypeJsonArray);

		case 18:
			return parseAccountPayTypes(payTypeJsonArray);

		case 17:
			return parseExchangePayTypes(payTypeJsonArray);

		default:
			return null;
		}

	}

	/**
	 * Channel list parser filtered by isCardPayType. Entries keep array order, with no sorting or
	 * recommendation fixing.
	 */
	private static List<PayType> parseChannelPayTypes(JSONArray payTypeJsonArray) {

		if (payTypeJsonArray == null || payTypeJsonArray.length() <= 0) {
			return null;
		}

		List<PayType> payTypeList = new ArrayList<PayType>();

		for (int i = 0; i < payTypeJsonArray.length(); i++) {
			JSONObject singlePayType = payTypeJsonArray.optJSONObject(i);
			if (null == singlePayType || isCardPayType(singlePayType.optString("pay_type")) == false) {
				continue;
			}
			PayType payType = new PayType();
			payType.name = singlePayType.optString("channel_name");
			payType.payType = singlePayType.optString("pay_type");
			payType.recommend = singlePayType.optString("checked");
			payType.sort = singlePayType.optInt("by_sort");
			payType.cardId = singlePayType.optString("card_id");
			payType.iconUrl = singlePayType.optString("icon_url");
			payType.account_id = singlePayType.optString("account_id");
			payType.pwd_free_pay_warning = singlePayType.optString("pwd_free_pay_warning");//无密支付说明
			payType.pwd_free_supported = singlePayType.optBoolean("pwd_free_supported");//true支持无密支付，false不支持
			payType.pwd_free_pay_left_btn = singlePayType.optString("pwd_free_pay_left_btn");
			payType.pwd_free_pay_right_btn = singlePayType.optString("pwd_free_pay_right_btn");
			payType.promotion = singlePayType.optString("channel_promotion");
			payType.extend_params = singlePayType.optString("extend_params");

			//未安装抖音时过滤抖音支付
			if ("DOUYINPAYAPP".equals(payType.payType)) {
				// The DOUYINPAYAPP entry is kept only when MelreVanUtil.isDyInstalled returns true
				// for the context held by AppContextHolder.
				if (MelreVanUtil.isDyInstalled((AppContextHolder.getInstance()).context)) {
					payTypeList.add(payType);
					continue;
				}
			} else {
				payTypeList.add(payType);
			}
		}
		if (payTypeList.size() >= 1) {
			return payTypeList;
		} else {
			return null;
		}
	}

	/**
	 * Exchange list parser filtered by isChannelPayType. A missing or non-numeric exchargeRatio
	 * keeps the value a new PayType starts with.
	 */
	private static List<PayType> parseExchangePayTypes(JSONArray payTypeJsonArray) {

		if (payTypeJsonArray == null || payTypeJsonArray.length() <= 0) {
			return null;
		}

		List<PayType> payTypeList = new ArrayList<PayType>();

		for (int i = 0; i < payTypeJsonArray.length(); i++) {
			JSONObject singlePayType = payTypeJsonArray.optJSONObject(i);
			if (null == singlePayType || isChannelPayType(singlePayType.optString("payType")) == false) {
				continue;
			}
			PayType payType = new PayType();
			payType.payType = singlePayType.optString("payType");
			payType.name = singlePayType.optString("channelName");
			payType.sort = singlePayType.optInt("bySort");
			payType.recommend = singlePayType.optString("checked");
			payType.exchargeRatio = singlePayType.optDouble("exchargeRatio", payType.exchargeRatio);

			payTypeList.add(payType);
		}
		if (payTypeList.size() >= 1) {
			return payTypeList;
		} else {
			return null;
		}
	}

	/**
	 * Returns the first entry whose payType passes isFreePayType, or null if none does; later
	 * matches are ignored. qrcode_promotion reads the same promotion key, but without a default.
	 */
	public static PayType parseQrcodePayType(JSONArray payTypeJsonArray) {

		if (payTypeJsonArray == null || payTypeJsonArray.length() <= 0) {
			return null;
		}

		for (int i = 0; i < payTypeJsonArray.length(); i++) {

			JSONObject singlePayType = payTypeJsonArray.optJSONObject(i);
			if (null == singlePayType || isFreePayType(singlePayType.optString("payType")) == false) {
				continue;
			}
			PayType payType = new PayType();
			applyPayUrls(singlePayType, payType);
			payType.iconUrl = singlePayType.optString("icon", "");
			payType.sort = singlePayType.optInt("sort", 0);
			payType.name = singlePayType.optString("name", "");
			payType.recommend = singlePayType.optString("recommend", "");
			payType.promotion = singlePayType.optString("promotion", "");
			payType.payType = singlePayType.optString("payType", "");
			payType.exPromotion = singlePayType.optString("subPromotion"); // 副标题
			payType.qrcode_promotion = singlePayType.optString("promotion");
			payType.qrcode_supportype = singlePayType.optString("supportType");

			return payType;
		}
		return null;
	}

	/**
	 * Parses a snake_case list through parseSinglePayType and sorts it. When the array has
	 * elements but none survive, it returns an empty list rather than null, since sortPayTypes
	 * passes short lists through unchanged.
	 */
	public static List<PayType> parsePayTypeList(JSONArray payTypeJsonArray) {

		if (payTypeJsonArray == null || payTypeJsonArray.length() <= 0) {
			return null;
		}

		List<PayType> payTypeList = new ArrayList<PayType>();
		PayType payType;
		for (int i = 0; i < payTypeJsonArray.length(); i++) {
			payType = parseSinglePayType(payTypeJsonArray.optJSONObject(i));
			if (payType != null) {
				//未安装抖音时过滤抖音支付
				if ("DOUYINPAYAPP".equals(payType.payType)) {
					// This is the same install check as in parseChannelPayTypes.
					if (MelreVanUtil.isDyInstalled((AppContextHolder.getInstance()).context)) {
						payTypeList.add(payType);
						continue;
					}
				} else {
					payTypeList.add(payType);
				}

			}
		}

		return sortPayTypes(payTypeList);
	}

	/**
	 * A non-empty fixedPayUrl short-circuits parsing: the array is ignored, even when null, and
	 * the result is one hidden placeholder with payType "-1", which ensureSingleRecommended then
	 * marks recommend "1". Otherwise each enabled entry gets URLs, texts, installment and
	 * bound-card lists. The result is then reduced to one recommendation and sorted.
	 */
	public static List<PayType> parsePayTypes(JSONArray payTypeJsonArray, int total_price, String fixedPayUrl, String jumpButtonText) {

		List<PayType> payTypeList = new ArrayList<PayType>();

		if (!AppUtils.isNullOrEmpty(fixedPayUrl) ) {
			PayType singlePayType = new PayType();
			singlePayType.payType = "-1";
			singlePayType.fixedPayUrl = fixedPayUrl;
			singlePayType.is_hide = "1";
			singlePayType.jumpButtonText = jumpButtonText;
			payTypeList.add(singlePayType);
		} else {

			if (payTypeJsonArray == null || payTypeJsonArray.length() <= 0) {
				return null;
			}

			for (int i = 0; i < payTypeJsonArray.length(); i++) {

				JSONObject singlePayType = payTypeJsonArray.optJSONObject(i);
				if( null == singlePayType || isPayTypeEnabled(singlePayType.optString("payType")) == false){
					continue;
				}

				PayType payType = new PayType();
				applyPayUrls(singlePayType, payType);
				payType.iconUrl = singlePayType.optString("icon", "");
				payType.sort = singlePayType.optInt("sort", 0);
				payType.name = singlePayType.optString("name", "");
				payType.recommend = singlePayType.optString("recommend", "");
				payType.promotion = singlePayType.optString("promotion", "");
				payType.payType = singlePayType.optString("payType", "");
				payType.exPromotion = singlePayType.optString("subPromotion"); // 副标题
				if (AppUtils.isNullOrEmpty(payType.exPromotion)) {
					payType.exPromotion = singlePayType.optString("balance"); // 兼容钱包余额
				}

				payType.minusFee = singlePayType.optInt("minusFee", 0);

				payType.passwordFreeOpened = singlePayType.optBoolean("passwordFreeOpened");
				payType.passwordFreeOpenTips = singlePayType.optString("passwordFreeOpenTips", "");

				payType.dutAgreementName = singlePayType.optString("dutAgreementName", "");
				payType.dutAgreementUrl = singlePayType.optString("dutAgreementUrl", "");
				payType.dutTips = singlePayType.optString("dutTips", "");
				
				payType.actCode=singlePayType.optString("actCode", "");
				payType.marketingCode=singlePayType.optString("marketingCode", "");
				payType.extraData=singlePayType.optString("extraData", "");

				/** 分期信息 */		
				payType.installmentPayTypeList = parseInstallmentList(singlePayType.optJSONArray("instalmentInfos"), total_price); 
				 
				/** 绑卡信息 */	
				 payType.bindCardPayTypeList = parseBindCardList (singlePayType.optJSONArray("bindCardInfo"),payType.recommend);
				 
				payType.newCardPromoTip = singlePayType.optString("newCardPromoTip", "");
				payType.newCardPromoRedPoint = singlePayType.optString("newCardPromoRedPoint", "");
				payType.extraOperationInfo = singlePayType.optString("extraOperationInfo", "");
																				
				payType.maxMinusFee = singlePayType.optInt("maxMinusFee", 0);
				
				payType.jumpButtonText = singlePayType.optString("jumpButtonText", "");
				
				if( "1".equals( singlePayType.optString("isShow", "")) )//1为要展示
				{
					payType.is_hide = "0";
				}else
				{
					payType.is_hide = "1";
				}
				
				/**
				 * 1、对含有分期的支付方式
				 * 2、当分期的返回数据为空，或者null
				 * 则不添加到显示的列表中
				 */
				if ( (payType.payType.equals("471") ) 
				   && ( null == payType.installmentPayTypeList || (payType.installmentPayTypeList.size()) <= 0) ) 
				{
					// parseInstallmentList returns null for total_price below 10000, so a "471"
					// entry is always skipped there. For example, total_price 5000 drops it, while
					// 20000 with one installment object keeps it.
					continue;
				}

				payTypeList.add(payType);

			}
		}

		// ensureSingleRecommended runs only here, after parseBindCardList has read each entry's
		// raw recommend. An entry demoted to "0" here can therefore still carry a preselected
		// first card.
		if (payTypeList.size() >= 1) {
			return PayBaseModel.sort(ensureSingleRecommended(payTypeList));
		} else {
			return null;
		}
	}

	/**
	 * Keeps the first entry whose recommend is "1" and resets later ones to "0"; if none has "1",
	 * index 0 is promoted. The list is changed in place and returned, so ["0","1","1"] becomes
	 * ["0","1","0"] and ["0",""] becomes ["1",""]. Returns null for a null or empty list.
	 */
	private static List<PayType> ensureSingleRecommended(List<PayType> payTypeList) {
		if (payTypeList == null || payTypeList.size() <= 0) {
			return null;
		}
		boolean containRecommend = false;
		for (int i = 0; i < payTypeList.size(); i++) {
			if ("1".equals(payTypeList.get(i).recommend)) {
				if (containRecommend == false) {
					containRecommend = true;
				} else {
					payTypeList.get(i).recommend = "0";
				}
			}
		}
		if (containRecommend == false) {
			payTypeList.get(0).recommend = "1";
		}
		return payTypeList;
	}

	/**
	 * Lists that are null or have fewer than two entries are returned unchanged, without calling
	 * PayBaseModel.sort.
	 */
	private static List<PayType> sortPayTypes(List<PayType> payTypeList) {

		if (payTypeList == null || payTypeList.size() < 2) {
			return payTypeList;
		}
		return PayBaseModel.sort(payTypeList);

	}

	/**
	 * Returns 0 unless some entry's payType passes isFreePayType. Past that check, a one-element
	 * array gives 1 and a positive isGopayAvaliable is returned as is. Otherwise the first entry
	 * with recommend "1" decides: 1 if its payType also passes isFreePayType, 2 for any other
	 * non-empty payType, and 1 when nothing is recommended.
	 */
	public static int resolveDefaultPayType(JSONArray payTypeJsonArray, int isGopayAvaliable) {
		int payType = 0;

		boolean hasFreePayType = containsFreePayType(payTypeJsonArray);

		if ( (null != payTypeJsonArray) 
				&& (payTypeJsonArray.length() > 0) 
				&& hasFreePayType) {

			if (payTypeJsonArray.length() == 1) {
				return 1;
			}

			if (isGopayAvaliable > 0) {// 钱包可用直接展示钱包支付方式
				return isGopayAvaliable;
			}

			// For example, [{payType "378"}, {payType "6", recommend "1"}] with isGopayAvaliable 0
			// returns 2, and with isGopayAvaliable 3 it returns 3.
			String recommendPayType = "";
			for (int i = 0; i < payTypeJsonArray.length(); i++) {
				JSONObject singlePayType = payTypeJsonArray.optJSONObject(i);
				if ( (null != singlePayType) && ("1".equals(singlePayType.optString("recommend")))) {
					recommendPayType = singlePayType.optString("payType");
					break;
				}
			}

			if (AppUtils.isNullOrEmpty(recommendPayType) == false) {
				if (isFreePayType(recommendPayType))
					return 1;
				else {
					return 2;
				}
			} else {
				return 1;
			}

		}

		return payType;
	}
	
	 /**
	  * The result is true only when the build is not a Google channel, payType matches
	  * ErrorCodes.errorCodes and payType is not "378". The main lists and the entry picked by
	  * parseQrcodePayType therefore never share a code.
	  */
	 private static boolean isPayTypeEnabled(String payType) {
		return ( !PayBaseInfoUtils.isGoogleChannel() 
				|| (false == PayParamUtils.isSpecialChannel(payType) 
				   || AppInstallChecker.isAlipayInstalled((AppContextHolder.getInstance()).context))) 
			   && (PayBaseInfoUtils.isGoogleChannel() == false) 
			   && (true == StringMatcher.contains(payType, ErrorCodes.errorCodes) && ("378".equals(payType) == false));
	 }
}
