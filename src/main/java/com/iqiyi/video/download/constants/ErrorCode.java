/*
 * Defines string error codes for the download module, grouped by source (common, F4V, CDN, cube,
 * player, mixed download, HCDN, CRC), plus Chinese messages shown to the user. getDescription maps
 * a code to one of those messages. Only a handful of codes have a message of their own; every
 * other code, known or unknown, gets the generic data-error text. Codes are compared as exact
 * strings with equals, so leading zeros and the dash in VIP_VIDEO_RESTRIC are part of the value.
 */
package com.iqiyi.video.download.constants;

/**
 * Holds only constants and one static lookup, so no instance state is kept here.
 */
public class ErrorCode {
    /**************************
     *          公共错误         *
     **************************/
    //网络异常
    public static final String COMMON_NETWORK_EXCEPTION="0001";
    // 读写异常
    public static final String COMMON_IO_ERROR = "0002";
    // sd卡空间满
    public static final String COMMON_NO_SPACE = "0003";
    //非VIP用户
    public static final String COMMON_VIP_NOT_VIP_USER = "0008";

    // 数据库中无数据但配置存在
    public static final String COMMON_DBMISS_CFG_EXIST = "0009";
    // 数据库中的数据与配置不一致
    public static final String COMMON_DB_INCONSISTENT_CFG = "0010";

    // VIP账号未登录
    public static final String COMMON_VIP_NO_LOGIN = "0011";

    /****************************
     *        F4v视频下载相关错误      *
     ****************************/

    //异常流程
    public static final String F4V_URL_NULL = "4001";//地址为空
    /**
     * F4V_JSON_PARSE_ERROR, F4V_JSON_PARSE_NO_DATA, F4V_AUTH_JSON_EXCEPTION and F4V_AUTH_FAILED
     * are the F4V codes that getDescription names explicitly, and all four map to DES_ERROR_DATA.
     */
    public static final String F4V_JSON_PARSE_ERROR = "4015";//解析json出错
    public static final String F4V_JSON_PARSE_NO_DATA = "4016";//解析json无数据
    public static final String F4V_AUTH_KEY_NULL = "4020";//auth_key空
    public static final String F4V_AUTH_NO_RESPONSE = "4021";//鉴权接口无响应
    public static final String F4V_AUTH_JSON_EXCEPTION = "4025";//解析json报异常
    public static final String F4V_AUTH_FAILED = "4026";//鉴权失败
    public static final String F4V_DOWNLOAD_NO_RESPONSE = "4031";//下载无接口返回参数
    public static final String F4V_DOWNLOAD_ERROR_LENGTH = "4032";//下载文件错误，文件长度错误
    public static final String F4V_DOWNLOAD_NO_STREAM = "4033";//下载文件无输入流
    public static final String F4V_DOWNLOAD_ERROR_STATUS_CODE = "4036";//下载文件返回状态码错误
    public static final String F4V_DOWNLOAD_ERROR_STATUS_CODE_FOUR_ZERO_FIVE = "4037";//返回状态码为405

    /****************************
     *      普通 CDN相关错误      *
     ****************************/
    public static final String QIYI_CDN_SCHEDULE_URL_REQUEST_ERROR="7002";//schedule获取url请求错误
    public static final String QIYI_CDN_SCHEDULE_URL_PARSE_ERROR="7003";//schedule获取url解析错误
    public static final String QIYI_CDN_REAL_URL_REQUEST_ERROR="7006";//下载的真实url请求错误
    public static final String QIYI_CDN_DOWNLOAD_ERROR="7010";//下载失败
    public static final String QIYI_CDN_NO_RESPONSE="7020";//下载真实url请求无响应
    public static final String QIYI_CDN_NO_INPUT_STREAM ="7021";//下载真实url请求无输入流
    public static final String QIYI_CDN_DOWNLOAD_ERROR_LENGTH="7022";//下载文件错误，文件长度错误
    public static final String QIYI_CDN_ERROR_STATUS_CODE="7026";//返回状态码错误

    //CUBE相关错误
    public static final String CUBE_FAIL_LOCAL_LOAD_FAIL="5000";// 失败 ： a>本地加载失败
    public static final String CUBE_FAIL_REMOTE_LOAD_FAIL="5001";// 失败 ： b>在线加载失败
    public static final String CUBE_FAIL_F4V_DOWNLOAD_TIMES="5002";// 失败 ： c>F4v文件下载次数超限
    public static final String CUBE_FAIL_MP4_DOWNLOAD_TIMES="5003";// 失败 ： d>MP4文件下载次数超限
    public static final String CUBE_VID_IS_NULL = "5004";//失败 vid为null
    public static final String CUBE_COMPLETE_NOT_CHANGE_TQS="5005";// 成功 ：a> 未变化(tqs)
    public static final String CUBE_COMPLETE_NOT_CHANGE_TQC="5006";// 成功 :  b> 未变化(tqc)
    public static final String FILE_ADD_DOWNLOAD_TASK_PATH_EMPTY="5007";// 失败 : 添加下载任务时存储路径为空
    public static final String FILE_SECOND_TIME_GET_DOWNLOAD_PATH_SUCCESS="5008";// 成功 : 第二次获取下载路径成功
    public static final String FILE_SECONDE_TIME_GET_DOWNLOAD_PATH_FAIL="5009";// 失败 : 第二次获取下载路径失败
    public static final String CUBE_MISSION_FAIL_FOR_STORAGE="5010";// 失败 : 因存储原因任务失败
    public static final String CUBE_INIT_CREATOR_FAIL="5015";// 失败 : cube初始化creator失败
    public static final String REMOTE_PATH_CUBE_NOT_EXIST="5016";// 存储目录cube信息不存在
    public static final String REMOTE_PATH_CURL_NOT_EXIST="5017";// 存储目录curl信息不存在
    public static final String REMOTE_PATH_CUBE_NOT_EQUAL="5018";// 存储目录cube信息不一致
    public static final String REMOTE_PATH_CURL_NOT_EQUAL="5019";// 存储目录curl信息不一致

