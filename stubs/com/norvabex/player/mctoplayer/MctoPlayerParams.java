// Stand-in for the native player core's (libmctoplayer, "Puma") global initialisation parameters, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** Parameters of InitializeMctoPlayer. */
public class MctoPlayerParams {
    public int platform;
    public String platform_code = "";
    public boolean print_in_console;
    public String log_path_file = "";
    public String config_root_directory = "";
    public String data_root_directory = "";
    public String module_path_json = "";
    public String global_domain = "";
    public int max_memory_size;
    public String app_version = "";
    public String device_id = "";
    public String mctoid = "";
    public int p1_id;
    public int p2_id;
    public String business_user = "";
    public String extend_info = "";
}
