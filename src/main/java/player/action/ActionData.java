/*
 * Holds a navigation target and URL, plus an optional type, for ActionDispatcher.
 */
package player.action;

public class ActionData
{
	public String type;
	public String url;
	public String target;

	public ActionData() {
		url = "";
		target = "";
	}

	public ActionData(String url, String target) {
		this.url = url;
		this.target = target;
	}
}
