package org.velreren.android.corejar.deliver.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * Everything one share needs, handed from the page to the share module: what is shared (type,
 * title, text, url, image) with per-platform variants (WeChat, QQ, QZone, Weibo, Alipay), which
 * platforms the panel offers, the pingback fields, and the listeners that hear the panel and the
 * result. The share platforms write the channel* fields for the platform actually used.
 */
public class ShareBean extends ModuleBean implements Parcelable {

    /** Outcome of a share: result code, platform and the platform's extra data. */
    public interface IonShareResultListener {
        void onShareResult(int result, String platform, String extra);
    }

    /** The user picked a platform in the panel. */
    public interface IOnShareItemClickListener {
        void onShareItemClick(String platform);
    }

    /** The share panel was closed; result says how (may be null). */
    public interface IOnDismissListener {
        void onDismiss(String result);
    }

    /** The panel wrapper was closed, with its close code. */
    public interface IOnWrapperDismissListener {
        void onDismiss(int code);
    }

    /** The user picked one of the page's own items, by position. */
    public interface IOnCustomizedShareItemClickListener {
        void onCustomizedShareItemClick(int position);
    }

    /** The chosen platform's app is not installed. */
    public interface IOnNotInstallListener {
        void onNotInstalled(String platform);
    }

    /** Completes the bean (e.g. fetches its share data) right before it is shared. */
    public interface IBeforeShareCompleteShareBean {
        void beforeShare(ShareBean bean);
    }

    /** The context the share starts from. */
    public Context context;


    /** What is shared (link, image, gif, video, mini program ...). */
    private int shareType;

    /** The platform chosen ("wechat", "qq", "link" ...), or empty for the panel. */
    private String platform;

    /** The platform the share goes to now (filled in by the share platforms). */
    private String channel;
    private int channelType;
    private int channelShareType;
    private String channelTitle;
    private String channelDes;
    private String channelUrl;
    private String channelImgUrlOrPath;
    private String channelGifPath;
    private String title;
    private String des;
    private String url;
    private String bitmapUrl;
    private String gifImgPath;

    /** Image bytes shared directly (QQ), instead of an image URL. */
    private byte[] imageDatas;
    private byte[] fileDatas;

    /** Drawable shown when the share image cannot be loaded. */
    private int dfPicId;
    private String wxTitle;
    private String wxText;
    private String wxFriendTitle;
    private String wxFriendText;
    private String wxImgUrlOrPath;
    private String wxCircleImgUrlOrPath;
    private String wxGifPath;
    private int wxShareType;
    private int wxCircleShareType;
    private String qqTitle;
    private String qqText;
    private String qqImgUrlOrPath;
    private String qqGifPath;
    private int qqShareType;
    private String zoneTitle;
    private String zoneText;
    private String qqZoneImgUrl;
    private String wbTitle;
    private String wbUrlSuffix;
    private String wbImgUrlOrPath;
    private String wbGifPath;
    private int wbShareType;
    private String aliTitle;
    private String aliText;
    private String dialogTitle;
    private String dialogSubTitile;
    private String dialogInnerImgUrl;
    private String linkText;

    /** Pingback fields of the share. */
    private String rpage;
    private String block;
    private String rseat;
    private String r;
    private String r1;
    private String c1;
    private String tvid;
    private String vv;
    private String dn;
    private String ctype;
    private String _pc;
    private String _t;
    private String shrtp;
    private String shrtgt;
    private String shareC1;
    private String shareLocation;
    private String bstp;
    private String s2;
    private String pt;
    private String from;
    private String shareFrom;
    private String shareDataRequestId;
    private String riskLevel;
    private String exJson;
    private String resultExJson;
    private String commandJsonParams;
    private String blockShareTipMsg;
    private int mode;
    private int position;
    private int newsWithPosition;
    private int videoShareWithFeed;
    private int is_zb;

