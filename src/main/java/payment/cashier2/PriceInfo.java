package payment.cashier2;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

public class PriceInfo {
    public boolean enabled = true;
    public String hint = "";
    public String tip = "";
    public String desc = "";
    public String subDesc = "";
    public int minWidth = 0;
    public int height = 0;
    public String iconUrl = "";
    public String groupName;
    public int selectedIndex = 0;
    public int count = 0;
    /**
     * Chinese label meaning payment method, kept as the default title.
     */
    public String defaultTitle = "支付方式";
    public int flags = 0;
    public String groupCode;
    public int orderIndex = 0;
    public int priority = 0;
    public int startIndex = 0;
    public int endIndex = 0;
    public AdditionModel callback;
    /**
     * Both lists start null, not empty, so check before iterating.
     */
    public List<PayMethodItem> items = null;
    public List<PayMethodItem> extraItems = null;

    // The VIP cashier page's price card: the picked product's prices (in fen) and units, what comes
    // off them (coupon, pay type discount, red packet) and what is added (gifts, add-ons), with the
    // pay type's name and the agreement shown under the price.
    public String priceUnit;
    public String periodUnit;
    public String priceExtra;
    public String priceTips;
    public String vipType;
    public String autoRenewType;
    public String payTypeName;
    public int price;
    public int originalPrice;
    public boolean showPrice;
    public int couponFee;
    public int minusFee;
    public List<Item> gifts;
    public List<Item> bundleSkus;
    public int bundleFee;
    public int bundleOriginalFee;
    public int redEnvelopeState;
    public int redEnvelopeFee;
    public String redEnvelopeTips;
    public int redEnvelopeType;
    public AdditionModel additionModel;
    // The price detail panel's header line: the product's title and subtitle, or a label that
    // replaces both.
    public String title;
    public String subtitle;
    public String label;
    // The pad QR pay view's (pad/VipQrcodeView) own amounts: the picked product's pay mode (1 pays by
    // QR code; the red packet and the extra fee come off or on only outside it), an extra fee added to
    // the total and an extra original amount counted into the saving. The store reply carries no
    // value for the two amounts, so they stay 0.
    public int payMode;
    public int extraAdd;
    public int extraAmount;

    /** A gift or add-on on the price card: its name and code, its price or fee and its original price. */
    public static class Item implements PayBaseModel.Sortable {
        public String name;
        public String code;
        public int price;
        public int originPrice;
        public int fee;
        // A gift's type (2 and 3 are not listed in the price detail) and its points.
        public int type;
        public String points;

        /** The detail panel lists gifts by value, the largest first. */
        @Override
        public int sortKey() {
            return price;
        }
    }

    /**
     * Pay item model.
     */
    public static class PayMethodItem implements PayBaseModel.Sortable {
        public int value;
        public int payIndex = -1;
        public String payText = "";
        public String label;
        public int order;

        /**
         * Sorting uses order, not payIndex or value.
         */
        @Override
        public int sortKey() {
            return order;
        }
    }
}
