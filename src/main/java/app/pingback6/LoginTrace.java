/*
 * Builds a running trace of one login attempt in a single shared instance. startLogin resets the
 * trace and opens an attempt. Pages from recordPage or recordLoginFailed and server replies from
 * recordLoginResult are appended to four ">"-joined lists (pages, urls, codes, error messages).
 * The latest code and message are also kept separately and copied into a Bundle of extras.
 * PerfTraceManager.logLoginTrace reads all of these through the getters.
 */
package app.pingback6;

import android.os.Bundle;

import passport.http.CryptoUtils;
import passport.util.PBUtils;

public class LoginTrace {
    private final StringBuilder pageList = new StringBuilder();
    private final StringBuilder urlList = new StringBuilder();
    private final StringBuilder codeList = new StringBuilder();
    private String lastCode = "";
    private final StringBuilder errMsgList = new StringBuilder();
    private String lastErrorMsg = "";
    private String username = "";
    private String page;
    private String url;
    private String lastPage = "";
    private long startTime = 0L;
    private int count = 0;
    private long duration = 0L;
    /**
     * Named values read by getLoginErrorCode, getLoginErrorMsg, getLoginStartTime and
     * getLoginType. reset does not clear it, so error entries from an earlier attempt stay until a
     * later one replaces them.
     */
    private final Bundle extras = new Bundle();
    private static final LoginTrace INSTANCE = new LoginTrace();

    private LoginTrace() {
    }

    /**
     * The separator is appended first, and then the value only while the list is under 200
     * characters. A value is added whole, so the limit is soft: a list of 195 characters plus a
     * 30-character url grows to 226.
     */
    private void appendUrl(String value) {
        if (!PBUtils.isNullOrEmpty(value)) {
            if (this.urlList.length() > 0) {
                this.urlList.append(">");
            }

            if (this.urlList.length() < 200) {
                this.urlList.append(value);
            }

        }
    }

    /**
     * Bundle.getString returns null for an absent key, so these getters can return null, while a
     * null or empty key gives "".
     */
    private String getExtra(String key) {
        return PBUtils.isNullOrEmpty(key) ? "" : this.extras.getString(key);
    }

    public static LoginTrace getInstance() {
        return INSTANCE;
    }

    /**
     * Records the SMS auth code and its digest under the given label (e.g. "ssc_authcode"), so the
     * login trace shows which code an up-SMS login goes on with.
     */
    public void setAuthInfo(String authCode, String authMd5, String label) {
        this.putExtra(label, authCode);
        this.putExtra(label + "_md5", authMd5);
    }

    private void putExtra(String key, String value) {
        if (!PBUtils.isNullOrEmpty(key) && !PBUtils.isNullOrEmpty(value)) {
            this.extras.putString(key, value);
        }

    }

    /**
     * Every non-empty code is added to codeList, but lastCode follows the rule below. Example: P1
     * and then A00000 leave lastCode at P1 and codeList as "P1>A00000".
     */
    private void recordCode(String value) {
        if (!PBUtils.isNullOrEmpty(value)) {
            // A success code does not overwrite an earlier error code
            if (PBUtils.isNullOrEmpty(this.lastCode) || !"A00000".equals(value)) {
                this.lastCode = value;
                this.putExtra("login_error_code", value);
            }

            if (this.codeList.length() > 0) {
                this.codeList.append(">");
            }

            if (this.codeList.length() < 200) {
                this.codeList.append(value);
            }

        }
    }

    /**
     * A message equal to "success" in any letter case is dropped entirely: it is not stored as the
     * last message and not added to the list.
     */
    private void recordErrorMsg(String value) {
        if (!PBUtils.isNullOrEmpty(value) && !value.equalsIgnoreCase("success")) {
            this.lastErrorMsg = value;
            this.putExtra("login_error_msg", value);
            if (this.errMsgList.length() > 0) {
                this.errMsgList.append(">");
            }

            if (this.errMsgList.length() < 200) {
                this.errMsgList.append(value);
            }

        }
    }

