/*
 * Carries playback parameters between modules: a ModuleBean action code plus many public fields
 * describing the video, its source, history checks, display options and extra data. Callers take
 * an instance from one of the obtain overloads, which reuse a pooled bean when one is free, and
 * then fill its fields. They then pass it back through release, which resets every field and
 * returns the bean to a pool of up to 10. Parcelling writes the ModuleBean part and then every
 * field except context in one fixed order, which the Parcel constructor mirrors field for field.
 */
package org.velreren.video.module.player.exbean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import passport.util.ExceptionLogger;

import hessian.Qimo;

import java.util.HashMap;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * player模块间传递参数的bean
 */
public class PlayerExBean extends ModuleBean implements Parcelable {
    public static final int UNKNOWN = -1;
    public static final int TV_CHECK_RC = 0;
    public static final int ALBUM_CHECK_RC = 1;
    public static final int IGNORE_ALL_RC = 2;

    /**
     * Never parcelled, so a bean rebuilt from a Parcel has a null context; release also nulls it
     * so a pooled bean holds no Context.
     */
    public Context context;

    public String mStatisticsStr;
    public String fc;
    public DownloadObject dObj;

    /**
     * Written with writeSerializable, so Qimo must be Serializable; the Parcel constructor casts
     * the result back.
     */
    public Qimo q;//QIMO设备

    public String pingBackId;

    /**
     * @category 外部传入的扩展参数
     */
    public String ext_info;

    /**
     * @category 播放来源是否来原于推送
     */
    public boolean fromPush;

    /**
     * @category 是否是站外跳转进入播放器
     */
    public boolean outFromApp;

    public String load_img;

    /**
     * 是否校验rc,默认需要校验
     */
    public boolean isCheckRC = true;

    public int plt_episode = 0;

    public String aid;

    public String plist_id = "";
    public String ctype = "";
    /**
     * -1 marks these ints as unset, both on a new bean and after release.
     */
    public int _pc = -1;
    public String tvid;
    public String preTvId;
    public int _od = -1;
    public int _cid = -1;

    public int wallID = -1;
    public int propid = -1;
    public boolean isLocatePaoPao = false;
    public boolean isLocatePaoPaoTab = false;

    public String atoken;//用户token

    public int paopaoLevel = 0; //泡泡等级
    public String starNickname = ""; //星级名
    /**
     * Kept as a string; "0" is both the starting value and the value release restores.
     */
    public String userLevel = "0"; //vip等级
    public int playSource;

    public String cupidInitType;
    public String cupidInitSubType;

    public long playTime = 0; //当前播放时间
    public int checkRcFirst = 0; //是否优先校验rc

    public int video_ctype = -1; //视频ctype

    public String source_id = "";

    public boolean isFromPluginActivity;

    public String siteId = "";

    public boolean showWaterMark = true;

    public boolean zOrderMediaOverlay = false;

    public String portraitBgImg = "";

    public String firstFrame = "";


    public int bitRate = -1;


    public int hdrType = -1;

    public int audioType = 0;   //是否为音频
    public String docid = "";
    /**
     * 音频所属的专辑，或者播单
     */
    public String album = "";
    public String episodePath = "";

    //保存历史记录播放时长时需要
    public long playTimeForSaveRC = -1;

    public boolean isSaveRC = true;
    /**
     * 是否上传播放VV日志
     */
    public boolean isUploadVVLog = true;
    /**
     * 播放历史的校验策略
     */
    public int rcCheckPolicy = 0;

    public String k_from = ""; //a channel used by biz to pass source param.

    /**
     * 播放的地址
     */
    public String playAddr;


    public int playAddrType = -1;

    /**
     * 是否是全屏模式
     */
    public boolean isLandscapMode;

    /**
     * A plain int field; it does not override Object.hashCode() and is unrelated to it.
     */
    public int hashCode;

    public Bundle bundle;

    public int adid;

    public String to = "";
    public String tvIdList;

    public String trafficLayer = "";

    public int audioLang;

    public String sessionId;

    public int cupidPlayerType;

    public int dlCheckPolicy = 0;

    public int pageType = 0;

    /**
     * screenMode and playMode start at 1 rather than 0, and release restores 1.
     */
    public int screenMode = 1;

    public int playMode = 1;

    /**
     * 云影院相关参数
     */
    public int cloudCinema;

    public String cloudCinemaPoster;

    public String cloudCinemaId;

