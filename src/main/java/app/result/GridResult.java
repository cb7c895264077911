/*
 * A grid result whose value is a ControlIntent; the row count is read from controlType and the
 * column count from param, and both return -1 when no value is set.
 */
package app.result;

import app.query.ControlIntent;

public class GridResult extends TypedRecord<ControlIntent> {

	protected GridResult(float score) {
		init(TYPE_GRID, score);
	}

	public int getRowCount() {
		ControlIntent controlIntent = getValue();
		if (controlIntent == null) {
			return -1;
		} else {
			return controlIntent.controlType;
		}
	}
	
	public int getColumnCount() {
		ControlIntent controlIntent = getValue();
		if (controlIntent == null) {
			return -1;
		} else {
			return controlIntent.param;
		}
	}
}
