/*
 * Declares the Java side of a JNI binding to the native library qtpclient, together with the
 * integer codes its native calls accept. Process-wide setup goes through conf_init and start.
 * Per-request work uses the long handle returned by create_req, which is passed back as req to
 * set_opt, execute, the get_info_* readers, status_msg, stop_req and destroy_req. Option, info and
 * config codes are built as a type base plus an offset, so the base groups codes by the kind of
 * value they carry. The static loaders must succeed before any native method is called, because an
 * unbound native method throws UnsatisfiedLinkError.
 */
package com.norvabex.qtp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * All members are static except the two constructors, and the constructors only load the native
 * library, so instances carry no state of their own.
 */
public class QTP {


    // version
    public static native String version();

    // initialization qtp environment
    public static native void conf_init(int qtpconf_option);

    /**
     * Long-valued variant, for QTPCONF codes whose notes say iValue or switch, for example
     * QTPCONF_LOG_SWITCH with 1.
     */
    public static native void conf_init(int qtpconf_option, long qtpconf_value);

    /**
     * String-valued variant, for QTPCONF codes noted as string, such as QTPCONF_CACHE_DIR or
     * QTPCONF_CONF_URL.
     */
    public static native void conf_init(int qtpconf_option, String qtpconf_value);

    /**
     * Multi-value overloads pair one string with three, two or one long values; pick the overload
     * whose argument count matches what the chosen code expects.
     */
    public static native void conf_init(int qtpconf_option, String qtpconf_value1, long qtpconf_value2, long qtpconf_value3, long qtpconf_value4);

    public static native void conf_init(int qtpconf_option, String qtpconf_value1, long qtpconf_value2, long qtpconf_value3);

    public static native void conf_init(int qtpconf_option, String qtpconf_value1, long qtpconf_value2);

    public static native void conf_reset();

    // please stop QTP when exit the app
    public static native void start();

    public native static void set_network(String isp_code);

    public static native void stop();

    /**
     * Takes the same handle value that create_req returned, so each handle from create_req should
     * reach this call once.
     */
    public static native void destroy_req(long req);

    // use only when necessary.
    public static native void stop_req(long req, boolean is_notify_timeout);


    /**
     * Returns a native request handle as a plain long. Keep this value, because it is the req
     * argument of every per-request method in this class.
     */
    public static native long create_req();

    /**
     * For codes built on QTPOPTTYPE_LONG, for example QTPOPT_TIMEOUT_MS = 0 + 19 = 19 with a
     * millisecond count, or a switch code with QTPOPTVAL_SWITCH_ON.
     */
    public static native void set_opt(long req, int qtpopt_option, long qtpopt_value);

    /**
     * For codes on the string base, for example QTPOPT_URL = 10000 + 17 = 10017 with the URL text.
     */
    public static native void set_opt(long req, int qtpopt_option, String qtpopt_value);

    /**
     * Raw-bytes variant. The POST_DATA and FORMPOST buffer codes each have a separate *_LENGTH
     * code on the long base, so a length can be set alongside the bytes.
     */
    public static native void set_opt(long req, int qtpopt_option, byte[] qtpopt_value);

    /**
     * The second string is named after the classified error text; QTPINFO_CLASSIFIED_ERROR_STRING
     * is the info code with the matching name.
     */
    public static native void set_opt(long req, int qtpopt_option, String qtpopt_value, String qtpopt_classified_error_string);

    //execute the request
    public static native void execute(long req, QtpRequest java_req,
                               QtpCallback callback, int sock_type, boolean is_async, boolean is_post);

    // get details of request
    public static native long get_info_long(long req, long qtpinfo_option, long qtpinfo_value, int is_async);

    /**
     * qtpinfo_option is a long, so the int QTPINFO_* constants widen without a cast. is_async is
     * an int here, while execute takes a boolean.
     */
    public static native String get_info_str(long req, long qtpinfo_option, long qtpinfo_value, int is_async);

    /**
     * Matches codes on QTPINFOTYPE_DOUBLE, for example QTPINFO_TOTAL_TIME = 0x300000 + 29.
     */
    public static native double get_info_double(long req, long qtpinfo_option, long qtpinfo_value, int is_async);

    /**
     * Adds a length argument, qtpinfo_len. Long-typed *_LEN codes such as QTPINFO_SSL_SESS_ID_LEN
     * share names with values like QTPINFO_SSL_SESS_ID.
     */
    public static native byte[] get_info_byte(long req, long qtpinfo_option, long qtpinfo_value, int is_async, long qtpinfo_len);

    // get current speed
    public static native int realtime_speed();

    // error message
    public static native String error_msg(int iRet);

    // status message
    public static native String status_msg(long req);

    ///////////////////////////////////////////////////////
	/*
    * Qtpopt options
	*/
    public static final int QTPOPTTYPE_LONG = 0;
    /**
     * Option codes are base plus offset: LONG starts at 0, object and string codes at 10000, and
     * function codes at 20000. The base can be recovered from the code's range.
     */
    public static final int QTPOPTTYPE_OBJECTPOINT = 10000;
    /**
     * Strings share the object base, so string and object options occupy one range. An offset used
     * by one cannot be reused by the other without the two codes becoming equal.
     */
    public static final int QTPOPTTYPE_STRINGPOINT = QTPOPTTYPE_OBJECTPOINT;
    /**
     * Callback codes start here. Each callback option at FUNCTIONPOINT + n is followed by its
     * parameter option at OBJECTPOINT + n + 1.
     */
    public static final int QTPOPTTYPE_FUNCTIONPOINT = 20000;

