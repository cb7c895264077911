/*
 * A lazily created shared instance that holds the application context and a Volley request queue
 * built from the given context.
 */
package com.iqiyi.homeai.core.tts;

import android.content.Context;

import app.asr.Directive;

import com.android.volley.toolbox.Volley;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.List;

public class TtsManager {
    private final Context appContext;

    private static volatile TtsManager instance;

    private boolean initialized = false;

    private final RequestQueue requestQueue;

    private List<Directive> listeners = new ArrayList<Directive>();

    /**
     * The constructor is public, so other instances can be made besides the shared one, and each
     * creates its own RequestQueue.
     */
    public TtsManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used.
     */
    public static TtsManager getInstance(Context app) {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager(app);
                }
            }
        }

        return instance;
    }

    public synchronized void addListener(Directive listener) {
        // 空实现
    }
}
