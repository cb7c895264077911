/*
 * Parses an action string from a JSON object's "name" field into ActionCall objects and applies
 * the tid kind of action through TidManager. Each object holds the raw piece, its a_2 value and
 * its parsed arguments. parseActions drives the flow: splitActions cuts the text on semicolons,
 * pieces whose a_2 value is None are dropped, and parseArgs fills args for the rest.
 */
package app.actions;

import android.text.TextUtils;

import com.alipay.sdk.m.r.a_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import globalcontext.GlobalContext;
import tid.TidManager;

public class ActionCall {


    public a_2 type;
    public String name;
    public String[] args;

    public ActionCall(String name, a_2 type) {
        this.name = name;
        this.type = type;

    }

    /**
     * a_url(xxxxxx);a_popup(yyyyy);tid(tv_cs_ljzj,3456789)
     */
    public static List<ActionCall> parseActions(JSONObject object) {
        // Never null: a null object or an empty name yields an empty list.
        List<ActionCall> actions = new ArrayList<>();
        if (object != null) {

            //分割动作
            String[] actionsS = splitActions(object.optString("name", ""));

            if (actionsS != null && actionsS.length > 0) {
                for (int i = 0; i < actionsS.length; i++) {
                    //获取事件类型
                    a_2 actionType = a_2.a(actionsS[i]);

                    // Skipping None pieces means the list keeps only recognised actions, in their
                    // original order.
                    if (actionType == a_2.None) {
                        //无效类型
                    } else {
                        //创建动作，添加到列表
                        ActionCall action = new ActionCall(actionsS[i], actionType);
                        //解析参数
                        action.args = parseArgs(actionsS[i]);
                        actions.add(action);
                    }
                }
            }
        }

        return actions;
    }

    public static void handleTidAction(ActionCall action) {
        String[] args = action.getArgs();
        // Acts only on exactly three args whose first is "tid"; args[1] and args[2] go to putTid
        // in that order.
        if (args.length == 3 && TextUtils.equals("tid", args[0])) {
            TidManager pm = TidManager.getInstance(GlobalContext.getInstance().getContext());
            //过滤空参数
            if (TextUtils.isEmpty(args[1]) || TextUtils.isEmpty(args[2])) return;
            pm.putTid(args[1], args[2]);
        }
    }

    /**
     * 分割动作
     */
    public static String[] splitActions(String actionsDesc) {
        String[] args = null;
        // Null or empty input gives null rather than an empty array, and split drops trailing
        // empty pieces.
        if (!TextUtils.isEmpty(actionsDesc)) {
            args = actionsDesc.split(";");
        }
        return args;
    }

    //解析括号内的参数
    public static String[] parseArgs(String actionName) {
        List<String> list = new ArrayList<>();
        int startP = actionName.indexOf('(');
        int endP = actionName.lastIndexOf(')');

        // No parentheses, or a ')' that is not after the first '(', gives null, so a created
        // action can carry null args.
        if (startP == -1 || endP == -1 || endP <= startP) {
            return null;
        }
        String params = actionName.substring(startP + 1, endP);
        // Splits only where a comma sits between quotes. For f('a', 'b' ,'c') the pieces keep
        // stray outer quotes, and the next line strips them to a, b, c. For f(a,b) there is one
        // argument, a,b. The -1 limit keeps empty trailing pieces.
        String[] argArray = params.split("' *, *'", -1);
        for (String word : argArray) {
            // Removes every single and double quote inside an argument, not just those at its
            // ends.
            list.add(word.trim().replaceAll("'", "").replaceAll("\"", ""));
        }

        return list.toArray(new String[0]);
    }

    public a_2 getType() {
        return type;
    }

    public String[] getArgs() {
        return args;
    }
}