    // qtp on or off.
    public static final int QTPOPT_QTP_SWITCH = QTPOPTTYPE_LONG + 11;

    // IO timeout(same as CURLOPT_TIMEOUT_MS)
    public static final int QTPOPT_TIMEOUT_MS = QTPOPTTYPE_LONG + 19;

    // timeout for first package sent to server.
    public static final int QTPOPT_CONNECTTIMEOUT_MS = QTPOPTTYPE_LONG + 18;

    public static final int QTPOPT_MODULE_ID = QTPOPTTYPE_LONG + 16;

    public static final int QTPOPT_TASK_ID = QTPOPTTYPE_LONG + 15;

    public static final int QTPOPT_AUTO_STATIC_CACHE = QTPOPTTYPE_LONG +14;
    /**
     * Example of the callback pairing: QTPOPT_HTTP_CB = 20001 and QTPOPT_HTTP_CB_PARAM = 10002.
     * The header, body, finished and hijack pairs below repeat this pattern.
     */
    public static final int QTPOPT_HTTP_CB = QTPOPTTYPE_FUNCTIONPOINT + 1;
    public static final int QTPOPT_HTTP_CB_PARAM = QTPOPTTYPE_OBJECTPOINT + 2;

    public static final int QTPOPT_HTTP_HEADER_CB = QTPOPTTYPE_FUNCTIONPOINT + 3;
    public static final int QTPOPT_HTTP_HEADER_CB_PARAM = QTPOPTTYPE_OBJECTPOINT + 4;

    public static final int QTPOPT_HTTP_BODY_CB = QTPOPTTYPE_FUNCTIONPOINT + 5;
    public static final int QTPOPT_HTTP_BODY_CB_PARAM = QTPOPTTYPE_OBJECTPOINT + 6;

    public static final int QTPOPT_HTTP_FINISHED_CB = QTPOPTTYPE_FUNCTIONPOINT + 7;
    public static final int QTPOPT_HTTP_FINISHED_CB_PARAM = QTPOPTTYPE_OBJECTPOINT + 8;

    public static final int QTPOPT_HTTP_HIJACK_CHECK_CB = QTPOPTTYPE_FUNCTIONPOINT + 9;
    public static final int QTPOPT_HTTP_HIJACK_CHECK_CB_PARAM = QTPOPTTYPE_OBJECTPOINT + 10;

    // switch value
    public static final int QTPOPTVAL_SWITCH_OFF = 0;
    /**
     * Value for the *_SWITCH options set through the long overload of set_opt;
     * QTPOPTVAL_SWITCH_OFF is 0.
     */
    public static final int QTPOPTVAL_SWITCH_ON = 1;

    /**
     * The speed limit and the time it applies over are two separate long options, set one after
     * the other on the same req.
     */
    public static final int QTPOPT_LOW_SPEED_LIMIT = QTPOPTTYPE_LONG + 25;         //limit
    public static final int QTPOPT_LOW_SPEED_TIME = QTPOPTTYPE_LONG + 26;          //time
    // ADJUST_MAX_RECV_SPEED
    public static final int QTPOPT_ADJUST_MAX_RECV_SPEED = QTPOPTTYPE_LONG + 35;  //Adjust the maximum download rate
    /**
     * Offsets need not follow declaration order: this is 23 while the adjust option above is 35.
     */
    public static final int QTPOPT_MAX_RECV_SPEED = QTPOPTTYPE_LONG + 23;          // maximum download rate(not accurate)
    public static final int QTPOPT_MAX_SEND_SPEED = QTPOPTTYPE_LONG + 24;          //maximum upload rate(not accurate)

    public static final int QTPOPT_AUTO_REDIRECT = QTPOPTTYPE_LONG + 20;           // support auto redirect
    public static final int QTPOPT_IP_RESOLVE = QTPOPTTYPE_LONG + 50;              // ip resolve, please see QTPOPTVAL_IP_RESOLVE_*
    public static final int QTPOPT_HTTP2_SWITCH = QTPOPTTYPE_LONG + 12;
    // please see QTPOPTVAL_H2_*
    public static final int QTPOPT_HTTP2_MODE = QTPOPTTYPE_LONG + 13;
    /**
     * Values for QTPOPT_HTTP2_MODE, numbered 0 to 2.
     */
    public static final int QTPOPTVAL_H2_DEFAULT = 0;
    public static final int QTPOPTVAL_H2_DIRECTH2C = 1;
    public static final int QTPOPTVAL_H2_TLS = 2;

    /**
     * Offsets in this block are not in ascending order. A new code must take an offset unused by
     * any other option on the same base, because equal values cannot be told apart.
     */
    public static final int QTPOPT_MPTCP_SWITCH = QTPOPTTYPE_LONG + 58;
    public static final int QTPOPT_MAX_AUTO_REDIRECT_TIMES = QTPOPTTYPE_LONG + 65;
    public static final int QTPOPT_HTTPDNS_SWITCH = QTPOPTTYPE_LONG + 66;
    public static final int QTPOPT_DISTANT_AGENT_SWITCH = QTPOPTTYPE_LONG + 75;
    public static final int QTPOPT_HTTP3_SWITCH = QTPOPTTYPE_LONG + 76;
    public static final int QTPOPT_HTTP3_FALLBACK_SWITCH = QTPOPTTYPE_LONG + 106;
    public static final int QTPOPT_ONlY_ANTI_HIJACK_WAY = QTPOPTTYPE_LONG + 84;
    public static final int QTPOPT_CONNECT_ONLY = QTPOPTTYPE_LONG + 89;
    public static final int QTPOPT_NOBODY = QTPOPTTYPE_LONG + 90;
    public static final int QTPOPT_FASTDNS_CACHE_SWITCH = QTPOPTTYPE_LONG + 92;
    public static final int QTPOPT_INNER_INIT_SWITCH = QTPOPTTYPE_LONG + 93;

