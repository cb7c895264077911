/*
 * Builds the signed second-check URL and parses its reply, keeping the verifyContext the server
 * returns. The request takes type and token, then optional ptid and passport values, from
 * positional args. It joins them with device and login values into a query signed by RequestSigner
 * in the same way as VipMultipleInterceptRequest. The response parse stores a non-empty
 * data.verifyContext under vip_intercept_verifyContext, which this request and the intercept
 * request both read and send back, so each successful check refreshes the context for the next
 * call.
 */
package app.buy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.util.CommonParamGenerator;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import security.RequestSigner;
import app.player.capability.PassportHelper2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.velreren.android.corejar.model.VipMultipleSecondCheckData;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;

import app.utils.SharedPrefs;

public class VipMultipleSecondCheckRequest extends NoAutoParamsRequest
{

    @Override
    public String buildRequestUrl(Context context, Object... args)
    {
        String type = "";
        String token = "";
        // type and token are set only together, when at least two args are given; with a single
        // arg both stay empty. A null element becomes the text "null".
        if(args != null && args.length >= 2)
        {
            type = (new StringBuilder()).append("").append(args[0]).toString();
            token = (new StringBuilder()).append("").append(args[1]).toString();
        }
        String ptid = "";
        if(args != null && args.length >= 3)
            ptid = (new StringBuilder()).append("").append(args[2]).toString();
        String authCookie = StringUtils.isEmpty(PassportHelper2.getAuthCookie()) ? "" : PassportHelper2.getAuthCookie();
        // Reads the context stored by the parse below. URL-encoding is needed because the query is
        // joined without encoding; if encoding fails, the raw value is kept.
        String verifyContext = SharedPrefs.getDefaultString(QyContext.getAppContext(), "vip_intercept_verifyContext", "");
        if(!TextUtils.isEmpty(verifyContext))
            try
            {
                verifyContext = URLEncoder.encode(verifyContext, "UTF-8");
            }
            catch (Exception exception) { }
        String passportAuthType = "";
        // Positions 3 to 5 carry the passport auth type, request type and trace id, and each is
        // empty when args is shorter.
        if(args != null && args.length >= 4)
            passportAuthType = (new StringBuilder()).append("").append(args[3]).toString();
        String passportRequestType = "";
        if(args != null && args.length >= 5)
            passportRequestType = (new StringBuilder()).append("").append(args[4]).toString();
        String passportTraceId = "";
        if(args != null && args.length >= 6)
            passportTraceId = (new StringBuilder()).append("").append(args[5]).toString();
        // Unlike the intercept request, this map carries dfp, type and token and has no
        // interfaceCode, phoneOperator, phone, bind or overload values.
        Map<String, String> params = new HashMap<>();
        params.put("P00001", authCookie);
        params.put("platform", PlatformUtil.getAppKey(context));
        params.put("qyid", QyContext.getQiyiId(context));
        params.put("dfp", PlayerCommonParameterHelper.getDfp());
        params.put("appVersion", QyContext.getClientVersion(context));
        params.put("version", "1.0");
        params.put("lang", LocaleInfo.getLanguage());
        params.put("app_lm", "cn");
        params.put("cellphoneModel", StringUtils.encoding(DeviceUtil.getModelName()));
        params.put("type", type);
        params.put("token", token);
        params.put("ptid", ptid);
        params.put("agentType", PassportHelper2.getAgentType());
        params.put("messageId", CommonParamGenerator.generateUuid());
        params.put("passportAuthType", passportAuthType);
        params.put("passportRequestType", passportRequestType);
        params.put("passportTraceId", passportTraceId);
        params.put("verifyContext", verifyContext);
        long currentTime = System.currentTimeMillis();
        StringBuilder stringbuilder = new StringBuilder();
        Iterator<String> iterator = params.keySet().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            String key = iterator.next();
            String val = params.get(key);
            stringbuilder.append(key).append('=');
            // Null or empty values become empty text, so the signed string holds no "null" word
            // from StringBuilder.
            if(TextUtils.isEmpty(val))
                val = "";
            stringbuilder.append(val).append('&');
        } while(true);

        String query = stringbuilder.toString();
        // The trailing '&' is dropped only for signing, and the signature is appended after it as
        // qd_sf, as in the intercept request. This URL is returned without being logged.
        return Uri.parse((new StringBuilder()).append("https://cmonitor.example/apis/concurrCnter/check").append('?').append(query).append("qd_sf").append('=').append(RequestSigner.sign(QyContext.getAppContext(), 0L, query.substring(0, query.length() - 1), currentTime)).toString()).buildUpon().build().toString();
    }
    
    public static class VipMultipleSecondCheckResponse extends ResponseAdapter<VipMultipleSecondCheckData>
    {
    	@Override
    	public VipMultipleSecondCheckData convert(byte bytes[], String encoding)
    	{
    		return null;
    	}
    
    	@Override
    	public boolean isSuccessData(VipMultipleSecondCheckData vipMultipleData)
    	{
    		return true;
    	}
    
    	@Override
    	public VipMultipleSecondCheckData parse(String response)
    	{
    		VipMultipleSecondCheckData checkData;
    		try
    		{
    			JSONObject jsonobject = new JSONObject(response);
    			checkData = parse(jsonobject);
    		} catch (JSONException jsonexception)
    		{
    			jsonexception.printStackTrace();
    			return null;
    		}
    		return checkData;
    	}
    
    	@Override
    	public VipMultipleSecondCheckData parse(JSONObject jsonobject)
    	{
    		if (jsonobject == null)
    		{
    			return null;
    		}
    		VipMultipleSecondCheckData checkData = new VipMultipleSecondCheckData();
    		String code = jsonobject.optString("code");
    		checkData.code = code;
    		if ("A00000".equals(code))
    		{
    			JSONObject dataObject = jsonobject.optJSONObject("data");
    			if (dataObject != null)
    			{
    				String verifyContext = dataObject.optString("verifyContext");
    				if (!TextUtils.isEmpty(verifyContext))
    				{
    					SharedPrefs.putDefaultString(QyContext.getAppContext(), "vip_intercept_verifyContext", verifyContext);
    				}
    			}
    		}
    		return checkData;
    	}
    }
}
