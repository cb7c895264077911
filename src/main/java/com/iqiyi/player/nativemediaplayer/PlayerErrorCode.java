/*
 * Pairs each player error with its numeric code and converts both ways: getValue gives the code
 * and getObjectByValue finds the constant. The codes come in separate ranges such as 101 to 105,
 * 501 to 504, 3201 to 3203 and 4011 to 4021, with gaps between them. Because the codes are not
 * contiguous, the lookup uses an explicit switch rather than ordinal position. Adding a constant
 * therefore needs a matching case there, or its code will map to the default.
 */
package com.iqiyi.player.nativemediaplayer;

public enum PlayerErrorCode {
    Error_Code_Vd_Time_Out(101),
    Error_Code_Vd_Acc_Failed(102),
    Error_Code_Vd_Data_Error(103),
    Error_Code_Vd_Unauthorize(104),
    Error_Code_Vd_Data_Logic_Erorr(105),

    Error_Code_Authorize_Timeout(501),
    Error_Code_Authorize_Exception(502),
    Error_Code_Authorize_Data_Error(503),
    Error_Code_Authorize_Unauthorize(504),

    Error_Code_Unauthorize_Movie(1000),

    Error_Code_Schedule_Timeout(3201),
    Error_Code_Schedule_Error(3202),
    Error_Code_Schedule_Data_Error(3203),

    Error_Code_Network_Timeout(4011),
    Error_Code_Network_Error(4012),
    /**
     * No constant uses 4013 to 4015, so those codes map to the default in getObjectByValue.
     */
    Error_Code_Video_Data_Error(4016),
    Error_Code_Qsv_Init_Error(4017),

    Error_code_live_error(4018),
    Error_code_live_connect_error(4019),
    Error_code_live_read_error(4020),
    Error_code_live5_error(4021),

    Error_code_p2p_error(8100),

    /**
     * These three codes are written in hex and sit far above the decimal ranges. 0x000A0000 equals
     * 655360, and the next two are one and two higher.
     */
    Error_code_fatal_error(0x000A0000),
    Error_code_local_render_error(0x000A0001),
    Error_code_hareware_codec_error(0x000A0002),

    Error_Code_Dataprovider_Parse_Data_Failed(5001),
    Error_Code_Dataprovider_Get_Key_Failed(5002),
    /**
     * No constant uses 5003, so getObjectByValue(5003) returns the default.
     */
    Error_Code_Dataprovider_Get_Dv_Error(5004),
    Error_Code_P2p_Badly_Work(9999);


    /**
     * Holds the code passed to the constructor. Since no two constants share a code, getValue and
     * getObjectByValue undo each other for every constant.
     */
    private final int value;
    public int getValue() { return value; }
    PlayerErrorCode(int value) {
        this.value = value;
    }

    /**
     * Every constant is reachable from here; codes with no case fall to the default.
     */
    public static PlayerErrorCode getObjectByValue(int obj_value) {
        PlayerErrorCode enumObject;
        // Case order differs from declaration order, with 1000 and the 5000s placed last, but a
        // switch selects by value, so the order has no effect.
        switch (obj_value) {
            case 101: enumObject = Error_Code_Vd_Time_Out;  break;
            case 102: enumObject = Error_Code_Vd_Acc_Failed;  break;
            case 103: enumObject = Error_Code_Vd_Data_Error; break;
            case 104: enumObject = Error_Code_Vd_Unauthorize; break;
            case 105: enumObject = Error_Code_Vd_Data_Logic_Erorr; break;

            case 501: enumObject = Error_Code_Authorize_Timeout; break;
            case 502: enumObject = Error_Code_Authorize_Exception; break;
            case 503: enumObject = Error_Code_Authorize_Data_Error; break;
            case 504: enumObject = Error_Code_Authorize_Unauthorize; break;

            case 3201: enumObject = Error_Code_Schedule_Timeout; break;
            case 3202: enumObject = Error_Code_Schedule_Error; break;
            case 3203: enumObject = Error_Code_Schedule_Data_Error; break;

            case 4011: enumObject = Error_Code_Network_Timeout; break;
            case 4012: enumObject = Error_Code_Network_Error; break;
            case 4016: enumObject = Error_Code_Video_Data_Error; break;
            case 4017: enumObject = Error_Code_Qsv_Init_Error; break;

            case 4018: enumObject = Error_code_live_error; break;
            case 4019: enumObject = Error_code_live_connect_error; break;
            case 4020: enumObject = Error_code_live_read_error; break;
            case 4021: enumObject = Error_code_live5_error; break;

            case 8100: enumObject = Error_code_p2p_error; break;
            case 0x000A0000: enumObject = Error_code_fatal_error; break;
            case 0x000A0001: enumObject = Error_code_local_render_error; break;
            case 0x000A0002: enumObject = Error_code_hareware_codec_error; break;


            case 1000: enumObject = Error_Code_Unauthorize_Movie; break;
            case 5001: enumObject = Error_Code_Dataprovider_Parse_Data_Failed; break;
            case 5002: enumObject = Error_Code_Dataprovider_Get_Key_Failed; break;
            case 5004: enumObject = Error_Code_Dataprovider_Get_Dv_Error; break;
            case 9999: enumObject = Error_Code_P2p_Badly_Work; break;

            // Unknown codes come back as Error_Code_Vd_Time_Out, so
            // a timeout result may hide a different error.
            default: enumObject = Error_Code_Vd_Time_Out;  break;
        }
        return enumObject;
    }
};
