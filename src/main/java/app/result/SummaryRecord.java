/*
 * TypedRecord over AppInfo that exposes appName as title and packageName as subtitle, each
 * returning the empty string before a value is parsed.
 */
package app.result;

import app.query.AppInfo;

public class SummaryRecord extends TypedRecord<AppInfo> {

    protected SummaryRecord(float score) {
        init(21, score);
    }

    public String getTitle() {
        AppInfo appInfo = getValue();
        return (appInfo == null) ? "" : appInfo.appName;
    }

    public String getSubtitle() {
        AppInfo appInfo = getValue();
        return (appInfo == null) ? "" : appInfo.packageName;
    }
}
