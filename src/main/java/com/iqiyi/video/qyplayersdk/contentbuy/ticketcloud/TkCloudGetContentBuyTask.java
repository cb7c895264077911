/*
 * Builds the signed URL for the ticket-cloud product-float request and parses its reply into a
 * BuyInfo. buildRequestUrl takes a content id and an optional hasNext flag. getRequestUrl adds
 * client, account and device values, a fixed buyScreen and an app_mod code derived from the font
 * size, then signs the whole map and appends it to the query. parseBuyInfo keeps the raw text and
 * passes the data object to parseTkCloudBuyData, which fills TkCloudBuyData section by section
 * through the smaller parsers and TkCloudPreviewTipTask.parseTkCloudExpandData.
 */
package com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud;

import android.content.Context;
import android.net.Uri;

import app.device5.AppPackages;
import app.player.capability.PassportHelper2;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.util.TkCloudSignatureUtil;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;
import org.velreren.android.corejar.model.tkcloud.TkCloudBuyData;
import org.velreren.android.corejar.model.tkcloud.TkCloudPreviewTipData;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;

public class TkCloudGetContentBuyTask extends NoAutoParamsRequest {

	private static final String TAG = "TkCloudGetContentBuyTask";
	
	private final static String URL = "https://tickets.example/ticketcloud/v1/activity/baseline/getProductFloat";

	public TkCloudGetContentBuyTask() {
		disableAutoAddParams();//禁止框架的自动加参逻辑
	}

	@Override
	public String buildRequestUrl(Context context, Object... args) {

		String qipuId = "";
		String hasNext = "";
		if (args != null && args.length >= 1) {
			qipuId = "" + args[0];
			// For example {"123", true} gives qipuId "123" and hasNext "true"; with one argument
			// hasNext stays "".
			if (args.length >= 2) {
				hasNext = "" + args[1];
			}

			String url = getRequestUrl(context, qipuId, hasNext);
			return url;
		}

		return "";
	}

	private String getRequestUrl(Context context, String qipuId, String hasNext){

		Map<String, String> params = new HashMap<>();
		params.put("qipuId", qipuId);
		params.put("requestId", System.currentTimeMillis() + "");
		params.put("version", QyContext.getClientVersion(context));
		params.put("ck", PassportHelper2.getAuthCookie());
		params.put("os", "Android " + DeviceUtil.getOsRelease());
		params.put("src", AppPackages.isPadApp(context)? "gpad" : "iqiyi");
		params.put("qyid", QyContext.getQiyiId(context));
		params.put("platform", AppPackages.isPadApp(context)? "AndroidPad" : "Android");
		params.put("dfp", PlayerCommonParameterHelper.getDfp());
		params.put("appid", PlayerCommonParameterHelper.getTkCloudAppId());
		params.put("ts", System.currentTimeMillis() + "");
		params.put("nonce", System.currentTimeMillis() + "");
		params.put("buyScreen", "1");
		params.put("hasNext", hasNext);

		// Maps the font-size setting to app_mod: LARGE gives "2", and any size not listed gives
		// "0". This runs before signing, so app_mod is covered by sig.
		FontUtils.FontSizeType type = FontUtils.getFontSizeType();
		int app_modInt = 0;
		switch (type) {
			case LARGE:
				app_modInt = 2;
				break;
			case EXTRALARGE:
				app_modInt = 3;
				break;
			case ELDER:
				app_modInt = 1;
				break;
			case SUPERLARGE:
				app_modInt = 4;
				break;
			default:
				app_modInt = 0;
				break;
		}
		params.put("app_mod", "" + app_modInt);

		// Signs every entry put above, including buyScreen, hasNext and app_mod; sig itself is
		// added afterwards.
		String sig = TkCloudSignatureUtil.getSignature(PlayerCommonParameterHelper.getTkCloudSigKey(), params);
		params.put("sig",sig);

		Uri.Builder builder = Uri.parse(URL)
				.buildUpon();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue();
			builder.appendQueryParameter(entry.getKey(), value);
		}

