/*
 * Gathers the fields of one statistics entry as mutable strings that all default to empty, so a
 * caller can start from an empty value and fill in only what it knows.
 */
package app.constants

/**
 * As a data class it gets equals, hashCode, toString and copy over every field, so two entries
 * match only when all their strings match.
 */
data class StatisticsValue(
    var v: String = "",
    // User-Agent的model字段
    var ua_model: String = "",
    var aid: String = "",
    var type: String = "",
    // 统计子类别
    var subtype: String = "",
    // 设备标识
    var device_id: String = "",
    // oaid信息
    var oaid: String = "",
    // mac地址
    var mac: String = "",
    // imei信息
    var imei: String = "",
    // androidid信息
    var androidid: String = "",
    // 蓝牙信息
    var bt_mac: String = "",
    var pkg: String = "",
    var key: String = "",
    var sid: String = "",
    // 操作系统版本
    var os_v: String = "",
    // 品牌型号
    var brand: String = "",
    // 分辨率
    var resolution: String = "",
    // 网络类型
    var network: String = "",
    // 基站信息
    var cell_id: String = "",
    // 经度
    var gps_lon: String = "",
    // 纬度
    var gps_lat: String = "",
    var tvid: String = "",
    var cid: String = "",
    var pid: String = "",
    var duration: String = "",
    var os_t: String = "",
    // 系统语言
    var lang: String = "",
    var act_name: String = "",
    // 是否为插件
    var is_plugin: String = "",
    var sttime: String = ""
)
