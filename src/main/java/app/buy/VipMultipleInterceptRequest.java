/*
 * Builds a signed verification URL and parses its JSON reply into a VipMultipleData with up to
 * three buttons. buildRequestUrl reads up to eight positional args and picks an interface code
 * from them. It adds login, device and stored verifyContext values, joins everything into a query
 * and signs that query through RequestSigner. verifyContext is the value that
 * VipMultipleSecondCheckRequest's response stores under the same preferences key, so a successful
 * second check feeds the next request here. The response parse picks a layout from the cover code
 * and fills buttons through three helpers that share the reply's codes and the item's token, phone
 * and area code.
 */
package app.buy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.util.CommonParamGenerator;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import security.RequestSigner;
import app.player.capability.PassportHelper2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.velreren.android.corejar.model.EvveNiaButton;
import org.velreren.android.corejar.model.VipMultipleData;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;

import app.player.util.DeviceUtils2;
import app.device5.AppPackages;
import app.utils.SharedPrefs;
import logging.LogHolder;

public class VipMultipleInterceptRequest extends NoAutoParamsRequest
{

    @Override
    public String buildRequestUrl(Context context, Object... args) {
        String interfaceCode;
        // args[0] is unboxed as an Integer; with no args at all the overload type is 0.
        int overloadType = ((args == null) || (args.length < 1)) ? 0 : ((Integer)args[0]);
        Map<String, String> params;
        String play_overload;
        String phoneNumber;
        String ptid;
        String samenet;
        String payContent;
        String bindPhone;
        String extraFlag;
        String customInterfaceCode;
        String authCookie;
        String verifyContext;

        // Overload type 2 sends play_overload "1", -1 sends an empty value, and any other number
        // sends "0".
        if(overloadType == 2)
        {
            play_overload = "1";
        }else
        {
            play_overload = "0";
            if(overloadType == -1)
                play_overload = "";
        }

        phoneNumber = "";
        // Each later arg is taken by position and turned into text. A missing position keeps the
        // default set just above it, while a null element becomes the text "null".
        if(!(args == null || (args.length < 2)))
            phoneNumber = (new StringBuilder()).append("").append(args[1]).toString();
        ptid = "";
        if(!(args == null || (args.length < 3)))
            ptid = (new StringBuilder()).append("").append(args[2]).toString();
        samenet = "";
        if(!(args == null || (args.length < 4)))
            samenet = (new StringBuilder()).append("").append(args[3]).toString();
        payContent = "0";
        if(!(args == null || (args.length < 5)))
            payContent = (new StringBuilder()).append("").append(args[4]).toString();
        bindPhone = "0";
        if(!(args == null || (args.length < 6)))
            bindPhone = (new StringBuilder()).append("").append(args[5]).toString();
        extraFlag = "";
        if(!(args == null || (args.length < 7)))
            extraFlag = (new StringBuilder()).append("").append(args[6]).toString();
        customInterfaceCode = "";
        if(!(args == null || (args.length < 8)))
            customInterfaceCode = (new StringBuilder()).append("").append(args[7]).toString();
        // Interface code choice: a non-empty args[7] always wins. Otherwise play_overload "1"
        // picks 82b47e52a946174f. Otherwise extraFlag "1" picks a1dd28de616ff81d, and a bindPhone
        // other than "1" picks 8cbc35f8d885f9af. Example: args {0, p, t, s, 0, 1} has no custom
        // code, play_overload "0", no extraFlag and bindPhone "1", so it ends at 82b47e52a946174f.
        if(!TextUtils.isEmpty(customInterfaceCode))
        {
            interfaceCode = customInterfaceCode;
        }
        else if(!"1".equals(play_overload))
        {
            if("1".equals(extraFlag))
                interfaceCode = "a1dd28de616ff81d";
            else if(!"1".equals(bindPhone))
                interfaceCode = "8cbc35f8d885f9af";
            else
                interfaceCode = "82b47e52a946174f";
        }
        else
        {
            interfaceCode = "82b47e52a946174f";
        }
        authCookie = StringUtils.isEmpty(PassportHelper2.getAuthCookie()) ? "" : PassportHelper2.getAuthCookie();
        // verifyContext is written by the second-check response and read back here. It is
        // URL-encoded because the query below is built by plain concatenation; if encoding throws,
        // the stored value goes out unchanged.
        verifyContext = SharedPrefs.getDefaultString(QyContext.getAppContext(), "vip_intercept_verifyContext", "");
        if(!TextUtils.isEmpty(verifyContext))
            try
            {
                verifyContext = URLEncoder.encode(verifyContext, "UTF-8");
            }
            catch(Exception exception) { }
        // Every key is put unconditionally, even with an empty value, so the signed query has the
        // same key set on every call.
        params = new HashMap<>();
        params.put("interfaceCode", interfaceCode);
        params.put("P00001", authCookie);
        params.put("platform", PlatformUtil.getAppKey(context));
        params.put("qyid", QyContext.getQiyiId(context));
        params.put("appVersion", QyContext.getClientVersion(context));
        params.put("version", "1.0");
        params.put("lang", LocaleInfo.getLanguage());
        params.put("app_lm", "cn");
        params.put("cellphoneModel", StringUtils.encoding(DeviceUtil.getModelName()));
        params.put("phoneOperator", DeviceUtils2.getOperatorCode());
        params.put("play_overload", play_overload);
        params.put("ptid", ptid);
        params.put("agentType", PassportHelper2.getAgentType());
        params.put("messageId", CommonParamGenerator.generateUuid());
        params.put("payContent", payContent);
        params.put("phoneNumber", phoneNumber);
        params.put("samenet", samenet);
        params.put("bindPhone", bindPhone);
        params.put("verifyContext", verifyContext);
        long currentTime;
        StringBuilder stringbuilder;
        Iterator<String> iterator;
        String query;
        android.net.Uri uri;
        currentTime = System.currentTimeMillis();
        stringbuilder = new StringBuilder();
        // The query follows HashMap iteration order, and the signer receives that exact text, so
        // the signature matches the order used in the URL. Null values are written as empty text
        // instead of the "null" that StringBuilder would append.
        iterator = params.keySet().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            String key = iterator.next();
            String val = params.get(key);
            stringbuilder.append(key).append('=');
            if(TextUtils.isEmpty(val))
                val = "";
            stringbuilder.append(val).append('&');
        } while(true);

