/*
 * Builds a GET URL for the interact show endpoint with a fixed interface code plus device, locale
 * and login values, and turns its JSON reply into a VipChangeUserDialogData through the nested
 * ChangeUserDialogResponse. The string parse wraps the text in a JSONObject and hands it to the
 * object parse. The object parse walks code, data[0], interfaceData.respData and covers[0].detail.
 * A code other than A00000 or any missing level yields null, so callers get either a filled dialog
 * with its button or nothing.
 */
package app.buy;

import android.content.Context;
import android.net.Uri;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import app.player.capability.PassportHelper2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.velreren.android.corejar.model.VipChangeUserDialogData;
import org.velreren.android.corejar.model.EvveNiaButton;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;

import app.player.util.DeviceUtils2;

public class EvveNiaShowRequest extends NoAutoParamsRequest
{

    @Override
    public String buildRequestUrl(Context context, Object... objects) {
        android.net.Uri.Builder uribuilder = Uri.parse("https://act.vip.example/interact/api/v2/show").buildUpon();
        uribuilder.appendQueryParameter("P00001", StringUtils.isEmpty(PassportHelper2.getAuthCookie()) ? "" : PassportHelper2.getAuthCookie());
        uribuilder.appendQueryParameter("interfaceCode", "a1d4508cb53a57fc");
        uribuilder.appendQueryParameter("platform", PlatformUtil.getAppKey(context));
        uribuilder.appendQueryParameter("qyid", QyContext.getQiyiId(context));
        uribuilder.appendQueryParameter("version", QyContext.getClientVersion(context));
        uribuilder.appendQueryParameter("lang", LocaleInfo.getLanguage());
        uribuilder.appendQueryParameter("app_lm", "cn");
        uribuilder.appendQueryParameter("cellphoneModel", StringUtils.encoding(DeviceUtil.getModelName()));
        uribuilder.appendQueryParameter("phoneOperator", DeviceUtils2.getOperatorCode());
        return uribuilder.build().toString();
    }

    public static class ChangeUserDialogResponse extends ResponseAdapter<VipChangeUserDialogData>
    {

        @Override
        public VipChangeUserDialogData convert(byte bytes[], String encoding)
        {
            return null;
        }

        @Override
        public boolean isSuccessData(VipChangeUserDialogData dialogData)
        {
            return true;
        }

        @Override
        public VipChangeUserDialogData parse(String response)
        {
            try
            {
                return parse(new JSONObject(response));
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                return null;
            }
        }

        @Override
        public VipChangeUserDialogData parse(JSONObject jsonobject)
        {
            if (jsonobject == null)
            {
                return null;
            }
            VipChangeUserDialogData dialogData = new VipChangeUserDialogData();
            if (!"A00000".equals(jsonobject.optString("code")))
            {
                return null;
            }
            JSONArray dataArray = jsonobject.optJSONArray("data");
            // An absent or empty data array, or an absent or empty covers array further in, falls
            // through to the final null rather than returning a half-filled object.
            if (dataArray != null && dataArray.length() > 0)
            {
                JSONObject item = dataArray.optJSONObject(0);
                if (item == null)
                {
                    return null;
                }
                dialogData.interfaceCode = item.optString("interfaceCode");
                JSONObject interfaceData = item.optJSONObject("interfaceData");
                if (interfaceData == null)
                {
                    return null;
                }
                JSONObject respData = interfaceData.optJSONObject("respData");
                if (respData == null)
                {
                    return null;
                }
                dialogData.strategyCode = respData.optString("strategyCode");
                JSONArray covers = respData.optJSONArray("covers");
                if (covers != null && covers.length() > 0)
                {
                    JSONObject cover = covers.optJSONObject(0);
                    if (cover == null)
                    {
                        return null;
                    }
                    dialogData.coverCode = cover.optString("code");
                    JSONObject detail = cover.optJSONObject("detail");
                    if (detail == null)
                    {
                        return null;
                    }
                    dialogData.title = detail.optString("text1");
                    dialogData.content = detail.optString("text3");
                    // The button text comes from text2, while the title and content use text1 and
                    // text3; fc, fv and rpage are read from the cover, not from detail.
                    dialogData.button = new EvveNiaButton();
                    dialogData.button.text = detail.optString("text2");
                    dialogData.button.fc = cover.optString("fc");
                    dialogData.button.fv = cover.optString("fv");
                    dialogData.button.rPage = cover.optString("rpage");
                    // The three codes are copied onto the button so it carries the reply's
                    // identifiers by itself once it is handed on without the dialog data.
                    dialogData.button.interfaceCode = dialogData.interfaceCode;
                    dialogData.button.strategyCode = dialogData.strategyCode;
                    dialogData.button.coverCode = dialogData.coverCode;
                    JSONObject linkType = detail.optJSONObject("linkType");
                    // linkType is optional: without it the product, renewal, type and login fields
                    // are left as the new EvveNiaButton holds them, and the data is still
                    // returned.
                    if (linkType != null)
                    {
                        dialogData.button.vipProduct = linkType.optString("vipProduct");
                        dialogData.button.pelteTroType = linkType.optString("pelteTroType");
                        dialogData.button.marketExtendContent = linkType.optString("marketExtendContent");
                        dialogData.button.autoRenew = linkType.optString("autoRenew");
                        dialogData.button.type = linkType.optString("type");
                        dialogData.button.isLoginFirst = linkType.optString("isLoginFirst");
                    }
                    return dialogData;
                }
            }
            return null;
        }
    }

}
