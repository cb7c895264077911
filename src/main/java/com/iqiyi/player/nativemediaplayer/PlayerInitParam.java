/*
 * Carries player start-up settings as public fields. Only print_in_console has an initializer
 * (true), so the reference fields start null until a caller sets them.
 */
package com.iqiyi.player.nativemediaplayer;

public class PlayerInitParam {
    public Platform platform;
    public String platform_code;
    public Brand brand;
    //是否打印到控制台
    public boolean print_in_console = true;
    //日志路径
    public String log_path_file;
    //配置文件路径
    public String config_path;
    //module路径,json格式
    public String module_path_json;
    //域名地址
    public String domain_url;
    //广告缓存路径
    public String ad_cache_path;
}
