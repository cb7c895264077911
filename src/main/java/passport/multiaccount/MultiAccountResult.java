/*
 * Parsed multi-account response: status, message, phone with area code, and the account list,
 * where each item copies that phone and area code.
 */
package passport.multiaccount;

import java.util.List;

public class MultiAccountResult {
    public String message;
    public String phone;
    public String areaCode;
    public boolean success = false;
    public List<AccountItem> accounts;

    public static class AccountItem {
        public String name;
        public String token;
        public String vipType;
        public String phone;
        public String areaCode;
    }

}
