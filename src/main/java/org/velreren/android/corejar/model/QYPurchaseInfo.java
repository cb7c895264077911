package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One purchase entry (a buy button with its texts) of the common cashier layout: an entry of the
 * "purchase" array of a content-buy response, filled by app.buy.ContentBuyRequest.parsePurchaseInfo
 * from the entry's "type", "purchasable", "expireObj", "button" and "viewing" objects (the cloud
 * ticket task fills the button part, with "subText" and "tipStyle"). The pay dialogs and the
 * player's buy layers read it; it travels in bundles under the key "QYPurchaseInfo".
 */
public class QYPurchaseInfo implements Serializable {
    /** The button's "interfaceCode" (the cashier interface the button opens). */
    public String mButtonInterfaceCode;
    /** The button's "supportAutoPull" is "1": the cashier may open by itself after a countdown. */
    public boolean supportAutoPull;
    /** The button's "autoPullStyle"; 2 is the countdown shown on the button. */
    public int autoPullStyle;
    /** The button's "autoPullNumOneDay": how many times a day the cashier may open by itself. */
    public int autoPullNumOneDay;
    /** The button's "autoPullCountDown": the countdown before it opens, in seconds. */
    public int autoPullCountDown;
    /** The decoded H5 address of a vertical full-screen page the button's addr names, else empty. */
    public String mVerticalFullH5Url_FromButtonAddr;

    private int purchaseType;
    private int purchasable;
    private String expireObjText;
    private String expireObjUpgradeText;
    private String expireObjTextTemplate;
    private List<String> expireObjTextDics;
    private List<TextStyle> expireObjUpgradeTextDics;
    private String buttonText;
    private String buttonType;
    private String buttonAlertText;
    private String buttonAlertTextColor;
    private String buttonAddr;
    private String buttonBubble;
    private PolishText buttonPolishText;
    private String buttonBlock;
    private String buttonRseat;
    private Map<String, String> buttonPingback;
    private int buttonExchangeType;
    private String buttonTvid;
    private ColorStyle buttonBackground;
    private ColorStyle buttonFrameColor;
    private ColorStyle buttonBubbleBackground;
    private ColorStyle buttonBubbleFrameColor;
    private List<TextStyle> buttonUpgradeTextDics;
    private BuyInfo.NewPromotionTips buttonPromotion;
    private String viewingText;
    private String viewingUpgradeText;
    private String viewTextTemplate;
    private String viewUseAddr;
    private String viewExtend;
    private String viewMethodType;
    private int viewType;
    private int viewBizType;
    private List<String> viewTextDics;
    private List<TextStyle> viewUpgradeTextDics;
    private TextStyle leftBtnUpgradeTextDic;
    private TextStyle rightBtnUpgradeTextDic;
    private String buttonSubText;
    private String buttonTipStyle;
    private boolean lockedContent;

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getPurchasable() {
        return purchasable;
    }

    public void setPurchasable(int purchasable) {
        this.purchasable = purchasable;
    }

    public void setExpireObjText(String expireObjText) {
        this.expireObjText = expireObjText;
    }

    public String getExpireObjUpgradeText() {
        return expireObjUpgradeText;
    }

    public void setExpireObjUpgradeText(String expireObjUpgradeText) {
        this.expireObjUpgradeText = expireObjUpgradeText;
    }

    public void setExpireObjTextTemplate(String expireObjTextTemplate) {
        this.expireObjTextTemplate = expireObjTextTemplate;
    }

    public void setExpireObjTextDics(List<String> expireObjTextDics) {
        this.expireObjTextDics = expireObjTextDics;
    }

    public List<TextStyle> getExpireObjUpgradeTextDics() {
        return expireObjUpgradeTextDics;
    }

