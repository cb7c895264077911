package initinfo;

import android.content.Context;

import org.velreren.initlogin.InitAppNew;

import app.response.BaseResponseConverter;

/**
 * The init_login answer as InitLogin reads it, and its parser. The body is parsed by InitAppNew
 * (the app's parser of the init answer, with its side effects on ids, user info and switches),
 * and the values InitLogin uses are taken from it.
 */
public class InitAppInfo extends BaseResponseConverter<InitAppInfo> {

    /** The answer's code; -100 when InitLogin's request failed. */
    public int resultCode = -1;
    /** The server's time stamp of the answer, in ms. */
    public long serverTime;
    /** The daily pop-up limit (switch.app_behiver.pop_limit). */
    public int windowUserPerDay;
    /** The boot image URL (init_action.ad_interstitial). */
    public String bootImageSource;
    /** Ad information; the parsed answer holds none, so it stays null. */
    public String adInfo;
    /** The time stamp of the error code list on the server (update.v_config). */
    public long errorCodesTimestamp;
    /** Request timeout from the server; the parsed answer holds none, so it stays null. */
    public TimeoutConfig timeoutConfig;

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public InitAppInfo convert(byte[] data, String encoding) {
        InitAppNew answer = new InitAppNew();
        answer.setContext(context);
        answer.convert(data, encoding);
        resultCode = answer.respcode;
        serverTime = answer.time;
        windowUserPerDay = answer.window_userPerDay;
        bootImageSource = answer.adpic2;
        errorCodesTimestamp = answer.mErrorInfoTimestamp;
        return this;
    }

    public static class TimeoutConfig {
        public int timeoutSeconds;
    }
}
