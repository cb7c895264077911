/*
 * Queries and changes a video's collection state through the collection module from ModuleManager,
 * using CollectionExBean requests whose action is set by the obtain code. The lookup and the
 * QidanInfor built for add or cancel pick the same key. That key is the sourceid for ctype 1 with
 * a real source id, else the album id when it ends in 01 or 08, else the tv id. Lookups answer
 * false when the module's reply is null or not a Boolean.
 */
package com.velreren.video.child.baseline;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class CartoonFavorUtils {

    public static boolean isHasCollection(final String album_id, final String tv_id, final int ctype, String sourceid) {
        ICommunication module = ModuleManager.getInstance().getCollectionModule();
        CollectionExBean collectionExBean = CollectionExBean.obtain(100);
        String id = "";
        // Traced: album "12301", tv "456", ctype 0 gives type 1 and key "12301". Album "123" gives
        // type 7 and key "456". Ctype 1 with sourceid "789" overrides either to type 2 and "789".
        // A sourceid that is empty or "0" is ignored.
        int type = 7;
        if (!TextUtils.isEmpty(album_id) && (album_id.endsWith("01")|| album_id.endsWith("08"))) {
            id = album_id;
            type = 1;
        } else {
            id = tv_id;
        }
        if(ctype ==1 && !TextUtils.isEmpty(sourceid) && !"0".equals(sourceid)){
            id = sourceid;
            type = 2;
        }
        collectionExBean.subType = type;
        collectionExBean.subKey = id;
        Object object = module.getDataFromModule(collectionExBean);
        if (object != null && object instanceof Boolean) {
            return (boolean) object;
        }
        return false;
    }

    public static boolean isCollection(PlayerInfo playerInfo){
        // Missing album or video info counts as not collected, without asking the module.
        if (playerInfo == null || playerInfo.getAlbumInfo() == null || playerInfo.getVideoInfo() == null) {
            return false;
        }
        String album_id = PlayerInfoUtils.getAlbumId(playerInfo);
        String tv_id = PlayerInfoUtils.getTvId(playerInfo);
        int ctype = PlayerInfoUtils.getVideoCtype(playerInfo);
        String sourceid = playerInfo.getVideoInfo().getSourceId();
        return isHasCollection(album_id, tv_id, ctype, sourceid);
    }
    //同步收藏是否满额
    public static boolean isHasReachMax() {
        ICommunication module = ModuleManager.getInstance().getCollectionModule();
        Object obj = module.getDataFromModule(CollectionExBean.obtain(102));
        if (obj != null && obj instanceof Boolean) {
            return (boolean) obj;
        }
        return false;
    }

    public static void doCollection(final PlayerInfo playerInfo) {
        ICommunication module = ModuleManager.getInstance().getCollectionModule();
        CollectionExBean collectionExBean = CollectionExBean.obtain(200);
        List<QidanInfor> list = buildQidanInforList(playerInfo);
        // With incomplete player info the list is null, and the request is still sent without a
        // qidanInforList.
        if (list != null) {
            collectionExBean.qidanInforList = list;
        }
        module.sendDataToModule(collectionExBean, new ClubRequestCallback());
    }

    public static void doCancelCollection(final PlayerInfo playerInfo) {
        ICommunication module = ModuleManager.getInstance().getCollectionModule();
        CollectionExBean collectionExBean = CollectionExBean.obtain(201);
        List<QidanInfor> list = buildQidanInforList(playerInfo);
        if (list != null) {
            collectionExBean.qidanInforList = list;
        }
        module.sendDataToModule(collectionExBean, new NegativeClickListener());
    }


    private static List<QidanInfor> buildQidanInforList(PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getAlbumInfo() == null || playerInfo.getVideoInfo() == null) {
            return null;
        }
        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        List<QidanInfor> list = new ArrayList<>();
        QidanInfor qidanInfor = new QidanInfor();
        qidanInfor.albumId = albumInfo.getId();
        qidanInfor.tvId = videoInfo.getId();
        qidanInfor.channelId = albumInfo.getCid();
        // A non-numeric order gives -1.
        qidanInfor.videoOrder = StringUtils.toInt(videoInfo.getOrder(), -1);
        qidanInfor.img = albumInfo.getImg();
        qidanInfor.albumName = albumInfo.getTitle();
        qidanInfor.videoName = videoInfo.getTitle();
        qidanInfor._pc = albumInfo.getPc();
        qidanInfor.t_pc = albumInfo.getTPc();
        // The time is in whole seconds; updateTime is set equal so a new entry has matching add
        // and update times.
        qidanInfor.addtime = System.currentTimeMillis() / 1000;
        qidanInfor.updateTime = qidanInfor.addtime;
        qidanInfor.videoDuration = videoInfo.getDuration();
        qidanInfor.tvFocus = albumInfo.getTvfcs();

        int ctype = videoInfo.getVideoCtype();
        String sourceid = videoInfo.getSourceId();
        qidanInfor.subType = 7;
        qidanInfor.subkey = qidanInfor.tvId;
        // The checks run in the opposite order from isHasCollection, but the source-id case wins
        // in both, so the keys agree. In that case videoOrder comes from the album's cnYear
        // instead, with -1 for non-numeric values.
        if(ctype ==1 && !StringUtils.isEmpty(sourceid) && !sourceid.equals("0")){
            qidanInfor.subType = 2;
            qidanInfor.subkey = sourceid;
            qidanInfor.videoOrder = StringUtils.toInt(albumInfo.getCnYear(), -1);
        } else if(qidanInfor.albumId != null && (qidanInfor.albumId.endsWith("01") || qidanInfor.albumId.endsWith("08"))){
            qidanInfor.subType = 1;
            qidanInfor.subkey = qidanInfor.albumId;
        }
        list.add(qidanInfor);
        return list;
    }
}
