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
}