    public void setExpireObjUpgradeTextDics(List<TextStyle> expireObjUpgradeTextDics) {
        this.expireObjUpgradeTextDics = expireObjUpgradeTextDics;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public void setButtonAlertText(String buttonAlertText) {
        this.buttonAlertText = buttonAlertText;
    }

    public void setButtonAlertTextColor(String buttonAlertTextColor) {
        this.buttonAlertTextColor = buttonAlertTextColor;
    }

    public String getButtonAddr() {
        return buttonAddr;
    }

    public void setButtonAddr(String buttonAddr) {
        this.buttonAddr = buttonAddr;
    }

    public String getButtonBubble() {
        return buttonBubble;
    }

    public void setButtonBubble(String buttonBubble) {
        this.buttonBubble = buttonBubble;
    }

    public PolishText getButtonPolishText() {
        return buttonPolishText;
    }

    public void setButtonPolishText(PolishText buttonPolishText) {
        this.buttonPolishText = buttonPolishText;
    }

    public String getButtonBlock() {
        return buttonBlock;
    }

    public void setButtonBlock(String buttonBlock) {
        this.buttonBlock = buttonBlock;
    }

    public String getButtonRseat() {
        return buttonRseat;
    }

    public void setButtonRseat(String buttonRseat) {
        this.buttonRseat = buttonRseat;
    }

    public Map<String, String> getButtonPingback() {
        return buttonPingback;
    }

    public void setButtonPingback(Map<String, String> buttonPingback) {
        this.buttonPingback = buttonPingback;
    }

    public int getButtonExchangeType() {
        return buttonExchangeType;
    }

    public void setButtonExchangeType(int buttonExchangeType) {
        this.buttonExchangeType = buttonExchangeType;
    }

    public String getButtonTvid() {
        return buttonTvid;
    }

    public void setButtonTvid(String buttonTvid) {
        this.buttonTvid = buttonTvid;
    }

    public void setButtonBackground(ColorStyle buttonBackground) {
        this.buttonBackground = buttonBackground;
    }

    public void setButtonFrameColor(ColorStyle buttonFrameColor) {
        this.buttonFrameColor = buttonFrameColor;
    }

    public void setButtonBubbleBackground(ColorStyle buttonBubbleBackground) {
        this.buttonBubbleBackground = buttonBubbleBackground;
    }

    public void setButtonBubbleFrameColor(ColorStyle buttonBubbleFrameColor) {
        this.buttonBubbleFrameColor = buttonBubbleFrameColor;
    }

    public void setButtonUpgradeTextDics(List<TextStyle> buttonUpgradeTextDics) {
        this.buttonUpgradeTextDics = buttonUpgradeTextDics;
    }

    public BuyInfo.NewPromotionTips getButtonPromotion() {
        return buttonPromotion;
    }

    public void setButtonPromotion(BuyInfo.NewPromotionTips buttonPromotion) {
        this.buttonPromotion = buttonPromotion;
    }

    public String getViewingText() {
        return viewingText;
    }

    public void setViewingText(String viewingText) {
        this.viewingText = viewingText;
    }

    public String getViewingUpgradeText() {
        return viewingUpgradeText;
    }

    public void setViewingUpgradeText(String viewingUpgradeText) {
        this.viewingUpgradeText = viewingUpgradeText;
    }

    public String getViewTextTemplate() {
        return viewTextTemplate;
    }

    public void setViewTextTemplate(String viewTextTemplate) {
        this.viewTextTemplate = viewTextTemplate;
    }

    public String getViewUseAddr() {
        return viewUseAddr;
    }

    public void setViewUseAddr(String viewUseAddr) {
        this.viewUseAddr = viewUseAddr;
    }

    public String getViewExtend() {
        return viewExtend;
    }

    public void setViewExtend(String viewExtend) {
        this.viewExtend = viewExtend;
    }

    public String getViewMethodType() {
        return viewMethodType;
    }

    public void setViewMethodType(String viewMethodType) {
        this.viewMethodType = viewMethodType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewBizType() {
        return viewBizType;
    }

    public void setViewBizType(int viewBizType) {
        this.viewBizType = viewBizType;
    }

    public List<String> getViewTextDics() {
        return viewTextDics;
    }

    public void setViewTextDics(List<String> viewTextDics) {
        this.viewTextDics = viewTextDics;
    }

    public List<TextStyle> getViewUpgradeTextDics() {
        return viewUpgradeTextDics;
    }

    public void setViewUpgradeTextDics(List<TextStyle> viewUpgradeTextDics) {
        this.viewUpgradeTextDics = viewUpgradeTextDics;
    }

    public TextStyle getLeftBtnUpgradeTextDic() {
        return leftBtnUpgradeTextDic;
    }

    public void setLeftBtnUpgradeTextDic(TextStyle leftBtnUpgradeTextDic) {
        this.leftBtnUpgradeTextDic = leftBtnUpgradeTextDic;
    }

    public TextStyle getRightBtnUpgradeTextDic() {
        return rightBtnUpgradeTextDic;
    }

    public void setRightBtnUpgradeTextDic(TextStyle rightBtnUpgradeTextDic) {
        this.rightBtnUpgradeTextDic = rightBtnUpgradeTextDic;
    }

    /** The cloud ticket button's second line ("subText"). */
    public String getButtonSubText() {
        return buttonSubText;
    }

    public void setButtonSubText(String buttonSubText) {
        this.buttonSubText = buttonSubText;
    }

    /** How the cloud ticket button's second line is drawn ("tipStyle": "strickout" or "underline"). */
    public String getButtonTipStyle() {
        return buttonTipStyle;
    }

    public void setButtonTipStyle(String buttonTipStyle) {
        this.buttonTipStyle = buttonTipStyle;
    }

    /** Whether the content the button buys is locked (set by the buy layer from its buy data). */
    public boolean isLockedContent() {
        return lockedContent;
    }

    public void setLockedContent(boolean lockedContent) {
        this.lockedContent = lockedContent;
    }
}