    public String cloudCinemaPreviewId;

    public String cloudCinemaAnim;

    /**
     * @category 准备开始播放前需要执行的命令数据
     */
    public HashMap<Integer, String> cmdBeforePrepareMovie;

    /**
     * 获取对象池临时中的了一个实例，或者当对象池为空的时候去创建一个新的实例
     * <p>注意：调用此方法之后，在使用完该对象后请最终调用release方法以回收该对象，避免对象池无效。
     *
     * @return 返回一个{@link PlayerExBean} 实例
     */
    public static PlayerExBean obtain(int action, boolean isFromPluginActivity) {
        PlayerExBean bean = obtain(action);
        // The bean may be a recycled one, so each field not set here holds the value release left
        // in it.
        bean.isFromPluginActivity = isFromPluginActivity;
        return bean;
    }

    public static PlayerExBean obtain(int action, Context context, String strings) {
        PlayerExBean bean = obtain(action);
        bean.context = context;
        // The statistics string is stored as given; the overload below stores "" instead, while
        // obtain(int) alone leaves it null.
        bean.mStatisticsStr = strings;
        return bean;
    }

    public static PlayerExBean obtain(int action, Context context) {
        PlayerExBean bean = obtain(action);
        bean.context = context;
        bean.mStatisticsStr = "";
        return bean;
    }

    private static boolean checkHasModule(int action) {
        // ~0x3fffff keeps bits 22 and up. Example: 0x1400005 gives 0x1400000, which is positive,
        // so the action is kept; 5 gives 0, so 0x1400000 is ORed in to make 0x1400005.
        return (action & ~0x3fffff) > 0;
    }

    /**
     * 获取对象池临时中的了一个实例，或者当对象池为空的时候去创建一个新的实例
     * @return 返回一个{@link PlayerExBean}实例
     */
    public static PlayerExBean obtain(int action) {
        // Returns an idle bean, or null when none is free; a new bean gets its action from the
        // constructor, while a recycled one gets it in the else branch below.
        PlayerExBean bean = beanPool.acquire();
        if (bean == null) {
            bean = new PlayerExBean(action);
        } else {
            // reset
            if (checkHasModule(action)) {
                bean.mAction = action;
            } else {
                bean.mAction = 0x1400000 | action;
            }
        }
        return bean;
    }

    /**
     * 采用Android官方提供的{@link Pools.SynchronizedPool} 同步对象数目为10的对象池，用于回收不再使用的实例对象
     */
    private static final Pools.SynchronizedPool<PlayerExBean> beanPool =
        new Pools.SynchronizedPool<>(10);

