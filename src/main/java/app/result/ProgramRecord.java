/*
 * TypedRecord whose parsed value is a ParamsMap, created with code 100.
 */
package app.result;

import app.query.ParamsMap;

public class ProgramRecord extends TypedRecord<ParamsMap> {

    protected ProgramRecord(float score) {
        init(100, score);
    }

}
