/*
 * Callbacks a search screen receives for keyword deletion, hint-word updates and search requests.
 */
package com.velreren.video.child.search;

public interface ISearchUIEventListener {
	void notifyDeleteKeyword(String key);
	void notifyUpdateHintWord(String key);
	void notifyDeleteAllKeywords();
	void doSearch(String editquery, String resultquery);
}
