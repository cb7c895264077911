/*
 * Groups the P2P settings as public mutable fields. They default to the HCDN type, the mobile
 * platform, zero sizes and empty strings.
 */
package com.iqiyi.player.nativemediaplayer;

public class P2PEnvironment {
    public P2PType type    = P2PType.P2PType_HCDN;
    public Platform platform = Platform.P_Mobile;
    public String platform_code = "";
    public int max_cache_size      = 0;
    //缓存的最大空间限制
    public long max_cache_file_size  = 0;
    //本地缓存路径
    public String local_cache_path    = "";
    //p2p 核心库路径
    public String p2p_kernel_path     = "";
    //当前设备的id
    public String device_id           = "";
}
