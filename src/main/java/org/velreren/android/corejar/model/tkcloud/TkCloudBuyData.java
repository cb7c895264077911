package org.velreren.android.corejar.model.tkcloud;

import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;

import java.util.List;
import java.util.Map;

/**
 * Buy data of a ticket-cloud title, carried by {@code BuyInfo.mTkCloudBuyData}: the head texts
 * (viewing tip, subheading and their clickable parts), the login tip, the replay buttons, the
 * cloud ticket float button, the organization's purchase entries, the pingback fields, the
 * product and its picture, and the action the layer may open by itself.
 */
public class TkCloudBuyData implements java.io.Serializable {

    /** The replay buttons ("playList"); unset when the list is empty. */
    public List<QiyiComBuyData.TkCloudReplayData> mReplayDataList;
    /** The action the buy layer may open by itself in portrait. */
    public QYPurchaseInfo autoPullAction;

    private String headViewingTip;
    private String headSubheading;
    private List<TkCloudPreviewTipData.TkCloudExpandData> expandDataList;
    private String loginTip;
    private QYPurchaseInfo cloudTicketFloat;
    private List<QYPurchaseInfo> purchaseData;
    private Map<String, String> pingback;
    private TkCloudProduct cloudProduct;
    private String picture;

    public String getHeadViewingTip() {
        return headViewingTip;
    }

    public void setHeadViewingTip(String headViewingTip) {
        this.headViewingTip = headViewingTip;
    }

    public String getHeadSubheading() {
        return headSubheading;
    }

    public void setHeadSubheading(String headSubheading) {
        this.headSubheading = headSubheading;
    }

    public List<TkCloudPreviewTipData.TkCloudExpandData> getExpandDataList() {
        return expandDataList;
    }

    public void setExpandDataList(List<TkCloudPreviewTipData.TkCloudExpandData> expandDataList) {
        this.expandDataList = expandDataList;
    }

    public String getLoginTip() {
        return loginTip;
    }

    public void setLoginTip(String loginTip) {
        this.loginTip = loginTip;
    }

    public QYPurchaseInfo getCloudTicketFloat() {
        return cloudTicketFloat;
    }

    public void setCloudTicketFloat(QYPurchaseInfo cloudTicketFloat) {
        this.cloudTicketFloat = cloudTicketFloat;
    }

    public List<QYPurchaseInfo> getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(List<QYPurchaseInfo> purchaseData) {
        this.purchaseData = purchaseData;
    }

    public Map<String, String> getPingback() {
        return pingback;
    }

    public void setPingback(Map<String, String> pingback) {
        this.pingback = pingback;
    }

    public TkCloudProduct getCloudProduct() {
        return cloudProduct;
    }

    public void setCloudProduct(TkCloudProduct cloudProduct) {
        this.cloudProduct = cloudProduct;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setAutoPullAction(QYPurchaseInfo autoPullAction) {
        this.autoPullAction = autoPullAction;
    }

    /** The product of the title: its detail picture and the source of the video on demand. */
    public static class TkCloudProduct implements java.io.Serializable {
        public String detailPic;
        public int vodSource;
    }
}