    public static final int QTPOPT_URPDNS_SWITCH = QTPOPTTYPE_LONG + 67;
    //used to switch UPROXY,HTTPSock, HTTPUPROXY etc.
    public static final int QTPOPT_HTTPSOCK_SUPPORT = QTPOPTTYPE_LONG + 30;
    public static final int QTPOPT_HTTPUPROXY_SUPPORT = QTPOPTTYPE_LONG + 31;
    public static final int QTPOPT_HTTPUPROXY_SUPPORTED_PROTOCOL = QTPOPTTYPE_LONG + 32;
    /**
     * Same limit and time pairing as QTPOPT_LOW_SPEED_LIMIT and QTPOPT_LOW_SPEED_TIME, at offsets
     * 33 and 34.
     */
    public static final int QTPOPT_LOW_SPEED_LIMIT_FOR_SWITCH_UPROXY = QTPOPTTYPE_LONG + 33;          //limit
    public static final int QTPOPT_LOW_SPEED_TIME_FOR_SWITCH_UPROXY = QTPOPTTYPE_LONG + 34;          //time

    /**
     * Callback and parameter pairs again: 20069 with 10070, 20095 with 10096, and 20062 with
     * 10063.
     */
    public static final int QTPOPT_HTTP_HEAD_HIJACK_CHECK_CB = QTPOPTTYPE_FUNCTIONPOINT + 69;
    public static final int QTPOPT_HTTP_HEAD_HIJACK_CHECK_CB_PARAM = QTPOPTTYPE_OBJECTPOINT + 70;
    public static final int QTPOPT_HTTP_HEADER_FINISHED_CB = QTPOPTTYPE_FUNCTIONPOINT + 95;
    public static final int QTPOPT_HTTP_HEADER_FINISHED_CB_PARAM = QTPOPTTYPE_OBJECTPOINT + 96;
    public static final int QTPOPT_HTTP_PROGRESS_CB = QTPOPTTYPE_FUNCTIONPOINT + 62;
    public static final int QTPOPT_HTTP_PROGRESS_CB_PARAM = QTPOPTTYPE_OBJECTPOINT + 63;

    public static final int QTPOPT_CONNECTION_REUSE_PRIOR = QTPOPTTYPE_LONG + 97;
    public static final int QTPOPT_RETRYED_TIMES = QTPOPTTYPE_LONG + 94;
    public static final int QTPOPT_RETRY_DELIVERY_SWITCH = QTPOPTTYPE_LONG + 79;
    public static final int QTPOPT_RETRY_INTERVAL = QTPOPTTYPE_LONG + 80;
    public static final int QTPOPT_RETRY_WHEN_REQUEST_DATA_HAD_SENT = QTPOPTTYPE_LONG + 83;
    public static final int QTPOPT_STRICT_TIMEOUT_SWITCH = QTPOPTTYPE_LONG + 61;
    public static final int QTPOPT_HTTPS_TO_HTTP_RETRY_SWITCH = QTPOPTTYPE_LONG + 81;
    public static final int QTPOPT_HTTP_TO_HTTPS_RETRY_SWITCH = QTPOPTTYPE_LONG + 82;
    public static final int QTPOPT_ALTSVC_RETRY_SWITCH = QTPOPTTYPE_LONG + 104;
    public static final int QTPOPT_ALTSVC_SWITCH = QTPOPTTYPE_LONG + 103;


    /**
     * String option at 10022.
     */
    public static final int QTPOPT_ADD_HEAD_OPT = QTPOPTTYPE_STRINGPOINT + 22;

    // url
    public static final int QTPOPT_URL = QTPOPTTYPE_STRINGPOINT + 17;

    // range
    public static final int QTPOPT_RANGE = QTPOPTTYPE_STRINGPOINT + 21;

    // post data
    public static final int QTPOPT_POST_DATA = QTPOPTTYPE_STRINGPOINT + 28;
    /**
     * Sits on the long base at 27, while the data itself is on the string base at 28 (10028).
     */
    public static final int QTPOPT_POST_DATA_LENGTH = QTPOPTTYPE_LONG + 27;

    public static final int QTPOPT_REPLACE_USERAGENT = QTPOPTTYPE_STRINGPOINT + 68;

    // for SSL support
    public static final int QTPOPT_SSL_CLIENT_CERT = QTPOPTTYPE_STRINGPOINT + 37;
    public static final int QTPOPT_SSL_CLIENT_CERTTYPE = QTPOPTTYPE_STRINGPOINT + 38;

    public static final int QTPOPT_SSL_CLIENT_CERTKEY = QTPOPTTYPE_STRINGPOINT + 39;
    public static final int QTPOPT_SSL_CLIENT_CERTKEYTYPE = QTPOPTTYPE_STRINGPOINT + 40;
    public static final int QTPOPT_SSL_CLIENT_CERTKEYPASSWD = QTPOPTTYPE_STRINGPOINT + 41;