    private void setStartTime(long time) {
        this.startTime = time;
    }

    /**
     * Replies are recorded only while an attempt is open, meaning page and url are non-empty, as
     * after startLogin. A non-A00000 code equal to lastCode is skipped along with its message and
     * url. A00000 from gen_login_token.action is also skipped. Example: codes P1, P1, A00000 from
     * another url give codeList "P1>A00000". An empty code still records its message and url.
     */
    public void recordLoginResult(String code, String msg, String requestUrl) {
        if (!PBUtils.isNullOrEmpty(this.page) && !PBUtils.isNullOrEmpty(this.url)) {
            if ("A00000".equals(code) || PBUtils.isNullOrEmpty(code) || !code.equals(this.lastCode)) {
                if (!"A00000".equals(code) || !"gen_login_token.action".equals(requestUrl)) {
                    this.recordCode(code);
                    this.recordErrorMsg(msg);
                    this.appendUrl(requestUrl);
                }
            }
        }
    }

    /** A failed login a page reports: who tried (kept encoded), on which page, and the message. */
    public void recordLoginFailed(String username, String page, String msg) {
        setUsername(username);
        recordPage(page);
        recordErrorMsg(msg);
    }

    /**
     * Only consecutive repeats are dropped, so the pages a, a, b, a give "a>b>a".
     */
    public void recordPage(String page) {
        if (!PBUtils.isNullOrEmpty(page) && !page.equals(this.lastPage)) {
            this.lastPage = page;
            if (this.pageList.length() > 0) {
                this.pageList.append(">");
            }

            if (this.pageList.length() < 200) {
                this.pageList.append(page);
            }

        }
    }

    /**
     * The name is stored encoded. An empty name is ignored, so reset's setUsername("") keeps the
     * previous username.
     */
    public void setUsername(String username) {
        if (!PBUtils.isNullOrEmpty(username)) {
            this.username = CryptoUtils.encode(username);
        }
    }

    public void incrementCount() {
        ++this.count;
    }

    /**
     * count, duration and extras are not touched here.
     */
    public void reset() {
        this.setPage("");
        this.setUrl("");
        this.setUsername("");
        this.setStartTime(0L);
        this.lastCode = "";
        this.lastErrorMsg = "";
        this.lastPage = "";
        this.pageList.setLength(0);
        this.urlList.setLength(0);
        this.codeList.setLength(0);
        this.errMsgList.setLength(0);
    }

    public String getPage() {
        return this.page;
    }

    public String getUrl() {
        return this.url;
    }

    public String getCodeList() {
        return String.valueOf(this.codeList);
    }

    public String getErrMsgList() {
        return String.valueOf(this.errMsgList);
    }

    public String getLastCode() {
        return this.lastCode;
    }

    public String getLastErrorMsg() {
        return this.lastErrorMsg;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getLoginErrorCode() {
        return this.getExtra("login_error_code");
    }

    public String getLoginErrorMsg() {
        return this.getExtra("login_error_msg");
    }

    public String getLoginStartTime() {
        return this.getExtra("login_start_time");
    }

    public String getLoginType() {
        return this.getExtra("login_type");
    }

    public String getUrlList() {
        return String.valueOf(this.urlList);
    }

    public String getPageList() {
        return String.valueOf(this.pageList);
    }

    public String getUsername() {
        return this.username;
    }

    public void setPage(String value) {
        this.page = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public void setDuration(long value) {
        this.duration = value;
    }

    /**
     * count is set to 0 and then incremented, so each new attempt starts at 1.
     */
    public void startLogin(String method) {
        this.reset();
        this.setPage("plogin");
        this.setUrl(method);
        this.setStartTime(System.currentTimeMillis());
        this.count = 0;
        this.incrementCount();
        this.putExtra("login_type", method);
        this.putExtra("login_start_time", "" + System.currentTimeMillis());
    }
}
