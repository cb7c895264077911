package hessian;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.model.AdServer;

/**
 * The player library's copy of the init answer (kept in QYVideoLib.mInitApp): its result code,
 * the device type, the ad server, the boot ads as JSON and the VIP VR switch.
 */
public class _A {
    /** 0 when the init request succeeded. */
    public int code = -1;
    public String deviceType;
    public AdServer adServer;
    public String bootAdsJson;
    public String vipVr;
    /** The init answer's APK download way: 1 = through HCDN when its library is loaded, else the Java download. */
    public int apkDownloadType;
    /** The init answer's mark images by mark number ("5" -> image URL); empty until the init answer is parsed into it. */
    public Map<String, String> markMap = new HashMap<>();

    /** The mark image URLs by mark number that the card adapters resolve numbered marks with. */
    public Map<String, String> getMarkMap(Context context) {
        return markMap;
    }
}