    public static final int QTPOPT_SSL_CA_PATH = QTPOPTTYPE_STRINGPOINT + 36;
    /**
     * The CA can be given as a path (10036) or as inline content (10105); both are string-base
     * codes.
     */
    public static final int QTPOPT_CA_CERT_CONTENT = QTPOPTTYPE_STRINGPOINT + 105;

    public static final int QTPOPT_SSL_VERIFY = QTPOPTTYPE_LONG + 29;

    public static final int QTPOPT_FORMPOST_NAME = QTPOPTTYPE_STRINGPOINT + 42;
    public static final int QTPOPT_FORMPOST_FILE = QTPOPTTYPE_STRINGPOINT + 43;
    public static final int QTPOPT_FORMPOST_FILENAME = QTPOPTTYPE_STRINGPOINT + 55;
    public static final int QTPOPT_FORMPOST_CONTENT_TYPE = QTPOPTTYPE_STRINGPOINT + 47;
    public static final int QTPOPT_FORMPOST_APPLY = QTPOPTTYPE_STRINGPOINT + 48;

    /**
     * Buffer and length pairs: PTRBUFFER 10056 with length 57, PTRCONTENT 10045 with length 46,
     * and CONTENT 10044 with length 54.
     */
    public static final int QTPOPT_FORMPOST_PTRBUFFER = QTPOPTTYPE_OBJECTPOINT + 56;
    public static final int QTPOPT_FORMPOST_PTRBUFFER_LENGTH = QTPOPTTYPE_LONG + 57;

    public static final int QTPOPT_FORMPOST_PTRCONTENT = QTPOPTTYPE_OBJECTPOINT + 45;
    public static final int QTPOPT_FORMPOST_PTRCONTENT_LENGTH = QTPOPTTYPE_LONG + 46;
    public static final int QTPOPT_FORMPOST_CONTENT = QTPOPTTYPE_OBJECTPOINT + 44;
    public static final int QTPOPT_FORMPOST_CONTENT_LENGTH = QTPOPTTYPE_LONG + 54;
    public static final int QTPOPT_POST_AUTOGZIP_SWITCH = QTPOPTTYPE_LONG + 52;

    public static final int QTPOPT_HTTP_BODY_AUTO_GUNZIP = QTPOPTTYPE_LONG + 53;
    public static final int QTPOPT_QUIC_SWITCH = QTPOPTTYPE_LONG + 49;

    public static final int QTPOPT_DIRECT_DISTANT_AGENT_UPROXY_SWITCH = QTPOPTTYPE_LONG + 107;
    public static final int QTPOPT_CURL_VERBOSE = QTPOPTTYPE_LONG + 71;

    //bindlocal && connect
    public static final int QTPOPT_CONNECT_TO = QTPOPTTYPE_STRINGPOINT + 64;

    public static final int QTPOPT_BIND_DNS = QTPOPTTYPE_STRINGPOINT + 51;
    public static final int QTPOPT_BIND_LOCAL_PORT = QTPOPTTYPE_LONG + 101;
    public static final int QTPOPT_BIND_INTERFACE = QTPOPTTYPE_STRINGPOINT + 98;
    /**
     * Separate connect and I/O timeouts for the UPROXY path, both long-base codes, at 99 and 100.
     */
    public static final int QTPOPT_UPROXY_CONNECTTIMEOUT_MS = QTPOPTTYPE_LONG + 99;
    public static final int QTPOPT_UPROXY_TIMEOUT_MS = QTPOPTTYPE_LONG + 100;

    // cookies
    public static final int QTPOPT_COOKIEFILE = QTPOPTTYPE_STRINGPOINT + 85;
    public static final int QTPOPT_COOKIEJAR = QTPOPTTYPE_STRINGPOINT + 86;
    public static final int QTPOPT_COOKIE = QTPOPTTYPE_STRINGPOINT + 87;
    public static final int QTPOPT_COOKIELIST = QTPOPTTYPE_STRINGPOINT + 88;


    public static final int QTPOPT_PROXY = QTPOPTTYPE_STRINGPOINT + 73;
    public static final int QTPOPT_NOPROXY = QTPOPTTYPE_STRINGPOINT + 74;
    //used to set stderr file path
    public static final int QTPOPT_CURL_STDERR = QTPOPTTYPE_STRINGPOINT + 72;
    public static final int QTPOPT_CUSTOMREQUEST = QTPOPTTYPE_STRINGPOINT + 91;
    public static final int QTPOPT_MPTCP_PACKAGE_NAME = QTPOPTTYPE_STRINGPOINT + 60;
    /**
     * Object-base code (10059), unlike its string-base neighbour QTPOPT_MPTCP_PACKAGE_NAME
     * (10060).
     */
    public static final int QTPOPT_MPTCP_PARAM = QTPOPTTYPE_OBJECTPOINT + 59;

    public static final int QTPOPT_CONN_MAXAGE = QTPOPTTYPE_LONG + 102;

    /* for qtpinfo_option */
    public static final int QTPINFOTYPEMASK = 0xf00000;
    /**
     * The type of a QTPINFO code is (code & QTPINFOTYPEMASK), compared for equality; for example
     * QTPINFO_URL = 0x10000F & 0xf00000 = 0x100000, the string type. A single-bit test would
     * misclassify codes: DOUBLE 0x300000 holds both the STRING and LONG bits, LONGLONG 0x500000
     * holds STRING and PTR, and OTHERS 0x600000 holds LONG and PTR. Offsets must stay below
     * 0x100000 so they never reach the type bits.
     */
    public static final int QTPINFOTYPE_STRING = 0x100000;
    public static final int QTPINFOTYPE_LONG = 0x200000;
    public static final int QTPINFOTYPE_PTR = 0x400000;
    public static final int QTPINFOTYPE_DOUBLE = 0x300000;
    public static final int QTPINFOTYPE_LONGLONG = 0x500000;
    public static final int QTPINFOTYPE_OTHERS = 0x600000;


