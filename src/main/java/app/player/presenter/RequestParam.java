/*
 * Pairs a request source code with a priority code and turns both into readable names for logging
 * through toString. Values are stored as given and never checked, so a code with no named case
 * prints as an empty string.
 */
package app.player.presenter;

public class RequestParam {

	private int source;
	
	private int priority;
	
	public RequestParam(int source){
		// The single-argument form uses priority 0, which getPriorityName reports as
		// PRIORITY_DEFAULT.
		this(source, 0);
	}
	
	public RequestParam(int source, int priority){
		this.source = source;
		this.priority = priority;
	}
	
	private String getPriorityName(){
		 switch (priority) {
		 case 10:
			 return "PRIORITY_HIGH";
	
		 case 0:
			 return "PRIORITY_DEFAULT";
			 
		 case 1:
			 return "PRIORITY_LOW";

		 case 5:
			 return "PRIORITY_USER_REQUEST";
			 
		 default:
			 return "";
		 }
	 }

	public int getPriority(){
		return priority;
	}

	public int getSource(){
		return source;
	}
	 
	public String getSourceName(){
		
		 switch (source) {
		 case 4:
			 return "SOURCE_SHARE";
	
		 case 1:
			 return "SOURCE_DEFAULT";
			 
		 case 16:
			 return "SOURCE_SLEEP_ALARM";
		 
		 case 1024:
			 return "SOURCE_GESTURE_GUIDE";
		 
		 case 32:
			 return "SOURCE_PHONE";

			case 128:
				return "SOURCE_CAPTURE";

			case 8:
				return "SOURCE_DOWNLOAD";

		 case 64:
			 return "SOURCE_VOICE";

		 case 2:
			 return "SOURCE_ACTIVITY_LIFCYCLE";

		 case 256:
			 return "SOURCE_NET_CHANGE";

		 case 9182:
			 return "SOURCE_TIMMER";

		 case 2048:
			 return "SOURCE_LOGIN";
		 case 512:
			 return "SOURCE_DANMAKU";

		 // Any source not listed above, for example 3, gets an empty name rather than an error.
		 default:
			 return "";
		 }
	 }
	 

	@Override
	public String toString() {
		return "RequestParam{" +
				"mRequestSource=" + getSourceName() +
				", mPriority=" + getPriorityName() +
				'}';
	}
}
