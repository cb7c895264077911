/*
 * Builds a MultiAccountResult from a response object. Only when code is "A00000" are success,
 * message, phone, area code and the account list filled in. Any other code yields a result with
 * success false and the other fields null.
 */
package passport.multiaccount;

import com.iqiyi.passportsdk.utils.JsonUtils;

import passport.http.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for parsing result json
 */
public class MultiAccountResultParser extends BaseParser<MultiAccountResult> {

    @Override
    public MultiAccountResult parse(JSONObject jsonObject) {
        MultiAccountResult result = new MultiAccountResult();
        result.success = false;

        if("A00000".equals(readString(jsonObject,"code"))){
            result.success = true;
            result.message = readString(jsonObject,"msg");

            JSONObject data = readObject(jsonObject,"data");
            result.areaCode = readString(data,"area_code");
            result.phone = readString(data,"phone");
            // A missing list leaves accounts null; an empty array gives an empty list.
            JSONArray array = JsonUtils.readArray(data,"list");
            if(array != null){
                result.accounts = new ArrayList<>();
                for(int i = 0; i < array.length(); i++){
                    MultiAccountResult.AccountItem item = new MultiAccountResult.AccountItem();
                    JSONObject accountObj = JsonUtils.getObject(array,i);
                    item.name = readString(accountObj,"name");
                    item.token = readString(accountObj,"token");
                    item.vipType = readString(accountObj,"vipType");
                    // Each account copies the top-level phone and area code, because only name,
                    // token and vipType are read from the item itself.
                    item.phone = result.phone;
                    item.areaCode = result.areaCode;
                    result.accounts.add(item);
                }
            }
        }
        return result;
    }
}
