/*
 * TypedRecord whose parsed value is a MediaSearchIntent, created with code 17.
 */
package app.result;

import app.query.MediaSearchIntent;

public class ArticleRecord extends TypedRecord<MediaSearchIntent> {

    protected ArticleRecord(float score) {
        init(17, score);
    }

}
