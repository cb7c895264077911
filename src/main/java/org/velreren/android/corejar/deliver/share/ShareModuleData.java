/*
 * Holds sharing data so it can be written to and rebuilt from an Android Parcel. The data covers
 * request, page and album identifiers, an extra-parameter Bundle, one or more posters,
 * per-platform share texts and a gift-video promotion. The outer object writes its ModuleBean part
 * first and then its own fields. Each nested type (Poster, LineText, LineImage, PlatformData,
 * GiftVideo) writes and reads itself in a fixed field order and is rebuilt through its CREATOR.
 * Callers find the share text for a platform by passing a short type code, which
 * getPlatformDataByType translates into the socialPlatform value stored in PlatformData. Getters
 * return the internal lists and bundles rather than copies, so changes made through them affect
 * this object.
 */
package org.velreren.android.corejar.deliver.share;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * The parcel layout is defined twice, in writeToParcel and in the Parcel constructor, and the two
 * must match field for field. A new field must be appended at the same position in both, after the
 * ModuleBean part.
 */
public class ShareModuleData extends ModuleBean implements Parcelable {
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long HALF_HOUR = 30L * 60 * 1000;

    private String requestId;
    private String id;
    private String aid;
    private String rpage;
    private String block;
    /** 扩展字段 */
    private String extraParams;
    /** 扩展字段 Bundle 格式 */
    private Bundle extraParamBundle;
    /**
     * Stored exactly as passed to setInitTime, with no check, and carried through the parcel with
     * writeLong and readLong.
     */
    private long initTime;
    /**
     * 海报信息
     */
    private Poster poster;
    /**
     * Stays null until setPlatformDataList is called. After unparcelling it is null if a null list
     * was written. getPlatformDataByType checks it with CollectionUtils2.isEmpty before iterating.
     */
    private List<PlatformData> platformDataList;

    /**
     * 风险等级
     */
    private String riskLevel = "";

    /**
     * 多海报
     */
    private ArrayList<Poster> posterList = new ArrayList<>();
    /**
     * Unlike posterList, clearPoserInfo empties this list in place, so any reference obtained from
     * getHighEnergyPosters sees it become empty.
     */
    private ArrayList<Poster> highEnergyPosters = new ArrayList<>();//高能看点

    /** 高能看点海报 */
    private Poster linePoster;

    /** 礼包视频信息 */
    private GiftVideo giftVideo;

    /**
     * posterList and highEnergyPosters start as empty lists and riskLevel as an empty string;
     * every other field is null or zero until set.
     */
    public ShareModuleData() {}

    public String getAid() {
        return aid;
    }

    public String getBlock() {
        return block;
    }

