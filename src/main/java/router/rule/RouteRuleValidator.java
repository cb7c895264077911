/*
 * Checks a route rule URL: it must be non-empty, and each path segment that begins with ':' must
 * be a well-formed key that appears only once.
 */
package router.rule;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.velreren.video.router.utils.RouterLog;
import org.velreren.video.router.utils.UrlUtils;

public class RouteRuleValidator extends RouteBase {
    public static boolean isValidRule(String url) {
        // TextUtils.isEmpty is also true for null, so a null url is rejected here with the same
        // log line.
        if(TextUtils.isEmpty(url)) {
            RouterLog.error("ActivityRouteRuleBuilder is ActivityRuleValide: url is empty!");
            return false;
        }

        /**
         * keys look like :{name} or :i{name}, optionally typed by one of i, f, l, d, s
         */
        Pattern pattern = Pattern.compile(":[iflds]?\\{[a-zA-Z0-9]+\\}");
        List<String> paths = UrlUtils.getPathSegments2(url);
        List<String> keys = new ArrayList<>();
        for(String s : paths){
            // Segments without a leading ':' are not checked. ':i{id}' and ':{page2}' pass, while
            // ':x{id}', ':{}' and ':{a_b}' fail the pattern.
            if(s.startsWith(":")) {
                if(!pattern.matcher(s).matches()) {
                    RouterLog.error("the key format not match :%s", s);
                    return false;
                }
                // Duplicates are compared as whole segments, so ':{id}' and ':i{id}' count as
                // different keys and both pass.
                if(keys.contains(s)) {
                    RouterLog.error("the key is duplicated:%s", s);
                    return false;
                }
                keys.add(s);
            }
        }

        return true;
    }
}
