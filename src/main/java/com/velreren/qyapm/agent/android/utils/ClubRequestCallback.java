package com.velreren.qyapm.agent.android.utils;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Runs one request of {@link HttpClient} off the calling thread. Parameters, in order: url,
 * method, body, header map.
 */
public class ClubRequestCallback extends AsyncTask<Object, Void, Void> {

    private final HttpClient client;

    public ClubRequestCallback(HttpClient client) {
        this.client = client;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Void doInBackground(Object... params) {
        client.sendSyncRequest((String) params[0], (String) params[1], (String) params[2],
                (HashMap<String, String>) params[3]);
        return null;
    }
}
