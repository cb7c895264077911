package payment.cashier2;

public class DetailModel {
    public String name = "";
    public String title = "";
    public String url = "";
    public String desc;
    /**
     * Starts at -1, so no position is set until assigned.
     */
    public int index = -1;
    /**
     * The SKU's detail picture, its bottom description (SKU type "6") and the SKU it describes;
     * checkType 1 shows the description as text, 0 the picture.
     */
    public String image;
    public String bottomDesc;
    public String skuId;
    public int checkType;
}
