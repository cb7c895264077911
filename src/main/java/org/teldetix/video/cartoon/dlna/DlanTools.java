/*
 * Stateless static helpers for the DLNA code that turn cast data and rate codes into what the
 * player and UI use, and pick an image by time of day.
 */
package org.teldetix.video.cartoon.dlna;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;

import hessian.Qimo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.teldetix.video.data.DlanPlayDataCenter;
import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;

public class DlanTools {

    public static String getDongleSleepPICUrl(){
        // "HH" gives the device's local hour, from 0 to 23. Hours 19 through 6 pick the night
        // image, so 18 gives the noon image and 19 the night image.
        int hour = Integer.valueOf(new  SimpleDateFormat("HH").format(new Date()));
        return hour > 18 || hour < 7 ? "http://pic.example/fix/night_time_over.gif" : "http://pic.example/fix/noon_time_over.gif";
    }

    /**
     * dlna 码率排序
     * @param videoInfos 码率列表
     */
    public static void rankDlanRate(List<DlanPlayDataCenter.DlanVideoRate> videoInfos){

        // Sorts the given list in place. Only the first element is checked afterwards, so an entry
        // with code 96 moves to the end only if the comparator put it first; for example, [96, 5,
        // 2] becomes [5, 2, 96].
        Collections.sort(videoInfos,new DlanVideoRateComparator());
        //排在首位的极速码率(96)移到末尾
        if(!videoInfos.isEmpty() && videoInfos.get(0) != null && videoInfos.get(0).vd == 96){
            DlanPlayDataCenter.DlanVideoRate max = videoInfos.remove(0);
            videoInfos.add(max);
        }
    }

    public static PlayerInfo covert(Qimo qimo){
        // A null qimo gives a null result. Otherwise the album, playlist and category ids, and the
        // video's ctype (0 passed as its fallback), title and tv id, are copied into the builders.
        PlayerInfo playerInfo = null;
        if(qimo != null){
            PlayerAlbumInfo playerAlbumInfo = new PlayerAlbumInfo.Builder()
                    .albumId(qimo.getAlbum_id()).plistId(qimo.getpListId()).cId(qimo.getCid()).build();
            PlayerVideoInfo playerVideoInfo = new PlayerVideoInfo.Builder()
                    .videoCtype(StringUtils.toInt(qimo.getCtype(),0)).title(qimo.getVideoName()).tvId(qimo.getTv_id()).build();
            playerInfo = new PlayerInfo.Builder().albumInfo(playerAlbumInfo).videoInfo(playerVideoInfo).build();
        }

        return playerInfo;
    }

    public static String getRateName(int rate){
        // Codes that share a label, such as 3, 4 and 14 for 720P, fall through to one assignment;
        // an unknown code is logged and null is returned.
        String rateName = null;
        switch (rate){
            case 1:
                rateName = "流畅";
                break;
            case 2:
                rateName = "高清";
                break;
            case 3:
            case 4:
            case 14:
                rateName = "720P";
                break;
            case 5:
            case 15:
                rateName = "1080";
                break;
            case 10:
            case 16:
                rateName = "4K";
                break;
            case 96:
                rateName = "极速";
                break;
            default:
                DebugLog.log("DlanPlayDataCenter","Dlan rate not match use default rate ");
                break;
        }
        return rateName;
    }
}
