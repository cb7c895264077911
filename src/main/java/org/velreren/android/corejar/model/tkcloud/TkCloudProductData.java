package org.velreren.android.corejar.model.tkcloud;

/**
 * The ticket cloud product of a preview: its show status, price, VIP price and the source of the
 * video on demand ("0" unless the server says otherwise).
 */
public class TkCloudProductData {
    public final String showStatus;
    public final String price;
    public final String vipPrice;
    public final String vodSource;

    public TkCloudProductData(String showStatus, String price, String vipPrice, String vodSource) {
        this.showStatus = showStatus;
        this.price = price;
        this.vipPrice = vipPrice;
        this.vodSource = vodSource;
    }
}