    /**
     * Zero has no type bits set, so it falls outside every type group.
     */
    public static final int QTPINFO_NONE = 0x0;

    /**
     * String-type info codes, whose type group matches the name of get_info_str.
     */
    public static final int QTPINFO_ERROR_STRING            =  QTPINFOTYPE_STRING + 2;
    public static final int QTPINFO_URL                     =  QTPINFOTYPE_STRING + 15;
    public static final int QTPINFO_ORIGINAL_URL            =  QTPINFOTYPE_STRING + 17;
    public static final int QTPINFO_FINAL_REDIRECT_URL      =  QTPINFOTYPE_STRING + 18;
    public static final int QTPINFO_PRIMARY_IP              =  QTPINFOTYPE_STRING + 19;
    public static final int QTPINFO_HTTP_HEADER             =  QTPINFOTYPE_STRING + 8;
    public static final int QTPINFO_HTTP_BODY               =  QTPINFOTYPE_STRING + 10;
    public static final int QTPINFO_HTTP_GUNZIPPED_BODY     =  QTPINFOTYPE_STRING + 12;
    public static final int QTPINFO_CONNECT_IP              =  QTPINFOTYPE_STRING + 21;
    public static final int QTPINFO_LOCAL_IP                =  QTPINFOTYPE_STRING + 23;
    public static final int QTPINFO_MPTCP_WIFIINFO          =  QTPINFOTYPE_STRING + 44;
    public static final int QTPINFO_MPTCP_LTEINFO           =  QTPINFOTYPE_STRING + 45;
    public static final int QTPINFO_CONNECT_HOSTIP          =  QTPINFOTYPE_STRING + 43;
    public static final int QTPINFO_SERVER_IP               =  QTPINFOTYPE_STRING + 53;
    public static final int QTPINFO_SSL_SESS_ID             =  QTPINFOTYPE_STRING + 35;
    public static final int QTPINFO_SSL_SESS_TICKET         =  QTPINFOTYPE_STRING + 39;
    public static final int QTPINFO_CLASSIFIED_ERROR_STRING =  QTPINFOTYPE_STRING + 60;
    public static final int QTPINFO_CURL_VERBOSE            =  QTPINFOTYPE_STRING + 63;

    /**
     * Long-type info codes, whose type group matches the name of get_info_long.
     */
    public static final int QTPINFO_ERROR_CODE              =  QTPINFOTYPE_LONG + 1;
    public static final int QTPINFO_SYS_ERROR_CODE          =  QTPINFOTYPE_LONG + 3;
    public static final int QTPINFO_TRANS_ERROR_CODE        =  QTPINFOTYPE_LONG + 4;
    public static final int QTPINFO_CURLM_ERROR_CODE        =  QTPINFOTYPE_LONG + 5;
    public static final int QTPINFO_CURLE_ERROR_CODE        =  QTPINFOTYPE_LONG + 6;
    /**
     * A length code and its data code differ in both type and offset: HTTP_HEADER is 0x100008,
     * while HTTP_HEADER_LEN is 0x200009.
     */
    public static final int QTPINFO_HTTP_HEADER_LEN         =  QTPINFOTYPE_LONG + 9;
    public static final int QTPINFO_HTTP_BODY_LEN           =  QTPINFOTYPE_LONG + 11;
    public static final int QTPINFO_HTTP_GUNZIPPED_BODY_LEN    =  QTPINFOTYPE_LONG + 13;
    public static final int QTPINFO_HTTP_CODE               =  QTPINFOTYPE_LONG + 7;
    public static final int QTPINFO_PRIMARY_PORT            =  QTPINFOTYPE_LONG + 20;
    public static final int QTPINFO_LOCAL_PORT              =  QTPINFOTYPE_LONG + 24;
    public static final int QTPINFO_REQUEST_ID              =  QTPINFOTYPE_LONG + 14;
    public static final int QTPINFO_IS_REDIRECTED           =  QTPINFOTYPE_LONG + 16;
    public static final int QTPINFO_CONNECT_PORT            =  QTPINFOTYPE_LONG + 22;

    public static final int QTPINFO_SSL_SESS_ID_LEN         =  QTPINFOTYPE_LONG + 36;
    public static final int QTPINFO_SSL_SESS_ATTEMPT        =  QTPINFOTYPE_LONG + 34;
    public static final int QTPINFO_SSL_SESS_ID_HIT         =  QTPINFOTYPE_LONG + 37;
    public static final int QTPINFO_SSL_SESS_ID_REUSED      =  QTPINFOTYPE_LONG + 38;
    public static final int QTPINFO_SSL_SESS_TICKET_LEN     =  QTPINFOTYPE_LONG + 40;
    public static final int QTPINFO_SSL_SESS_TICKET_TTL     =  QTPINFOTYPE_LONG + 41;
    public static final int QTPINFO_SSL_SESS_TICKET_REUSED  =  QTPINFOTYPE_LONG + 42;

