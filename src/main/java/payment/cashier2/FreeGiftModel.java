/*
 * Data holder for a free gift offer: its label, code, detail, extra text, activity picture, title,
 * content and button text.
 */
package payment.cashier2;

public class FreeGiftModel {
    public String label;
    public String code;
    public String detail;
    public String extra;
    public String activityImage;
    public String title;
    public String content;
    public String buttonText;
}
