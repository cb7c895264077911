/*
 * TypedRecord over ActivityParams whose source tag is the activity field, or the empty string
 * before parsing.
 */
package app.result;

import app.query.ActivityParams;

public class ItemTitleRecord extends TypedRecord<ActivityParams> {

    protected ItemTitleRecord(float score) {
        init(6, score);
    }

    @Override
    public String getSourceTag() {
        ActivityParams p = getValue();
        return (p != null) ? p.activity : "";
    }

}