    public static final int QTPINFO_IS_USING_SOCK           =  QTPINFOTYPE_LONG + 50;
    public static final int QTPINFO_IS_USING_UPROXY         =  QTPINFOTYPE_LONG + 51;
    public static final int QTPINFO_SSL_VERIFYRESULT        =  QTPINFOTYPE_LONG + 52;
    public static final int QTPINFO_IS_MPTCP_ENABLE_SUCCESSFULLY =  QTPINFOTYPE_LONG + 47;
    public static final int QTPINFO_IS_HITCACHE             =  QTPINFOTYPE_LONG + 46;
    public static final int QTPINFO_IS_USING_DISTANT_AGENT  =  QTPINFOTYPE_LONG + 58;
    public static final int QTPINFO_IS_CONNECTION_REUSED    =  QTPINFOTYPE_LONG + 59;
    public static final int QTPINFO_NUM_CONNECTS            =  QTPINFOTYPE_LONG + 61;
    public static final int QTPINFO_REDIRECT_TIME           =  QTPINFOTYPE_LONG + 56;
    public static final int QTPINFO_REDIRECT_COUNT          =  QTPINFOTYPE_LONG + 55;
    public static final int QTPINFO_DNS_TYPE                =  QTPINFOTYPE_LONG + 54;
    // for altsvc get info
    public static final int QTPINFO_HTTP_VERSION            =  QTPINFOTYPE_LONG + 65;


    /**
     * Double-type codes for timings, speeds and progress, for example QTPINFO_RESOLVE_TIME =
     * 0x300000 + 25.
     */
    public static final int QTPINFO_RESOLVE_TIME            =  QTPINFOTYPE_DOUBLE + 25;
    public static final int QTPINFO_CONNECT_TIME            =  QTPINFOTYPE_DOUBLE + 26;
    public static final int QTPINFO_APP_CONNECT_TIME        =  QTPINFOTYPE_DOUBLE + 27;
    public static final int QTPINFO_PRE_TRANS_TIME          =  QTPINFOTYPE_DOUBLE + 43;
    public static final int QTPINFO_START_TRANS_TIME        =  QTPINFOTYPE_DOUBLE + 28;
    public static final int QTPINFO_TOTAL_TIME              =  QTPINFOTYPE_DOUBLE + 29;
    public static final int QTPINFO_AVG_DOWNLOAD_SPEED      =  QTPINFOTYPE_DOUBLE + 30;
    public static final int QTPINFO_AVG_UPLOAD_SPEED        =  QTPINFOTYPE_DOUBLE + 32;
    public static final int QTPINFO_DOWNLOAD_PROGRESS       =  QTPINFOTYPE_DOUBLE + 48;
    public static final int QTPINFO_UPLOAD_PROGRESS         =  QTPINFOTYPE_DOUBLE + 49;

    /**
     * LONGLONG base 0x500000, for example TOTAL_DOWNLOAD_SIZE = 0x50001F.
     */
    public static final int QTPINFO_TOTAL_DOWNLOAD_SIZE     =  QTPINFOTYPE_LONGLONG + 31;
    public static final int QTPINFO_TOTAL_UPLOAD_SIZE       =  QTPINFOTYPE_LONGLONG + 33;

    /**
     * The only codes on the OTHERS (0x600000) and PTR (0x400000) bases.
     */
    public static final int QTPINFO_GET_HEAD_OPTION         =  QTPINFOTYPE_OTHERS + 62;
    public static final int QTPINFO_REDIRECT_INFO           =  QTPINFOTYPE_PTR + 57;

    public static final int QTPINFO_QTPFLOW_INFO               = 1048640;

  
    // sync request without callback
    public static final int SYNC = 1;
    // async request with callback
    public static final int ASYNC = 2;

    // get request
    public static final int GET = 1;
    // post request
    public static final int POST = 2;

    /**
     * Numbered in protocol order, so a greater value means a newer HTTP version: HTTP_20 (3) is
     * greater than HTTP_11 (2).
     */
    public static final int HTTP_10 = 1;
    public static final int HTTP_11 = 2;
    public static final int HTTP_20 = 3;
    public static final int HTTP_30 = 4;


    /*
     * Qtpopt switch values
     */
    public static final int QTPOPTVAL_IP_RESOLVE_DEFAULT = 0;
    /**
     * Values for QTPOPT_IP_RESOLVE. Unlike the UPROXY_PROT values, they are numbered in sequence
     * from 0 to 4, not as powers of two.
     */
    public static final int QTPOPTVAL_IP_RESOLVE_V4 = 1;
    public static final int QTPOPTVAL_IP_RESOLVE_V6 = 2;
    public static final int QTPOPTVAL_IP_RESOLVE_V6_V4 = 3;// IPv6 first
    public static final int QTPOPTVAL_IP_RESOLVE_V4_V6 = 4;
    public static final int QTPOPTVAL_UPROXY_PROT_NONE = 0;
    /**
     * Protocol values are bit flags combined with OR: UDT | KCP = 3.
     */
    public static final int QTPOPTVAL_UPROXY_PROT_UDT = 1 << 0;
    public static final int QTPOPTVAL_UPROXY_PROT_KCP = 1 << 1;
    /**
     * 7 sets bits 0 through 2, covering UDT (1), KCP (2) and the bit worth 4.
     */
    public static final int QTPOPTVAL_UPROXY_PROT_ALL = 7;

