/*
 * Holds one traffic report as sixteen public string fields, with an annotation giving the message
 * name, request address and encode flag. No constructor is declared, so every field starts null
 * and callers assign whatever values they have.
 */
package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "traffic", requestUrl = "http://msg.pingback.example/v5/ypt/flux_manager")
public class TrafficStatistics {

    public String cubeV;
    public String dwTip;
    public String dwNotice;
    public String vid;
    public String dwAllow;
    public String pumav;
    public String hcdnV;
    public String reqSrc;
    public String jniAct;
    public String action;
    public String playTip;
    public String log;
    public String playNotice;
    public String flowType;
    public String playAllow;
    public String tvid;

    /**
     * Lists all sixteen fields, renaming camel case to snake case (hcdnV as hcdn_v, reqSrc as
     * req_src) and keeping tvid and vid separate. Unset fields print as 'null'.
     */
    @Override
    public String toString() {
        return "DeliverTrafficStatistics{" +
                "cubev='" + cubeV + '\'' +
                ", tvid='" + tvid + '\'' +
                ", vid='" + vid + '\'' +
                ", hcdn_v='" + hcdnV + '\'' +
                ", pumav='" + pumav + '\'' +
                ", req_src='" + reqSrc + '\'' +
                ", play_notice='" + playNotice + '\'' +
                ", dw_notice='" + dwNotice + '\'' +
                ", play_tip='" + playTip + '\'' +
                ", dw_tip='" + dwTip + '\'' +
                ", play_allow='" + playAllow + '\'' +
                ", dw_allow='" + dwAllow + '\'' +
                ", flow_type='" + flowType + '\'' +
                ", action='" + action + '\'' +
                ", jni_act='" + jniAct + '\'' +
                ", log='" + log + '\'' +
                '}';
    }
}
