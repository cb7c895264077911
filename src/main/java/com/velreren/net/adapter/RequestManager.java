/*
 * Single shared entry point that passes requests to a RequestDispatcher. Requests enqueued before
 * init(Context) wait in a pending list and are submitted once init runs with a transport set. Call
 * setTransport and setDispatcher before init, because init flushes through the dispatcher and
 * later enqueues go straight to it.
 */
package com.velreren.net.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.http3.HttpConfigurator;
import app.http3.RequestDispatcher;

public class RequestManager {

    private static RequestManager instance = null;
    private HttpConfigurator transport = null;
    RequestDispatcher dispatcher = null;
    private boolean initialized = false;

    private final List<HttpRequest> pendingRequests = new ArrayList<>();

    public static RequestManager getInstance() {
        if( instance == null) {
            synchronized (RequestManager.class ) {
                if( instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies and clears the list under its lock, then submits outside the lock, so enqueue callers
     * are not blocked while the dispatcher works.
     */
    private void flushPending() {
        if (isInitialized()) {
            final List<HttpRequest> tmp;
            synchronized (pendingRequests) {
                tmp = new ArrayList<>(pendingRequests);

                pendingRequests.clear();
            }

            for (HttpRequest req : tmp) {
                dispatcher.submit(req);
            }
        }
    }

    public void init(Context context) {
        initialized = true;
        // The pending list is flushed only when a transport has been set.
        if( transport != null ) {
            transport.init(context);
            flushPending();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
    
    public RequestManager setTransport(HttpConfigurator transport) {
		this.transport = transport;
		return this;
	}

	public RequestManager setDispatcher(RequestDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		return this;		
	}

	public void enqueue(HttpRequest req) {
        if (!isInitialized()) {
            synchronized (pendingRequests) {
                if (!isInitialized()) {
                    pendingRequests.add(req);
                    return;
                }
            }
        }
        dispatcher.submit(req);
    }

}
