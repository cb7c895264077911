/*
 * TypedRecord over ActivityIntent whose source tag is the activity field, or the empty string
 * before parsing.
 */
package app.result;

import app.query.ActivityIntent;

public class LinkTitleRecord extends TypedRecord<ActivityIntent> {

    protected LinkTitleRecord(float score) {
        init(7, score);
    }

    @Override
    public String getSourceTag() {
        ActivityIntent p = getValue();
        return (p != null) ? p.activity : "";
    }

}
