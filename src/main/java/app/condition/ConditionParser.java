/*
 * Evaluates small rule strings against a mutable map of integer variables. parseAssignment updates
 * the map in place from strings like "action=action+1" or "action=1" and ignores any other form.
 * matchesConditionList ORs a list of entries, and matchesAllConditions ANDs the "&&"-separated
 * comparisons of one expression, each checked by evaluateComparison. A name missing from the map
 * reads as 0 in both updates and comparisons.
 */
package app.condition;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.velreren.video.child.utils.StringUtils;

/**
 * 解析通用条件表达式，例如：
 * 1) action=action+1
 * 2) action=1
 * 3) action>=1&&bg>=1
 */
public final class ConditionParser {

    /**
     * The backreference \1 forces the same name on both sides, so "a=b+1" matches neither pattern
     * and changes nothing. The delta may be negative, as in "a=a+-2".
     */
    private static final Pattern incrementPattern = Pattern.compile("^([A-Za-z0-9_]+)=\\1\\+(-?\\d+)$");
    private static final Pattern assignPattern = Pattern.compile("^([A-Za-z0-9_]+)=(-?\\d+)$");

    /**
     * 执行变量赋值/递增，比如 action=action+1
     */
    public static void parseAssignment(String assignment, Map<String, Integer> vars) {
        if (TextUtils.isEmpty(assignment) || vars == null) {
            return;
        }
        // Only spaces are stripped, because neither pattern allows them: "action = action + 1"
        // becomes "action=action+1".
        String clean = assignment.replace(" ", "");

        Matcher inc = incrementPattern.matcher(clean);
        if (inc.matches()) {
            String name = inc.group(1);
            int delta = StringUtils.toInt(inc.group(2), 0);
            Integer current = vars.get(name);
            // Example: with action=2 in the map, "action=action+1" stores 3. With action absent it
            // starts from 0 and stores 1.
            vars.put(name, (current == null ? 0 : current) + delta);
            return;
        }

        Matcher assign = assignPattern.matcher(clean);
        if (assign.matches()) {
            String name = assign.group(1);
            int value = StringUtils.toInt(assign.group(2), 0);
            vars.put(name, value);
        }
    }

    /**
     * 判断条件表达式是否全部成立，支持 &&
     */
    public static boolean matchesAllConditions(String conditionExp, Map<String, Integer> vars) {
        if (TextUtils.isEmpty(conditionExp) || vars == null) {
            return false;
        }
        // Blank parts are skipped, so "a>=1&&" checks only a>=1. An expression with no comparison
        // at all, such as "&&", yields true.
        String[] parts = conditionExp.split("&&");
        for (String part : parts) {
            String cond = part.trim();
            if (TextUtils.isEmpty(cond)) {
                continue;
            }
            if (!evaluateComparison(cond, vars)) {
                return false;
            }
        }
        return true;
    }

    private static boolean evaluateComparison(String cond, Map<String, Integer> vars) {
        String op;
        // Two-character operators are tested first because ">=" also contains ">"; testing ">"
        // first would split "a>=1" into key "a" and right side "=1". A part containing none of the
        // six operators is false.
        if (cond.contains(">=")) {
            op = ">=";
        } else if (cond.contains("<=")) {
            op = "<=";
        } else if (cond.contains("==")) {
            op = "==";
        } else if (cond.contains("!=")) {
            op = "!=";
        } else if (cond.contains(">")) {
            op = ">";
        } else if (cond.contains("<")) {
            op = "<";
        } else {
            return false;
        }

        // The key is the trimmed text before the last occurrence of the operator, and the right
        // side is parsed with 0 as fallback. For "bg >= 1" the key is "bg" and the value is 1.
        int idx = cond.lastIndexOf(op);
        String key = cond.substring(0, idx).trim();
        int rightVal = StringUtils.toInt(cond.substring(idx + op.length()).trim(), 0);
        Integer left = vars.get(key);
        int leftVal = left == null ? 0 : left;

        switch (op) {
            case ">=":
                return leftVal >= rightVal;
            case "<=":
                return leftVal <= rightVal;
            case "==":
                return leftVal == rightVal;
            case "!=":
                return leftVal != rightVal;
            case ">":
                return leftVal > rightVal;
            case "<":
                return leftVal < rightVal;
        }
        return false;
    }

    /**
     * 检查一组条件中是否存在满足条件的项（逻辑或关系）
     */
    public static boolean matchesConditionList(List<String> conditionList, Map<String, Integer> vars) {
        // A null or empty list counts as met, whereas a non-empty list whose entries are all
        // skipped returns false at the end.
        if (conditionList == null || conditionList.isEmpty()) {
            return true; // 无条件等同于开放触发
        }
        for (String rawCond : conditionList) {
            if (TextUtils.isEmpty(rawCond)) {
                continue;
            }
            String expType = "condition";
            String expression = rawCond;
            // A string that is not JSON keeps the defaults and is evaluated as a condition. A JSON
            // entry such as {"expressType":"condition","express":"action>=1"} is used only when
            // expressType is "condition" (the default) and express is non-empty.
            try {
                JSONObject obj = new JSONObject(rawCond);
                expType = obj.optString("expressType", "condition");
                expression = obj.optString("express", "");
            } catch (Exception ignore) {
                // 原始字符串不是 JSON，按 condition 处理
            }
            if (!"condition".equals(expType) || TextUtils.isEmpty(expression)) {
                continue;
            }
            if (matchesAllConditions(expression, vars)) {
                return true;
            }
        }
        return false;
    }
}
