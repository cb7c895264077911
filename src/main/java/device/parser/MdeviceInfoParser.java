/*
 * Turns a device-status JSON response into an MdeviceInfoNew. The top-level code and msg strings
 * are copied into the result in every case. The master, online and trust objects under data are
 * read only when code equals A00000 and data is present. When one of those nested objects is
 * absent, its matching field on the result is not assigned, so callers must check masterInfo,
 * onlineInfo and trustInfo before using them.
 */
package device.parser;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONObject;

import passport.http.BaseParser;

public class MdeviceInfoParser extends BaseParser<MdeviceInfoNew>{

    @Override
    public MdeviceInfoNew parse(JSONObject obj) {
        MdeviceInfoNew mdeviceInfo = new MdeviceInfoNew();
        // deviceId receives the response's code field and deviceName its msg field; the check
        // below compares deviceId against A00000, so these assignments must stay ahead of it.
        mdeviceInfo.deviceId = readString(obj, "code");
        mdeviceInfo.deviceName = readString(obj, "msg");

        JSONObject data = readObject(obj, "data");
        if("A00000".equals(mdeviceInfo.deviceId) && data != null){
            JSONObject master = readObject(data, "master");
            JSONObject online = readObject(data, "online");
            JSONObject trust = readObject(data, "trust");
            mdeviceInfo.deviceFlag = JsonUtils.getInt(data, "deviceTag");
            if(master != null){
                MdeviceInfoNew.MasterBean masterBean = new MdeviceInfoNew.MasterBean();
                masterBean.bindState = JsonUtils.getInt(master, "account_state");
                masterBean.accountType = JsonUtils.getInt(master, "device_state");
                // masterId is filled from device_name only when account_state read 2, and
                // masterName from user_name only when device_state read 2; for any other value
                // those fields are left unassigned.
                if(masterBean.bindState == 2) {
                    masterBean.masterId = readString(master, "device_name");
                }
                if(masterBean.accountType == 2) {
                    masterBean.masterName = readString(master, "user_name");
                }
                mdeviceInfo.masterInfo = masterBean;
            }

            if(online != null){
                MdeviceInfoNew.OnlineBean onlineBean = new MdeviceInfoNew.OnlineBean();
                onlineBean.onlineStatus = JsonUtils.getInt(online, "is_over_limit");
                mdeviceInfo.onlineInfo = onlineBean;
            }

            if(trust != null){
                MdeviceInfoNew.TrustBean trustBean = new MdeviceInfoNew.TrustBean();
                trustBean.trustLevel = JsonUtils.getInt(trust, "device_protect_status");
                mdeviceInfo.trustInfo = trustBean;
            }
        }

        return mdeviceInfo;
    }

}
