/*
 * Holds the int codes for the tip types on the trial-viewing overlay and maps a code back to its
 * constant name. The codes are grouped by login state, VIP status and coupon kind, as the Chinese
 * comments label them. The trailing binary comments write each value out in bits, e.g. 0110 for 6.
 * Values run 1 to 18 and 21 to 25, with no constant for 0, 19 or 20. Each value must stay unique,
 * because getTypeName uses them as case labels and a repeated label would not compile.
 */
package app.player.solvevia;

/**
 * 试看蒙层tip 类型
 */
public class SolveViaTipType {
    //获取已抽中的用券数
    public static final int TYPE_SHOW_HAS_DRAW_COUPON_COUNT = 21;
    //未登陆  用券
    public static final int TYPE_SHOW_UNLOGIN_AND_USE_COUPON = 15;

    //登陆 用券
    public static final int TYPE_SHOW_LOGIN_AND_USE_COUPON = 16;


    //////////////////
    //未登陆 买 vip
    public static final int TYPE_SHOW_UNLOGIN_AND_BUY_VIP = 1;//0001
    //未登录 购买影片/选集
    public static final int TYPE_SHOW_UNLOGIN_AND_BUG_VIDEO = 2;//0010
    //已登录 购买vip
    public static final int TYPE_SHOW_LOGINED_AND_BUY_VIP = 3;//0011
    //已登录 普通and vip 购买影片/选集
    public static final int TYPE_SHOW_LOGINED_AND_BUY_VIDEO = 4;//0100
    //已登录 vip  购买影片/选集
    public static final int TYPE_SHOW_VIP_LOGINED_AND_BUY_VIDEO = 5;//0101
    //已登录且是VIP 点播券使用物料化倒数
    public static final int TYPE_SHOW_VIP_LOGINED_AND_USE_COUPON = 6;//0110

    //未登录 券3
    public static final int TYPE_SHOW_UNLOGIN_TYPE_3 = 7;//0111
    //登陆   普通  券3
    public static final int TYPE_SHOW_LOGING_COMMON_TYPE_3 = 8;//1000
    //登陆   vip   券3
    public static final int TYPE_SHOW_LOGING_VIP_TYPE_3 = 9;//1001


    //未登录 用券2
    public static final int TYPE_SHOW_UNLOGIN_TYPE_2 = 10;//1010
    //登陆   普通视频  用券2
    public static final int TYPE_SHOW_LOGING_COMMON_TYPE_2 = 11;//1011
    //登陆   vip   用券2
    public static final int TYPE_SHOW_LOGING_VIP_TYPE_2 = 12;//1100

    //未登录 用券1
    public static final int TYPE_SHOW_UNLOGIN_TYPE_1 = 13;//1101
    //登陆   普通视频  用券1
    public static final int TYPE_SHOW_LOGIN_COMMON_TYPE_1 = 14;//1110


    /////////////
    //未登录 tennis 买 vip
    public static final int TYPE_SHOW_TENNIS_NOT_LOGIN_AND_BUY_VIP = 17;
    //登录 tennis 买 vip
    public static final int TYPE_SHOW_TENNIS_LOGIN_AND_BUY_VIP = 18;


    ////////////
    //用户登录泡泡提示
    public static final int TYPE_SHOW_LOGIN_PAOPAO = 22;//0001 0110
    //用户未登录泡泡提示
    public static final int TYPE_SHOW_UNLOGIN_PAOPAO = 23;//0001 0111

    //登录点播券tips
    public static final int TYPE_SHOW_LOGIN_CLOUD_TICKET = 24;//0001 1000
    //未登录点播券tips
    public static final int TYPE_SHOW_UNLOGIN_CLOUD_TICKET = 25;//0001 1001

