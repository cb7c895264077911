/*
 * Pairs a caller-supplied Context with a public, initially empty, mutable list of string items
 * that any caller may edit.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ChaseController {
	public List<String> chaseItems = new ArrayList<>();
	private Context context = null;

	public ChaseController(Context context) {
		this.context = context;
	}
}