    /** Fields set by the web bridge. */
    private String desc;
    private String imgUrl;
    private String link;
    private Bundle miniAppBundle;
    private Bundle shareBundle;
    private Bundle dialogBundle;
    private Bundle shortcutBundle;
    private Bundle statisticsBundle;
    private List<String> commandShareItems = new ArrayList<>();
    private List<String> extraCustomizedShareItems = new ArrayList<>();
    private List<CustomizedSharedItem> firstRowCustomizedShareItems = new ArrayList<>();
    private List<CustomizedSharedItem> secondRowCustomizedShareItems = new ArrayList<>();
    private HashMap<String, Object> negativeFeedbackParams;
    private IonShareResultListener shareResultListener;
    private IOnShareItemClickListener shareItemClickListener;
    private IOnDismissListener dismissListener;
    private IOnWrapperDismissListener wrapperDismissListener;
    private IOnCustomizedShareItemClickListener customizedShareItemClickListener;
    private IOnNotInstallListener notInstallListener;
    private IBeforeShareCompleteShareBean completeShareBeanListener;
    private Callback customizedShareItemClickCallback;
    private Callback negativeFeedbackCallback;
    private boolean addUrlForWbImageShare;
    private boolean addWeiboCommonTitle;
    private boolean blockShare;
    private boolean chargeUrlAnchor;
    private boolean checkWechat;
    private boolean fromPlayerVideo;
    private boolean fromSharePanelActivity;
    private boolean fromShareSdk;
    private boolean hitSkin;
    private boolean ignoreMiniAppSwitch;
    private boolean ignoreNetError;
    private boolean landscape;
    private boolean largeImage;
    private boolean newMovieShare;
    private boolean night;
    private boolean requestShareData;
    private boolean showAnonymousSwitch;
    private boolean showCancelResultToast;
    private boolean showChatRoom;
    private boolean showFailResultToast;
    private boolean showPaopao;
    private boolean showPoster;
    private boolean showShareApkLog;
    private boolean showShortcut;
    private boolean showSuccessResultToast;
    private boolean disableAutoAddUrlParams;
    private boolean vipGive;
    private List<String> customizedSharedItems = new ArrayList<>();

    /** A bean for the share module's share action (100). */
    public ShareBean() {
        this(100);
    }

    /**
     * A bean for the given action of the share module (e.g. 108 the platforms, 100 share); an
     * action without module bits gets the share module's id (0x1800000).
     */
    public ShareBean(int action) {
        setAction(action);
    }

    /** Reads the fields in the order writeToParcel writes them; context and listeners stay behind. */
    @SuppressWarnings("unchecked")
    protected ShareBean(Parcel in) {
        super(in);
        shareType = in.readInt();
        platform = in.readString();
        channel = in.readString();
        channelType = in.readInt();
        channelShareType = in.readInt();
        channelTitle = in.readString();
        channelDes = in.readString();
        channelUrl = in.readString();
        channelImgUrlOrPath = in.readString();
        channelGifPath = in.readString();
        title = in.readString();
        des = in.readString();
        url = in.readString();
        bitmapUrl = in.readString();
        gifImgPath = in.readString();
        imageDatas = in.createByteArray();
        fileDatas = in.createByteArray();
        dfPicId = in.readInt();
        wxTitle = in.readString();
        wxText = in.readString();
        wxFriendTitle = in.readString();
        wxFriendText = in.readString();
        wxImgUrlOrPath = in.readString();
        wxCircleImgUrlOrPath = in.readString();
        wxGifPath = in.readString();
        wxShareType = in.readInt();
        wxCircleShareType = in.readInt();
        qqTitle = in.readString();
        qqText = in.readString();
        qqImgUrlOrPath = in.readString();
        qqGifPath = in.readString();
        qqShareType = in.readInt();
        zoneTitle = in.readString();
        zoneText = in.readString();
        qqZoneImgUrl = in.readString();
        wbTitle = in.readString();
        wbUrlSuffix = in.readString();
        wbImgUrlOrPath = in.readString();
        wbGifPath = in.readString();
        wbShareType = in.readInt();
        aliTitle = in.readString();
        aliText = in.readString();
        dialogTitle = in.readString();
        dialogSubTitile = in.readString();
        dialogInnerImgUrl = in.readString();
        linkText = in.readString();
        rpage = in.readString();
        block = in.readString();
        rseat = in.readString();
        r = in.readString();
        r1 = in.readString();
        c1 = in.readString();
        tvid = in.readString();
        vv = in.readString();
        dn = in.readString();
        ctype = in.readString();
        _pc = in.readString();
        _t = in.readString();
        shrtp = in.readString();
        shrtgt = in.readString();
        shareC1 = in.readString();
        shareLocation = in.readString();
        bstp = in.readString();
        s2 = in.readString();
        pt = in.readString();
        from = in.readString();
        shareFrom = in.readString();
        shareDataRequestId = in.readString();
        riskLevel = in.readString();
        exJson = in.readString();
        resultExJson = in.readString();
        commandJsonParams = in.readString();
        blockShareTipMsg = in.readString();
        mode = in.readInt();
        position = in.readInt();
        newsWithPosition = in.readInt();
        videoShareWithFeed = in.readInt();
        is_zb = in.readInt();
        desc = in.readString();
        imgUrl = in.readString();
        link = in.readString();
        miniAppBundle = in.readBundle(getClass().getClassLoader());
        shareBundle = in.readBundle(getClass().getClassLoader());
        dialogBundle = in.readBundle(getClass().getClassLoader());
        shortcutBundle = in.readBundle(getClass().getClassLoader());
        statisticsBundle = in.readBundle(getClass().getClassLoader());
        commandShareItems = in.createStringArrayList();
        extraCustomizedShareItems = in.createStringArrayList();
        firstRowCustomizedShareItems = in.createTypedArrayList(CustomizedSharedItem.CREATOR);
        secondRowCustomizedShareItems = in.createTypedArrayList(CustomizedSharedItem.CREATOR);
        negativeFeedbackParams = in.readHashMap(getClass().getClassLoader());
        addUrlForWbImageShare = in.readByte() != 0;
        addWeiboCommonTitle = in.readByte() != 0;
        blockShare = in.readByte() != 0;
        chargeUrlAnchor = in.readByte() != 0;
        checkWechat = in.readByte() != 0;
        fromPlayerVideo = in.readByte() != 0;
        fromSharePanelActivity = in.readByte() != 0;
        fromShareSdk = in.readByte() != 0;
        hitSkin = in.readByte() != 0;
        ignoreMiniAppSwitch = in.readByte() != 0;
        ignoreNetError = in.readByte() != 0;
        landscape = in.readByte() != 0;
        largeImage = in.readByte() != 0;
        newMovieShare = in.readByte() != 0;
        night = in.readByte() != 0;
        requestShareData = in.readByte() != 0;
        showAnonymousSwitch = in.readByte() != 0;
        showCancelResultToast = in.readByte() != 0;
        showChatRoom = in.readByte() != 0;
        showFailResultToast = in.readByte() != 0;
        showPaopao = in.readByte() != 0;
        showPoster = in.readByte() != 0;
        showShareApkLog = in.readByte() != 0;
        showShortcut = in.readByte() != 0;
        showSuccessResultToast = in.readByte() != 0;
        disableAutoAddUrlParams = in.readByte() != 0;
        vipGive = in.readByte() != 0;
        customizedSharedItems = in.createStringArrayList();
    }