    /**
     * Private, so code outside this class and its subclasses gets instances only through obtain or
     * CREATOR.
     */
    private PlayerExBean(int action) {
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            // 未带模块标识时补上播放器模块的标识
            mAction = 0x1400000 | action;
        }
    }

    /**
     * 重置参数并回收到对象池
     * @param bean 需要被回收的{@link PlayerExBean} 实例
     */
    public static void release(PlayerExBean bean) {
        // Resets fields to their declared defaults so a pooled instance starts clean.
        bean.context = null;
        bean.preTvId = null;
        bean.bundle = null;
        bean.showWaterMark = true;
        bean.zOrderMediaOverlay = false;
        bean.portraitBgImg = "";
        bean.firstFrame = "";
        bean.bitRate = -1;
        bean.audioType = 0;
        bean.mStatisticsStr = null;
        bean.fc = null;
        bean.dObj = null;
        bean.q = null;
        bean.pingBackId = null;
        bean.ext_info = null;
        bean.fromPush = false;
        bean.outFromApp = false;
        bean.load_img = null;
        bean.isCheckRC = true;
        bean.plt_episode = 0;
        bean.aid = null;
        bean.plist_id = "";
        bean.ctype = "";
        bean._pc = -1;
        bean.tvid = null;
        bean._od = -1;
        bean._cid = -1;
        bean.wallID = -1;
        bean.propid = -1;
        bean.isLocatePaoPao = false;
        bean.isLocatePaoPaoTab = false;
        bean.atoken = null;
        bean.paopaoLevel = 0;
        bean.starNickname = "";
        bean.userLevel = "0";
        bean.playSource = 0;
        bean.cupidInitType = null;
        bean.cupidInitSubType = null;
        bean.playTime = 0L;
        bean.checkRcFirst = 0;
        bean.video_ctype = -1;
        bean.source_id = "";
        bean.isFromPluginActivity = false;
        bean.siteId = "";
        bean.docid = "";
        bean.album = "";
        bean.episodePath = "";
        bean.playTimeForSaveRC = -1;
        bean.isSaveRC = true;
        bean.isUploadVVLog = true;
        bean.rcCheckPolicy = 0;
        bean.k_from = "";
        // playAddr, sessionId and the four cloudCinema strings are reset to "" here, while a new
        // bean starts them as null, so a recycled bean is not identical to a fresh one.
        bean.playAddr = "";
        bean.playAddrType = -1;
        bean.isLandscapMode = false;
        bean.hashCode = 0;
        bean.adid = 0;
        bean.hdrType = -1;
        bean.screenMode = 1;
        bean.playMode = 1;
        bean.pageType = 0;
        bean.to = "";
        bean.tvIdList = null;
        bean.trafficLayer = "";
        bean.audioLang = 0;
        bean.sessionId = "";
        bean.cupidPlayerType = 0;
        bean.dlCheckPolicy = 0;
        bean.cloudCinema = 0;
        bean.cloudCinemaPoster = "";
        bean.cloudCinemaId = "";
        bean.cloudCinemaPreviewId = "";
        bean.cloudCinemaAnim = "";
        // Every instance field declared above is reset here; a field added to the class must be
        // added here too, or its value leaks into the next obtain.
        bean.cmdBeforePrepareMovie = null;

        // SynchronizedPool.release throws IllegalStateException when this bean is already in the
        // pool, for example after a double release; the exception is logged and swallowed. When
        // the pool already holds 10 beans, release returns false and the bean is dropped.
        try {
            beanPool.release(bean);
        } catch (IllegalStateException exception) {
            ExceptionLogger.d(exception);
        }
    }

    protected PlayerExBean(Parcel in) {
        // Reads the ModuleBean part first; every later read must match writeToParcel in position
        // and type, or all following fields shift.
        super(in);
        mStatisticsStr = in.readString();
        fc = in.readString();
        dObj = in.readParcelable(DownloadObject.class.getClassLoader());
        q = (Qimo) in.readSerializable();
        pingBackId = in.readString();
        ext_info = in.readString();
        fromPush = in.readByte() != 0;
        outFromApp = in.readByte() != 0;
        load_img = in.readString();
        isCheckRC = in.readByte() != 0;
        plt_episode = in.readInt();
        aid = in.readString();
        plist_id = in.readString();
        ctype = in.readString();
        _pc = in.readInt();
        tvid = in.readString();
        preTvId = in.readString();
        _od = in.readInt();
        _cid = in.readInt();
        wallID = in.readInt();
        propid = in.readInt();
        isLocatePaoPao = in.readByte() != 0;
        // Compares with 1, which works because writeToParcel only writes 1 or 0.
        isLocatePaoPaoTab = in.readByte() == 1;
        atoken = in.readString();
        paopaoLevel = in.readInt();
        starNickname = in.readString();
        userLevel = in.readString();
        playSource = in.readInt();
        cupidInitType = in.readString();
        cupidInitSubType = in.readString();
        playTime = in.readLong();
        video_ctype = in.readInt();
        source_id = in.readString();
        isFromPluginActivity = in.readByte() != 0;
        siteId = in.readString();
        docid = in.readString();
        album = in.readString();
        episodePath = in.readString();
        playTimeForSaveRC = in.readLong();
        isSaveRC = in.readByte() != 0;
        isUploadVVLog = in.readByte() != 0;
        rcCheckPolicy = in.readInt();
        k_from = in.readString();
        playAddr = in.readString();
        isLandscapMode = in.readByte() != 0;
        hashCode = in.readInt();
        // The Bundle is rebuilt with this class's class loader.
        bundle = in.readParcelable(PlayerExBean.class.getClassLoader());
        playAddrType = in.readInt();
        adid = in.readInt();
        hdrType = in.readInt();
        screenMode = in.readInt();
        playMode = in.readInt();
        pageType = in.readInt();
        to = in.readString();
        tvIdList = in.readString();
        trafficLayer = in.readString();
        audioLang = in.readInt();
        sessionId = in.readString();
        cupidPlayerType = in.readInt();
        dlCheckPolicy = in.readInt();
        checkRcFirst = in.readInt();
        cloudCinema = in.readInt();
        cloudCinemaPoster = in.readString();
        cloudCinemaId = in.readString();
        cloudCinemaPreviewId = in.readString();
        cloudCinemaAnim = in.readString();
        // A null loader makes Parcel use its default, which covers the Integer keys and String
        // values. A null map written by writeMap reads back as null.
        cmdBeforePrepareMovie = in.readHashMap(null);
        audioType = in.readInt();
        bitRate = in.readInt();
        showWaterMark = in.readByte() != 0;
        zOrderMediaOverlay = in.readByte() != 0;
        portraitBgImg = in.readString();
        firstFrame = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: a new field must be written and read at the same position
        // here and in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(mStatisticsStr);
        dest.writeString(fc);
        dest.writeParcelable(dObj, flags);
        dest.writeSerializable(q);
        dest.writeString(pingBackId);
        dest.writeString(ext_info);
        // Booleans go out as single bytes, 1 or 0.
        dest.writeByte((byte) (fromPush ? 1 : 0));
        dest.writeByte((byte) (outFromApp ? 1 : 0));
        dest.writeString(load_img);
        dest.writeByte((byte) (isCheckRC ? 1 : 0));
        dest.writeInt(plt_episode);
        dest.writeString(aid);
        dest.writeString(plist_id);
        dest.writeString(ctype);
        dest.writeInt(_pc);
        dest.writeString(tvid);
        dest.writeString(preTvId);
        dest.writeInt(_od);
        dest.writeInt(_cid);
        dest.writeInt(wallID);
        dest.writeInt(propid);
        dest.writeByte((byte) (isLocatePaoPao ? 1 : 0));
        dest.writeByte((byte) (isLocatePaoPaoTab ? 1 : 0));
        dest.writeString(atoken);
        dest.writeInt(paopaoLevel);
        dest.writeString(starNickname);
        dest.writeString(userLevel);
        dest.writeInt(playSource);
        dest.writeString(cupidInitType);
        dest.writeString(cupidInitSubType);
        dest.writeLong(playTime);
        dest.writeInt(video_ctype);
        dest.writeString(source_id);
        dest.writeByte((byte) (isFromPluginActivity ? 1 : 0));
        dest.writeString(siteId);
        dest.writeString(docid);
        dest.writeString(album);
        dest.writeString(episodePath);
        dest.writeLong(playTimeForSaveRC);
        dest.writeByte((byte) (isSaveRC ? 1 : 0));
        dest.writeByte((byte) (isUploadVVLog ? 1 : 0));
        dest.writeInt(rcCheckPolicy);
        dest.writeString(k_from);
        dest.writeString(playAddr);
        dest.writeByte((byte) (isLandscapMode ? 1 : 0));
        dest.writeInt(hashCode);
        dest.writeParcelable(bundle, flags);
        dest.writeInt(playAddrType);
        dest.writeInt(adid);
        dest.writeInt(hdrType);
        dest.writeInt(screenMode);
        dest.writeInt(playMode);
        dest.writeInt(pageType);
        dest.writeString(to);
        dest.writeString(tvIdList);
        dest.writeString(trafficLayer);
        dest.writeInt(audioLang);
        dest.writeString(sessionId);
        dest.writeInt(cupidPlayerType);
        dest.writeInt(dlCheckPolicy);
        dest.writeInt(checkRcFirst);
        dest.writeInt(cloudCinema);
        dest.writeString(cloudCinemaPoster);
        dest.writeString(cloudCinemaId);
        dest.writeString(cloudCinemaPreviewId);
        dest.writeString(cloudCinemaAnim);
        // The map may be null; it then reads back as null.
        dest.writeMap(cmdBeforePrepareMovie);
        dest.writeInt(audioType);
        dest.writeInt(bitRate);
        dest.writeByte((byte) (showWaterMark ? 1 : 0));
        dest.writeByte((byte) (zOrderMediaOverlay ? 1 : 0));
        dest.writeString(portraitBgImg);
        dest.writeString(firstFrame);
    }

    /**
     * Rebuilds beans from a Parcel through the protected constructor; these beans are new
     * instances, not taken from the pool.
     */
    public static final Creator<PlayerExBean> CREATOR = new Creator<PlayerExBean>() {
        @Override
        public PlayerExBean createFromParcel(Parcel in) {
            return new PlayerExBean(in);
        }

        @Override
        public PlayerExBean[] newArray(int size) {
            return new PlayerExBean[size];
        }
    };
}
