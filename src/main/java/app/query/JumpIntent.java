/*
 * Type 14 intent holding a jump direction and jump time read from the detail JSON; only the
 * direction decides equality.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpIntent extends ParsedIntent {
    private int jumpDirection;
    private int jumpTime = 0;
    public JumpIntent(String raw, int source) {
        init(14, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject detailObj = new JSONObject(detail);
        // The detail key is spelled jumpDerict; optInt without a default gives 0 when it or
        // jumpTime is missing.
        jumpDirection = detailObj.optInt("jumpDerict");
        jumpTime = detailObj.optInt("jumpTime");
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof JumpIntent)){
            return false;
        }
        JumpIntent temp = (JumpIntent) o;
        if(jumpDirection == temp.jumpDirection){
            return true;
        }
        return false;
    }
}
