// Stand-in for the native player core's (libmctoplayer, "Puma") live-controller initialisation parameters, which
// can't be had here: the native core is not on this host. It holds only what the app's callers use.
package com.norvabex.player.livecontroller;

/** Parameters of LiveController.InitializeLiveController. */
public class MctoLiveControllerParams {
    public int platform;
    public String platform_code = "";
    public String os = "";
    public String app_version = "";
    public String device_id = "";
    public String mctoid = "";
    public int p1_id;
    public int p2_id;
    public String global_domain = "";
    public String extend_info = "";
}
