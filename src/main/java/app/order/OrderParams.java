/*
 * Holds one order's details as a mutable bean, with every value except quantity kept as a string
 * and no validation or conversion; each accessor reads or writes one field directly, so an unset
 * field stays null (quantity stays 0).
 */
package app.order;

public class OrderParams {
    private String orderId;
    private String title; // 标题
    private String userId; //用户ID
    /**
     * Amount and price are plain text, so their number format and unit are whatever the caller
     * puts in; nothing in this class parses or compares them.
     */
    private String amount; // 金额
    private String price;
    private String productName; // 产品名称
    private String partner; //业务
    private String partnerId; // 业务ID
    private String extra;// 额外信息
    private String channel; // 渠道
    private String signature;
    private String remark; // 备注
    /**
     * Starts at 0 when never set; the setter accepts negative values and zero as they are.
     */
    private int quantity; // 数量
    /**
     * Free text; no order of status changes is enforced here.
     */
    private String status; // 订单状态

    public String getOrderId() {
        return orderId;
    }

    public String getExtra() {
        return extra;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPartner() {
        return partner;
    }

    /**
     * Setters overwrite the field unconditionally, including with null or an empty string.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
