/*
 * Carries the content and options for one share action: text, links, image sources, target
 * platform, listeners and extra bundles. These are set through plain setters and read back through
 * getters. Values are stored as given, so lists, bundles and the image byte array are shared with
 * the caller rather than copied. Defaults are a share type of 1 and an empty dialog title; every
 * other field starts null or false.
 */
package app.share;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.deliver.share.CustomizedSharedItem;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData;

public class ShareItem2 {
    /**
     * item holds the target platform, read and written through getPlatform and setPlatform.
     */
    private String item, title, desc, imgUrl, link, linkText;
    private String weiboTitle;
    /**
     * Default type until setShareType is called.
     */
    private int shareType = 1;
    private ArrayList<String> lastSharePlatformList;
    /**
     * Listeners are only stored and returned here; nothing in this class invokes them.
     */
    private ShareBean.IonShareResultListener ionShareResultListener;
    private ShareBean.IOnCustomizedShareItemClickListener customizedShareItemClickListener;
    private Bundle mMPBundle;
    private String gifImgUrl;
    private String mcnt;

    /**
     * Set through hideWeiboTitle and read through isHideWeiboTitle; it is independent of
     * showWbTitle.
     */
    private boolean hideWeiboTitle;
    private String shortCutImgUrl;
    private String shortCutDeepLink;
    private String shortCutName;
    private List<ShareModuleData.PlatformData> sharePlatformDataList;
    /**
     * Backs setshowWbDesc and showWbDesc despite its name; it is a separate flag from
     * hideWeiboTitle.
     */
    private boolean showWbTitle;
    private Bundle shareBundle;
    /**
     * Starts as an empty string, not null, so getDialogTitle returns "" until it is set.
     */
    private String dialogTitle = "";

    /**
     * getShareImgData returns this same array reference, so edits to it change the stored image
     * data.
     */
    private byte[] imageDatas;

    private List<CustomizedSharedItem> customizedSharedItemList;


    public ShareBean.IOnCustomizedShareItemClickListener getCustomizedShareItemClickListener() {
        return customizedShareItemClickListener;
    }

    public List<CustomizedSharedItem> getCustomizedSharedItemList() {
        return customizedSharedItemList;
    }

    public String getDesc() {
        return desc;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getGifImgUrl() {
        return gifImgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ShareBean.IonShareResultListener getIonShareResultListener() {
        return ionShareResultListener;
    }

    /**
     * Each call copies the list into a new array, so changing the array does not touch the stored
     * list. Returns null when no list was set, and an empty array for an empty list.
     */
    public String[] getLastSharePlatforms() {
        if (lastSharePlatformList != null) {
            String[] lastSharePlatforms = new String[lastSharePlatformList.size()];
            lastSharePlatformList.toArray(lastSharePlatforms);
            return lastSharePlatforms;
        }
        return null;
    }

    public String getLink() {
        return link;
    }

    public String getLinkText() {
        return linkText;
    }

    public Bundle getMPBundle() {
        return mMPBundle;
    }

    public String getMcnt() {
        return mcnt;
    }

    public String getPlatform() {
        return item;
    }

    public Bundle getShareBundle() {
        return shareBundle;
    }

    public byte[] getShareImgData() {
        return imageDatas;
    }

    public List<ShareModuleData.PlatformData> getSharePlatformDataList() {
        return sharePlatformDataList;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShortCutDeepLink() {
        return shortCutDeepLink;
    }

    public String getShortCutImgUrl() {
        return shortCutImgUrl;
    }

    public String getShortCutName() {
        return shortCutName;
    }

    public String getTitle() {
        return title;
    }

    public String getWeiboTitle() {
        return weiboTitle;
    }

    public void hideWeiboTitle(boolean hideWeiboTitle) {
        this.hideWeiboTitle = hideWeiboTitle;
    }

    public boolean isHideWeiboTitle() {
        return hideWeiboTitle;
    }

    public void setCustomizedShareItemClickListener(ShareBean.IOnCustomizedShareItemClickListener listener) {
        customizedShareItemClickListener = listener;
    }

    public void setCustomizedSharedItemList(List<CustomizedSharedItem> list) {
        customizedSharedItemList = list;
    }

    public void setDesc(String str) {
        desc = str;
    }

    public void setDialogTitle(String str) {
        this.dialogTitle = str;
    }

    public void setGifImgUrl(String str) {
        gifImgUrl = str;
    }

    public void setImgUrl(String str) {
        imgUrl = str;
    }

    public void setIonShareResultListener(ShareBean.IonShareResultListener listener) {
        ionShareResultListener = listener;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up in getLastSharePlatforms.
     */
    public void setLastSharePlatforms(ArrayList<String> arrayList) {
        lastSharePlatformList = arrayList;
    }

    public void setLink(String str) {
        link = str;
    }

    public void setLinkText(String str) {
        linkText = str;
    }

    public void setMPBundle(Bundle bundle) {
        mMPBundle = bundle;
    }

    public void setMcnt(String str) {
        mcnt = str;
    }

    public void setPlatform(String str) {
        item = str;
    }

    public void setShareBundle(Bundle bundle) {
        shareBundle = bundle;
    }

    public void setShareImgData(byte[] bArr) {
        imageDatas = bArr;
    }

    public void setSharePlatformDataList(List<ShareModuleData.PlatformData> list) {
        sharePlatformDataList = list;
    }

    public void setShareType(int i) {
        shareType = i;
    }

    public void setShortCutDeepLink(String str) {
        shortCutDeepLink = str;
    }

    public void setShortCutImgUrl(String str) {
        shortCutImgUrl = str;
    }

    public void setShortCutName(String str) {
        shortCutName = str;
    }

    public void setTitle(String str) {
        title = str;
    }

    public void setWeiboTitle(String str) {
        weiboTitle = str;
    }

    /**
     * Writes showWbTitle, which showWbDesc reads back.
     */
    public void setshowWbDesc(boolean b) {
        showWbTitle = b;
    }

    public boolean showWbDesc() {
        return showWbTitle;
    }

    /**
     * Lists only some fields. The custom click listener, mcnt, the Weibo visibility flags, the
     * shortcut fields, shareBundle, dialogTitle, the image data and the custom item list are left
     * out.
     */
    @Override
    public String toString() {
        return "WebViewShareItem = platform:" + item + ";title:" + title + ";desc:" + desc + ";imgUrl:" + imgUrl + ";link:" + link + ";linkText:" + linkText + ";weiboTitle:" + weiboTitle + ";shareType:" + shareType + ";lastSharePlatformList:" + lastSharePlatformList + ";ionShareResultListener" + ionShareResultListener + ";mMPBundle:" + mMPBundle + ";gifImgUrl:" + gifImgUrl + ";sharePlatformDataList:" + sharePlatformDataList;
    }
}
