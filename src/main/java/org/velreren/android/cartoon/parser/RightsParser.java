package org.velreren.android.cartoon.parser;

import android.util.SparseArray;
import com.google.gson.Gson;
import com.velreren.video.child.model.VipRight;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.cartoon.model.VipRights;
import org.velreren.net.convert.IResponseConvert;

/**
 * Reads the VIP rights answer: the rights of its "data" list, in order (each right's keys are its field names).
 */
public class RightsParser implements IResponseConvert<VipRights> {

    @Override
    public VipRights convert(byte[] data, String encoding) throws Exception {
        JSONArray list = new JSONObject(new String(data, encoding)).optJSONArray("data");
        VipRights result = new VipRights();
        result.rights = new SparseArray<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            result.rights.put(i, new Gson().fromJson(list.getJSONObject(i).toString(), VipRight.class));
        }
        return result;
    }

    @Override
    public boolean isSuccessData(VipRights result) {
        return result != null;
    }
}
