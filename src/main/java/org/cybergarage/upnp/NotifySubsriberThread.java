/*
 * Runs one thread per subscriber that pushes state-variable changes to the subscriber's delivery
 * host and port. It waits on the service node's monitor, so it moves on only after other code
 * calls notify on that same node. A change means Service.getStateVar returns a different object,
 * compared by reference. Each pass checks that the subscriber is still registered, exiting and
 * closing the socket if not, then posts the current name and value.
 */
package org.cybergarage.upnp;

import org.cybergarage.upnp.event.NotifyRequest;
import org.cybergarage.upnp.event.Subscriber;
import org.cybergarage.util.Debug;
import org.cybergarage.xml.Node;

public class NotifySubsriberThread extends Thread {
	private Node mServiceNode;
	private Subscriber mSub;
	private boolean mExternal;
	private StateVariable mStateVar;

	String mHost;
	int mPort;
	
	NotifySubsriberThread(Node node, Subscriber sub, boolean external){
		mServiceNode = node;
		mSub = sub;
		mExternal = external;
		// Starting from the current variable makes the thread wait for the next change rather than
		// resend the one already current.
		mStateVar = Service.getStateVar(mExternal);

		mHost = sub.getDeliveryHost();
		mPort = sub.getDeliveryPort();		
	}


	public void run(){
		String logTag = mHost+":"+mPort+":"+mExternal;

		Debug.message("sub: NotifySubsriberThread start...["+logTag+"]");
	
		NotifyRequest notifyReq = new NotifyRequest();

		for(;;){
			synchronized (mServiceNode) {
				try{
					// When a change arrived during the previous post, the wait is skipped and the
					// new value is sent at once.
					if(mStateVar == Service.getStateVar(mExternal)){
						Debug.message("sub: NotifySubsriberThread asleep..."+"["+logTag+"]");
						mServiceNode.wait();

						Debug.message("sub: NotifySubsriberThread awake..."+"["+logTag+"]");

						if(mStateVar == Service.getStateVar(mExternal) ){
							Debug.message("sub: NotifySubsriberThread skip...[Mismatch]["+logTag+"]");
							continue;
						}
					}
					if(mSub.isExpired()){
						Debug.message("sub: NotifySubsriberThread skip...[Expired]["+logTag+"]");
						Debug.message("sub: NotifySubsriberThread asleep..."+"["+logTag+"]");
						mServiceNode.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// A fresh Service wrapper is looked up each pass; null means the subscriber was
			// removed, which ends the thread.
			if(new Service(mServiceNode).getSubscriber(mSub.getSID(), mExternal) == null){
				Debug.message("sub: NotifySubsriberThread expired..."+"["+logTag+"]");
				notifyReq.closeHostSocket();
				return;
			}

			StateVariable stateVar = Service.getStateVar(mExternal);
			String varName = stateVar.getName();
			String varValue = (mExternal? stateVar.getValue_ext() : stateVar.getValue());

			Debug.message("sub: notify ["+logTag+"]["+varName+":"+varValue+"]");

			notifyReq.setRequest(mSub, varName, varValue);

			if(notifyReq.post(mHost, mPort, true ).isSuccessful()){
				Debug.message("sub: notify success ["+logTag+"]["+varName+":"+varValue+"]");
				mStateVar = stateVar;
				mSub.incrementNotifyCount();
			}
			else{
				Debug.message("sub: notify failure ["+logTag+"]["+varName+":"+varValue+"]");
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}


}
