/*
 * Plain mutable holder for a name, token, enabled flag, result code and message, source URL, id
 * list and extra JSON object. Each field is written only through its setter, and the holder does
 * no checks or parsing of its own.
 */
package app.usercontrol.model;

import java.util.List;

import org.json.JSONObject;

public class ControlResult {
    private String name;
    private JSONObject extra;
    private String token;
    private boolean enabled;
    private String resultCode;
    private String resultMsg;
    private String sourceUrl;
    /**
     * The ids list and extra object are stored and returned by reference without copying, so
     * changes the caller makes afterwards show through the getters.
     */
    private List<String> ids;

    public void setName(String name) {
        this.name = name;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return this.name;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultMsg() {
        return this.resultMsg;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public List<String> getIds() {
        return this.ids;
    }
}