        // The query ends with '&'. The signature is computed over it without that last character,
        // and qd_sf is then appended after it. Example: "a=1&b=&" is signed as "a=1&b=" and sent
        // as "?a=1&b=&qd_sf=<signature>". currentTime, taken before the loop, goes to the signer
        // with the query.
        query = stringbuilder.toString();
        uri = Uri.parse((new StringBuilder()).append("https://cmonitor.example/apis/concurrCnter/verification").append('?').append(query).append("qd_sf").append('=').append(RequestSigner.sign(QyContext.getAppContext(), 0L, query.substring(0, query.length() - 1), currentTime)).toString()).buildUpon().build();
        // An empty cookie is not masked, since replacing an empty string would put *** between
        // every character of the logged URL.
        String url = uri.toString();
        // keep the auth cookie out of the log
        LogHolder.log("viptagplayer",
                    (new StringBuilder()).append("BuyBizController.requestVipMultiInterceptData,url=").append(TextUtils.isEmpty(authCookie) ? url : url.replace(authCookie, "***")).toString());
        return url;
    }

    public static class VipMultipleResponse extends ResponseAdapter<VipMultipleData> 
	{

		@Override
		public VipMultipleData convert(byte bytes[], String encoding) {
			return null;
		}

		@Override
		public boolean isSuccessData(VipMultipleData vipMultipleData) {
			return true;
		}

		@Override
		public VipMultipleData parse(String response) {
			JSONObject jsonObject;
			VipMultipleData vipMultipleData;
			try {
				jsonObject = new JSONObject(response);
				vipMultipleData = parse(jsonObject);
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				return null;
			}
			return vipMultipleData;
		}

		@Override
		public VipMultipleData parse(JSONObject obj) {
			VipMultipleData data;
			data = new VipMultipleData();
			if (obj == null) {
				return null;
			}
			if (!"A00000".equals(obj.optString("code"))) {
				return null;
			}
			JSONArray jsonarray = obj.optJSONArray("data");
			if (jsonarray != null && jsonarray.length() > 0) {
				JSONObject item = jsonarray.optJSONObject(0);
				if (item == null) {
					return null;
				}
				String token = item.optString("token");
				String phone = item.optString("phone");
				String areaCode = item.optString("areaCode");
				data.interfaceCode = item.optString("interfaceCode");
				JSONObject interfaceData = item.optJSONObject("interfaceData");
				if (interfaceData == null) {
					return null;
				}
				JSONObject respData = interfaceData.optJSONObject("respData");
				if (respData == null) {
					return null;
				}
				data.strategyCode = respData.optString("strategyCode");
				JSONArray covers = respData.optJSONArray("covers");
				if (covers != null && covers.length() > 0) {
					JSONObject cover = covers.optJSONObject(0);
					if (cover == null) {
						return null;
					}
					data.coverCode = cover.optString("code");
					JSONObject detail = cover.optJSONObject("detail");
					if (detail == null) {
						return null;
					}
					data.title = detail.optString("text1");
					// The cover code selects the layout. The first two codes give showType 1 with
					// one button from linkType, and 94706ec6841eb97e gives 2 with one button.
					// 85dece32aad2ec47 and 99baf1741f90282d give 3 with three buttons, the third
					// from linkType7 and text7. a741dc8914827547 gives 2 with button1 and a third
					// button from linkType2 and text3, and 813d907c98490838 gives 3 with two
					// buttons. Any other code fills no button and leaves showType unset, yet the
					// data is still returned.
					if ("a393250354433072".equals(data.coverCode)
							|| "9816816ce848caef".equals(data.coverCode)) {
						data.showType = 1;
						fillButton1(data, cover, detail, "linkType", token, phone,
								areaCode);
					} else if ("94706ec6841eb97e".equals(data.coverCode)) {
						data.showType = 2;
						fillButton1(data, cover, detail, "linkType", token, phone,
								areaCode);
					} else if ("85dece32aad2ec47".equals(data.coverCode)
							|| "99baf1741f90282d".equals(data.coverCode)) {
						data.showType = 3;
						fillButton1(data, cover, detail, "linkType1", token, phone,
								areaCode);
						fillButton2(data, cover, detail, token, phone, areaCode);
						fillButton3(data, cover, detail, "linkType7", token, phone,
								areaCode, "text7");
					} else if ("a741dc8914827547".equals(data.coverCode)) {
						data.showType = 2;
						fillButton1(data, cover, detail, "linkType1", token, phone,
								areaCode);
						fillButton3(data, cover, detail, "linkType2", token, phone,
								areaCode, "text3");
					} else if ("813d907c98490838".equals(data.coverCode)) {
						data.showType = 3;
						fillButton1(data, cover, detail, "linkType1", token, phone,
								areaCode);
						fillButton2(data, cover, detail, token, phone, areaCode);
					}
					// effect_type and the select6 block are read for every cover code, including
					// unmatched ones.
					data.effect_type = detail.optString("text4_effect");
					JSONObject select = detail.optJSONObject("select6");
					if (select != null) {
						String selectType = select.optString("type");
						// Auto-pull settings are filled only when select6 type is "1". An empty
						// text18 leaves autopulltime as it was, while select13 and select14 are
						// still read in that branch.
						if ("1".equals(selectType)) {
							String pullTime = select.optString("text18");
							if (!TextUtils.isEmpty(pullTime)) {
								data.autopulltime = Integer.parseInt(pullTime);
							}
							data.autopullbutton = select.optString("select13");
							data.autopullbottomtext = select.optString("select14");
						}
					}
					return data;
				}
			}
			return null;
		}

		/**
		 * Always replaces button1, taking its text from text2 and its link fields from the given
		 * key. A missing link leaves product, type, url and threshold unset, and optInt gives a
		 * threshold of 0 when a present link lacks that key.
		 */
		private void fillButton1(VipMultipleData data, JSONObject cover,
				JSONObject detail, String linkKey, String token, String phone,
				String areaCode) {
			data.button1 = new EvveNiaButton();
			data.button1.text = detail.optString("text2");
			data.button1.fc = cover.optString("fc");
			data.button1.fv = cover.optString("fv");
			data.button1.rPage = cover.optString("rpage");
			data.button1.token = token;
			data.button1.phone = phone;
			data.button1.areaCode = areaCode;
			data.button1.interfaceCode = data.interfaceCode;
			data.button1.strategyCode = data.strategyCode;
			data.button1.coverCode = data.coverCode;
			JSONObject link = detail.optJSONObject(linkKey);
			if (link != null) {
				data.button1.vipProduct = link.optString("vipProduct");
				data.button1.pelteTroType = link
						.optString("pelteTroType");
				data.button1.marketExtendContent = link
						.optString("marketExtendContent");
				data.button1.autoRenew = link.optString("autoRenew");
				data.button1.type = link.optString("type");
				data.button1.url = link.optString("url");
				data.button1.threshold = link.optInt("threshold");
			}
		}

		/**
		 * Builds button2 from text4, with text6 as its bubble, and always reads its link from
		 * linkType2, whatever the layout.
		 */
		private void fillButton2(VipMultipleData data, JSONObject cover,
				JSONObject detail, String token, String phone, String areaCode) {
			data.button2 = new EvveNiaButton();
			data.button2.text = detail.optString("text4");
			data.button2.fc = cover.optString("fc");
			data.button2.fv = cover.optString("fv");
			data.button2.rPage = cover.optString("rpage");
			data.button2.bubble = detail.optString("text6");
			data.button2.token = token;
			data.button2.phone = phone;
			data.button2.areaCode = areaCode;
			data.button2.interfaceCode = data.interfaceCode;
			data.button2.strategyCode = data.strategyCode;
			data.button2.coverCode = data.coverCode;
			JSONObject link = detail.optJSONObject("linkType2");
			if (link != null) {
				data.button2.vipProduct = link.optString("vipProduct");
				data.button2.pelteTroType = link
						.optString("pelteTroType");
				data.button2.marketExtendContent = link
						.optString("marketExtendContent");
				data.button2.autoRenew = link.optString("autoRenew");
				data.button2.type = link.optString("type");
				data.button2.url = link.optString("url");
				data.button2.threshold = link.optInt("threshold");
			}
			// zimuUrl is set only when AppPackages.isVideoApp holds and isRestrictedDevice does
			// not, and only from a linkType4 whose type is "32".
			if (AppPackages.isVideoApp(QyContext.getAppContext())
					&& !app.util6.DeviceUtils2
							.isRestrictedDevice(QyContext.getAppContext())) {
				JSONObject subtitleLink = detail.optJSONObject("linkType4");
				if (subtitleLink != null) {
					if ("32".equals(subtitleLink.optString("type"))) {
						data.button2.zimuUrl = subtitleLink.optString("url");
					}
				}
			}
		}

		/**
		 * Unlike the other two helpers, this creates button3 only when the link exists and has a
		 * non-empty type, so a cover without it leaves button3 as it was. The text key is a
		 * parameter because the layouts take it from text7 or text3.
		 */
		private void fillButton3(VipMultipleData data, JSONObject cover,
				JSONObject detail, String linkKey, String token, String phone,
				String areaCode, String textKey) {
			JSONObject link = detail.optJSONObject(linkKey);
			if (link != null) {
				String type = link.optString("type");
				if (!StringUtils.isEmpty(type)) {
					data.button3 = new EvveNiaButton();
					data.button3.text = detail.optString(textKey);
					data.button3.fc = cover.optString("fc");
					data.button3.fv = cover.optString("fv");
					data.button3.rPage = cover.optString("rpage");
					data.button3.token = token;
					data.button3.phone = phone;
					data.button3.areaCode = areaCode;
					data.button3.interfaceCode = data.interfaceCode;
					data.button3.strategyCode = data.strategyCode;
					data.button3.coverCode = data.coverCode;
					data.button3.vipProduct = link
							.optString("vipProduct");
					data.button3.pelteTroType = link
							.optString("pelteTroType");
					data.button3.marketExtendContent = link
							.optString("marketExtendContent");
					data.button3.autoRenew = link.optString("autoRenew");
					data.button3.type = type;
					data.button3.url = link.optString("url");
					data.button3.threshold = link.optInt("threshold");
				}
			}
		}
	}
}