    /**
     * First argument of conf_init. Most codes are written as QTPCONF_DEFAULT plus n and run from 1
     * to 52 without gaps.
     */
    public static final int QTPCONF_DEFAULT = 0;
    public static final int QTPCONF_CONF_DIR = QTPCONF_DEFAULT + 1; // format: string
    /**
     * Written as a literal, but equal to QTPCONF_DEFAULT + 2, which keeps the sequence unbroken.
     */
    public static final int QTPCONF_CACHE_DIR = 2; // string
    public static final int QTPCONF_CONF_URL = QTPCONF_DEFAULT + 3; // string
    public static final int QTPCONF_CURL_PATH = QTPCONF_DEFAULT + 4;  // string
    public static final int QTPCONF_LOG_CONF_PATH = QTPCONF_DEFAULT + 5;  // string
    public static final int QTPCONF_SVC_PLATFORM = QTPCONF_DEFAULT + 6;  // string
    public static final int QTPCONF_SVC_VERSION = QTPCONF_DEFAULT + 7;  // string
    public static final int QTPCONF_SVC_USERID = QTPCONF_DEFAULT + 8;  // string
    public static final int QTPCONF_STAT_HOST = QTPCONF_DEFAULT + 9;  // string
    public static final int QTPCONF_STAT_PATH = QTPCONF_DEFAULT + 10;  // string
    public static final int QTPCONF_ERROR_STAT_PATH = QTPCONF_DEFAULT + 11;  // string
    public static final int QTPCONF_HTTP_DNS_SVR_LIST = QTPCONF_DEFAULT + 12; //string：ip_list <stru>: ip_score (ip + score);
    public static final int QTPCONF_URP_DNS_SVR_LIST = QTPCONF_DEFAULT + 13; //string：ip_list <stru>: ip_score (ip + score);
    public static final int QTPCONF_CA_SWITCH = QTPCONF_DEFAULT + 14; //iValue = 1 open  = 0 off
    public static final int QTPCONF_CA_URL = QTPCONF_DEFAULT + 15; //string
    public static final int QTPCONF_CA_CACHE_DIR = QTPCONF_DEFAULT + 16; //string.

    public static final int QTPCONF_STATIC_CACHE_SWITCH = QTPCONF_DEFAULT + 17; //iValue = 1 open  = 0 off
    public static final int QTPCONF_STATIC_CACHE_DIR = QTPCONF_DEFAULT + 18; //string.
    public static final int QTPCONF_STATIC_CACHE_MAX_SIZE = QTPCONF_DEFAULT + 19; //string.
    public static final int QTPCONF_STATIC_CACHE_FILE_EXT_LIST = QTPCONF_DEFAULT + 20;  //string : ;js;css;json;xml;
    public static final int QTPCONF_STATIC_CACHE_DEFAULT_VALUE = QTPCONF_DEFAULT + 21;

    public static final int QTPCONF_TV_DOMAIN = QTPCONF_DEFAULT + 22; //string.

    public static final int QTPCONF_APPLY = QTPCONF_DEFAULT + 23;
    public static final int QTPCONF_GLOBAL_REQ_HEAD_OPTIONS = QTPCONF_DEFAULT + 24;  //string
    public static final int QTPCONF_LOCAL_DNS_SWITCH = QTPCONF_DEFAULT + 25;  //switch
    public static final int QTPCONF_GLOBAL_REQ_PARAMS = QTPCONF_DEFAULT + 26; //string
    public static final int QTPCONF_LOG_SWITCH = QTPCONF_DEFAULT + 27;  //iValue= 1 enable

    public static final int QTPCONF_QUIC_ADD_QUICHINT = QTPCONF_DEFAULT + 28; //iValue= 1 enable
    public static final int QTPCONF_QUIC_ADD_PUBLICKEYPIN = QTPCONF_DEFAULT + 29; //string host + hashPublickey
    public static final int QTPCONF_QUIC_SET_STORAGE_PATH = QTPCONF_DEFAULT + 30;  //string
    public static final int QTPCONF_QUIC_SET_STORAGE_SIZE = QTPCONF_DEFAULT + 31;  //string
    public static final int QTPCONF_QUIC_SET_ACCEPT_LANGUAGE = QTPCONF_DEFAULT + 32;  //string
    public static final int QTPCONF_QUIC_SET_USER_AGENT = QTPCONF_DEFAULT + 33;  //string
    public static final int QTPCONF_LIBMP_PATH = QTPCONF_DEFAULT + 34;  //string

    public static final int QTPCONF_RESOVLED_MODE = QTPCONF_DEFAULT + 35; // iValue
    public static final int QTPCONF_DNS_HIJACK_CB = QTPCONF_DEFAULT + 36; // FunctionPoint
    public static final int QTPCONF_ONLY_CONFIGURED_DNS = QTPCONF_DEFAULT + 37; // iValue
    public static final int QTPCONF_DNS_LIST_JSON = QTPCONF_DEFAULT + 38; // Value
    public static final int QTPCONF_ADD_HTTPDNS_PRE_LOAD_DOMAINS = QTPCONF_DEFAULT + 39;
    public static final int QTPCONF_ISP_LOCAL_DOMAIN_PREFIX = QTPCONF_DEFAULT + 40;
    /**
     * These two codes use the QTP_CONF_ prefix instead of QTPCONF_, so search for both when
     * looking for config codes.
     */
    public static final int QTP_CONF_FASTDNS_ENABLE = QTPCONF_DEFAULT + 41;
    public static final int QTP_CONF_APP_PURPOSE = QTPCONF_DEFAULT + 42;
    public static final int QTPCONF_QTPLOG_CB = QTPCONF_DEFAULT + 43;
    public static final int QTPCONF_ONLY_CONFIGURED_LANDNS = QTPCONF_DEFAULT + 44; // iValue

