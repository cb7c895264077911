package org.velreren.android.corejar.model;

import com.iqiyi.valdetro.model.ActShowResponse;

import java.util.List;
import java.util.Map;

/**
 * Buy data of the common cashier layout ("iQIYICommon" in a content-buy response), carried by
 * {@link BuyInfo#mQiyiComBuyData} and {@link BuyCommonData}. Its fields come with the parser that
 * fills them.
 */
public class QiyiComBuyData implements java.io.Serializable {

    /** A replay button of the ticket cloud buy layer: its text, seat and kind. */
    public static class TkCloudReplayData implements java.io.Serializable {
        public String rePlayTip;
        public String rseat;
        public int type;
    }

    /** The buy request came from the recommend player (its "isrecommendplayer" extra). */
    public boolean isrecommendplayer;
    /** The first button gets its attention effect in landscape / in vertical full screen; cleared once shown. */
    public boolean isFirstButtonLandEffect;
    public boolean isFirstButtonVerticalEffect;

    /** "explainUrl": the page explaining the purchase. */
    private String explainUrl;
    /** "head": the layer's title, viewing and asset tips, subheading and their styles, the children's audio and picture. */
    private String headTitle;
    private String headViewingTip;
    private Map<String, String> headViewingTipStyle;
    private String headAssetTip;
    private String headSubheading;
    private Map<String, String> headSubheadingStyle;
    private String childrenAudioUrl;
    private String childrenPictureUrl;
    /** "bottom": the login tip, the bottom link's type and address, the rights icons. */
    private String loginTip;
    private String bottomType;
    private String bottomAddr;
    private List<RightsPerceptionRes> rightsPerceptionReses;
    /** "organization": the lock type ("type", 1 when absent), copy, block, picture, A/B test, name and purchases. */
    private int lockContent;
    private String expireCopywriter;
    private String assetCopywriter;
    private String showBlock;
    private String picture;
    private String organizationAbTest;
    private String organizationNameObj;
    private List<QYPurchaseInfo> purchaseData;
    /** "solid"/"hollow" for one button, "left_..._right_..." for two. */
    public String doubleButtonStyle;
    public String singleButtonStyle;
    public int businessType;
    public int contentType;
    /** 1: the buttons stand vertically (out of landscape). */
    public int buttonDisplayStyle;
    public String chargeType;
    /** "1": the IP picture layout. */
    public String displayType;
    public String ipPicture;
    /** The layer fades in over a transition background. */
    public boolean needTransitionBg;
    /** The landscape ("cashier") and vertical ("verticalCashier") cashier strategies, the cashier page each pulls up and its countdown. */
    public ActShowResponse cashierResponse;
    public ActShowResponse verticalCashierResponse;
    public String cashierUrl;
    public String verticalCashierUrl;
    public int cashierCountTime;
    public int verticalCashierCountTime;

    public String getExplainUrl() {
        return explainUrl;
    }

    public void setExplainUrl(String explainUrl) {
        this.explainUrl = explainUrl;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getHeadViewingTip() {
        return headViewingTip;
    }

    public void setHeadViewingTip(String headViewingTip) {
        this.headViewingTip = headViewingTip;
    }

    public void setHeadViewingTipStyle(Map<String, String> headViewingTipStyle) {
        this.headViewingTipStyle = headViewingTipStyle;
    }

    public String getHeadAssetTip() {
        return headAssetTip;
    }

    public void setHeadAssetTip(String headAssetTip) {
        this.headAssetTip = headAssetTip;
    }

    public String getHeadSubheading() {
        return headSubheading;
    }

    public void setHeadSubheading(String headSubheading) {
        this.headSubheading = headSubheading;
    }

    public void setHeadSubheadingStyle(Map<String, String> headSubheadingStyle) {
        this.headSubheadingStyle = headSubheadingStyle;
    }

    public String getChildrenAudioUrl() {
        return childrenAudioUrl;
    }

    public void setChildrenAudioUrl(String childrenAudioUrl) {
        this.childrenAudioUrl = childrenAudioUrl;
    }

    public void setChildrenPictureUrl(String childrenPictureUrl) {
        this.childrenPictureUrl = childrenPictureUrl;
    }

    public String getLoginTip() {
        return loginTip;
    }

    public void setLoginTip(String loginTip) {
        this.loginTip = loginTip;
    }

    public String getBottomType() {
        return bottomType;
    }

    public void setBottomType(String bottomType) {
        this.bottomType = bottomType;
    }

    public String getBottomAddr() {
        return bottomAddr;
    }

    public void setBottomAddr(String bottomAddr) {
        this.bottomAddr = bottomAddr;
    }

    public List<RightsPerceptionRes> getRightsPerceptionReses() {
        return rightsPerceptionReses;
    }

    public void setRightsPerceptionReses(List<RightsPerceptionRes> rightsPerceptionReses) {
        this.rightsPerceptionReses = rightsPerceptionReses;
    }

    public int getLockContent() {
        return lockContent;
    }

    public void setLockContent(int lockContent) {
        this.lockContent = lockContent;
    }

    public String getExpireCopywriter() {
        return expireCopywriter;
    }

    public void setExpireCopywriter(String expireCopywriter) {
        this.expireCopywriter = expireCopywriter;
    }

    public String getAssetCopywriter() {
        return assetCopywriter;
    }

    public void setAssetCopywriter(String assetCopywriter) {
        this.assetCopywriter = assetCopywriter;
    }

    public String getShowBlock() {
        return showBlock;
    }

    public void setShowBlock(String showBlock) {
        this.showBlock = showBlock;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setOrganizationAbTest(String organizationAbTest) {
        this.organizationAbTest = organizationAbTest;
    }

    public String getOrganizationNameObj() {
        return organizationNameObj;
    }

    public void setOrganizationNameObj(String organizationNameObj) {
        this.organizationNameObj = organizationNameObj;
    }

    public List<QYPurchaseInfo> getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(List<QYPurchaseInfo> purchaseData) {
        this.purchaseData = purchaseData;
    }
}
