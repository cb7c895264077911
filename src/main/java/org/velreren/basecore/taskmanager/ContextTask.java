/*
 * Base for background tasks that need an Android Context, holding the one given at construction
 * for subclasses.
 */
package org.velreren.basecore.taskmanager;

import android.content.Context;

import app.parallel.BaseTask;

public abstract class ContextTask extends BaseTask {
    /**
     * Context for all task jobs.
     */
    protected final Context context;

    public ContextTask(Context context) {
        this.context = context;
    }
}