		return builder.build().toString();
	}

	/**
	 * Returns an empty product rather than null when the JSON is null; vodSource defaults to 0.
	 */
	private TkCloudBuyData.TkCloudProduct parseProduct(JSONObject product) {
		TkCloudBuyData.TkCloudProduct item = new TkCloudBuyData.TkCloudProduct();

		if (product != null) {
			item.detailPic = product.optString("detailPic", "");
			item.vodSource = product.optInt("vodSource", 0);
		}

		return item;
	}

	/**
	 * Reads the nested "button" object of the given JSON, not the JSON's own fields. The argument
	 * must be non-null, which both callers check, and a missing button leaves all button fields
	 * unset.
	 */
	private QYPurchaseInfo parsePurchaseInfo(JSONObject userInfo) {
		QYPurchaseInfo item = new QYPurchaseInfo();
		JSONObject button = userInfo.optJSONObject("button");
		if (button != null) {
			item.setButtonText(button.optString("text", ""));
			item.setButtonType(button.optString("type", ""));
			item.setButtonAddr(button.optString("addr", ""));
			item.setButtonSubText(button.optString("subText", ""));
			item.setButtonTipStyle(button.optString("tipStyle", ""));
			item.setButtonRseat(button.optString("rseat", ""));
		}

		return item;
	}

	/**
	 * Requires a non-null object. Entries of purchase that are not objects are skipped, and an
	 * empty array still sets an empty list.
	 */
	private void parseQYPurchaseInfo(TkCloudBuyData item, JSONObject infoData) {
		JSONArray purchaseArray = infoData.optJSONArray("purchase");
		if (null != purchaseArray) {
			List<QYPurchaseInfo> dataList = new ArrayList<QYPurchaseInfo>();
			for (int i = 0; i < purchaseArray.length(); i++) {
				JSONObject data = purchaseArray.optJSONObject(i);
				if (null == data) {
					continue;
				}
				dataList.add(parsePurchaseInfo(data));
			}
			item.setPurchaseData(dataList);
		}
	}

	/**
	 * Never returns null: a null data object gives an empty TkCloudBuyData, and each missing
	 * section leaves its fields unset.
	 */
	private TkCloudBuyData parseTkCloudBuyData(JSONObject dataJSON) {
		TkCloudBuyData info = new TkCloudBuyData();

		if (dataJSON != null) {
			// 解析head
			JSONObject headJSON = dataJSON.optJSONObject("head");

			if (headJSON != null) {
				info.setHeadViewingTip(headJSON.optString("viewingTip",""));
				info.setHeadSubheading(headJSON.optString("subheading",""));

				JSONArray clickExpandsArray = headJSON.optJSONArray("clickExpands");
				if (clickExpandsArray != null) {
					List<TkCloudPreviewTipData.TkCloudExpandData> expendInfos = new ArrayList<>();
					for (int i = 0; i < clickExpandsArray.length(); i++) {
						JSONObject data = clickExpandsArray.optJSONObject(i);
						if (null == data) {
							continue;
						}
						// Uses the same expand-entry parser as the preview-tip request, so both
						// produce the same TkCloudExpandData shape.
						expendInfos.add(TkCloudPreviewTipTask.parseTkCloudExpandData(data));
					}
					info.setExpandDataList(expendInfos);
				}
			}

			JSONObject bottomJSON = dataJSON.optJSONObject("bottom");
			if (bottomJSON != null) {
				info.setLoginTip(bottomJSON.optString("loginTip",""));
			}

			JSONArray clickReplays = dataJSON.optJSONArray("playList");
			// The replay list is created only for a non-empty playList, so it stays unset when
			// playList is absent or empty; non-object items are skipped.
			if (clickReplays != null && clickReplays.length() > 0) {
				info.mReplayDataList = new ArrayList<>();
				for (int i = 0; i < clickReplays.length(); i++) {
					JSONObject replayItem = clickReplays.optJSONObject(i);
					if (replayItem != null) {
						QiyiComBuyData.TkCloudReplayData replayData = new QiyiComBuyData.TkCloudReplayData();
						replayData.rePlayTip = replayItem.optString("playTip", "");
						replayData.rseat = replayItem.optString("rseat", "");
						replayData.type = replayItem.optInt("type");
						info.mReplayDataList.add(replayData);
					}
				}
			}

			JSONObject buttonJSON = dataJSON.optJSONObject("cloudTicketFloat");
			if (buttonJSON != null) {
				info.setCloudTicketFloat(parsePurchaseInfo(buttonJSON));
			}

			JSONObject organization = dataJSON.optJSONObject("organization");
			if (organization != null) {
				parseQYPurchaseInfo(info, organization);
			}

			JSONObject statisticsJSON = dataJSON.optJSONObject("statistics");
			if (statisticsJSON != null) {
				// A null result from jsonToMap leaves the pingback untouched.
				Map<String, String> map = TkCloudSignatureUtil.jsonToMap(statisticsJSON);
				if (map != null) {
					info.setPingback(map);
				}
			}
			//解析预览期提示语产品信息
			JSONObject productJSON = dataJSON.optJSONObject("product");
			if (productJSON != null) {
				info.setCloudProduct(parseProduct(productJSON));
				// detailPic is stored twice: inside the product object and as the picture.
				info.setPicture(productJSON.optString("detailPic",""));
			}

			JSONObject actionJSON = dataJSON.optJSONObject("action");
			if (actionJSON != null) {
				// The action button is read from the action object's own fields and has no subText
				// or tipStyle, unlike parsePurchaseInfo.
				QYPurchaseInfo action = new QYPurchaseInfo();
				action.setButtonText(actionJSON.optString("text",""));
				action.setButtonType(actionJSON.optString("type",""));
				action.setButtonAddr(actionJSON.optString("addr",""));
				action.setButtonRseat(actionJSON.optString("rseat",""));
				info.setAutoPullAction(action);
			}
		}

		return info;
	}

	/**
	 * Always returns a BuyInfo; empty input gives one with nothing set, and unparseable input
	 * keeps only jsonStr.
	 */
	public BuyInfo parseBuyInfo(String jsonData) {
		BuyInfo buyInfo = new BuyInfo();

		if (!StringUtils.isEmpty(jsonData)) {
			buyInfo.jsonStr = jsonData;

			JSONObject jsonObject = null;
			try {
				// A parse error is only printed, which leaves jsonObject null.
				jsonObject = new JSONObject("" + jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}


			if (jsonObject != null) {
				buyInfo.code = jsonObject.optString("code", "");
				buyInfo.msg = jsonObject.optString("msg", "");

				// If data exists but is not an object, optJSONObject yields null and an empty
				// TkCloudBuyData is still attached.
				if (jsonObject.has("data")) {
					JSONObject dataJSON = jsonObject.optJSONObject("data");
					TkCloudBuyData tkCloudData = parseTkCloudBuyData(dataJSON);
					buyInfo.mTkCloudBuyData = tkCloudData;
				}
			}
		}

		return buyInfo;
	}
}
