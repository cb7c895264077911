package payment.cashier2;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * The red packet (cash discount) offered with a product: its amount, the floating and block
 * views' texts, validity, up to two sub-packets, and whether it is shown, selected and received.
 */
public class RedEnvelopeModel extends PayBaseModel {
    public int price;
    public boolean isShow;
    public boolean showFloat;
    public String floatTitle;
    public String floatTitleV2;
    public String floatButtonText;
    public String floatPackageText;
    public String noValidTimeText;
    public String iconText;
    public boolean showValidTime;
    public boolean showCountdownEffect;
    public long validTime;
    public String code;
    public String batchCode;
    public String payButtonText;
    public String tips;
    public String pingbackE;
    public String pingbackBkt;
    public String pingbackRArea;
    public int receivePattern;
    public int showBlock;
    public String blockTitle;
    public String blockSubTitle;
    public String blockPrice;
    public String moneySymbol;
    public String floatImg;
    public String floatImgV2;
    public String priceText;
    /**
     * The main packet plus the sub-packets read: 1 to 3.
     */
    public int subCount;
    public String firstSubCode;
    public String firstSubPackageText;
    public int firstSubPrice;
    public String secondSubCode;
    public String secondSubPackageText;
    public int secondSubPrice;
    /**
     * 1 when selected.
     */
    public int selectState;
    public int showType;
    /**
     * 0 without a code, 2 for a recommended product, 1 otherwise.
     */
    public int receiveState;
    /** 0 once the cashier got a fresh validity for the packet (validTime). */
    public int expired;

    /**
     * True while the packet shows as the floating packet and is ticked, so its amount comes off
     * the pay button's price.
     */
    public boolean isFloatVisible() {
        return isShow && showFloat && selectState == 1;
    }

    // For the product list card (app.vip.adapter.VipProductAdapter).
    /**
     * True while the packet is shown and ticked (1) or received (2), so the product card shows its
     * price with the packet's amount off.
     */
    public boolean isValid() {
        return isShow && selectState > 0;
    }

    /**
     * True while the packet's validity has not run out: it has none (showValidTime off), or
     * validTime is still ahead.
     */
    public boolean isActive() {
        return !showValidTime || validTime > System.currentTimeMillis();
    }
}