    /****************************
     *       异常处理          *
     ****************************/
    //播放器视频缺失
    public static final String PLAYER_VIDEO_MISSING = "5012";

    /**
     * Player and resource-type codes reuse the 50xx range next to the cube codes, so each value
     * has to be kept distinct from those by hand.
     */
    public static final String PLAYER_OBJECT_B_IS_NULL="5011";//播放器对象为null

    //下载类型资源不匹配
    public static final String RES_TYPE_ILLEGAL_COMMON_DOWNLOAD = "5013";//普通视频下载时，资源匹配失败
    public static final String RES_TYPE_ILLEGAL_AUTO_DOWNLOAD = "5014";//自动下载时，资源匹配失败

    /****************************
     *       混合下载相关错误        *
     ****************************/
    public static final String MIX_DOWNLOAD_WAY_RESPONSE_STREAM_NULL = "3001";//回调的response和stream都为空
    public static final String MIX_DOWNLOAD_URL_NULL = "3002";//请求地址为空
    public static final String MIX_DOWNLOAD_PARSE_FAIL = "3003";//解析失败
    public static final String MIX_DOWNLOAD_FORBID_FOR_COMMON_VIDEO = "3004";//普通视频不允许下载
    public static final String MIX_DOWNLOAD_F4V_JSON_PARSE_ERROR = "3006";//f4v json解析错误
    public static final String MIX_DOWNLOAD_FORBID = "3007";//该视频禁止下载
    public static final String MIX_DOWNLOAD_F4V_JSON_FAILED = "3008";//f4v json失败
    public static final String MIX_DOWNLOAD_F4V_JSON_URL_NULL = "3009";//f4v json解析url为空
    public static final String MIX_DOWNLOAD_NO_F4V_MP4_CUBE_FAIL = "3010";//既没有f4v，也没有mp4资源
    public static final String MIX_DOWNLOAD_NO_F4V_MP4_VID_IS_NULL = "3011";//既没有f4v，也没有mp4资源，vid为空

    //hcdn下载
    public final static  String HCDNDOWNLOADER_MISSION_FAILED = "8004";
    public final static  String HCDNDOWNLOADER_START_MISSION_FAILED = "8005";
    /**
     * Unlike the other codes this value holds a dash, so it cannot be parsed as a number.
     */
    public final static String VIP_VIDEO_RESTRIC = "8-6507";

    //crc ---begin
    public static final String CRC_F4VFILE_ERROR = "9004038";
    public static final String CRC_CRCFILE_ERROR = "9004039";
    public static final String CRC_DOWNLOAD_ERROR = "9004040";
    public static final String CRC_F4VBLOCK_ERROR = "9004041";

    /**
     * ERROR_1 to ERROR_14 carry their own name as their value; getDescription has no branch for
     * them, so each yields DES_ERROR_DATA.
     */
    public static final String ERROR_1 = "ERROR_1";
    public static final String ERROR_2 = "ERROR_2";
    public static final String ERROR_3 = "ERROR_3";
    public static final String ERROR_4 = "ERROR_4";
    public static final String ERROR_5 = "ERROR_5";
    public static final String ERROR_6 = "ERROR_6";
    public static final String ERROR_7 = "ERROR_7";
    public static final String ERROR_8 = "ERROR_8";
    public static final String ERROR_9 = "ERROR_9";
    public static final String ERROR_10 = "ERROR_10";
    public static final String ERROR_11 = "ERROR_11";
    public static final String ERROR_12= "ERROR_12";;
    public static final String ERROR_13 = "ERROR_13";;
    public static final String ERROR_14 = "ERROR_14";;
    //crc ---end

    public static final String DES_ERROR_FULL = "已暂停,存储空间已满,请清理";
    public static final String DES_ERROR_IO = "已暂停,文件读写异常,请重试";
    public static final String DES_ERROR_DATA = "抱歉,缓存数据出错,请重试";
    public static final String DES_ERROR_VIP_DOWNLOAD = "登录VIP继续下载";
    public static final String DES_ERROR_FORBID = "抱歉,该视频禁止下载";
    /**
     * Maps an error code to a user message through a chain of exact equals checks. For example,
     * "0003" yields DES_ERROR_FULL, while "3" or "4001" match nothing and fall through to
     * DES_ERROR_DATA.
     */
    public static String getDescription(String code) {

        String result;
        // A null code gets the generic data-error text at once, without entering the chain.
        if(code == null){
            return DES_ERROR_DATA;
        }

        if(ErrorCode.COMMON_IO_ERROR.equals(code)) {
            result = DES_ERROR_IO;
        }else if(ErrorCode.COMMON_NO_SPACE.equals(code)){
            result = DES_ERROR_FULL;
        }else if(ErrorCode.COMMON_VIP_NOT_VIP_USER.equals(code)) {
            result = DES_ERROR_VIP_DOWNLOAD;
        }else if(F4V_JSON_PARSE_ERROR.equals(code)
                || F4V_JSON_PARSE_NO_DATA.equals(code)
                || F4V_AUTH_JSON_EXCEPTION.equals(code)
                || F4V_AUTH_FAILED.equals(code)) {
            result = DES_ERROR_DATA;
        } else if(MIX_DOWNLOAD_FORBID.equals(code)) {
            result = DES_ERROR_FORBID;
        } else {
            result = DES_ERROR_DATA;
        }

        return result;
    }




}
