/*
 * Wraps a media search intent parsed from the detail string; detail that parses to another intent
 * kind, or fails to parse, leaves payload null. Equality defers to the payload's own equals.
 */
package app.result;

import app.query.MediaSearchIntent;
import app.query.ParsedIntent;

public class WrappedResult extends Result2 {

	private MediaSearchIntent payload;
	
	protected WrappedResult(float score) {
		init(TYPE_WRAPPER, score);
	}

	@Override
	protected void parseFields(String detail) {
		// Detail is handed whole to ParsedIntent.parse rather than being read as JSON here, and
		// unlike the other subclasses this one throws no JSONException.
		ParsedIntent intent = ParsedIntent.parse(detail);
		if (intent != null && intent instanceof MediaSearchIntent) {
			this.payload = (MediaSearchIntent) intent;
		}
	}

	@Override
	protected boolean isSameAs(Result2 result2) {
		if (result2 == null || !(result2 instanceof WrappedResult)) {
			return false;
		}
		
		WrappedResult wrappedResult = (WrappedResult) result2;
		// A null payload on this side never matches.
		return payload != null && payload.equals(wrappedResult.payload);
	}

}
