/*
 * TypedRecord over a PageIntent that exposes its pageName as title and its pageId as subtitle,
 * each returning the empty string before a value is parsed.
 */
package app.result;

import app.query.PageIntent;

public class DetailRecord extends TypedRecord<PageIntent> {

    protected DetailRecord(float score) {
        init(20, score);
    }

    public String getTitle() {
        PageIntent page = getValue();
        return (page == null) ? "" : page.pageName;
    }

    public String getSubtitle() {
        PageIntent page = getValue();
        return (page == null) ? "" : page.pageId;
    }
}
