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