    /**
     * Returns the constant's identifier as a string: getTypeName(16) gives
     * TYPE_SHOW_LOGIN_AND_USE_COUPON and getTypeName(24) gives TYPE_SHOW_LOGIN_CLOUD_TICKET. A
     * newly added constant needs its own case here, or it will be reported under the fallback
     * name.
     */
    public static String getTypeName(final int type){
       // Every case returns at once, so nothing falls through, and each constant declared above
       // has exactly one case.
       switch (type){
           case TYPE_SHOW_UNLOGIN_AND_BUY_VIP://1
               return "TYPE_SHOW_UNLOGIN_AND_BUY_VIP";
           case TYPE_SHOW_UNLOGIN_AND_BUG_VIDEO://2
               return "TYPE_SHOW_UNLOGIN_AND_BUG_VIDEO";
           case TYPE_SHOW_LOGINED_AND_BUY_VIP://3
               return "TYPE_SHOW_LOGINED_AND_BUY_VIP";
           case TYPE_SHOW_LOGINED_AND_BUY_VIDEO://4
               return "TYPE_SHOW_LOGINED_AND_BUY_VIDEO";
           case TYPE_SHOW_VIP_LOGINED_AND_BUY_VIDEO://5
               return "TYPE_SHOW_VIP_LOGINED_AND_BUY_VIDEO";
           case TYPE_SHOW_VIP_LOGINED_AND_USE_COUPON: //6
               return  "TYPE_SHOW_VIP_LOGINED_AND_USE_COUPON";

           case TYPE_SHOW_UNLOGIN_TYPE_3 : //7
               return "TYPE_SHOW_UNLOGIN_TYPE_3";
           case TYPE_SHOW_LOGING_COMMON_TYPE_3 : //8
               return "TYPE_SHOW_LOGING_COMMON_TYPE_3";
           case TYPE_SHOW_LOGING_VIP_TYPE_3 : //9
               return "TYPE_SHOW_LOGING_VIP_TYPE_3";

           case TYPE_SHOW_UNLOGIN_TYPE_2 : //10
               return "TYPE_SHOW_UNLOGIN_TYPE_2";
           case TYPE_SHOW_LOGING_COMMON_TYPE_2 : //11
               return "TYPE_SHOW_LOGING_COMMON_TYPE_2";
           case TYPE_SHOW_LOGING_VIP_TYPE_2 : //12
               return "TYPE_SHOW_LOGING_VIP_TYPE_2";

           case  TYPE_SHOW_UNLOGIN_TYPE_1:    //13
               return "TYPE_SHOW_UNLOGIN_TYPE_1";
           case  TYPE_SHOW_LOGIN_COMMON_TYPE_1:   //14
               return "TYPE_SHOW_LOGIN_COMMON_TYPE_1";

           case TYPE_SHOW_UNLOGIN_AND_USE_COUPON: //15
               return "TYPE_SHOW_UNLOGIN_AND_USE_COUPON";
           case TYPE_SHOW_LOGIN_AND_USE_COUPON:  //16
               return "TYPE_SHOW_LOGIN_AND_USE_COUPON";

           case TYPE_SHOW_TENNIS_NOT_LOGIN_AND_BUY_VIP:  //17
               return "TYPE_SHOW_TENNIS_NOT_LOGIN_AND_BUY_VIP";
           case TYPE_SHOW_TENNIS_LOGIN_AND_BUY_VIP:      //18
               return "TYPE_SHOW_TENNIS_LOGIN_AND_BUY_VIP";

           case TYPE_SHOW_HAS_DRAW_COUPON_COUNT: //21
               return "TYPE_SHOW_HAS_DRAW_COUPON_COUNT";

           case TYPE_SHOW_LOGIN_PAOPAO:            //22
               return "TYPE_SHOW_LOGIN_PAOPAO";
           case TYPE_SHOW_UNLOGIN_PAOPAO:          //23
               return "TYPE_SHOW_UNLOGIN_PAOPAO";

           case TYPE_SHOW_LOGIN_CLOUD_TICKET:      //24
               return "TYPE_SHOW_LOGIN_CLOUD_TICKET";
           case TYPE_SHOW_UNLOGIN_CLOUD_TICKET:    //25
               return "TYPE_SHOW_UNLOGIN_CLOUD_TICKET";


       }

        // Any value without a case, such as 0, 19, 20 or a negative number, ends here. Callers
        // that match on this string need its exact spelling.
        return "TYPE_ERROE";
    }
}