    public Bundle getExtraParamBundle() {
        return extraParamBundle;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public GiftVideo getGiftVideo() {
        return giftVideo;
    }

    /**
     * Returns the internal list itself, so adding or removing posters through it changes this
     * object.
     */
    public ArrayList<Poster> getHighEnergyPosters() {
        return highEnergyPosters;
    }

    public String getId() {
        return id;
    }

    public long getInitTime() {
        return initTime;
    }

    public Poster getLinePoster() {
        return linePoster;
    }

    /**
     * Translates a short platform code into the socialPlatform value used in PlatformData, then
     * returns the first non-null entry in platformDataList with that value. For example "qqsp"
     * becomes "qq_zone", and an entry whose socialPlatform is "qq_zone" is returned; "link" maps
     * to itself. Returns null when the type or the list is empty, the code is unknown, or no entry
     * matches.
     */
    public PlatformData getPlatformDataByType(String type) {
        if (StringUtils.isEmpty(type) || CollectionUtils2.isEmpty(this.platformDataList)) {
            return null;
        }
        String platformStr;
        // Codes are matched case-sensitively, so "WeChat" or "QQ" fall through to the default
        // branch.
        switch (type) {
            case "wechat":
                platformStr = "wechat_friend";
                break;
            case "qq":
                platformStr = "qq_friend";
                break;
            case "qqsp":
                platformStr = "qq_zone";
                break;
            case "xlwb":
                platformStr = "weibo";
                break;
            case "wechatpyq":
                platformStr = "wechat_circle";
                break;
            case "link":
                platformStr = "link";
                break;
            case "zfb":
                platformStr = "zhifubao_friend";
                break;
            // Any code not listed above yields an empty string, which the check below turns into a
            // null result without scanning the list.
            default:
                platformStr = "";
                break;
        }
        if (StringUtils.isEmpty(platformStr)) {
            return null;
        }
        // Linear scan in list order. If two entries share a socialPlatform, the earlier one wins,
        // and null entries are skipped rather than causing a failure.
        for (PlatformData data : this.platformDataList) {
            if (null != data && platformStr.equals(data.socialPlatform)) {
                return data;
            }
        }
        return null;
    }

    public List<PlatformData> getPlatformDataList() {
        return platformDataList;
    }

    public Poster getPoster() {
        return poster;
    }

    /**
     * Returns the internal list, not a copy. After unparcelling it can be null if a null list was
     * written.
     */
    public ArrayList<Poster> getPosterList() {
        return posterList;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public String getRpage() {
        return rpage;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    /**
     * A null bundle is ignored and leaves the previous bundle, extraParams and aid untouched.
     * Otherwise the mappings are copied with putAll into a fresh Bundle, so keys later added to or
     * removed from the caller's bundle do not appear here. The mapped values themselves are
     * shared, not copied.
     */
    public void setExtraParamBundle(Bundle extraBundle) {
        if (extraBundle == null) {
            return;
        }
        extraParamBundle = new Bundle();
        extraParamBundle.putAll(extraBundle);
        // Overwrites extraParams and aid from the "extra_params" and "album_id" keys. A missing
        // key yields null, which replaces any value set earlier through setExtraParams. Call
        // setExtraParams after this method if its value should win.
        this.extraParams = extraParamBundle.getString("extra_params");
        this.aid = extraParamBundle.getString("album_id");//album id
    }

    /**
     * Replaces only the string. extraParamBundle keeps its own "extra_params" entry, so the two
     * can differ after this call.
     */
    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setGiftVideo(GiftVideo giftVideo) {
        this.giftVideo = giftVideo;
    }

    public void setHighEnergyPosters(ArrayList<Poster> highEnergyPosters) {
        this.highEnergyPosters = highEnergyPosters;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void setLinePoster(Poster linePoster) {
        this.linePoster = linePoster;
    }

    public void setPlatformDataList(List<PlatformData> platformDataList) {
        this.platformDataList = platformDataList;
    }

    public void setPoster(Poster poster) {
        this.poster = poster;
    }

    /**
     * Keeps the caller's list instance rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setPosterList(ArrayList<Poster> posterList) {
        this.posterList = posterList;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    //清空海报信息
    public void clearPoserInfo() {
        // poster becomes an empty Poster rather than null, so getPoster still returns an object
        // whose fields are all null or zero. linePoster and giftVideo are left as they were.
        poster = new Poster();
        // A new list is assigned, so a list obtained earlier from getPosterList keeps its old
        // posters. highEnergyPosters on the next line is emptied in place instead.
        posterList = new ArrayList<>();
        highEnergyPosters.clear();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors needing special handling.
        return 0;
    }

    /**
     * 礼包推广信息
     */
    public static class GiftVideo implements Parcelable {
        /**
         * GiftVideo fields are parcelled in declaration order, and its Parcel constructor reads
         * them back in exactly that order.
         */
        private String buttonText;
        private String titleText;
        private String subTitleText;
        private boolean showVipIcon;//是否显示VIP角标标记
        private String clickType;
        private String jumpUrl;
        private boolean first;//是否首次
        private String vipPromotionData;
        private String promotionMsg;//推广提示信息

        private String vipShareFloatData;

        /**
         * Both flags start false and all texts start null.
         */
        public GiftVideo() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getClickType() {
            return clickType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getPromotionMsg() {
            return promotionMsg;
        }

        public String getSubTitleText() {
            return subTitleText;
        }

        public String getTitleText() {
            return titleText;
        }

        public String getVipPromotionData() {
            return vipPromotionData;
        }

        public String getVipShareFloatData() {
            return vipShareFloatData;
        }

        public boolean isFirst() {
            return first;
        }

        public boolean isShowVipIcon() {
            return showVipIcon;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setClickType(String clickType) {
            this.clickType = clickType;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setPromotionMsg(String promotionMsg) {
            this.promotionMsg = promotionMsg;
        }

        public void setShowVipIcon(boolean showVipIcon) {
            this.showVipIcon = showVipIcon;
        }

        public void setSubTitleText(String subTitleText) {
            this.subTitleText = subTitleText;
        }

        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }

        public void setVipPromotionData(String vipPromotionData) {
            this.vipPromotionData = vipPromotionData;
        }

        public void setVipShareFloatData(String vipShareFloatData) {
            this.vipShareFloatData = vipShareFloatData;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.buttonText);
            dest.writeString(this.titleText);
            dest.writeString(this.subTitleText);
            // Each boolean goes into the parcel as one byte: 1 for true, 0 for false. The reader
            // treats any non-zero byte as true.
            dest.writeByte(this.showVipIcon ? (byte) 1 : (byte) 0);
            dest.writeString(this.clickType);
            dest.writeString(this.jumpUrl);
            dest.writeByte(this.first ? (byte) 1 : (byte) 0);
            dest.writeString(this.vipPromotionData);
            dest.writeString(this.promotionMsg);
            dest.writeString(this.vipShareFloatData);
        }

        /**
         * Reads must follow the write order exactly. Swapping two string reads would silently put
         * each value in the other field. Moving a byte read would misalign every read after it.
         */
        protected GiftVideo(Parcel in) {
            this.buttonText = in.readString();
            this.titleText = in.readString();
            this.subTitleText = in.readString();
            this.showVipIcon = in.readByte() != 0;
            this.clickType = in.readString();
            this.jumpUrl = in.readString();
            this.first = in.readByte() != 0;
            this.vipPromotionData = in.readString();
            this.promotionMsg = in.readString();
            this.vipShareFloatData = in.readString();
        }

        /**
         * CREATOR is the static field Android looks up to rebuild instances; newArray only
         * allocates an array of nulls of the requested size.
         */
        public static final Creator<GiftVideo> CREATOR = new Creator<GiftVideo>() {
            @Override
            public GiftVideo createFromParcel(Parcel source) {
                return new GiftVideo(source);
            }

            @Override
            public GiftVideo[] newArray(int size) {
                return new GiftVideo[size];
            }
        };
    }

    /**
     * One image entry in a Poster's lineImages list. picLayout is its only int and is parcelled
     * with writeInt between tvid and source.
     */
    public static class LineImage implements Parcelable {
        private String url;
        private String tone;
        private String tvid;
        private int picLayout;
        private String source;

        public LineImage() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getPicLayout() {
            return picLayout;
        }

        public String getSource() {
            return source;
        }

        public String getTone() {
            return tone;
        }

        public String getTvid() {
            return tvid;
        }

        public String getUrl() {
            return url;
        }

        public void setPicLayout(int picLayout) {
            this.picLayout = picLayout;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTone(String tone) {
            this.tone = tone;
        }

        public void setTvid(String tvid) {
            this.tvid = tvid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.tone);
            dest.writeString(this.tvid);
            dest.writeInt(this.picLayout);
            dest.writeString(this.source);
        }

        /**
         * Reads url, tone, tvid, picLayout and source, matching the order in writeToParcel.
         */
        protected LineImage(Parcel in) {
            this.url = in.readString();
            this.tone = in.readString();
            this.tvid = in.readString();
            this.picLayout = in.readInt();
            this.source = in.readString();
        }

        public static final Creator<LineImage> CREATOR = new Creator<LineImage>() {
            @Override
            public LineImage createFromParcel(Parcel source) {
                return new LineImage(source);
            }

            @Override
            public LineImage[] newArray(int size) {
                return new LineImage[size];
            }
        };
    }

    /**
     * One text entry in a Poster's lineTexts list, parcelled as five strings in declaration order.
     */
    public static class LineText implements Parcelable {
        private String content;
        private String subTitle;
        private String icon;
        private String rseat;
        private String tvid;

        public LineText() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public String getRseat() {
            return rseat;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTvid() {
            return tvid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRseat(String rseat) {
            this.rseat = rseat;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTvid(String tvid) {
            this.tvid = tvid;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.subTitle);
            dest.writeString(this.icon);
            dest.writeString(this.rseat);
            dest.writeString(this.tvid);
        }

        /**
         * Sets only content, subTitle and icon. rseat and tvid stay null until their setters are
         * called, and are written to the parcel as nulls if never set.
         */
        public LineText(String content, String subTitle, String icon) {
            this.content = content;
            this.subTitle = subTitle;
            this.icon = icon;
        }

        protected LineText(Parcel in) {
            this.content = in.readString();
            this.subTitle = in.readString();
            this.icon = in.readString();
            this.rseat = in.readString();
            this.tvid = in.readString();
        }

        public static final Creator<LineText> CREATOR = new Creator<LineText>() {
            @Override
            public LineText createFromParcel(Parcel source) {
                return new LineText(source);
            }

            @Override
            public LineText[] newArray(int size) {
                return new LineText[size];
            }
        };
    }
    /**
     * 海报
     */
    public static class Poster implements Parcelable {
        /**
         * Poster fields are parcelled in declaration order, mixing strings, one Bundle, two ints
         * and two typed lists. The Parcel constructor must read each one with the matching read
         * method.
         */
        private String shortTitle;
        private String shortDescription;
        private String posterImage;
        private String qrCode102;
        private String qrCode150;
        private String url;
        private String recommendTitle;
        private String linkText;
        /**
         * Stored by reference through setPosterBundle and written whole into the parcel with
         * writeBundle.
         */
        private Bundle posterBundle;

        private String qrCodeReal150;

        private int picLayout;
        private String videoName;
        private String tone;
        private int imageType;//图片类型
        private String highSelectIconImage;//高光质点图片url
        private String highSelectTitle;//高光质点标题
        private String highSelectSubTitle;//高光质点副标题

        //高能数据
        private ArrayList<LineText> lineTexts;
        /**
         * Both lists may be null. writeTypedList records the null, and createTypedArrayList then
         * returns null rather than an empty list.
         */
        private ArrayList<LineImage> lineImages;
        private String tvid;
        private String source;

        /**
         * All fields start null or zero, which is the blank state that clearPoserInfo installs.
         */
        public Poster() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getHighSelectIconImage() {
            return highSelectIconImage;
        }

        public String getHighSelectSubTitle() {
            return highSelectSubTitle;
        }

        public String getHighSelectTitle() {
            return highSelectTitle;
        }

        public int getImageType() {
            return imageType;
        }

        public ArrayList<LineImage> getLineImages() {
            return lineImages;
        }

        public ArrayList<LineText> getLineTexts() {
            return lineTexts;
        }

        public String getLinkText() {
            return linkText;
        }

        public int getPicLayout() {
            return picLayout;
        }

        public Bundle getPosterBundle() {
            return posterBundle;
        }

        public String getPosterImage() {
            return posterImage;
        }

        public String getQrCode102() {
            return qrCode102;
        }

        public String getQrCode150() {
            return qrCode150;
        }

        public String getQrCodeReal150() {
            return qrCodeReal150;
        }

        public String getRecommendTitle() {
            return recommendTitle;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public String getShortTitle() {
            return shortTitle;
        }

        public String getSource() {
            return source;
        }

        public String getTone() {
            return tone;
        }

        public String getTvid() {
            return tvid;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setHighSelectIconImage(String highSelectIconImage) {
            this.highSelectIconImage = highSelectIconImage;
        }

        public void setHighSelectSubTitle(String highSelectSubTitle) {
            this.highSelectSubTitle = highSelectSubTitle;
        }

        public void setHighSelectTitle(String highSelectTitle) {
            this.highSelectTitle = highSelectTitle;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }

        public void setLineImages(ArrayList<LineImage> lineImages) {
            this.lineImages = lineImages;
        }

        public void setLineTexts(ArrayList<LineText> lineTexts) {
            this.lineTexts = lineTexts;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public void setPicLayout(int picLayout) {
            this.picLayout = picLayout;
        }

        public void setPosterBundle(Bundle posterBundle) {
            this.posterBundle = posterBundle;
        }

        public void setPosterImage(String posterImage) {
            this.posterImage = posterImage;
        }

        public void setQrCode102(String qrCode102) {
            this.qrCode102 = qrCode102;
        }

        public void setQrCode150(String qrCode150) {
            this.qrCode150 = qrCode150;
        }

        public void setQrCodeReal150(String qrCodeReal150) {
            this.qrCodeReal150 = qrCodeReal150;
        }

        public void setRecommendTitle(String recommendTitle) {
            this.recommendTitle = recommendTitle;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public void setShortTitle(String shortTitle) {
            this.shortTitle = shortTitle;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTone(String tone) {
            this.tone = tone;
        }

        public void setTvid(String tvid) {
            this.tvid = tvid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.shortTitle);
            dest.writeString(this.shortDescription);
            dest.writeString(this.posterImage);
            dest.writeString(this.qrCode102);
            dest.writeString(this.qrCode150);
            dest.writeString(this.url);
            dest.writeString(this.recommendTitle);
            dest.writeString(this.linkText);
            // The Bundle sits between linkText and qrCodeReal150 in the stream, so readBundle must
            // be called at the same point in the Parcel constructor.
            dest.writeBundle(this.posterBundle);
            dest.writeString(this.qrCodeReal150);
            dest.writeInt(this.picLayout);
            dest.writeString(this.videoName);
            dest.writeString(this.tone);
            dest.writeInt(this.imageType);
            dest.writeString(this.highSelectIconImage);
            dest.writeString(this.highSelectTitle);
            dest.writeString(this.highSelectSubTitle);
            // lineTexts is written before lineImages. The constructor rebuilds them in that order
            // with LineText.CREATOR and then LineImage.CREATOR.
            dest.writeTypedList(this.lineTexts);
            dest.writeTypedList(this.lineImages);
            dest.writeString(this.tvid);
            dest.writeString(this.source);
        }

        /**
         * Mirrors writeToParcel step for step. Each read must use the same kind of call as its
         * write (readInt for writeInt, readBundle for writeBundle), or later values are read from
         * the wrong offset.
         */
        protected Poster(Parcel in) {
            this.shortTitle = in.readString();
            this.shortDescription = in.readString();
            this.posterImage = in.readString();
            this.qrCode102 = in.readString();
            this.qrCode150 = in.readString();
            this.url = in.readString();
            this.recommendTitle = in.readString();
            this.linkText = in.readString();
            this.posterBundle = in.readBundle();
            this.qrCodeReal150 = in.readString();
            this.picLayout = in.readInt();
            this.videoName = in.readString();
            this.tone = in.readString();
            this.imageType = in.readInt();
            this.highSelectIconImage = in.readString();
            this.highSelectTitle = in.readString();
            this.highSelectSubTitle = in.readString();
            this.lineTexts = in.createTypedArrayList(LineText.CREATOR);
            this.lineImages = in.createTypedArrayList(LineImage.CREATOR);
            this.tvid = in.readString();
            this.source = in.readString();
        }

        public static final Creator<Poster> CREATOR = new Creator<Poster>() {
            @Override
            public Poster createFromParcel(Parcel source) {
                return new Poster(source);
            }

            @Override
            public Poster[] newArray(int size) {
                return new Poster[size];
            }
        };
    }

    /**
     * Share content for one platform. socialPlatform is the key that getPlatformDataByType
     * compares against, for example "wechat_friend".
     */
    public static class PlatformData implements Parcelable {
        /**
         * socialPlatform : wechat_friend
         * shareUrl : 分享链接
         * title : 分享标题
         * desc : 分享正文
         * bitmapUrl : 分享图片链接
         * realNameShareUrl ：一键二维码链接
         */

        private String socialPlatform;
        private String shareUrl;
        private String title;
        private String desc;
        private String bitmapUrl;
        private String realNameShareUrl;

        public PlatformData() {

        }

        /**
         * Reads the six strings in the order writeToParcel writes them: socialPlatform, shareUrl,
         * title, desc, bitmapUrl, realNameShareUrl.
         */
        protected PlatformData(Parcel in) {
            this.socialPlatform = in.readString();
            this.shareUrl = in.readString();
            this.title = in.readString();
            this.desc = in.readString();
            this.bitmapUrl = in.readString();
            this.realNameShareUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.socialPlatform);
            dest.writeString(this.shareUrl);
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.bitmapUrl);
            dest.writeString(this.realNameShareUrl);
        }

        public String getBitmapUrl() {
            return bitmapUrl;
        }

        public String getDesc() {
            return desc;
        }

        public String getRealNameShareUrl() {
            return realNameShareUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getSocialPlatform() {
            return socialPlatform;
        }

        public String getTitle() {
            return title;
        }

        public void setBitmapUrl(String bitmapUrl) {
            this.bitmapUrl = bitmapUrl;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setRealNameShareUrl(String realNameShareUrl) {
            this.realNameShareUrl = realNameShareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        /**
         * For getPlatformDataByType to find this entry, the value must equal one of the strings it
         * produces, such as "weibo" or "zhifubao_friend".
         */
        public void setSocialPlatform(String socialPlatform) {
            this.socialPlatform = socialPlatform;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static final Creator<PlatformData> CREATOR = new Creator<PlatformData>() {
            @Override
            public PlatformData createFromParcel(Parcel source) {
                return new PlatformData(source);
            }

            @Override
            public PlatformData[] newArray(int size) {
                return new PlatformData[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ModuleBean part is written first, and the Parcel constructor calls super(in) first,
        // so this class's fields always follow the base fields in the stream.
        super.writeToParcel(dest, flags);
        dest.writeString(this.requestId);
        dest.writeString(this.id);
        dest.writeString(this.aid);
        dest.writeString(this.rpage);
        dest.writeString(this.block);
        dest.writeString(this.extraParams);
        dest.writeBundle(this.extraParamBundle);
        dest.writeLong(this.initTime);
        // poster, linePoster and giftVideo use writeParcelable, which records the class name and
        // also accepts null. The lists, by contrast, use writeTypedList.
        dest.writeParcelable(this.poster, flags);
        // Typed lists store only the elements, not their class, so the reader must pass the
        // matching CREATOR. A null list comes back as null, so posterList and highEnergyPosters
        // can be null after unparcelling even though they start empty.
        dest.writeTypedList(this.platformDataList);
        dest.writeString(this.riskLevel);
        dest.writeTypedList(this.posterList);
        dest.writeTypedList(this.highEnergyPosters);
        dest.writeParcelable(this.linePoster, flags);
        dest.writeParcelable(this.giftVideo, flags);
    }

    /**
     * Mirrors writeToParcel step for step. Any field added there must be read here at the same
     * position with the matching read call.
     */
    protected ShareModuleData(Parcel in) {
        super(in);
        this.requestId = in.readString();
        this.id = in.readString();
        this.aid = in.readString();
        this.rpage = in.readString();
        this.block = in.readString();
        this.extraParams = in.readString();
        this.extraParamBundle = in.readBundle();
        this.initTime = in.readLong();
        // Poster's class loader is passed so readParcelable can resolve the class name that
        // writeParcelable stored.
        this.poster = in.readParcelable(Poster.class.getClassLoader());
        this.platformDataList = in.createTypedArrayList(PlatformData.CREATOR);
        this.riskLevel = in.readString();
        this.posterList = in.createTypedArrayList(Poster.CREATOR);
        this.highEnergyPosters = in.createTypedArrayList(Poster.CREATOR);
        this.linePoster = in.readParcelable(Poster.class.getClassLoader());
        // GiftVideo is read last, matching its last position in writeToParcel.
        this.giftVideo = in.readParcelable(GiftVideo.class.getClassLoader());
    }

    /**
     * Rebuilds a ShareModuleData from a parcel. The ModuleBean part is restored by super(in)
     * inside the constructor before this class's own fields.
     */
    public static final Creator<ShareModuleData> CREATOR = new Creator<ShareModuleData>() {
        @Override
        public ShareModuleData createFromParcel(Parcel source) {
            return new ShareModuleData(source);
        }

        @Override
        public ShareModuleData[] newArray(int size) {
            return new ShareModuleData[size];
        }
    };
}