    public static final int QTPCONF_LANDNS_LIST_JSON = QTPCONF_DEFAULT + 45; // Value
    public static final int QTPCONF_LANDNS_APPLY = QTPCONF_DEFAULT + 46;
    public static final int QTPCONF_BIND_INTERFACE = QTPCONF_DEFAULT + 47;
    public static final int QTPCONF_HTTPS_TO_HTTP443_SWITCH = QTPCONF_DEFAULT + 48;
    public static final int QTPCONF_CONN_MAXAGE = QTPCONF_DEFAULT + 49;
    public static final int QTPCONF_CURLEX_PATH = QTPCONF_DEFAULT + 50;
    public static final int QTPCONF_DNSRETRY_SWITCH = QTPCONF_DEFAULT + 51;
    public static final int QTPCONF_SIMPLIFY_STARTUP_SWITCH = QTPCONF_DEFAULT + 52;
    /**
     * Result codes. check_error treats every value other than QTPE_OK (0) as an error.
     */
    public static final int QTPE_OK = 0;
    public static final int QTPE_FAIL = 1;
    public static final int QTPE_UNKNOWN_OPTION = 2;
    public static final int QTPE_BAD_PARAM = 3;
    public static final int QTPE_BAD_PARAM_REQ = 4;
    public static final int QTPE_BAD_PARAM_RESP = 5;
    public static final int QTPE_BAD_PARAM_STATUS = 6;
    public static final int QTPE_NULL_POINTER = 7;
    public static final int QTPE_NOT_ENOUGH_MEM = 8;
    public static final int QTPE_QTP_NOT_ENABLED = 9;
    public static final int QTPE_POST_DATA_LEN_NOT_SET = 10;
    public static final int QTPE_POST_DATA_BAD_ALLOC_MEM = 11;
    public static final int QTPE_LAST = 12;
    /**
     * Equal to QTPE_LAST, so a returned 12 matches both names; QTPE_WINSOCK_CHECK_FAILED follows
     * at 13.
     */
    public static final int QTPE_POST_FORM_SET_FAILED = QTPE_LAST;
    public static final int QTPE_WINSOCK_CHECK_FAILED = QTPE_LAST + 1;

    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = "QTPJAVA";

    public static final boolean LOG = false;


    /**
     * Synchronized on the class, so concurrent callers load the library one at a time. The return
     * value reports whether some loadQTP call has succeeded.
     */
    public static synchronized boolean loadQTP() {
        try {
            // On Android the name qtpclient resolves to libqtpclient.so from the app's native
            // library directories.
            System.loadLibrary("qtpclient");
            qtpLoaded = true;
        } catch (Throwable t) {
            // Catching Throwable also covers UnsatisfiedLinkError and SecurityException. A failure
            // is only logged; nothing is thrown to the caller.
            Log.e(TAG, "load native qtp library failed: " + t.getMessage());
        }
        // qtpLoaded is never reset, so after an earlier success a failed retry still returns true.
        return qtpLoaded;
    }

    /**
     * System.load needs an absolute file path; a bare library name fails and lands in the catch
     * below.
     */
    public static synchronized boolean loadQTP(String libPath) {
        try {
            System.load(libPath);
            qtpLoaded = true;
        } catch (Throwable t) {
            Log.e(TAG, "load native qtp library failed: " + t.getMessage() + ", libPath: " + libPath);
        }
        return qtpLoaded;
    }

    /**
     * Loads the same library as loadQTP() but leaves qtpLoaded unchanged, so a later loadQTP call
     * does not see this load in its flag.
     */
    public QTP(){
        try {
            System.loadLibrary("qtpclient");
        } catch (Throwable t) {
            Log.e(TAG, "load native library failed. error msg: " + t.getMessage());
        }
    }

    /**
     * Path-based counterpart of the default constructor; like it, it only logs a failure.
     */
    public QTP(String libPath){
        try {
            System.load(libPath);
        } catch (Throwable t) {
            Log.e(TAG, "load native library failed. error msg: " + t.getMessage() + ", libPath: " + libPath);
        }
    }

    /**
     * Reports a non-OK result without stopping the caller. It looks up the message through the
     * native error_msg, which needs the library loaded.
     */
    public static void check_error(int iRet) {
        if(iRet != QTP.QTPE_OK) {
            String error = QTP.error_msg(iRet);
            Log.e(TAG, String.format("QTP iRet error code=%s, msg=%s", iRet, error));
            // The exception is never thrown. It is built only so printStackTrace shows where
            // check_error was called from.
            Exception e = new Exception();
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so the stored context and both managers are replaced together. A
     * null context fails with NullPointerException at getSystemService.
     */
    public static synchronized void setApplicationContext(Context context) {
        Log.d(TAG, "set application_context for QTP");
        application_context = context;
        // getSystemService may return null for a service the device lacks; the cast accepts null,
        // and null is what gets passed on.
        connectivity_manager = (ConnectivityManager)application_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        telephony_manager = (TelephonyManager)application_context.getSystemService(Context.TELEPHONY_SERVICE);
        // Hands both managers to QtpCellularSocket, so call this before any code that relies on
        // them there.
        QtpCellularSocket.setConnectivityManager(connectivity_manager);
        QtpCellularSocket.setTelephonyManager(telephony_manager);
    }
    /**
     * Kept only as the source of the two system services fetched in setApplicationContext.
     */
    private static Context application_context;
    /**
     * Set to true by a successful loadQTP and never set back to false.
     */
    private static boolean qtpLoaded = false;
    private static ConnectivityManager connectivity_manager;
    private static TelephonyManager telephony_manager;
}