    public void setAction(int action) {
        this.mAction = (action & ~0x3fffff) > 0 ? action : 0x1800000 | action;
    }

    /** Parcels the base part, then the content, platform, pingback and panel fields. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(shareType);
        dest.writeString(platform);
        dest.writeString(channel);
        dest.writeInt(channelType);
        dest.writeInt(channelShareType);
        dest.writeString(channelTitle);
        dest.writeString(channelDes);
        dest.writeString(channelUrl);
        dest.writeString(channelImgUrlOrPath);
        dest.writeString(channelGifPath);
        dest.writeString(title);
        dest.writeString(des);
        dest.writeString(url);
        dest.writeString(bitmapUrl);
        dest.writeString(gifImgPath);
        dest.writeByteArray(imageDatas);
        dest.writeByteArray(fileDatas);
        dest.writeInt(dfPicId);
        dest.writeString(wxTitle);
        dest.writeString(wxText);
        dest.writeString(wxFriendTitle);
        dest.writeString(wxFriendText);
        dest.writeString(wxImgUrlOrPath);
        dest.writeString(wxCircleImgUrlOrPath);
        dest.writeString(wxGifPath);
        dest.writeInt(wxShareType);
        dest.writeInt(wxCircleShareType);
        dest.writeString(qqTitle);
        dest.writeString(qqText);
        dest.writeString(qqImgUrlOrPath);
        dest.writeString(qqGifPath);
        dest.writeInt(qqShareType);
        dest.writeString(zoneTitle);
        dest.writeString(zoneText);
        dest.writeString(qqZoneImgUrl);
        dest.writeString(wbTitle);
        dest.writeString(wbUrlSuffix);
        dest.writeString(wbImgUrlOrPath);
        dest.writeString(wbGifPath);
        dest.writeInt(wbShareType);
        dest.writeString(aliTitle);
        dest.writeString(aliText);
        dest.writeString(dialogTitle);
        dest.writeString(dialogSubTitile);
        dest.writeString(dialogInnerImgUrl);
        dest.writeString(linkText);
        dest.writeString(rpage);
        dest.writeString(block);
        dest.writeString(rseat);
        dest.writeString(r);
        dest.writeString(r1);
        dest.writeString(c1);
        dest.writeString(tvid);
        dest.writeString(vv);
        dest.writeString(dn);
        dest.writeString(ctype);
        dest.writeString(_pc);
        dest.writeString(_t);
        dest.writeString(shrtp);
        dest.writeString(shrtgt);
        dest.writeString(shareC1);
        dest.writeString(shareLocation);
        dest.writeString(bstp);
        dest.writeString(s2);
        dest.writeString(pt);
        dest.writeString(from);
        dest.writeString(shareFrom);
        dest.writeString(shareDataRequestId);
        dest.writeString(riskLevel);
        dest.writeString(exJson);
        dest.writeString(resultExJson);
        dest.writeString(commandJsonParams);
        dest.writeString(blockShareTipMsg);
        dest.writeInt(mode);
        dest.writeInt(position);
        dest.writeInt(newsWithPosition);
        dest.writeInt(videoShareWithFeed);
        dest.writeInt(is_zb);
        dest.writeString(desc);
        dest.writeString(imgUrl);
        dest.writeString(link);
        dest.writeBundle(miniAppBundle);
        dest.writeBundle(shareBundle);
        dest.writeBundle(dialogBundle);
        dest.writeBundle(shortcutBundle);
        dest.writeBundle(statisticsBundle);
        dest.writeStringList(commandShareItems);
        dest.writeStringList(extraCustomizedShareItems);
        dest.writeTypedList(firstRowCustomizedShareItems);
        dest.writeTypedList(secondRowCustomizedShareItems);
        dest.writeMap(negativeFeedbackParams);
        dest.writeByte((byte) (addUrlForWbImageShare ? 1 : 0));
        dest.writeByte((byte) (addWeiboCommonTitle ? 1 : 0));
        dest.writeByte((byte) (blockShare ? 1 : 0));
        dest.writeByte((byte) (chargeUrlAnchor ? 1 : 0));
        dest.writeByte((byte) (checkWechat ? 1 : 0));
        dest.writeByte((byte) (fromPlayerVideo ? 1 : 0));
        dest.writeByte((byte) (fromSharePanelActivity ? 1 : 0));
        dest.writeByte((byte) (fromShareSdk ? 1 : 0));
        dest.writeByte((byte) (hitSkin ? 1 : 0));
        dest.writeByte((byte) (ignoreMiniAppSwitch ? 1 : 0));
        dest.writeByte((byte) (ignoreNetError ? 1 : 0));
        dest.writeByte((byte) (landscape ? 1 : 0));
        dest.writeByte((byte) (largeImage ? 1 : 0));
        dest.writeByte((byte) (newMovieShare ? 1 : 0));
        dest.writeByte((byte) (night ? 1 : 0));
        dest.writeByte((byte) (requestShareData ? 1 : 0));
        dest.writeByte((byte) (showAnonymousSwitch ? 1 : 0));
        dest.writeByte((byte) (showCancelResultToast ? 1 : 0));
        dest.writeByte((byte) (showChatRoom ? 1 : 0));
        dest.writeByte((byte) (showFailResultToast ? 1 : 0));
        dest.writeByte((byte) (showPaopao ? 1 : 0));
        dest.writeByte((byte) (showPoster ? 1 : 0));
        dest.writeByte((byte) (showShareApkLog ? 1 : 0));
        dest.writeByte((byte) (showShortcut ? 1 : 0));
        dest.writeByte((byte) (showSuccessResultToast ? 1 : 0));
        dest.writeByte((byte) (disableAutoAddUrlParams ? 1 : 0));
        dest.writeByte((byte) (vipGive ? 1 : 0));
        dest.writeStringList(customizedSharedItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelShareType() {
        return channelShareType;
    }

    public void setChannelShareType(int channelShareType) {
        this.channelShareType = channelShareType;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelDes() {
        return channelDes;
    }

    public void setChannelDes(String channelDes) {
        this.channelDes = channelDes;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelImgUrlOrPath() {
        return channelImgUrlOrPath;
    }

    public void setChannelImgUrlOrPath(String channelImgUrlOrPath) {
        this.channelImgUrlOrPath = channelImgUrlOrPath;
    }

    public String getChannelGifPath() {
        return channelGifPath;
    }

    public void setChannelGifPath(String channelGifPath) {
        this.channelGifPath = channelGifPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public String getGifImgPath() {
        return gifImgPath;
    }

    public void setGifImgPath(String gifImgPath) {
        this.gifImgPath = gifImgPath;
    }

    public byte[] getImageDatas() {
        return imageDatas;
    }

    public void setImageDatas(byte[] imageDatas) {
        this.imageDatas = imageDatas;
    }

    public byte[] getFileDatas() {
        return fileDatas;
    }

    public void setFileDatas(byte[] fileDatas) {
        this.fileDatas = fileDatas;
    }

    public int getDfPicId() {
        return dfPicId;
    }

    public void setDfPicId(int dfPicId) {
        this.dfPicId = dfPicId;
    }

    public String getWxTitle() {
        return wxTitle;
    }

    public void setWxTitle(String wxTitle) {
        this.wxTitle = wxTitle;
    }

    public String getWxText() {
        return wxText;
    }

    public void setWxText(String wxText) {
        this.wxText = wxText;
    }

    public String getWxFriendTitle() {
        return wxFriendTitle;
    }

    public void setWxFriendTitle(String wxFriendTitle) {
        this.wxFriendTitle = wxFriendTitle;
    }

    public String getWxFriendText() {
        return wxFriendText;
    }

    public void setWxFriendText(String wxFriendText) {
        this.wxFriendText = wxFriendText;
    }

    public String getWxImgUrlOrPath() {
        return wxImgUrlOrPath;
    }

    public void setWxImgUrlOrPath(String wxImgUrlOrPath) {
        this.wxImgUrlOrPath = wxImgUrlOrPath;
    }

    public String getWxCircleImgUrlOrPath() {
        return wxCircleImgUrlOrPath;
    }

    public void setWxCircleImgUrlOrPath(String wxCircleImgUrlOrPath) {
        this.wxCircleImgUrlOrPath = wxCircleImgUrlOrPath;
    }

    public String getWxGifPath() {
        return wxGifPath;
    }

    public void setWxGifPath(String wxGifPath) {
        this.wxGifPath = wxGifPath;
    }

    public int getWxShareType() {
        return wxShareType;
    }

    public void setWxShareType(int wxShareType) {
        this.wxShareType = wxShareType;
    }

    public int getWxCircleShareType() {
        return wxCircleShareType;
    }

    public void setWxCircleShareType(int wxCircleShareType) {
        this.wxCircleShareType = wxCircleShareType;
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }

    public String getQqText() {
        return qqText;
    }

    public void setQqText(String qqText) {
        this.qqText = qqText;
    }

    public String getQqImgUrlOrPath() {
        return qqImgUrlOrPath;
    }

    public void setQqImgUrlOrPath(String qqImgUrlOrPath) {
        this.qqImgUrlOrPath = qqImgUrlOrPath;
    }

    public String getQqGifPath() {
        return qqGifPath;
    }

    public void setQqGifPath(String qqGifPath) {
        this.qqGifPath = qqGifPath;
    }

    public int getQqShareType() {
        return qqShareType;
    }

    public void setQqShareType(int qqShareType) {
        this.qqShareType = qqShareType;
    }

    public String getZoneTitle() {
        return zoneTitle;
    }

    public void setZoneTitle(String zoneTitle) {
        this.zoneTitle = zoneTitle;
    }

    public String getZoneText() {
        return zoneText;
    }

    public void setZoneText(String zoneText) {
        this.zoneText = zoneText;
    }

    public String getQqZoneImgUrl() {
        return qqZoneImgUrl;
    }

    public void setQqZoneImgUrl(String qqZoneImgUrl) {
        this.qqZoneImgUrl = qqZoneImgUrl;
    }

    public String getWbTitle() {
        return wbTitle;
    }

    public void setWbTitle(String wbTitle) {
        this.wbTitle = wbTitle;
    }

    public String getWbUrlSuffix() {
        return wbUrlSuffix;
    }

    public void setWbUrlSuffix(String wbUrlSuffix) {
        this.wbUrlSuffix = wbUrlSuffix;
    }

    public String getWbImgUrlOrPath() {
        return wbImgUrlOrPath;
    }

    public void setWbImgUrlOrPath(String wbImgUrlOrPath) {
        this.wbImgUrlOrPath = wbImgUrlOrPath;
    }

    public String getWbGifPath() {
        return wbGifPath;
    }

    public void setWbGifPath(String wbGifPath) {
        this.wbGifPath = wbGifPath;
    }

    public int getWbShareType() {
        return wbShareType;
    }

    public void setWbShareType(int wbShareType) {
        this.wbShareType = wbShareType;
    }

    public String getAliTitle() {
        return aliTitle;
    }

    public void setAliTitle(String aliTitle) {
        this.aliTitle = aliTitle;
    }

    public String getAliText() {
        return aliText;
    }

    public void setAliText(String aliText) {
        this.aliText = aliText;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogSubTitile() {
        return dialogSubTitile;
    }

    public void setDialogSubTitile(String dialogSubTitile) {
        this.dialogSubTitile = dialogSubTitile;
    }

    public String getDialogInnerImgUrl() {
        return dialogInnerImgUrl;
    }

    public void setDialogInnerImgUrl(String dialogInnerImgUrl) {
        this.dialogInnerImgUrl = dialogInnerImgUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getRseat() {
        return rseat;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getR1() {
        return r1;
    }

    public void setR1(String r1) {
        this.r1 = r1;
    }

    public String getC1() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public String getVv() {
        return vv;
    }

    public void setVv(String vv) {
        this.vv = vv;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String get_pc() {
        return _pc;
    }

    public void set_pc(String pc) {
        this._pc = pc;
    }

    public String get_t() {
        return _t;
    }

    public void set_t(String t) {
        this._t = t;
    }

    public String getShrtp() {
        return shrtp;
    }

    public void setShrtp(String shrtp) {
        this.shrtp = shrtp;
    }

    public String getShrtgt() {
        return shrtgt;
    }

    public void setShrtgt(String shrtgt) {
        this.shrtgt = shrtgt;
    }

    public String getShareC1() {
        return shareC1;
    }

    public void setShareC1(String shareC1) {
        this.shareC1 = shareC1;
    }

    public String getShareLocation() {
        return shareLocation;
    }

    public void setShareLocation(String shareLocation) {
        this.shareLocation = shareLocation;
    }

    public String getBstp() {
        return bstp;
    }

    public void setBstp(String bstp) {
        this.bstp = bstp;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getShareFrom() {
        return shareFrom;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    public String getShareDataRequestId() {
        return shareDataRequestId;
    }

    public void setShareDataRequestId(String shareDataRequestId) {
        this.shareDataRequestId = shareDataRequestId;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getExJson() {
        return exJson;
    }

    public void setExJson(String exJson) {
        this.exJson = exJson;
    }

    public String getResultExJson() {
        return resultExJson;
    }

    public void setResultExJson(String resultExJson) {
        this.resultExJson = resultExJson;
    }

    public String getCommandJsonParams() {
        return commandJsonParams;
    }

    public void setCommandJsonParams(String commandJsonParams) {
        this.commandJsonParams = commandJsonParams;
    }

    public String getBlockShareTipMsg() {
        return blockShareTipMsg;
    }

    public void setBlockShareTipMsg(String blockShareTipMsg) {
        this.blockShareTipMsg = blockShareTipMsg;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNewsWithPosition() {
        return newsWithPosition;
    }

    public void setNewsWithPosition(int newsWithPosition) {
        this.newsWithPosition = newsWithPosition;
    }

    public int getVideoShareWithFeed() {
        return videoShareWithFeed;
    }

    public void setVideoShareWithFeed(int videoShareWithFeed) {
        this.videoShareWithFeed = videoShareWithFeed;
    }

    public int getIs_zb() {
        return is_zb;
    }

    public void setIs_zb(int is_zb) {
        this.is_zb = is_zb;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Bundle getMiniAppBundle() {
        return miniAppBundle;
    }

    public void setMiniAppBundle(Bundle miniAppBundle) {
        this.miniAppBundle = miniAppBundle;
    }

    public Bundle getShareBundle() {
        return shareBundle;
    }

    public void setShareBundle(Bundle shareBundle) {
        this.shareBundle = shareBundle;
    }

    public Bundle getDialogBundle() {
        return dialogBundle;
    }

    public void setDialogBundle(Bundle dialogBundle) {
        this.dialogBundle = dialogBundle;
    }

    public Bundle getShortcutBundle() {
        return shortcutBundle;
    }

    public void setShortcutBundle(Bundle shortcutBundle) {
        this.shortcutBundle = shortcutBundle;
    }

    public Bundle getStatisticsBundle() {
        return statisticsBundle;
    }

    public void setStatisticsBundle(Bundle statisticsBundle) {
        this.statisticsBundle = statisticsBundle;
    }

    public List<String> getCommandShareItems() {
        return commandShareItems;
    }

    public void setCommandShareItems(List<String> commandShareItems) {
        this.commandShareItems = commandShareItems;
    }

    public List<String> getExtraCustomizedShareItems() {
        return extraCustomizedShareItems;
    }

    public void setExtraCustomizedShareItems(List<String> extraCustomizedShareItems) {
        this.extraCustomizedShareItems = extraCustomizedShareItems;
    }

    public List<CustomizedSharedItem> getFirstRowCustomizedShareItems() {
        return firstRowCustomizedShareItems;
    }

    public void setFirstRowCustomizedShareItems(List<CustomizedSharedItem> firstRowCustomizedShareItems) {
        this.firstRowCustomizedShareItems = firstRowCustomizedShareItems;
    }

    public List<CustomizedSharedItem> getSecondRowCustomizedShareItems() {
        return secondRowCustomizedShareItems;
    }

    public void setSecondRowCustomizedShareItems(List<CustomizedSharedItem> secondRowCustomizedShareItems) {
        this.secondRowCustomizedShareItems = secondRowCustomizedShareItems;
    }

    public HashMap<String, Object> getNegativeFeedbackParams() {
        return negativeFeedbackParams;
    }

    public void setNegativeFeedbackParams(HashMap<String, Object> negativeFeedbackParams) {
        this.negativeFeedbackParams = negativeFeedbackParams;
    }

    public IonShareResultListener getShareResultListener() {
        return shareResultListener;
    }

    public void setShareResultListener(IonShareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }

    public IOnShareItemClickListener getShareItemClickListener() {
        return shareItemClickListener;
    }

    public void setShareItemClickListener(IOnShareItemClickListener shareItemClickListener) {
        this.shareItemClickListener = shareItemClickListener;
    }

    public IOnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(IOnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public IOnWrapperDismissListener getWrapperDismissListener() {
        return wrapperDismissListener;
    }

    public void setWrapperDismissListener(IOnWrapperDismissListener wrapperDismissListener) {
        this.wrapperDismissListener = wrapperDismissListener;
    }

    public IOnCustomizedShareItemClickListener getCustomizedShareItemClickListener() {
        return customizedShareItemClickListener;
    }

    public void setCustomizedShareItemClickListener(IOnCustomizedShareItemClickListener customizedShareItemClickListener) {
        this.customizedShareItemClickListener = customizedShareItemClickListener;
    }

    public IOnNotInstallListener getNotInstallListener() {
        return notInstallListener;
    }

    public void setNotInstallListener(IOnNotInstallListener notInstallListener) {
        this.notInstallListener = notInstallListener;
    }

    public IBeforeShareCompleteShareBean getCompleteShareBeanListener() {
        return completeShareBeanListener;
    }

    public void setCompleteShareBeanListener(IBeforeShareCompleteShareBean completeShareBeanListener) {
        this.completeShareBeanListener = completeShareBeanListener;
    }

    public Callback getCustomizedShareItemClickCallback() {
        return customizedShareItemClickCallback;
    }

    public void setCustomizedShareItemClickCallback(Callback customizedShareItemClickCallback) {
        this.customizedShareItemClickCallback = customizedShareItemClickCallback;
    }

    public Callback getNegativeFeedbackCallback() {
        return negativeFeedbackCallback;
    }

    public void setNegativeFeedbackCallback(Callback negativeFeedbackCallback) {
        this.negativeFeedbackCallback = negativeFeedbackCallback;
    }

    public boolean isAddUrlForWbImageShare() {
        return addUrlForWbImageShare;
    }

    public void setAddUrlForWbImageShare(boolean addUrlForWbImageShare) {
        this.addUrlForWbImageShare = addUrlForWbImageShare;
    }

    public boolean isAddWeiboCommonTitle() {
        return addWeiboCommonTitle;
    }

    public void setAddWeiboCommonTitle(boolean addWeiboCommonTitle) {
        this.addWeiboCommonTitle = addWeiboCommonTitle;
    }

    public boolean isBlockShare() {
        return blockShare;
    }

    public void setBlockShare(boolean blockShare) {
        this.blockShare = blockShare;
    }

    public boolean isChargeUrlAnchor() {
        return chargeUrlAnchor;
    }

    public void setChargeUrlAnchor(boolean chargeUrlAnchor) {
        this.chargeUrlAnchor = chargeUrlAnchor;
    }

    public boolean isCheckWechat() {
        return checkWechat;
    }

    public void setCheckWechat(boolean checkWechat) {
        this.checkWechat = checkWechat;
    }

    public boolean isFromPlayerVideo() {
        return fromPlayerVideo;
    }

    public void setFromPlayerVideo(boolean fromPlayerVideo) {
        this.fromPlayerVideo = fromPlayerVideo;
    }

    public boolean isFromSharePanelActivity() {
        return fromSharePanelActivity;
    }

    public void setFromSharePanelActivity(boolean fromSharePanelActivity) {
        this.fromSharePanelActivity = fromSharePanelActivity;
    }

    public boolean isFromShareSdk() {
        return fromShareSdk;
    }

    public void setFromShareSdk(boolean fromShareSdk) {
        this.fromShareSdk = fromShareSdk;
    }

    public boolean isHitSkin() {
        return hitSkin;
    }

    public void setHitSkin(boolean hitSkin) {
        this.hitSkin = hitSkin;
    }

    public boolean isIgnoreMiniAppSwitch() {
        return ignoreMiniAppSwitch;
    }

    public void setIgnoreMiniAppSwitch(boolean ignoreMiniAppSwitch) {
        this.ignoreMiniAppSwitch = ignoreMiniAppSwitch;
    }

    public boolean isIgnoreNetError() {
        return ignoreNetError;
    }

    public void setIgnoreNetError(boolean ignoreNetError) {
        this.ignoreNetError = ignoreNetError;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isLargeImage() {
        return largeImage;
    }

    public void setLargeImage(boolean largeImage) {
        this.largeImage = largeImage;
    }

    public boolean isNewMovieShare() {
        return newMovieShare;
    }

    public void setNewMovieShare(boolean newMovieShare) {
        this.newMovieShare = newMovieShare;
    }

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public boolean isRequestShareData() {
        return requestShareData;
    }

    public void setRequestShareData(boolean requestShareData) {
        this.requestShareData = requestShareData;
    }

    public boolean isShowAnonymousSwitch() {
        return showAnonymousSwitch;
    }

    public void setShowAnonymousSwitch(boolean showAnonymousSwitch) {
        this.showAnonymousSwitch = showAnonymousSwitch;
    }

    public boolean isShowCancelResultToast() {
        return showCancelResultToast;
    }

    public void setShowCancelResultToast(boolean showCancelResultToast) {
        this.showCancelResultToast = showCancelResultToast;
    }

    public boolean isShowChatRoom() {
        return showChatRoom;
    }

    public void setShowChatRoom(boolean showChatRoom) {
        this.showChatRoom = showChatRoom;
    }

    public boolean isShowFailResultToast() {
        return showFailResultToast;
    }

    public void setShowFailResultToast(boolean showFailResultToast) {
        this.showFailResultToast = showFailResultToast;
    }

    public boolean isShowPaopao() {
        return showPaopao;
    }

    public void setShowPaopao(boolean showPaopao) {
        this.showPaopao = showPaopao;
    }

    public boolean isShowPoster() {
        return showPoster;
    }

    public void setShowPoster(boolean showPoster) {
        this.showPoster = showPoster;
    }

    public boolean isShowShareApkLog() {
        return showShareApkLog;
    }

    public void setShowShareApkLog(boolean showShareApkLog) {
        this.showShareApkLog = showShareApkLog;
    }

    public boolean isShowShortcut() {
        return showShortcut;
    }

    public void setShowShortcut(boolean showShortcut) {
        this.showShortcut = showShortcut;
    }

    public boolean isShowSuccessResultToast() {
        return showSuccessResultToast;
    }

    public void setShowSuccessResultToast(boolean showSuccessResultToast) {
        this.showSuccessResultToast = showSuccessResultToast;
    }

    public boolean isVipGive() {
        return vipGive;
    }

    public void setVipGive(boolean vipGive) {
        this.vipGive = vipGive;
    }

    /** The platforms the panel offers, in order. */
    public List<String> getCustomizedSharedItems() {
        return customizedSharedItems;
    }

    public void setCustomizedSharedItems(String... platforms) {
        this.customizedSharedItems = platforms == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(platforms));
    }

    public void setCustomizedSharedItems(List<String> platforms) {
        this.customizedSharedItems = platforms == null ? new ArrayList<String>() : new ArrayList<>(platforms);
    }

    /** Whether links get no automatic parameters (mini program and command shares keep theirs). */
    public boolean getDisableAutoAddUrlParams() {
        return disableAutoAddUrlParams;
    }

    /** Feedback data of an ad page: the reasons (nfc), the ad tunnel data and the feedback page id. */
    public void setNegativeFeedbackParams(String nfc, String tunnel, String h5FeedbackInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("nfc", nfc);
        params.put("tunnel", tunnel);
        params.put("h5FeedbackInfo", h5FeedbackInfo);
        params.put("feedbackType", "1");
        this.negativeFeedbackParams = params;
    }

    @Override
    public String toString() {
        return "ShareBean{action=" + getAction() + ", shareType=" + shareType + ", platform=" + platform
                + ", title=" + title + ", url=" + url + ", rpage=" + rpage + ", block=" + block + ", rseat=" + rseat + "}";
    }
}
