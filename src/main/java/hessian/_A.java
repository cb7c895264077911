package hessian;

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
}
