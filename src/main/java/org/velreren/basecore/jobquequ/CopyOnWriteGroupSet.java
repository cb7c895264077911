/*
 * Keeps a sorted set of group names and hands out a list snapshot of it. The snapshot is rebuilt
 * on the next getSafe only after an add or remove actually changed the set, or after clear. All
 * methods synchronize on this object.
 */
package org.velreren.basecore.jobquequ;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

public class CopyOnWriteGroupSet {
	private final TreeSet<String> groups = new TreeSet<String>();
	private ArrayList<String> cachedList;

	public synchronized Collection<String> getSafe() {
		if (cachedList == null) {
			cachedList = new ArrayList<String>(groups);
		}
		return cachedList;
	}

	public synchronized void add(String group) {
		if (groups.add(group)) {
			cachedList = null;
		}
	}

	public synchronized void remove(String group) {
		if (groups.remove(group)) {
			cachedList = null;
		}
	}

	public synchronized void clear() {
		groups.clear();
		cachedList = null;
	}
}
