/*
 * Supplies the fingerprint library with identity data. The auth cookie and user id come from the
 * passport module, and the oaid, iqid and device id come from QyContext. The server URL and TV
 * mode have fixed answers.
 */
package fingerprint;

import android.content.Context;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;
import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;

import org.velreren.context.QyContext;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.v2.ModuleManager;

public class DeviceInfoProvider implements IFingerPrintInfo {


    /**
     * Looked up from ModuleManager on every call rather than cached.
     */
    private IPassportApiV2 getPassportApi() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    @Override public String getAuthCookie() {
        return getPassportApi().getAuthcookie();
    }

    @Override public DfpServerUrlEnum getServerUrl() {

            return DfpServerUrlEnum.DEFAULT;

    }

    @Override public boolean isTv() {
        return false;
    }

    @Override public String getUserId() {
        return getPassportApi().getUserId();
    }

    @Override
    public String getOaid(Context context){
        return QyContext.getOaid(context);
    }

    @Override
    public String getIqid(Context context){
        return QyContext.getIqid(context);
    }

    @Override
    public String getDeviceId(Context context){
        // Ignores the passed context and uses the application context from QyContext instead.
        return QyContext.getDeviceId(QyContext.getAppContext());
    }

}
